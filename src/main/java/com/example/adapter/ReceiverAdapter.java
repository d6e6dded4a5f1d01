/*
 * Backs a list of the user's taken tasks. getView fills each recycled row from an OnlineTaskModel
 * and uses its status code to pick the state badge, an optional countdown and which of three
 * footer buttons show. The first button opens a confirm dialog; its positive choice posts the
 * row's flag and work id through getDateInfo, which removes that row when the server answers code
 * 200. The retry button on timed-out rows posts through getInfo instead. The fields flag and num
 * are shared by all rows and rewritten on each getView call, so rows copy them into finals before
 * their listeners capture them.
 */
package com.example.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.details.NewTaskDetailActivity;
import com.example.fragment.HomePageFragment;
import com.example.model.OnlineTaskModel;
import com.example.utils.CommonDialog;
import com.example.utils.HttpUtil;
import com.example.utils.ToastManager;
import com.example.widget.GlideRoundTransform;
import com.example.xiaobang.FailureCauseActivity;
import com.example.xiaobang.R;
import com.example.xiaobang.UpImageStepActivity;
import com.huang.view.TimerTextView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ReceiverAdapter
 * <p>
 * 描述：自定义适配器
 */
public class ReceiverAdapter extends BaseAdapter {
    /**
     * Reassigned by every click handler just before it starts an activity; it holds no state
     * between clicks.
     */
    private Intent mIntent;
    /**
     * Action sent to the server by the first footer button. It is only written in the "7", "4",
     * "5" and "8" branches, so rows with any other status reuse the value left by the last row
     * drawn (null until then).
     */
    private String flag = null;
    /**
     * Retries left for a timed-out row, computed as 3 minus the taken count; when a row has no
     * taken count, the value from an earlier row or the initial 0 remains.
     */
    private int num;
    private Context context;
    /**
     * Held by reference, so getDateInfo's removals change the caller's list too.
     */
    private ArrayList<OnlineTaskModel> list;

    public ReceiverAdapter(Context context, ArrayList<OnlineTaskModel> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list shows as an empty list rather than failing.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int i) {
        // With a null list this returns a boxed 0 instead of a model.
        return list == null ? 0 : list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Fields are only written when their value is present and not the text "null", so a recycled
     * row keeps the text or image of the row it last showed for any missing field.
     */
    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        // The holder is final because the listeners below read txt_one's current text from it when
        // clicked.
        final ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.online_task_list, viewGroup, false);
            holder.img_logo = (ImageView) view.findViewById(R.id.img_logo);
            holder.txt_title = (TextView) view.findViewById(R.id.txt_title);
            holder.txt_num = (TextView) view.findViewById(R.id.txt_num);
            holder.txt_salary = (TextView) view.findViewById(R.id.txt_salary);
            holder.txt_audit_time = (TextView) view.findViewById(R.id.txt_audit_time);
            holder.img_state = (ImageView) view.findViewById(R.id.img_state);
            holder.txt_time = (TextView) view.findViewById(R.id.txt_time);
            holder.txt_one = (TextView) view.findViewById(R.id.txt_one);
            holder.txt_two = (TextView) view.findViewById(R.id.txt_two);
            holder.txt_three = (TextView) view.findViewById(R.id.txt_three);
            holder.view = view.findViewById(R.id.view);
            holder.linear1 = (LinearLayout) view.findViewById(R.id.linear1);
            holder.txt_time1 = (TimerTextView) view.findViewById(R.id.txt_time1);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // The row's model is final so every listener set below acts on the task of this position
        // even after the view is recycled.
        final OnlineTaskModel on = list.get(i);
        //设置网络图片
        if (on.getLogo() != null && !on.getLogo().equals("null") && !on.getLogo().equals("")) {
            holder.img_logo.setScaleType(ImageView.ScaleType.FIT_XY);
            // The logo path is appended to the image base URL and drawn with rounded corners of 4
            // into a view stretched to fit.
            Glide.with(context)
                    .load(HttpUtil.imgUrl+on.getLogo())
                    .transform(new GlideRoundTransform(context, 4))
                    .into(holder.img_logo);
        }
        // The server may send the literal text "null", which is treated the same as a missing
        // value.
        if (on.getName() != null && !on.getName().equals("null") && !on.getName().equals("")) {
            holder.txt_title.setText(on.getName());
        }
        if (on.getNum() != null && !on.getNum().equals("null") && !on.getNum().equals("")) {
            holder.txt_num.setText("剩余"+on.getNum()+"个");
        }
        if (on.getSalary() != null && !on.getSalary().equals("null") && !on.getSalary().equals("")) {
            // A salary such as "12.5" is shown as "12.50"; text that is not a number throws
            // NumberFormatException here.
            Double wea = Double.parseDouble(on.getSalary());
            DecimalFormat df = new DecimalFormat("0.00");
            holder.txt_salary.setText(df.format(wea));
        }
        if (on.getVade_time() != null && !on.getVade_time().equals("null") && !on.getVade_time().equals("")) {
            holder.txt_audit_time.setText("审核时间"+on.getVade_time()+"小时");
        }
        // A null status throws on the equals calls below; a status outside the five handled codes
        // leaves the badge and buttons as the recycled row had them.
        final String status = on.getStatus();
        // Status "7" shows a running countdown to the deadline plus three actions: cancel, view
        // steps and upload.
        if (status.equals("7")) {//领取中的任务
            holder.txt_time1.setVisibility(View.VISIBLE);
            holder.txt_time.setText("剩余时间:");
            if (on.getAddtime() != null && !on.getAddtime().equals("null") && !on.getAddtime().equals("")) {
                // The deadline is the add time plus the residence hours in milliseconds; for
                // example, 24 hours gives 86,400,000 ms added to the parsed add time.
                long mills = Integer.parseInt(on.getResidence_time()) * 3600 * 1000;
                Date data = new Date(System.currentTimeMillis());
                long time = date2TimeStamp(on.getAddtime(), "yyyy-MM-dd HH:mm:ss");
                long alltime = time + mills;
                // The timer is only set while time remains; if date2TimeStamp failed and returned
                // 0, the deadline is long past and the timer is left untouched.
                if ((alltime - data.getTime()) > 0) {
                    holder.txt_time1.setTimes(alltime - data.getTime(), 2);
                    if (!holder.txt_time1.isRun()) {
                        holder.txt_time1.start();
                    }
                }
            }
            holder.img_state.setImageDrawable(context.getResources().getDrawable(R.drawable.task_lingquzhong));
            holder.txt_one.setVisibility(View.VISIBLE);
            holder.txt_two.setVisibility(View.VISIBLE);
            holder.txt_three.setVisibility(View.VISIBLE);
            holder.view.setVisibility(View.VISIBLE);
            holder.linear1.setVisibility(View.VISIBLE);
            holder.txt_one.setText("取消领取");
            holder.txt_two.setText("查看流程");
            holder.txt_three.setText("上传信息");
            // The first button for this status sends "noReceive" to the server, which cancels the
            // taking.
            flag = "noReceive";
            holder.txt_two.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mIntent = new Intent();
                    // The preview activity is started by class name with the task's id, app code,
                    // URL, start way and status, plus flag "4".
                    mIntent.setClassName(context, "com.example.fragmentFactory.PreviewProcessActivity1");
                    mIntent.putExtra("task_id",on.getId());
                    mIntent.putExtra("app_code",on.getApp_code());
                    mIntent.putExtra("url",on.getUrl());
                    mIntent.putExtra("start_way",on.getStart_way());
                    mIntent.putExtra("status",on.getStatus());
                    mIntent.putExtra("flag","4");
                    context.startActivity(mIntent);
                }
            });
            // The upload screen receives the task id under the key job_id.
            holder.txt_three.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mIntent = new Intent(context, UpImageStepActivity.class);
                    mIntent.putExtra("job_id",on.getId());
                    context.startActivity(mIntent);
                }
            });
        } else if (status.equals("2")) {//待审核的任务
            // Status "2" (awaiting review) shows the countdown but hides the divider and the whole
            // button bar, so no buttons act on these rows.
            holder.txt_time.setText("剩余审核时间:");
            holder.txt_time1.setVisibility(View.VISIBLE);
            // The review deadline uses the same add-time plus residence-hours sum as status "7".
            if (on.getAddtime() != null && !on.getAddtime().equals("null") && !on.getAddtime().equals("")) {
                long mills = Integer.parseInt(on.getResidence_time()) * 3600 * 1000;
                Date data = new Date(System.currentTimeMillis());
                long time = date2TimeStamp(on.getAddtime(), "yyyy-MM-dd HH:mm:ss");
                long alltime = time + mills;
                if ((alltime - data.getTime()) > 0) {
                    holder.txt_time1.setTimes(alltime - data.getTime(), 2);
                    if (!holder.txt_time1.isRun()) {
                        holder.txt_time1.start();
                    }
                }
            }
            holder.img_state.setImageDrawable(context.getResources().getDrawable(R.drawable.task_daishenhe));
            holder.view.setVisibility(View.GONE);
            holder.linear1.setVisibility(View.GONE);
        } else if (status.equals("4")) {//通过的任务
            // Status "4" (passed) shows only the delete-record button and stops showing the
            // countdown.
            holder.txt_time.setText("通过时间:" + on.getAddtime());
            holder.txt_time1.setVisibility(View.GONE);
            holder.img_state.setImageDrawable(context.getResources().getDrawable(R.drawable.task_yitongguo));
            holder.view.setVisibility(View.VISIBLE);
            holder.linear1.setVisibility(View.VISIBLE);
            holder.txt_one.setVisibility(View.VISIBLE);
            holder.txt_two.setVisibility(View.GONE);
            holder.txt_three.setVisibility(View.GONE);
            holder.txt_one.setText("删除记录");
            flag = "delRecord";
        } else if (status.equals("5")) {//未通过的任务
            // Status "5" (failed) offers delete-record plus a failure-reason screen.
            holder.txt_time.setText("失败时间:" + on.getAddtime());
            holder.txt_time1.setVisibility(View.GONE);
            holder.img_state.setImageDrawable(context.getResources().getDrawable(R.drawable.task_weitongguo));
            holder.view.setVisibility(View.VISIBLE);
            holder.linear1.setVisibility(View.VISIBLE);
            holder.txt_one.setVisibility(View.VISIBLE);
            holder.txt_two.setVisibility(View.VISIBLE);
            holder.txt_three.setVisibility(View.GONE);
            holder.txt_one.setText("删除记录");
            holder.txt_two.setText("失败原因");
            // Statuses "4", "5" and "8" all send "delRecord" from the first button.
            flag = "delRecord";
            // The failure-reason screen is keyed by the work id (mjid), not the task id.
            holder.txt_two.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mIntent = new Intent(context, FailureCauseActivity.class);
                    mIntent.putExtra("mjid", on.getMjid());
                    context.startActivity(mIntent);
                }
            });
        } else if (status.equals("8")) {//已超时的任务
            // Status "8" (timed out) offers delete-record plus a retry that is limited to three
            // takes in all.
            holder.txt_time.setText("失败时间:" + on.getAddtime());
            holder.txt_time1.setVisibility(View.GONE);
            holder.img_state.setImageDrawable(context.getResources().getDrawable(R.drawable.task_yichaoshi));
            holder.view.setVisibility(View.VISIBLE);
            holder.linear1.setVisibility(View.VISIBLE);
            holder.txt_one.setVisibility(View.VISIBLE);
            holder.txt_two.setVisibility(View.VISIBLE);
            holder.txt_three.setVisibility(View.GONE);
            holder.txt_one.setText("删除记录");
            holder.txt_two.setText("重新领取");
            flag = "delRecord";
            if(on.getLqnum() != null && !on.getLqnum().equals("") && !on.getLqnum().equals("null")){
                // For example, a taken count of "1" leaves 2 retries, and "3" or more gives 0 or
                // less, which blocks the retry.
                num = 3-Integer.parseInt(on.getLqnum());
            }
            // 每行保留自己的剩余次数
            final int rowNum = num;
            // Clicking retry shows a confirm dialog only when retries remain and stock is not "0";
            // otherwise it shows a toast explaining which limit stopped it.
            holder.txt_two.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (rowNum > 0 && !on.getNum().equals("0")){
                        CommonDialog dialog3 = new CommonDialog(context);
                        dialog3.setPositiveListener(new CommonDialog.DialogPositiveListener() {
                            @Override
                            public void onClick() {
                                getInfo("reReceive",on.getMjid());
                            }
                        });
                        dialog3.setNegativeListener(new CommonDialog.DialogNegativeListener() {

                            @Override
                            public void onClick() {

                            }
                        });
                        // The dialog states the number of retries left, for example "当前还可以重新领取2次";
                        // confirming posts "reReceive" with the work id.
                        dialog3.initDialog12("重新领取","当前还可以重新领取"+rowNum+"次,是否重新领取","取消","领取").show();
                    }else if (rowNum <= 0) {
                        ToastManager.showToast(context, "重新领取次数过多，无法重新领取", 1500);
                    }
                    // Checked separately from the allowance test; the dialog above is skipped
                    // when nothing is left. Throws if getNum() is null.
                    if (on.getNum().equals("0")){
                        ToastManager.showToast(context, "当前没有剩余数量，请稍后再试", 1500);
                    }
                }
            });
        }
        // 每行保留自己的操作类型
        final String rowFlag = flag;
        // The confirm prompt reuses the button's own label, so it asks to cancel or to delete to
        // match this row's status.
        holder.txt_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonDialog dialog3 = new CommonDialog(context);
                dialog3.setPositiveListener(new CommonDialog.DialogPositiveListener() {
                    @Override
                    public void onClick() {
                        // The work id identifies the row to remove once the server confirms.
                        getDateInfo(rowFlag, on.getMjid());
                    }
                });
                dialog3.setNegativeListener(new CommonDialog.DialogNegativeListener() {

                    @Override
                    public void onClick() {

                    }
                });
                // With the label "删除记录" this prompt reads "亲，您是否要删除记录", and the confirm button
                // carries the same label.
                dialog3.initDialog("亲，您是否要" + holder.txt_one.getText(), "再看看", ""+ holder.txt_one.getText()).show();
            }
        });
        // Tapping anywhere else on the row opens the task detail screen.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mIntent = new Intent(context, NewTaskDetailActivity.class);
                // The id is passed as an int, so a non-numeric id throws NumberFormatException on
                // tap.
                int task_id = Integer.parseInt(on.getId());
                mIntent.putExtra("task_id",task_id);
                context.startActivity(mIntent);
            }
        });
        return view;
    }

    /**
     * Posts the row action to onTaskWait.php and on code 200 removes the row of that work id.
     */
    private void getDateInfo(String flag, final String id) {
        // The server receives the action flag, the logged-in user's id from HomePageFragment and
        // the work id.
        RequestParams params = new RequestParams();
        params.addBodyParameter("flag", flag);
        params.addBodyParameter("user_id", HomePageFragment.uid);
        params.addBodyParameter("id", id);
        HttpUtils utils = new HttpUtils();
        // Network failures are ignored: onFailure is empty, so the user sees no message and the
        // row stays.
        utils.send(HttpRequest.HttpMethod.POST, HttpUtil.requestUrl+"api/onTaskWait.php", params, new RequestCallBack<Object>() {

            @Override
            public void onFailure(HttpException arg0, String arg1) {

            }

            @Override
            public void onSuccess(ResponseInfo<Object> arg0) {
                // The reply must be JSON with an int "code" and a string "desc"; if either is
                // missing, JSONException is caught and only printed.
                String result = arg0.result.toString();
                try {
                    JSONObject obj = new JSONObject(result);
                    int code = obj.getInt("code");
                    String desc = obj.getString("desc");
                    // The server's desc is shown as a toast for both success and failure codes.
                    if (code == 200) {
                        ToastManager.showToast(context, desc, 1500);
                        // The removal is by work id, so changes to the list since the tap do not
                        // remove a different row.
                        for (int i = 0; i < list.size(); i++) {
                            if (id.equals(list.get(i).getMjid())) {
                                list.remove(i);
                                break;
                            }
                        }
                        // Redraws the list after the removal; if no row matched the id, the list
                        // is simply redrawn unchanged.
                        notifyDataSetChanged();
                    } else {
                        ToastManager.showToast(context, desc, 1500);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Posts a retry ("reReceive") to the same endpoint and with the same parameters as
     * getDateInfo. On code 200 it only shows the toast and redraws; the row's model is not
     * changed, so the row shows its old status until the list is reloaded elsewhere.
     */
    private void getInfo(String flag, String id){
        RequestParams params = new RequestParams();
        params.addBodyParameter("flag", flag);
        params.addBodyParameter("user_id", HomePageFragment.uid);
        params.addBodyParameter("id", id);
        HttpUtils utils = new HttpUtils();
        // As with getDateInfo, failures are ignored without any message.
        utils.send(HttpRequest.HttpMethod.POST, HttpUtil.requestUrl+"api/onTaskWait.php", params, new RequestCallBack<Object>() {

            @Override
            public void onFailure(HttpException arg0, String arg1) {

            }

            @Override
            public void onSuccess(ResponseInfo<Object> arg0) {
                String result = arg0.result.toString();
                try {
                    JSONObject obj = new JSONObject(result);
                    int code = obj.getInt("code");
                    String desc = obj.getString("desc");
                    if (code == 200) {
                        ToastManager.showToast(context, desc, 1500);
                        notifyDataSetChanged();
                    } else {
                        ToastManager.showToast(context, desc, 1500);
                    }
                } catch(JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * Caches one row's views in the row's tag so recycled rows skip findViewById.
     */
    class ViewHolder {
        ImageView img_logo, img_state;
        TextView txt_title, txt_num, txt_audit_time, txt_time, txt_salary, txt_one, txt_two, txt_three;
        TimerTextView txt_time1;
        View view;
        LinearLayout linear1;
    }

    /**
     * Converts a formatted time text to epoch milliseconds, reading it in the device's default
     * time zone.
     */
    public long date2TimeStamp(String date_str,String format){
        long time = 0L;
        try {
            // A new formatter is built per call because SimpleDateFormat keeps parse state.
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            time = sdf.parse(date_str).getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return time;
    }
}
