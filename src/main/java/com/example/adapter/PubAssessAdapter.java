/*
 * Binds reviews of a published post to rows with avatar, name, score, star rating, message and
 * time, and lets the user report a reviewer. Tapping a row's report text shows a CommonDialog. Its
 * positive action asks the dialog for the entered text and passes it, with the reviewer's user id,
 * to getDate, which posts a report request. That request also reads the static
 * HomePageFragment.uid and the owning activity's type field, so both must be set, and the server's
 * desc comes back as a toast.
 */
package com.example.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.fragment.HomePageFragment;
import com.example.model.PubAssessModel;
import com.example.utils.CommonDialog;
import com.example.utils.HttpUtil;
import com.example.utils.ToastManager;
import com.example.xiaobang.R;
import com.example.xiaobang.ViewPostingCommentsActivity;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述：已发布—评价列表页
 */
public class PubAssessAdapter extends BaseAdapter {
    /**
     * Kept as the concrete activity type because getDate reads its type field.
     */
    private ViewPostingCommentsActivity mContext;
    private ArrayList<PubAssessModel> list;
    private String pid;
    private int flag;

    public PubAssessAdapter(ViewPostingCommentsActivity mContext, ArrayList<PubAssessModel> data,int flag) {
        list = data;
        this.mContext = mContext;
        this.flag=flag;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list == null ? 0 : list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LinearLayout rl;
        ItemViewHolder holder;

        if (convertView == null) {
            // Inflating against the parent with attachToRoot false applies the XML layout params
            // while leaving it to the ListView to add the row.
            rl = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.appraise_list_iem, parent, false);
            holder = new ItemViewHolder();
            holder.iv_logo = (ImageView) rl.findViewById(R.id.iv_logo);
            holder.tv_name = (TextView) rl.findViewById(R.id.tv_name);
            holder.tv_grade = (TextView) rl.findViewById(R.id.tv_grade);
            holder.tv_msg = (TextView) rl.findViewById(R.id.tv_msg);
            holder.tv_time = (TextView) rl.findViewById(R.id.tv_time);
            holder.tv_report = (TextView) rl.findViewById(R.id.tv_report);
            holder.rb_grade = (RatingBar) rl.findViewById(R.id.rb_grade);
            holder.tv_id = (TextView) rl.findViewById(R.id.tv_id);

            rl.setTag(holder);
        } else {
            rl = (LinearLayout) convertView;
            holder = (ItemViewHolder) rl.getTag();
        }

        // Captured as final so the report listener built below refers to this row's reviewer; the
        // listener is replaced on each bind.
        final PubAssessModel dataBean = list.get(position);


        // Empty or null fields skip their view, so a recycled row keeps the old value there.
        if (dataBean.getPic() != null && !"".equals(dataBean.getPic())) {
            Glide.with(mContext).load(HttpUtil.imgUrl + dataBean.getPic()).into(holder.iv_logo);
        }

        if (dataBean.getName() != null && !"".equals(dataBean.getName())) {
            holder.tv_name.setText(dataBean.getName());
        }


        String score = dataBean.getScore();
        if (score != null && !"".equals(score)) {
            holder.tv_grade.setText(score + "分");
            // parseFloat throws NumberFormatException for a non-numeric score. Whole numbers 1 to
            // 5 map to themselves, and a value strictly between n and n+1 shows n+0.5, so 3.2 and
            // 3.7 both give 3.5. Scores below 1 or above 5 leave the bar as it was.
            float one = Float.parseFloat(score);
            if (one == 1) {
                holder.rb_grade.setRating(1);
            } else if (one > 1 && one < 2) {
                holder.rb_grade.setRating((float) 1.5);
            } else if (one == 2) {
                holder.rb_grade.setRating((float) 2);
            } else if (one > 2 && one < 3) {
                holder.rb_grade.setRating((float) 2.5);
            } else if (one == 3) {
                holder.rb_grade.setRating(3);
            } else if (one > 3 && one < 4) {
                holder.rb_grade.setRating((float) 3.5);
            } else if (one == 4) {
                holder.rb_grade.setRating((float) 4);
            } else if (one > 4 && one < 5) {
                holder.rb_grade.setRating((float) 4.5);
            } else if (one == 5) {
                holder.rb_grade.setRating((float) 5);
            }

        }

        if (dataBean.getDescs() != null && !"".equals(dataBean.getDescs())) {
            holder.tv_msg.setText(dataBean.getDescs());
        }

        if (dataBean.getAddtime() != null && !"".equals(dataBean.getAddtime())) {
            holder.tv_time.setText(dataBean.getAddtime());
        }


        holder.tv_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final CommonDialog dialog = new CommonDialog(mContext);
                dialog.setPositiveListener(new CommonDialog.DialogPositiveListener() {
                    @Override
                    public void onClick() {
                        // The report is sent only from inside the getText callback, using the text
                        // the dialog hands back as the report content.
                        dialog.getstring(new CommonDialog.GetString() {

                            @Override
                            public void getText(String string) {

                                getDate(dataBean.getUser_id(), string);

                            }

                        });
                    }
                });
                dialog.setNegativeListener(new CommonDialog.DialogNegativeListener() {

                    @Override
                    public void onClick() {
                    }
                });
                dialog.initDialog9().show();

            }
        });

        return rl;
    }

    private class ItemViewHolder {
        public ImageView iv_logo;
        public TextView tv_name;
        public TextView tv_grade;
        public TextView tv_msg;
        public TextView tv_time;
        public TextView tv_report;
        public RatingBar rb_grade;
        public TextView tv_id;

    }

    /**
     * 举报
     *
     */
    private void getDate(String id, String content) {
        // Form fields of the report POST: the action flag, the current user from
        // HomePageFragment.uid, the activity's type, the reported user's id and the entered
        // content.
        RequestParams params = new RequestParams();// 创建一个params
        params.addBodyParameter("flag", "report");
        params.addBodyParameter("user_id", HomePageFragment.uid);
        params.addBodyParameter("type", mContext.type);

        params.addBodyParameter("id", id);
        params.addBodyParameter("content", content);
        HttpUtils http = new HttpUtils();
        // Posts to api/bmqa.php under HttpUtil.requestUrl through xUtils, which delivers the
        // result to the callbacks below.
        http.send(HttpRequest.HttpMethod.POST, HttpUtil.requestUrl + "api/bmqa.php", params,
                new RequestCallBack<Object>() {

                    // The failure callback is empty, so a network error shows nothing to the user.
                    @Override
                    public void onFailure(HttpException arg0, String arg1) {

                    }

                    @Override
                    public void onSuccess(ResponseInfo<Object> response) {
                        // Expects a JSON object with an integer code and a string desc. The 200
                        // branch and the other branch both toast desc for 1000, and a body that is
                        // not JSON or lacks either key is caught as JSONException and only
                        // printed.
                        String result = response.result.toString();
                        JSONObject jsonObject;
                        int code;
                        String desc;
                        try {
                            jsonObject = new JSONObject(result);
                            code = jsonObject.getInt("code");
                            desc = jsonObject.getString("desc");
                            if (code == 200) {
                                ToastManager.showToast(mContext,
                                        desc, 1000);
                            } else {
                                ToastManager.showToast(mContext,
                                        desc, 1000);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });

    }
}
