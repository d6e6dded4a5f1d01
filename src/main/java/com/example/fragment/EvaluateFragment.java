/*
 * Shows a person's evaluation summary. It inflates the evaluate layout, binds its views and at
 * once posts a person_detail request, then fills the views from the JSON reply. Labels in
 * data.content become tag text of the form name(count), or the no-tags text is shown when content
 * is null or absent. data.score goes to the score text, and the three numbers in data.grade appear
 * both as text and as half-step ratings on three rating bars. Every call to initView, from
 * onCreateView or updateAllData, sends a new request, and a failed request leaves the views as
 * they were.
 */
package com.example.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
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

/**
 * @des 首页-简历-评价
 */

public class EvaluateFragment extends BaseFragment {

    /**
     * Root of the inflated layout; initView finds every child view from it, so it must be assigned
     * before initView runs.
     */
    private View view;
    private DynamicTagFlowLayout dynamicTagFlowLayout;
    private TextView txt_fen, txt_fenshu1, txt_fenshu2, txt_fenshu3, txt_no;
    private RatingBar rb_grade1;
    private RatingBar rb_grade2;
    private RatingBar rb_grade3;
    /**
     * Holds the display strings built from the latest response and is handed to the tag layout.
     */
    private List<String> tags = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate first, because initView and the request callback both read views found under
        // this root.
        view = inflater.inflate(R.layout.evaluate, container, false);
        initView();
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Looks up all views before starting the request, so the callback always finds the fields set;
     * a second call both rebinds and refetches.
     */
    private void initView() {
        txt_fen = (TextView) view.findViewById(R.id.txt_fen);
        txt_fenshu1 = (TextView) view.findViewById(R.id.txt_fenshu1);
        txt_fenshu2 = (TextView) view.findViewById(R.id.txt_fenshu2);
        txt_fenshu3 = (TextView) view.findViewById(R.id.txt_fenshu3);
        rb_grade1 = (RatingBar) view.findViewById(R.id.rb_grade1);
        rb_grade2 = (RatingBar) view.findViewById(R.id.rb_grade2);
        rb_grade3 = (RatingBar) view.findViewById(R.id.rb_grade3);
        //标签设置
        dynamicTagFlowLayout = (DynamicTagFlowLayout) view.findViewById(R.id.dynamic_tag);
        txt_no = (TextView) view.findViewById(R.id.txt_no);
        getDate();
    }

    /**
     * 获取网络数据
     */
    private void getDate() {
        // The body carries flag=person_detail, the current uid and the device open_id, and
        // collect_id is added only in the case below.
        RequestParams params = new RequestParams();
        params.addBodyParameter("flag", "person_detail");
        params.addBodyParameter("uid", HomePageFragment.uid);
        // collect_id is sent only when the viewed id from PersonalHomepageActivity differs from
        // the current uid; uid is dereferenced here, so it must be set before this fragment builds
        // its view.
        if (!HomePageFragment.uid.equals(PersonalHomepageActivity.id)) {
            params.addBodyParameter("collect_id", PersonalHomepageActivity.id);
        }
        params.addBodyParameter("open_id", DeviceUtils.getDeviceOpenid(getContext()));
        // Posts to HttpUtil.requestUrl plus api/index.php; the anonymous callback writes straight
        // into this fragment's fields.
        new HttpUtils().send(HttpRequest.HttpMethod.POST, HttpUtil.requestUrl + "api/index.php", params, new RequestCallBack<Object>() {
            // Failures are dropped without retry, so the views keep their layout defaults or the
            // values from an earlier response.
            @Override
            public void onFailure(HttpException e, String arg1) {
            }

            @Override
            public void onSuccess(ResponseInfo<Object> info) {
                String result = info.result.toString();
                try {

                    // A reply without a data object throws JSONException here, which the catch
                    // below logs, so nothing is updated.
                    JSONObject js = new JSONObject(result).getJSONObject("data");
                    // isNull is true both when content is absent and when it is JSON null; in
                    // either case the tags are left as they are and the no-tags text is made
                    // visible.
                    if (!js.isNull("content")) {
                        JSONArray array = js.getJSONArray("content");
                        if (array != null) {
                            tags.clear();
                            for (int i = 0; i < array.length(); i++) {
                                // Each element must carry name and num, for example name A with
                                // num 3 becomes A(3); a missing key throws JSONException, which
                                // ends the loop before setTags and also skips score and grades.
                                JSONObject obj = array.optJSONObject(i);
                                String num = obj.getString("num");
                                String labName = obj.getString("name");
                                // Tags are appended to a field list that is cleared before each
                                // fill, so a refresh through updateAllData shows each label once.
                                tags.add(labName + "(" + num + ")");
                            }
                            // The tag layout receives the whole list once, after every element has
                            // been read.
                            dynamicTagFlowLayout.setTags(tags);
                        }
                    } else {
                        //如果没有评标签，显示
                        txt_no.setVisibility(View.VISIBLE);
                    }
                    //获取评分
                    String score = js.getString("score");
                    // getString turns a JSON null into the text null, so that case and an empty
                    // string both leave the score text unchanged; a missing score key throws and
                    // skips the grades.
                    if (score != null && !score.equals("") && !score.equals("null")) {
                        txt_fen.setText(score);
                    }
                    // grade must hold at least three values, since getString(2) throws
                    // JSONException on a shorter array; each value is shown with the unit 分
                    // appended.
                    if (!js.isNull("grade")) {
                        //获取评分项目
                        JSONArray grades = js.getJSONArray("grade");
                        txt_fenshu1.setText(grades.getString(0) + "分");
                        txt_fenshu2.setText(grades.getString(1) + "分");
                        txt_fenshu3.setText(grades.getString(2) + "分");
                        // The same strings are parsed to floats, so each must be numeric text, for
                        // example 3.5.
                        float grade1 = Float.parseFloat(grades.getString(0));
                        float grade2 = Float.parseFloat(grades.getString(1));
                        // Each grade maps to a rating in half steps: whole values 1 to 5 are set
                        // exactly, and any value strictly between two whole numbers rounds up to
                        // the half, so 3.2 and 3.9 both give 3.5.
                        float grade3 = Float.parseFloat(grades.getString(2));
                        //1
                        if (grade1 == 1) {
                            rb_grade1.setRating(1);
                        } else if (grade1 > 1 && grade1 < 2) {
                            rb_grade1.setRating(1.5f);
                        } else if (grade1 == 2) {
                            rb_grade1.setRating(2);
                        } else if (grade1 > 2 && grade1 < 3) {
                            rb_grade1.setRating(2.5f);
                        } else if (grade1 == 3) {
                            rb_grade1.setRating(3);
                        } else if (grade1 > 3 && grade1 < 4) {
                            rb_grade1.setRating(3.5f);
                        } else if (grade1 == 4) {
                            rb_grade1.setRating(4);
                        } else if (grade1 > 4 && grade1 < 5) {
                            // For example 4.1 and 4.9 both land here and show 4.5 stars.
                            rb_grade1.setRating(4.5f);
                        } else if (grade1 == 5) {
                            // 5 is the top branch; 0, negative values or anything above 5 match no
                            // branch and leave the bar unchanged, and the second and third grades
                            // follow the same mapping.
                            rb_grade1.setRating(5);
                        }
                        //2
                        if (grade2 == 1) {
                            rb_grade2.setRating(1);
                        } else if (grade2 > 1 && grade2 < 2) {
                            rb_grade2.setRating(1.5f);
                        } else if (grade2 == 2) {
                            rb_grade2.setRating(2);
                        } else if (grade2 > 2 && grade2 < 3) {
                            rb_grade2.setRating(2.5f);
                        } else if (grade2 == 3) {
                            rb_grade2.setRating(3);
                        } else if (grade2 > 3 && grade2 < 4) {
                            rb_grade2.setRating(3.5f);
                        } else if (grade2 == 4) {
                            rb_grade2.setRating(4);
                        } else if (grade2 > 4 && grade2 < 5) {
                            rb_grade2.setRating(4.5f);
                        } else if (grade2 == 5) {
                            rb_grade2.setRating(5);
                        }
                        //3
                        if (grade3 == 1) {
                            rb_grade3.setRating(1);
                        } else if (grade3 > 1 && grade3 < 2) {
                            rb_grade3.setRating(1.5f);
                        } else if (grade3 == 2) {
                            rb_grade3.setRating(2);
                        } else if (grade3 > 2 && grade3 < 3) {
                            rb_grade3.setRating(2.5f);
                        } else if (grade3 == 3) {
                            rb_grade3.setRating(3);
                        } else if (grade3 > 3 && grade3 < 4) {
                            rb_grade3.setRating(3.5f);
                        } else if (grade3 == 4) {
                            rb_grade3.setRating(4);
                        } else if (grade3 > 4 && grade3 < 5) {
                            rb_grade3.setRating(4.5f);
                        } else if (grade3 == 5) {
                            rb_grade3.setRating(5);
                        }

                    }

                } catch (JSONException e) {
                    // Views set before the failing step keep their new values, and later steps are
                    // skipped.
                    e.printStackTrace();
                }
            }
        });

    }

    @Override
    public void updateAllData() {
        // Re-binds the views and issues a fresh request; the tag list is refilled from the response.
        initView();
    }


}
