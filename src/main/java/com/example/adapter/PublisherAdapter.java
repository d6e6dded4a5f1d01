/*
 * Shows a publisher's online tasks in a ListView, binding each OnlineTaskModel to a recycled row
 * and choosing the row's state icon and action buttons from its status code. getView fills the
 * text fields first. A status branch then sets which of three buttons show, their labels, and the
 * operation name for the first button, which is copied per row before the confirm dialog is wired.
 * Confirming the dialog calls getDateInfo, which posts that operation and, on a code 200 reply,
 * removes the matching task from the list and refreshes the view. Other buttons and the row itself
 * open payment, review, republish or detail screens through a shared Intent field.
 */
package com.example.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.example.details.NewTaskDetailActivity;
import com.example.fragment.HomePageFragment;
import com.example.fragment.PublisherOnlineTaskFrament;
import com.example.model.OnlineTaskModel;
import com.example.utils.CommonDialog;
import com.example.utils.HttpUtil;
import com.example.utils.ToastManager;
import com.example.widget.GlideRoundTransform;
import com.example.xiaobang.BasicOnlineInformationActivity;
import com.example.xiaobang.CheckTaskActivity;
import com.example.xiaobang.ConfirmPaymentActivity;
import com.example.xiaobang.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class PublisherAdapter extends BaseAdapter {
    private Context context;
    /**
     * Operation name left by the most recent getView call: "cancel", "onToOff", "delRecord" or
     * null. Every bind overwrites it, so click listeners read a per-row copy instead of this
     * field.
     */
    private String flag = null;
    /**
     * Kept by reference, so removals in getDateInfo also shrink the list object the caller passed
     * in.
     */
    private ArrayList<OnlineTaskModel> list;
    /**
     * Shared by every click handler; each handler assigns a new Intent here before starting its
     * activity.
     */
    private Intent mIntent;

    public PublisherAdapter(Context context, ArrayList<OnlineTaskModel> list) {
        this.context = context;
        this.list = list;
    }

    // 设置item个数
    @Override
    public int getCount() {
        // A null list reports zero rows, so the ListView asks getView for no position.
        return list == null ? 0 : list.size();
    }

    // 根据位置返回item
    @Override
    public Object getItem(int position) {
        return list == null ? Integer.valueOf(0) : list.get(position);
    }

    // 设置Item的ID
    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so a row's id changes when an earlier task is removed.
        return position;
    }

    // 获得View
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) { // View未缓存过时
            holder = new ViewHolder();
            // 加载布局
            convertView = LayoutInflater.from(context).inflate(R.layout.online_task_list, parent, false);
            // 获取控件
            holder.img_logo = (ImageView)convertView.findViewById(R.id.img_logo);
            holder.txt_title = (TextView)convertView.findViewById(R.id.txt_title);
            holder.txt_num = (TextView)convertView.findViewById(R.id.txt_num);
            holder.txt_salary = (TextView)convertView.findViewById(R.id.txt_salary);
            holder.txt_audit_time = (TextView)convertView.findViewById(R.id.txt_audit_time);
            holder.img_state = (ImageView)convertView.findViewById(R.id.img_state);
            holder.txt_time = (TextView)convertView.findViewById(R.id.txt_time);
            holder.txt_one = (TextView)convertView.findViewById(R.id.txt_one);
            holder.txt_two = (TextView)convertView.findViewById(R.id.txt_two);
            holder.txt_three = (TextView)convertView.findViewById(R.id.txt_three);
            // Tagging the holder lets a recycled row skip the findViewById lookups on later binds.
            convertView.setTag(holder);
        } else { // View已缓存
            holder = (ViewHolder)convertView.getTag();
        }

        // Each listener created below captures this bean, so a click acts on the task bound at
        // this position when the row was last bound.
        final OnlineTaskModel bean = list.get(position);
        // The server may send the literal string "null" as well as an empty or missing value. All
        // three clear the field, so a recycled row does not show the previous task's data.
        if (bean.getLogo()!=null && !bean.getLogo().equals("null") && !bean.getLogo().equals("")) {
            //由于返回的图是网络图片需要用第三方加载
            holder.img_logo.setScaleType(ImageView.ScaleType.FIT_XY);
            Glide.with(context).load(HttpUtil.imgUrl+bean.getLogo())
                    .transform(new BitmapTransformation[]{new GlideRoundTransform(context,4)})//圆角解析
                    .into(holder.img_logo);
        } else {
            // Clearing the pending Glide request stops an earlier load for a recycled row from
            // landing in this view after it shows a task without a logo.
            Glide.clear(holder.img_logo);
            holder.img_logo.setImageDrawable(null);
        }
        if (bean.getName()!=null && !bean.getName().equals("null") && !bean.getName().equals("")) {
            holder.txt_title.setText(bean.getName());
        } else {
            holder.txt_title.setText("");
        }
        if (bean.getNum()!=null && !bean.getNum().equals("null") && !bean.getNum().equals("")) {
            // For example, a num of "5" shows as "剩余5个".
            holder.txt_num.setText("剩余"+bean.getNum()+"个");
        } else {
            holder.txt_num.setText("");
        }
        if (bean.getSalary()!=null && !bean.getSalary().equals("null") && !bean.getSalary().equals("")) {
            // The salary text must parse as a number. Formatting always gives two decimals: "12.5"
            // shows as "12.50" and "3" as "3.00".
            Double wea = Double.parseDouble(bean.getSalary());
            DecimalFormat df = new DecimalFormat("0.00");
            holder.txt_salary.setText(df.format(wea));
        } else {
            holder.txt_salary.setText("");
        }
        if (bean.getVade_time()!=null && !bean.getVade_time().equals("null") && !bean.getVade_time().equals("")) {
            holder.txt_audit_time.setText("审核时间"+bean.getVade_time()+"小时");
        } else {
            holder.txt_audit_time.setText("");
        }
        if (bean.getTime()!=null && !bean.getTime().equals("null") && !bean.getTime().equals("")) {
            holder.txt_time.setText("下线时间:"+bean.getTime());
        } else {
            holder.txt_time.setText("");
        }
        // The status code picks one branch below. Each branch sets the visibility of all three
        // buttons, because a recycled row may still carry the buttons of another status.
        final String status = bean.getStatus();
        // 待审核
        if (status.equals("0")) {
            holder.img_state.setImageDrawable(context.getResources().getDrawable(R.drawable.task_daishenhe));
            holder.txt_one.setVisibility(View.VISIBLE);
            holder.txt_two.setVisibility(View.GONE);
            holder.txt_three.setVisibility(View.GONE);
            holder.txt_one.setText("取消发布");
            flag = "cancel";
        }
        // 待上线(未付款)
        else if (status.equals("12")) {
            holder.img_state.setImageDrawable(context.getResources().getDrawable(R.drawable.task_weifukuan));
            holder.txt_one.setVisibility(View.VISIBLE);
            holder.txt_two.setVisibility(View.VISIBLE);
            holder.txt_three.setVisibility(View.GONE);
            holder.txt_one.setText("取消发布");
            holder.txt_two.setText("立即付款");
            flag = "cancel";
            // The amount is read when the row binds. The balance below is read from the fragment's
            // static field only when the button is tapped.
            final String money = bean.getMoney();
            holder.txt_two.setOnClickListener(new View.OnClickListener() {//立即付款
                @Override
                public void onClick(View v) {
                    mIntent = new Intent(context, ConfirmPaymentActivity.class);
                    mIntent.putExtra("money",money);
                    mIntent.putExtra("wealth", PublisherOnlineTaskFrament.balance);//用户剩余财富
                    mIntent.putExtra("jid",bean.getId());
                    // Payment flag 1 is passed as an int extra alongside the task id.
                    mIntent.putExtra("flag",1);
                    context.startActivity(mIntent);
                }
            });
        }
        // 上线中
        else if (status.equals("3")) {
            holder.img_state.setImageDrawable(context.getResources().getDrawable(R.drawable.task_shangxianzhong));
            holder.txt_one.setVisibility(View.VISIBLE);
            holder.txt_two.setVisibility(View.VISIBLE);
            holder.txt_three.setVisibility(View.GONE);
            holder.txt_one.setText("任务下线");
            holder.txt_two.setText("任务审核");
            flag="onToOff";
            holder.txt_two.setOnClickListener(new View.OnClickListener() {//任务审核
                @Override
                public void onClick(View v) {
                    mIntent = new Intent(context, CheckTaskActivity.class);
                    mIntent.putExtra("jid",bean.getId());
                    context.startActivity(mIntent);
                }
            });
        }
        // 审核未通过
        else if (status.equals("4")) {
            holder.img_state.setImageDrawable(context.getResources().getDrawable(R.drawable.task_weitongguo));
            holder.txt_one.setVisibility(View.VISIBLE);
            holder.txt_two.setVisibility(View.VISIBLE);
            holder.txt_three.setVisibility(View.GONE);
            holder.txt_one.setText("删除记录");
            holder.txt_two.setText("重新发布");
            flag="delRecord";
            holder.txt_two.setOnClickListener(new View.OnClickListener() {//重新发布
                @Override
                public void onClick(View v) {
                    mIntent = new Intent(context, BasicOnlineInformationActivity.class);
                    context.startActivity(mIntent);
                }
            });
        }
        // 已取消
        else if (status.equals("7")) {
            holder.img_state.setImageDrawable(context.getResources().getDrawable(R.drawable.task_yiquxiao));
            holder.txt_one.setVisibility(View.VISIBLE);
            holder.txt_two.setVisibility(View.VISIBLE);
            holder.txt_three.setVisibility(View.GONE);
            holder.txt_one.setText("删除记录");
            holder.txt_two.setText("重新发布");
            flag="delRecord";
            holder.txt_two.setOnClickListener(new View.OnClickListener() {//重新发布
                @Override
                public void onClick(View v) {
                    mIntent = new Intent(context, BasicOnlineInformationActivity.class);
                    context.startActivity(mIntent);
                }
            });
        }
        // 已下线
        else if (status.equals("8")) {
            holder.img_state.setImageDrawable(context.getResources().getDrawable(R.drawable.task_yixiaxian));
            holder.txt_one.setVisibility(View.VISIBLE);
            holder.txt_two.setVisibility(View.VISIBLE);
            holder.txt_three.setVisibility(View.VISIBLE);
            holder.txt_one.setText("删除记录");
            holder.txt_two.setText("重新发布");
            holder.txt_three.setText("审核信息");
            flag="delRecord";
            holder.txt_two.setOnClickListener(new View.OnClickListener() {//重新发布
                @Override
                public void onClick(View v) {
                    mIntent = new Intent(context, BasicOnlineInformationActivity.class);
                    context.startActivity(mIntent);
                }
            });
            holder.txt_three.setOnClickListener(new View.OnClickListener() {//审核信息
                @Override
                public void onClick(View v) {
                    mIntent = new Intent(context, CheckTaskActivity.class);
                    mIntent.putExtra("jid",bean.getId());//传一个任务id
                    context.startActivity(mIntent);
                }
            });
        }
        else {
            // An unknown status hides the icon and all buttons, and clears the operation name so
            // the copy below is null.
            holder.img_state.setImageDrawable(null);
            holder.txt_one.setVisibility(View.GONE);
            holder.txt_two.setVisibility(View.GONE);
            holder.txt_three.setVisibility(View.GONE);
            flag = null;
        }
        // 当前行的操作类型
        final String rowFlag = flag;
        // Setting the listener on every bind replaces the one left by the row's previous task.
        holder.txt_one.setOnClickListener(new View.OnClickListener() {//弹出dialog接口
            @Override
            public void onClick(View v) {
                // 取消、删除
                CommonDialog dialog3 = new CommonDialog(context);
                dialog3.setPositiveListener(new CommonDialog.DialogPositiveListener() {

                    @Override
                    public void onClick() {
                        // The task id identifies the row to remove once the server confirms.
                        getDateInfo(rowFlag,bean.getId());
                    }
                });
                dialog3.setNegativeListener(new CommonDialog.DialogNegativeListener() {
                    @Override
                    public void onClick() {
                    }
                });
                // For status "0", the prompt reads "亲，您是否要取消发布", with "再看看" dismissing and "取消发布"
                // confirming. The label doubles as the confirm text, so it always matches the
                // operation that will be sent.
                dialog3.initDialog("亲，您是否要"+holder.txt_one.getText(), "再看看", holder.txt_one.getText()+"").show(); //三个参数为提示内容、正中按钮的文字和右侧按钮的文字
            }
        });
        // The row listener is also replaced on each bind. The string id is parsed to an int
        // because the detail screen receives it under "task_id" as an int extra.
        convertView.setOnClickListener(new View.OnClickListener() {//item点击接口
            @Override
            public void onClick(View v) {
                mIntent = new Intent(context, NewTaskDetailActivity.class);
                int task_id = Integer.parseInt(bean.getId());
                mIntent.putExtra("task_id",task_id);
                context.startActivity(mIntent);
            }
        });
        return convertView;
    }
    /**
     * Posts flag, user id and job id to onTaskList.php. Only a reply with code 200 removes the row
     * of that job id. Any other code only toasts the server's desc.
     */
    private void getDateInfo(String flag,final String job_id){
        RequestParams params = new RequestParams();
        params.addBodyParameter("flag",flag);
        // The user id is read from HomePageFragment's static field when the request is built, not
        // when the row was bound.
        params.addBodyParameter("user_id", HomePageFragment.uid);
        params.addBodyParameter("job_id",job_id);
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, HttpUtil.requestUrl+"api/onTaskList.php", params, new RequestCallBack<Object>() {
            @Override
            public void onFailure(HttpException arg0, String arg1) {

            }

            @Override
            public void onSuccess(ResponseInfo<Object> info) {
                // The reply must be a JSON object with an integer "code" and a string "desc". If
                // either is missing or the text is not JSON, the JSONException is caught below and
                // nothing changes.
                String result = info.result.toString();

                try {
                    JSONObject obj = new JSONObject(result);
                    int code = obj.getInt("code");
                    String desc = obj.getString("desc");
                    if (code==200) {
                        ToastManager.showToast(context,desc,1500);
                        // The removal is by job id, so changes to the list since the tap do not
                        // remove a different row.
                        for (int i = 0; i < list.size(); i++) {
                            // If no entry has this id, for example because it was already removed,
                            // nothing is removed, but the view still refreshes.
                            if (job_id.equals(list.get(i).getId())) {
                                list.remove(i);
                                break;
                            }
                        }
                        // Rebinding shifts every row after the removed one up by one position,
                        // which also changes their ids from getItemId.
                        notifyDataSetChanged();
                    }else {
                        ToastManager.showToast(context,desc,1500);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        });
    }
    /**
     * Holds one inflated row's child views; a single instance lives in each row's tag for as long
     * as the row is recycled.
     */
    class ViewHolder {
        ImageView img_logo;
        TextView txt_title;
        TextView txt_num;
        TextView txt_salary;
        TextView txt_audit_time;
        ImageView img_state;
        TextView txt_time;
        TextView txt_one;
        TextView txt_two;
        TextView txt_three;
    }
}
