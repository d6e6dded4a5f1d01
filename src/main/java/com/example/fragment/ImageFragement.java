/*
 * Shows one image loaded from the server. newInstance stores the image path in the fragment
 * arguments under img_url, and onCreateView reads it back, inflates the layout and has Glide load
 * HttpUtil.imgUrl plus that path into the image view.
 */
package com.example.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.example.utils.HttpUtil;
import com.example.xiaobang.R;

/**
 * @des 首页简历展示图片
 */

public class ImageFragement extends Fragment {
    private String str_url;
    private View contextView;
    private ImageView iv_show;

    /**
     * Create the fragment through this factory, because onCreateView reads the arguments it sets
     * and has no fallback when they are absent.
     */
    public static ImageFragement newInstance(String img_url) {
        Bundle bundle = new Bundle();
        bundle.putString("img_url", img_url);
        ImageFragement fragement = new ImageFragement();
        fragement.setArguments(bundle);
        return fragement;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        str_url = getArguments().getString("img_url");
        contextView = inflater.inflate(R.layout.fragment_image, container, false);
        iv_show = (ImageView) contextView.findViewById(R.id.iv_show);
        // The URL is plain concatenation, so the stored path must be relative to imgUrl.
        Glide.with(getContext()).load(HttpUtil.imgUrl + str_url).into(iv_show);
        return contextView;
    }
}
