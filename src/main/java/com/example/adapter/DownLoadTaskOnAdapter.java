/*
 * Shows a user's claimed tasks as list rows and lets the user drop them. getView binds each
 * DownLoadTaskOn to a recycled row: the time left until the task's end date, a requirement badge,
 * a thumbnail, the salary, and buttons that depend on the status. When the user confirms give-up
 * or delete in a CommonDialog, HttpUtil.DownLoadTaskOndel is called with a token from
 * pending.track(row) and with this adapter as listener. delelteOk later looks the row up by that
 * token, removes it from list and refreshes the view. The list object is the caller's own and is
 * changed in place.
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
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.example.details.RegistrationDetails;
import com.example.details.TaskFailureDetail;
import com.example.fragment.HomePageFragment;
import com.example.interfaces.MyTaskOndelListener;
import com.example.model.DownLoadTaskOn;
import com.example.timeTasker.CountdownTextView;
import com.example.utils.CommonDialog;
import com.example.utils.HttpUtil;
import com.example.widget.GlideRoundTransform;
import com.example.xiaobang.R;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class DownLoadTaskOnAdapter extends BaseAdapter implements MyTaskOndelListener{
    /**
     * Held by reference, so removals in delelteOk also change the list the caller passed in.
     */
    private ArrayList<DownLoadTaskOn> list;
    private Context mContext;
    private Date beginTime;
    /**
     * Links each request token to the row it was sent for. The confirm handlers fill it with
     * track, and delelteOk reads it with take, so a reply finds its row even after positions have
     * shifted.
     */
    private PendingRows<DownLoadTaskOn> pending = new PendingRows<DownLoadTaskOn>();

    public DownLoadTaskOnAdapter(ArrayList<DownLoadTaskOn> list, Context mContext) {
        this.list = list;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        // A null list is shown as an empty list rather than throwing.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        // With a null list this returns the boxed Integer 0, not a row.
        return list == null ? 0 : list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so after a removal every later row's id moves down by one.
        return position;
    }
    //将时间转化为时间戳
    public long date2TimeStamp(String date_str, String format) {
        // Stays 0 when parsing fails, so a bad end date later counts as long past.
        long l = 0;
        try {
            // SimpleDateFormat is lenient by default, which is why an hour of 24 is accepted and
            // rolls over to midnight of the next day.
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            l = sdf.parse(date_str).getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return l;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup arg2) {
        // The holder keeps the child views on the row's tag, so recycled rows skip findViewById.
        final viewHolder mHolder;
        if (convertView == null) {
            mHolder = new viewHolder();
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.online_download_item, arg2,false);
            mHolder.app_logo = (ImageView) convertView
                    .findViewById(R.id.img_picture);
            mHolder.app_name = (TextView) convertView
                    .findViewById(R.id.txt_name);
            mHolder.status = (TextView) convertView
                    .findViewById(R.id.txt_status);
            mHolder.salary = (TextView) convertView
                    .findViewById(R.id.txt_price);
            mHolder.tv_yuan = (TextView) convertView
                    .findViewById(R.id.tv_yuan);
            mHolder.time = (TextView) convertView
                    .findViewById(R.id.txt_time);
            mHolder.date = (TextView) convertView
                    .findViewById(R.id.txt_date);
            mHolder.txt_failDetail=(TextView)convertView.findViewById(R.id.txt_failDetail);
            mHolder.txt_giveUp=(TextView)convertView.findViewById(R.id.txt_giveUp);
            mHolder. tv_num=(TextView)convertView.findViewById(R.id.tv_num);
            mHolder.   tv_time=(CountdownTextView)convertView.findViewById(R.id.tv_time);
            mHolder.   view_line=convertView.findViewById(R.id.view_line);
            mHolder.img_pic=(ImageView)convertView.findViewById(R.id.img_pic);
            convertView.setTag(mHolder);
        } else {
            mHolder = (viewHolder) convertView.getTag();
        }
        // These final locals let the click handlers below capture this row. The handlers are set
        // again on every bind, so a recycled view never acts on the row it showed before.
        final DownLoadTaskOn taskOn = list.get(position);
        final String taskId=taskOn.getTaskId();
        final String person_vade=taskOn.getPerson_vade();
        mHolder.tv_num.setText(taskOn.getNumber());
        // The server may send the literal text "null" as well as an empty value, so both are
        // treated as "no end date". In that case tv_time is cleared.
        if (taskOn.getEnd_time()!=null&&!taskOn.getEnd_time().equals("")&&!taskOn.getEnd_time().equals("null")){
            Date endDate=new Date(System.currentTimeMillis());
            /*** 获取任务结束时间的时间戳 **/
            long mBegin=date2TimeStamp(taskOn.getEnd_time()+" 24:00:00","yyyy-MM-dd HH:mm:ss");
            long riqi= (mBegin-(endDate.getTime()));// 这样得到的差值是毫秒级别
            long   result_hours = riqi%(24*60*60*1000)/(60*60*1000);
            long   result_day = riqi/(24*60*60*1000);
            long result_minute = riqi%(60*60*1000)/(60*1000);
            long result_sec = (riqi%(60*1000))/1000;
            // Example: 90,000,000 ms left gives day 1, so 1天 is shown. 5,400,000 ms gives day 0
            // and hours 1, so 1小时 is shown. 600,000 ms gives hours 0 and minute 10, so 10分 is
            // shown.
            if (result_day<1&&result_hours>=1){
                mHolder.tv_time.setText(result_hours+"小时");
            }else if (result_day>=1){
                mHolder.tv_time.setText(result_day+"天");
            }else if (result_hours<1&&result_minute>=1){
                mHolder.tv_time.setText(result_minute+"分");
            }else if (result_day<1&&result_hours<1&&result_minute<1&&result_sec<1){
                mHolder.tv_time.setText("已过期");
            }
        } else {
            mHolder.tv_time.setText("");
        }
        // The picture is loaded only when a logo path exists. Otherwise the picture is cleared.
        if (taskOn.getApp_logo()!=null&&!taskOn.getApp_logo().equals("null")&&!taskOn.getApp_logo().equals("")){
            Glide.with(mContext)
                    .load(HttpUtil.imgUrl+taskOn.getApp_logo())
                    .transform(new GlideRoundTransform(mContext,4))
                    .into(mHolder.img_pic);
        } else {
            Glide.clear(mHolder.img_pic);
            mHolder.img_pic.setImageDrawable(null);
        }
        // Each of the codes 0 to 3 picks its own badge drawable. Any other value leaves the image
        // a recycled view already had.
        if (person_vade.equals("0")){
            mHolder.app_logo.setImageResource(R.drawable.online_job_buxian);
        }else if (person_vade.equals("1")){
            mHolder.app_logo.setImageResource(R.drawable.online_job_name);
        }else if (person_vade.equals("2")){
            mHolder.app_logo.setImageResource(R.drawable.online_job_xueshengzheng);
        }else if (person_vade.equals("3")){
            mHolder.app_logo.setImageResource(R.drawable.online_job_jiashizheng);
        }
        String status=taskOn.getStatus();
        // Status 1 or 2 can be given up, status 4 can only be deleted, and any other non-null
        // value shows both the failure detail and a removal button.
        if (status.equals("1")||status.equals("2")){
            mHolder.status.setText("验证中");
            mHolder.time.setText("提交时间:");
            mHolder.txt_giveUp.setText("放弃任务");
            mHolder.txt_failDetail.setVisibility(View.GONE);
            mHolder.txt_giveUp.setVisibility(View.VISIBLE);
            mHolder.view_line.setVisibility(View.VISIBLE);
            mHolder.txt_giveUp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Give-up sends the action process_del, while the delete buttons below send
                    // del.
                    CommonDialog dialog2=new CommonDialog(mContext);
                    dialog2.setPositiveListener(new
                                               CommonDialog.DialogPositiveListener() {
                        @Override
                        public void onClick() {
                            // The number passed here comes back in delelteOk and identifies the
                            // entry to remove.
                            HttpUtil.DownLoadTaskOndel(mContext, HomePageFragment.uid,"process_del",taskId,pending.track(taskOn),DownLoadTaskOnAdapter.this);
                        }
                    });
                    dialog2.setNegativeListener(new
                                               CommonDialog.DialogNegativeListener() {
                        @Override
                        public void onClick() {
                        }
                    });
                    dialog2.initDialog("亲，您是否要放弃该任务","再看看","放弃任务").show();
                }
            });
        }else if (status.equals("4")){
            mHolder.status.setText("已通过");
            mHolder.txt_failDetail.setVisibility(View.GONE);
            mHolder.txt_giveUp.setVisibility(View.VISIBLE);
            mHolder.txt_giveUp.setText("删除记录");
            mHolder.time.setText("反馈时间:");
            mHolder.view_line.setVisibility(View.VISIBLE);
            mHolder.txt_giveUp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CommonDialog dialog2=new CommonDialog(mContext);
                    dialog2.setPositiveListener(new CommonDialog.DialogPositiveListener() {
                        @Override
                        public void onClick() {
                            HttpUtil.DownLoadTaskOndel(mContext, HomePageFragment.uid,"del",taskId,pending.track(taskOn),DownLoadTaskOnAdapter.this);
                        }

                    });
                    dialog2.setNegativeListener(new CommonDialog.DialogNegativeListener() {
                        @Override
                        public void onClick() {
                        }
                    });
                    dialog2.initDialog("亲，您是否要删除","再看看","删除").show();
                }
            });
        }
        else {
            mHolder.status.setText("未通过");
            mHolder.txt_failDetail.setVisibility(View.VISIBLE);
            mHolder.txt_giveUp.setVisibility(View.VISIBLE);
            mHolder.view_line.setVisibility(View.VISIBLE);
            mHolder.time.setText("反馈时间:");
            mHolder.txt_failDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The id is parsed only on click, so a non-numeric id throws
                    // NumberFormatException at that point.
                    int task_id=Integer.parseInt(taskOn.getTaskId());
                    Intent intent=new Intent(mContext,TaskFailureDetail.class);//未通过原因
                    intent.putExtra("job_id",task_id);
                    intent.putExtra("person_vade",person_vade);
                    mContext.startActivity(intent);
                }
            });
            mHolder.txt_giveUp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CommonDialog dialog2=new CommonDialog(mContext);
                    dialog2.setPositiveListener(new CommonDialog.DialogPositiveListener() {
                        @Override
                        public void onClick() {
                            HttpUtil.DownLoadTaskOndel(mContext, HomePageFragment.uid,"del",taskId,pending.track(taskOn),DownLoadTaskOnAdapter.this);
                        }

                    });
                    dialog2.setNegativeListener(new CommonDialog.DialogNegativeListener() {
                        @Override
                        public void onClick() {
                        }
                    });
                    dialog2.initDialog("亲，您是否要放弃该任务","再看看","放弃任务").show();
                }
            });
        }
        mHolder.app_name.setText(taskOn.getApp_name());
        if (taskOn.getSalary()!=null&&!taskOn.getSalary().equals("null")&&!taskOn.getSalary().equals("")){
            // The last character is dropped before parsing, so a value such as "12.5x" is shown as
            // "12.50". A value that is still not numeric throws NumberFormatException.
            Double wea = Double.parseDouble(taskOn.getSalary().substring(0,taskOn.getSalary().length()-1));
            DecimalFormat df = new DecimalFormat("0.00");
            mHolder.salary.setText(df.format(wea));
            mHolder.tv_yuan.setVisibility(View.VISIBLE);
        } else {
           // The currency label is hidden here and the salary text is cleared.
           mHolder.tv_yuan.setVisibility(View.INVISIBLE);
           mHolder.salary.setText("");
        }
        mHolder.date.setText(taskOn.getAddtime());
        // Tapping anywhere on the row opens RegistrationDetails with flag 3, the row's id, its
        // status and its person_vade code.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent(mContext,RegistrationDetails.class);
                mIntent.putExtra("my_id",taskOn.getTaskId());
                mIntent.putExtra("flag",3);
                mIntent.putExtra("status",taskOn.getStatus());
                mIntent.putExtra("person_vade",person_vade);
                mContext.startActivity(mIntent);
            }
        });
        return convertView;
    }

    /**
     * A cache of the child views for each inflated row, filled once in getView and found again
     * through the view tag.
     */
    public class viewHolder {

        ImageView app_logo,img_pic;

        TextView app_name;
        TextView status;
        TextView salary;
        TextView tv_yuan;
        TextView time;
        TextView date;
        TextView txt_failDetail;
        TextView txt_giveUp;
        TextView tv_num;
        CountdownTextView tv_time;
        View view_line;

    }

    @Override
    public void delelteOk(String returnCode,int token) {
        // A null result means no row is tracked for this token, and then nothing is removed.
        DownLoadTaskOn task = pending.take(token);
        // Only the code "200" counts as success. Any other code shows the failure toast and keeps
        // the row.
        if (returnCode.equals("200")){
            // The entry recorded for this request is removed, wherever it is in the list now.
            if (task != null) list.remove(task);
            // The ListView needs this call to read getCount again after the removal.
            DownLoadTaskOnAdapter.this.notifyDataSetChanged();
            Toast.makeText(mContext,"操作成功",Toast.LENGTH_SHORT).show();
        }else {
            Toast.makeText(mContext,"操作失败",Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void delelteError(String desc) {

    }
}
