/*
 * Lets the user attach a screenshot to a task step and toggle whether the step is required,
 * exposing the result through the public fields edit_step, step_flag and path. Tapping the image
 * starts CameraGalleyActivity with request code 100, and onActivityResult shows the chosen image,
 * records its path and rewrites that file.
 */
package com.example.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.example.utils.MyBitmapUtils;
import com.example.xiaobang.CameraGalleyActivity;
import com.example.xiaobang.R;

import java.io.File;

/**
 * Edits one task step. Each instance keeps its own text field, step_flag and path.
 */
public class TaskStepFragment extends Fragment implements OnClickListener {
	private View contextView;
	private ImageView img_jietu;
	private ImageView img_gou;
	private ImageView img_del;
	/**
	 * True means the next tap marks the step required (step_flag 1); it flips on each tap, and the
	 * step starts as not required.
	 */
	private boolean isChecked = true;
	public EditText edit_step;
	public int step_flag = 2;//1必做 2 不做
	/**
	 * Filesystem path of the last chosen image; null until a result arrives.
	 */
	public String path;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		contextView = inflater.inflate(R.layout.task_step_fragment, container, false);
		initView();
		return contextView;
	}

	private void initView() {
		img_jietu = (ImageView) contextView.findViewById(R.id.img_jietu);
		img_gou = (ImageView) contextView.findViewById(R.id.img_gou);
		img_del = (ImageView) contextView.findViewById(R.id.img_del);
		edit_step = (EditText) contextView.findViewById(R.id.edit_step);
		
		img_jietu.setOnClickListener(this);
		img_gou.setOnClickListener(this);
		img_del.setOnClickListener(this);
	}

	/**
	 * Stores flag in the arguments under the key "flag".
	 */
	public static TaskStepFragment newInstance(int flag) {
		Bundle bundle = new Bundle();
		bundle.putInt("flag", flag);
		TaskStepFragment testFm = new TaskStepFragment();
		testFm.setArguments(bundle);
		return testFm;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_jietu:
			Intent mIntent = new Intent(getContext(),CameraGalleyActivity.class);
			// The code 100 is what onActivityResult checks for.
			startActivityForResult(mIntent, 100);
			break;
		case R.id.img_gou:
			if (isChecked) {
				img_gou.setImageDrawable(getContext().getResources().getDrawable(
						R.drawable.pub_chong_yue_gou));
				step_flag = 1;// 1必做 2不做
			} else {
				img_gou.setImageDrawable(getContext().getResources().getDrawable(
						R.drawable.pub_chong_yue));
				step_flag = 2;// 1必做 2不做
			}
			// Trace: true → tap → step_flag 1, isChecked false → tap → step_flag 2, isChecked
			// true.
			isChecked = isChecked ? false : true;
			break;
		}
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == 100 && data != null){
			// The placeholder's intrinsic size is read before it is replaced, so the decoded
			// bitmap is scaled to the same width and height.
			Drawable defaultdra = img_jietu.getDrawable();
			int dw = defaultdra.getIntrinsicWidth();
			int dh = defaultdra.getIntrinsicHeight();
			Uri imgUri = Uri.parse(data.getStringExtra("imageUrl"));
			Bitmap bmp =data.getExtras().getParcelable("bitmap");
			// With no "bitmap" extra, the file at the URI path is decoded through parseBitmap with
			// 4 and then scaled to dw × dh; otherwise the view loads the URI directly.
			if(bmp == null){
				img_jietu.setImageDrawable(defaultdra);
				bmp = MyBitmapUtils.parseBitmap(getContext(), imgUri.getPath(), 4);
				img_jietu.setImageBitmap(MyBitmapUtils.scaleBitmap(bmp, dw, dh));
			}else{
				img_jietu.setImageURI(imgUri);
			}
			path = imgUri.getPath();
			// The path is taken from the URI before the file is rewritten.
			compressImageFile(path);
		}
	}
	/**
	 * Decodes the full image and writes it back to the same file, passing half the file's current
	 * length; for example, 800000 bytes gives 400000.
	 */
	private void compressImageFile(String fileName) {
		File file = new File(fileName);
		//原图
		Bitmap bmp = BitmapFactory.decodeFile(fileName);
		MyBitmapUtils.saveBitmap2File(bmp, file, file.length()/2);
	}
}
