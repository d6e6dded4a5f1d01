/*
 * Binds a list of task beans to list rows, inflating each row once and keeping its child views in
 * a holder stored in the row's tag for reuse. Every bind sets the row's click to open the detail
 * screen with the task's integer id, fills logo, salary, counts and up to four requirement badges,
 * and for time-limited tasks works out a countdown. The countdown joins today's date with the
 * task's daily start and end times and measures from the current_time field, which is refreshed at
 * the start of each bind.
 */
package com.example.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.details.NewTaskDetailActivity;
import com.example.utils.HttpUtil;
import com.example.widget.GlideRoundTransform;
import com.example.xiaobang.R;
import com.huang.view.TimerTextView;
import com.lin.utils.Bean.OnlineTaskBean_new;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 新的任务列表 adapter
 */
public class OnlineTaskAdapter_new extends BaseAdapter {
    /**
     * Kept as the same list object the caller passed in; getCount and getItem read it directly by
     * position.
     */
    private List<OnlineTaskBean_new.DateBean> list;
    private Context mContext;
    /**
     * Refreshed each time a row is bound, so every row compares against the moment it is shown.
     */
    private long current_time = System.currentTimeMillis();  //当前时间

    public OnlineTaskAdapter_new(Context mContext, List<OnlineTaskBean_new.DateBean> date) {
        this.mContext = mContext;
        this.list = date;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is simply the position, so it does not follow an item if the list changes
        // order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemViewHolder mHolder = null;
        RelativeLayout rl = null;
        // With no row to recycle, the layout is inflated and every child is looked up once, so
        // later binds of this row skip findViewById.
        if (convertView == null) {
            rl = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.item_onlinetask_new_fragmen, parent, false);
            mHolder = new ItemViewHolder();

            mHolder.iv_one = (ImageView) rl.findViewById(R.id.iv_one);
            mHolder.iv_two = (ImageView) rl.findViewById(R.id.iv_two);
            mHolder.iv_three = (ImageView) rl.findViewById(R.id.iv_three);
            mHolder.iv_four = (ImageView) rl.findViewById(R.id.iv_four);

            mHolder.iv_logo = (ImageView) rl.findViewById(R.id.iv_logo);
            mHolder.iv_type = (ImageView) rl.findViewById(R.id.iv_type);

            mHolder.ttv_time = (TimerTextView) rl.findViewById(R.id.ttv_time);

            mHolder.tv_name = (TextView) rl.findViewById(R.id.tv_name);
            mHolder.tv_money = (TextView) rl.findViewById(R.id.tv_money);
            mHolder.tv_numb = (TextView) rl.findViewById(R.id.tv_numb);
            mHolder.tv_need_time = (TextView) rl.findViewById(R.id.tv_need_time);
            mHolder.tv_time_check = (TextView) rl.findViewById(R.id.tv_time_check);
            mHolder.tv_task_type = (TextView) rl.findViewById(R.id.tv_task_type);
            mHolder.iv_logo_flag = (ImageView) rl.findViewById(R.id.iv_logo_flag);
            mHolder.tv_yuan = (TextView) rl.findViewById(R.id.tv_yuan);

            rl.setTag(mHolder);
        } else {
            // A recycled row carries the holder that was put in its tag when it was first
            // inflated.
            rl = (RelativeLayout) convertView;
            mHolder = (ItemViewHolder) rl.getTag();
        }

        final OnlineTaskBean_new.DateBean dateBean = list.get(position);
        current_time = System.currentTimeMillis();

        // The listener is replaced on every bind so that a click captures this position's bean and
        // not the one the recycled row showed before.
        rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent mIntent = new Intent(mContext, NewTaskDetailActivity.class);
                // The id is a string in the bean and is parsed only when the row is clicked; a
                // non-numeric id throws NumberFormatException here.
                int task_id = Integer.parseInt(dateBean.getId());
                mIntent.putExtra("task_id", task_id);
                mContext.startActivity(mIntent);
            }
        });
        // Any positive top level shows the flag, and zero or below hides it while keeping its
        // space in the layout.
        if(dateBean.getTop_level()>0){
            mHolder.iv_logo_flag.setVisibility(View.VISIBLE);
        }else{
            mHolder.iv_logo_flag.setVisibility(View.INVISIBLE);
        }
        // Only a non-empty logo triggers a load; otherwise the view is cleared so a recycled row
        // does not keep the previous item's logo.
        if (dateBean.getLogo() != null && !dateBean.getLogo().equals("")) {
            mHolder.iv_logo.setScaleType(ImageView.ScaleType.FIT_XY);
            Glide.with(mContext).load(HttpUtil.imgUrl + dateBean.getLogo()).transform(new GlideRoundTransform(mContext, 8)).into(mHolder.iv_logo);
        } else {
            Glide.clear(mHolder.iv_logo);
            mHolder.iv_logo.setImageDrawable(null);
        }

        // A null name skips the update, leaving whatever text the view already holds; news below
        // works the same way.
        if (dateBean.getName() != null) {
            mHolder.tv_name.setText(dateBean.getName());
        }
        // An empty salary hides the currency label; a salary shows it again on a recycled row.
        if (dateBean.getSalary() != null && !dateBean.getSalary().equals("")) {
            mHolder.tv_money.setText(dateBean.getSalary());
            mHolder.tv_yuan.setVisibility(View.VISIBLE);
        }else {
            mHolder.tv_yuan.setVisibility(View.INVISIBLE);
        }
        if (dateBean.getNews() != null) {
            mHolder.tv_need_time.setText(dateBean.getNews());
        }
        // Values are joined into the labels unformatted, e.g. num 5 gives "剩余5个".
        mHolder.tv_numb.setText("剩余" + dateBean.getNum() + "个");
        mHolder.tv_time_check.setText("审核时间约为" + dateBean.getVade_time() + "小时");

        // All badges are hidden first, then switched on for each value listed. Values other than
        // "1" to "4" are ignored.
        mHolder.iv_one.setVisibility(View.GONE);
        mHolder.iv_two.setVisibility(View.GONE);
        mHolder.iv_three.setVisibility(View.GONE);
        mHolder.iv_four.setVisibility(View.GONE);
        if (dateBean.getPerson_vade() != null) {
            // The value is a comma-separated list such as "1,3", which shows the first and third
            // badges and leaves the others hidden.
            String[] split = dateBean.getPerson_vade().split(",");
            for (int i = 0; i < split.length; i++) {
                switch (split[i]) {
                    case "1":
                        mHolder.iv_one.setVisibility(View.VISIBLE);
                        break;
                    case "2":
                        mHolder.iv_two.setVisibility(View.VISIBLE);
                        break;
                    case "3":
                        mHolder.iv_three.setVisibility(View.VISIBLE);
                        break;
                    case "4":
                        mHolder.iv_four.setVisibility(View.VISIBLE);
                        break;
                }
            }
        }

        // A gntime of 1 hides the countdown and its label, and 2 builds a countdown from the daily
        // window that runs from gtime to ntime.
        if (dateBean.gntime == 1) {
            mHolder.tv_task_type.setVisibility(View.INVISIBLE);
            mHolder.ttv_time.setVisibility(View.INVISIBLE);
        } else if(dateBean.gntime == 2){
            /**
             * 有时间限制时 显示倒计时
             */
            mHolder.tv_task_type.setVisibility(View.VISIBLE);
            mHolder.ttv_time.setVisibility(View.VISIBLE);
            String end_time;
            long begin_time = 0;
            long ends_time = 0;
            long time_chazhi = 0;
            // dateFormat parses a day string joined to an HH:mm time by a hyphen, and
            // dateFormat_step produces or reads the day part alone.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH:mm");
            SimpleDateFormat dateFormat_step = new SimpleDateFormat("yyyy-MM-dd");

            if (dateBean.getNtime() != null && !dateBean.getNtime().equals("")) {
                dateBean.getNtime();
            }
            // 以今天的日期为基准
            Date date1 = new Date(current_time);
            String format1 = dateFormat_step.format(date1);
            // end_time holds today's day string rather than an instant; both bounds of the window
            // are built on top of it.
            end_time = format1;
            // gtime is the daily start; if it is missing or fails to parse, begin_time stays 0.
            if (dateBean.getGtime() != null && !dateBean.getGtime().equals("")) {
                String Str_data = end_time+"-"+dateBean.getGtime();
                try {
                    Calendar c = Calendar.getInstance();
                    c.setTime(dateFormat.parse(Str_data));
                    begin_time = c.getTimeInMillis();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            // ntime is the daily end; if it is missing or fails to parse, ends_time stays 0.
            if (dateBean.getNtime() != null && !dateBean.getNtime().equals("")) {
                String Str_data = end_time+"-"+dateBean.getNtime();
                try {
                    Calendar c = Calendar.getInstance();
                    c.setTime(dateFormat.parse(Str_data));
                    ends_time = c.getTimeInMillis();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            // A window that does not start before it ends, such as one whose end stayed 0, gets a
            // zero countdown.
            if (begin_time < ends_time) {
                // Inside today's window, the countdown runs to the window's end.
                if (begin_time < current_time && ends_time > current_time) {
                    //任务进行中
                    mHolder.tv_task_type.setText("任务即将暂停：");
                    mHolder.tv_task_type.setTextColor(mContext.getResources().getColor(R.color.hong_time_daojishi));
                    mHolder.ttv_time.setTextColor(mContext.getResources().getColor(R.color.hong_time_daojishi));
                    mHolder.iv_type.setVisibility(View.INVISIBLE);
                    time_chazhi = ends_time - current_time;
                } else {
                    //任务未开始
                    mHolder.tv_task_type.setText("任务即将开始：");
                    mHolder.tv_task_type.setTextColor(mContext.getResources().getColor(R.color.blue));
                    mHolder.ttv_time.setTextColor(mContext.getResources().getColor(R.color.blue));
                    mHolder.iv_type.setVisibility(View.VISIBLE);
                    //时间差 = 距下一次开始时间的时差
                    if (current_time < begin_time) {
                        time_chazhi = begin_time - current_time;
                    } else if (end_time != null) {
                        try {
                            // Once today's window has closed, today's midnight is parsed and
                            // 86,400,000 ms (one day) is added, giving the next day's date to
                            // rebuild the start time on.
                            long time1 = dateFormat_step.parse(end_time).getTime();
                            long time2 = time1 + 60 * 60 * 24 * 1000;
                            Date date = new Date(time2);
                            String format = dateFormat_step.format(date);
                            format = format + "-" + dateBean.getGtime();

                            Calendar c = Calendar.getInstance();
                            c.setTime(dateFormat.parse(format));
                            long time3 = c.getTimeInMillis();
                            // After today's window this points to tomorrow's start.
                            time_chazhi = time3 - current_time;
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else {
                time_chazhi = 0;
            }
            // The difference in milliseconds goes to the timer view, and it is 0 whenever no
            // window applies.
            mHolder.ttv_time.setTimes(time_chazhi, 1);
        }
        return rl;
    }

    /**
     * Caches the child views of one row; one instance lives in each inflated row's tag.
     */
    private class ItemViewHolder {
        public ImageView iv_logo;
        //认证要求的展示
        public ImageView iv_one;
        public ImageView iv_two;
        public ImageView iv_three;
        public ImageView iv_four;
        public ImageView iv_type;
        public TimerTextView ttv_time;

        public TextView tv_name;
        public TextView tv_money;
        public TextView tv_numb;
        public TextView tv_need_time;
        public TextView tv_time_check;
        public TextView tv_task_type;
        public ImageView iv_logo_flag;
        public TextView tv_yuan;
    }
}
