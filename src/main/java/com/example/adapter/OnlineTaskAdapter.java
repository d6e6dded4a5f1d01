/*
 * Binds OnlineTaskBean.DateBean entries to task rows. Each row shows a rounded logo loaded by
 * Glide, name, salary, note, remaining count, a device label from tag, an eligibility icon from
 * person_vade and a TimerTextView countdown. On each bind today's date is joined with the entry's
 * gtime and ntime clock times to form two instants. Comparing them with the current time chooses
 * the caption, the colours, iv_type visibility and the countdown length. Rows are recycled through
 * an ItemViewHolder kept as the RelativeLayout's tag.
 */
package com.example.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.utils.HttpUtil;
import com.example.widget.GlideRoundTransform;
import com.example.xiaobang.R;
import com.huang.view.TimerTextView;
import com.lin.utils.Bean.OnlineTaskBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Task list adapter whose rows show a countdown to the end of today's open window, or to its next
 * start.
 */
public class OnlineTaskAdapter extends BaseAdapter {
    private Context mContext;
    private List<OnlineTaskBean.DateBean> list;

    /**
     * Taken again each time a row is bound, so every row counts from the instant it is shown.
     */
    private long currentTime=System.currentTimeMillis();

    public OnlineTaskAdapter(Context mContext, List<OnlineTaskBean.DateBean> date) {
        this.mContext = mContext;
        list=date;
    }

    @Override
    public int getCount() {
        // The list must be non-null, since size() is called without a check.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ItemViewHolder holder = null;
        RelativeLayout rl;
        // Only a newly inflated row looks up its children; a recycled row is cast back to
        // RelativeLayout and its holder read from the tag.
        if (convertView == null) {
            rl = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.item_onlinetask_fragmen, parent, false);
            holder = new ItemViewHolder();
            holder.iv_one = (ImageView) rl.findViewById(R.id.iv_one);
            holder.iv_two = (ImageView) rl.findViewById(R.id.iv_two);
            holder.iv_three = (ImageView) rl.findViewById(R.id.iv_three);
            holder.iv_four = (ImageView) rl.findViewById(R.id.iv_four);
            holder.iv_logo = (ImageView) rl.findViewById(R.id.iv_logo);
            holder.iv_type = (ImageView) rl.findViewById(R.id.iv_type);

            holder.ttv_time = (TimerTextView) rl.findViewById(R.id.ttv_time);

            holder.tv_name = (TextView) rl.findViewById(R.id.tv_name);
            holder.tv_money = (TextView) rl.findViewById(R.id.tv_money);
            holder.tv_numb = (TextView) rl.findViewById(R.id.tv_numb);

            holder.tv_need_time = (TextView) rl.findViewById(R.id.tv_need_time);
            holder.tv_need_phone = (TextView) rl.findViewById(R.id.tv_need_phone);
            holder.tv_task_type = (TextView) rl.findViewById(R.id.tv_task_type);

            rl.setTag(holder);
        } else {
            rl = (RelativeLayout) convertView;
            holder = (ItemViewHolder) rl.getTag();

        }

        OnlineTaskBean.DateBean dateBean = list.get(position);

        // icon
        if (dateBean.getApp_logo() != null && !dateBean.getApp_logo().equals("")) {
            // Without a logo any pending load is cancelled and the ImageView cleared; the null
            // checks on the text fields below still leave the previous text in place.
            Glide.with(mContext).load(HttpUtil.imgUrl + dateBean.getApp_logo()).transform(new GlideRoundTransform(mContext, 8)).into(holder.iv_logo);
        } else {
            Glide.clear(holder.iv_logo);
            holder.iv_logo.setImageDrawable(null);
        }
        // name
        if (dateBean.getApp_name()!=null){
            holder.tv_name.setText(dateBean.getApp_name());
        }

        // money
        if (dateBean.getSalary() != null) {
            holder.tv_money.setText(dateBean.getSalary());
        }
        // tv_need_time
        if (dateBean.getNews() != null) {
            holder.tv_need_time.setText(dateBean.getNews());
        }
        // 剩余数
        holder.tv_numb.setText("剩余"+dateBean.getNum()+"个");

        // getTag  设备 机型限制
        holder.tv_need_phone.setText("");
        if (dateBean.getTag() != null) {
            // Tag "1", "2" or "3" picks the device label; any other value leaves the label empty.
            switch (dateBean.getTag()){
                case "1":
                    holder.tv_need_phone.setText("苹果机型");
                    break;
                case "2":
                    holder.tv_need_phone.setText("安卓机型");
                    break;
                case "3":
                    holder.tv_need_phone.setText("无限定机型");
                    break;
            }
        }

        // person_vade  用户 限制注册条件
        holder.iv_one.setImageDrawable(null);
        if (dateBean.getPerson_vade() != null) {
            // "0" and unknown values leave iv_one empty; "1" and "4" show the same image.
            switch (dateBean.getPerson_vade()){
                case "0":
                    break;
                case "1":
                    holder.iv_one.setImageResource(R.drawable.online_qiye);
                    break;
                case "2":
                    holder.iv_one.setImageResource(R.drawable.online_shixi);
                    break;
                case "3":
                    holder.iv_one.setImageResource(R.drawable.online_xuesheng);
                    break;
                case "4":
                    holder.iv_one.setImageResource(R.drawable.online_qiye);
                    break;
            }
        }

        // time  显示任务开始（结束）的时间
        long time_chazhi=0;
        // The parse pattern joins a date and an "HH:mm" clock time with a dash, matching how
        // today's date and gtime or ntime are glued together below.
        SimpleDateFormat dateFormat=new SimpleDateFormat("yyyy-MM-dd-HH:mm");
        SimpleDateFormat dateFormat_step=new SimpleDateFormat("yyyy-MM-dd");
        long begin_time=0,ends_time=0;
        String time = dateBean.getEnd_time();
        if (time!=null&&!time.equals("")){
            time=dateBean.getEnd_time();
        }

        currentTime=System.currentTimeMillis();
        Date date=new Date(currentTime);
        String format1 = dateFormat_step.format(date);
        String end_time=format1;
        // Both window ends are anchored to the day of currentTime; a missing value, or one that
        // fails to parse, leaves begin_time or ends_time at 0.
        if (dateBean.getGtime() != null&&!dateBean.getGtime().equals("")) {
            String Str_data = end_time + "-" + dateBean.getGtime();
            try {
                Calendar c = Calendar.getInstance();
                c.setTime(dateFormat.parse(Str_data));
                begin_time = c.getTimeInMillis();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        if (dateBean.getNtime() != null&&!dateBean.getNtime().equals("")) {
            String Str_data = end_time + "-" + dateBean.getNtime();
            try {
                Calendar c = Calendar.getInstance();
                c.setTime(dateFormat.parse(Str_data));
                ends_time = c.getTimeInMillis();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        // The window is only used when begin_time is below ends_time. A missing or unparsable
        // ntime (0), or an ntime at or before gtime such as 22:00 to 02:00, skips this block,
        // leaving the countdown at 0 and the caption, colours and iv_type as the recycled row had
        // them.
        if (begin_time<ends_time){
            // Strictly inside the window the row counts down to its end in the red colour, with
            // iv_type hidden. With gtime 09:00, ntime 18:00 and the time now 17:30, time_chazhi is
            // 30 minutes, 1,800,000 ms.
            if (begin_time<currentTime&&ends_time>currentTime){
                holder.tv_task_type.setText("任务即将暂停：");
                holder.tv_task_type.setTextColor(mContext.getResources().getColor(R.color.hong_time_daojishi));
                holder.ttv_time.setTextColor(mContext.getResources().getColor(R.color.hong_time_daojishi));
                holder.iv_type.setVisibility(View.INVISIBLE);
                time_chazhi = ends_time - currentTime;

            }else {
                holder.tv_task_type.setText("任务即将开始：");
                holder.tv_task_type.setTextColor(mContext.getResources().getColor(R.color.blue));
                holder.ttv_time.setTextColor(mContext.getResources().getColor(R.color.blue));
                holder.iv_type.setVisibility(View.VISIBLE);
               // Before today's start it counts down to that start: at 08:00 with gtime 09:00 that
               // is 3,600,000 ms.
               if (currentTime<begin_time){
                   time_chazhi = begin_time - currentTime;
               }else if (end_time!=null){
                   try {
                       Date date3 = dateFormat_step.parse(end_time);
                       long time2 = date3.getTime();
                       long l2 = 24 * 60 * 60 * 1000;
                       long time3 = time2 + l2;
                       Date date1=new Date(time3);
                       String format=dateFormat_step.format(date1);
                       String Str_data= format+ "-" +  dateBean.getGtime();

                       Calendar c = Calendar.getInstance();
                       c.setTime(dateFormat.parse(Str_data));
                       long time1 = c.getTimeInMillis();
                       time_chazhi = time1 - currentTime;
                   } catch (ParseException e) {
                       e.printStackTrace();
                   }

               }

            }
        }

        // setTimes gets the computed milliseconds, or 0 when no branch set them; start is called
        // only when the timer is not already running, so binding a row again never starts it
        // twice.
        holder.ttv_time.setTimes(time_chazhi, 1);
        if (!holder.ttv_time.isRun()){
            holder.ttv_time.start();
        }


        return rl;
    }

    private class ItemViewHolder {
        public ImageView iv_one, iv_two, iv_three, iv_four;
        public ImageView iv_logo, iv_type;

        public TimerTextView ttv_time;

        public TextView tv_name, tv_money, tv_numb;
        public TextView tv_need_time, tv_need_phone, tv_task_type;

    }
}
