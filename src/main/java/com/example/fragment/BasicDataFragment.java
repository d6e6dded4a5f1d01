/*
 * Shows a user's profile details and labels. getDate posts flag person_detail to api/index.php for
 * HomePageFragment.uid, adding collect_id when PersonalHomepageActivity.id names a different user.
 * The "date" object fills the text views. Label names from label1_name and the comma-separated
 * label2 are merged into one list for the tag layout, or txt_no is shown when neither label source
 * has content. The fetch runs only from onCreateView, because updateAllData does nothing here.
 */
package com.example.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.tags.DynamicTagFlowLayout;
import com.example.utils.DeviceUtils;
import com.example.utils.HttpUtil;
import com.example.xiaobang.PersonalHomepageActivity;
import com.example.xiaobang.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BasicDataFragment extends BaseFragment {

    private View view;
    private TextView txt_no, txt_name, txt_sex, txt_age, txt_shenfen, txt_collage, txt_major, txt_education, txt_entrance, txt_introduction;
    private DynamicTagFlowLayout dynamicTagFlowLayout;
    /**
     * tags holds the labels to display, label1 names first and then label2 entries; lab2 holds the
     * label2 entries until they are appended.
     */
    private List<String> tags, lab2;
    private String labName;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.basic_data, container, false);
        initView();
        return view;
    }

    private void initView() {
        txt_no = (TextView) view.findViewById(R.id.txt_no);
        txt_name = (TextView) view.findViewById(R.id.txt_name);
        txt_sex = (TextView) view.findViewById(R.id.txt_sex);
        txt_age = (TextView) view.findViewById(R.id.txt_age);
        txt_shenfen = (TextView) view.findViewById(R.id.txt_shenfen);
        txt_collage = (TextView) view.findViewById(R.id.txt_collage);
        txt_major = (TextView) view.findViewById(R.id.txt_major);
        txt_education = (TextView) view.findViewById(R.id.txt_education);
        txt_entrance = (TextView) view.findViewById(R.id.txt_entrance);
        txt_introduction = (TextView) view.findViewById(R.id.txt_introduction);
        dynamicTagFlowLayout = (DynamicTagFlowLayout) view.findViewById(R.id.dynamic_tag);
        // The lists are created anew on each initView, so a recreated view does not carry tags
        // from an earlier response.
        tags = new ArrayList<String>();
        lab2 = new ArrayList<String>();
        getDate();
    }

    /**
     * 访问网络请求数据
     */
    private void getDate() {

        RequestParams params = new RequestParams();
        params.addBodyParameter("flag", "person_detail");
        params.addBodyParameter("uid", HomePageFragment.uid);
        // When the viewed profile id differs from the logged-in uid, collect_id names the other
        // user; for one's own profile it is left out.
        if (!HomePageFragment.uid.equals(PersonalHomepageActivity.id)) {
            params.addBodyParameter("collect_id", PersonalHomepageActivity.id);
        }
        params.addBodyParameter("open_id", DeviceUtils.getDeviceOpenid(getContext()));
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, HttpUtil.requestUrl + "api/index.php", params,
                new RequestCallBack<Object>() {

                    // Failures are ignored: there is no toast, and the views keep their layout
                    // text.
                    @Override
                    public void onFailure(HttpException error, String msg) {
                    }

                    @Override
                    public void onSuccess(ResponseInfo<Object> responseInfo) {
                        String result = responseInfo.result.toString();
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // getJSONObject and each getString below throw when a key is missing,
                            // jumping to the catch before any view is updated.
                            JSONObject json = jsonObject.getJSONObject("date");
                            final String name = json.getString("name");
                            final String sexname = json.getString("sexname");
                            final String age = json.getString("age");
                            final String typename = json.getString("typename");
                            final String colname = json.getString("colname");
                            final String major = json.getString("major");
                            final String edu = json.getString("edu");
                            final String year = json.getString("year");
                            final String content = json.getString("content");
                            final String label1 = json.getString("label1");
                            final String label2 = json.getString("label2");
                            // For example, "a,b" adds "a" and "b" to lab2; an empty value or the
                            // literal "null" adds nothing.
                            if (label2 != null && !label2.equals("") && !label2.equals("null")) {
                                String[] temp = label2.split(",");
                                for (int i = 0; i < temp.length; i++) {
                                    final String lab = temp[i];
                                    lab2.add(lab);
                                }
                            }
                            if (label1 != null && !label1.equals("") && !label1.equals("null")) {
                                // label1 only decides whether label1_name is read; the displayed
                                // names come from that array's "name" fields. An entry without
                                // "id" or "name" throws and aborts the rest of the parsing.
                                JSONArray array = json.getJSONArray("label1_name");
                                if (array != null && array.length() > 0) {
                                    for (int i = 0; i < array.length(); i++) {
                                        JSONObject object = array.optJSONObject(i);
                                        object.getString("id");
                                        String labName = object.getString("name");
                                        tags.add(labName);
                                    }
                                }
                            }
                            // With neither label source present, txt_no is shown and the tag
                            // layout receives no tags.
                            if ((label1 == null || label1.equals("") || label1.equals("null")) && (label2 == null || label2.equals("") || label2.equals("null"))) {
                                txt_no.setVisibility(View.VISIBLE);
                            } else {
                                // For example, label1_name names ["x"] with label2 "a,b" give the
                                // tags x, a, b.
                                tags.addAll(lab2);
                                dynamicTagFlowLayout.setTags(tags);
                            }

                            // Each field is shown only when it is non-empty and not the literal
                            // "null"; otherwise the layout's text stays.
                            if (name != null && !name.equals("") && !name.equals("null")) {
                                txt_name.setText(name);
                            }
                            if (sexname != null && !sexname.equals("") && !sexname.equals("null")) {
                                txt_sex.setText(sexname);
                            }
                            if (age != null && !age.equals("") && !age.equals("null")) {
                                txt_age.setText(age);
                            }
                            if (typename != null && !typename.equals("") && !typename.equals("null")) {
                                txt_shenfen.setText(typename);
                            }
                            if (colname != null && !colname.equals("") && !colname.equals("null")) {
                                txt_collage.setText(colname);
                            }
                            if (colname != null && !colname.equals("") && !colname.equals("null")) {
                                txt_collage.setText(colname);
                            }
                            if (major != null && !major.equals("") && !major.equals("null")) {
                                txt_major.setText(major);
                            }
                            if (edu != null && !edu.equals("") && !edu.equals("null")) {
                                txt_education.setText(edu);
                            }
                            if (year != null && !year.equals("") && !year.equals("null")) {
                                txt_entrance.setText(year);
                            }
                            if (content != null && !content.equals("") && !content.equals("null")) {
                                txt_introduction.setText(content);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Empty, so showing this fragment again after hiding it does not reload the profile.
     */
    @Override
    public void updateAllData() {
    }
}
