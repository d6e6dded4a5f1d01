/*
 * Binds task entries that all share one state, fixed by the constructor's type: in progress, under
 * review, passed or rejected. Rows are inflated once and reused through a holder kept in each
 * row's tag. For the first two states, a deadline is worked out from the entry's addtime plus
 * wait_time hours, and the row counts down to it. The start_time, end_time and current_time fields
 * are scratch values shared by all rows and rewritten on each bind, and every bound row ends by
 * starting its timer view if it is not running.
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
import com.lin.utils.Bean.OnlineTaskListBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

/**
 * 待审核 ==》进行中 adapter
 */
public class OnlineTaskDetailAdapter extends BaseAdapter {
    private List<OnlineTaskListBean.DateBean> list;
    private Context mContext;
    /**
     * Refreshed each time a row is bound; every countdown is measured from that moment.
     */
    private long current_time = System.currentTimeMillis();  //当前时间
    /**
     * The same field serves every row and is overwritten each time a row in state 1 or 2 is bound.
     */
    private long end_time; //任务结束的时间
    /**
     * Fixed for the adapter's life: 1 in progress, 2 under review, 3 passed, 4 rejected, as the
     * switch in getView reads it.
     */
    private int type;
    private long start_time; //任务的开始时间

    public OnlineTaskDetailAdapter(List<OnlineTaskListBean.DateBean> date, int type, Context mContext) {
        this.list = date;
        this.type = type;
        this.mContext = mContext;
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemViewHolder mHolder = null;
        RelativeLayout rl = null;

        if (convertView == null) {
            rl = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.item_onlinetask_msg, parent, false);
            mHolder = new ItemViewHolder();

            mHolder.iv_logo = (ImageView) rl.findViewById(R.id.iv_logo);
            mHolder.iv_xiaxian = (ImageView) rl.findViewById(R.id.iv_xiaxian);
            mHolder.tv_name = (TextView) rl.findViewById(R.id.tv_name);
            mHolder.tv_type = (TextView) rl.findViewById(R.id.tv_type);
            mHolder.tv_money = (TextView) rl.findViewById(R.id.tv_money);
            mHolder.tv_numb = (TextView) rl.findViewById(R.id.tv_numb);
            mHolder.tv_time = (TextView) rl.findViewById(R.id.tv_time);
            mHolder.tv_time_msg1 = (TextView) rl.findViewById(R.id.tv_time_msg1);
            mHolder.tv_time_msg2 = (TextView) rl.findViewById(R.id.tv_time_msg2);
            mHolder.ttv_time = (TimerTextView) rl.findViewById(R.id.ttv_time);

            rl.setTag(mHolder);
        } else {
            rl = (RelativeLayout) convertView;
            mHolder = (ItemViewHolder) rl.getTag();
        }

        OnlineTaskListBean.DateBean dateBean = list.get(position);

        // A null logo skips the load.
        if (dateBean.getLogo() != null) {
            Glide.with(mContext).load(HttpUtil.imgUrl + dateBean.getLogo()).transform(new GlideRoundTransform(mContext, 8)).into(mHolder.iv_logo);
        }
        if (dateBean.getName() != null) {
            mHolder.tv_name.setText(dateBean.getName());
        }
        if (dateBean.getTime() != null) {
            mHolder.tv_time.setText(dateBean.getTime());
        }
        // A missing or empty salary is shown as "0.00".
        if (dateBean.getSalary() != null && !"".equals(dateBean.getSalary())) {
            mHolder.tv_money.setText(dateBean.getSalary());
        } else {
            mHolder.tv_money.setText("0.00");
        }
        // isOn 2 shows the offline marker and 1 hides it; other values leave it as it was.
        if (dateBean.getIsOn() == 1) {
            mHolder.iv_xiaxian.setVisibility(View.INVISIBLE);
        } else if (dateBean.getIsOn() == 2) {
            mHolder.iv_xiaxian.setVisibility(View.VISIBLE);
        }
        mHolder.tv_numb.setText("剩余" + dateBean.getNumber() + "个");

        // wait_time is in hours and sets how long after addtime the deadline falls.
        int wait_time = dateBean.getWait_time();
        if (dateBean.getAddtime() != null) {
            String time = dateBean.getAddtime();
            // addtime must match yyyy-MM-dd HH:mm:ss; on a parse failure the trace is printed and
            // start_time is left as it was.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            //将需要设置的时间转换成Date
            Calendar c = Calendar.getInstance();
            try {
                c.setTime(dateFormat.parse(time));
                start_time = c.getTimeInMillis();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        current_time = System.currentTimeMillis();
        long chazhi_time;
        switch (type) {
            case 1: //进行中
                mHolder.tv_type.setText("进行中");
                mHolder.tv_time_msg1.setText("请在");
                mHolder.ttv_time.setText("00:00:00");
                mHolder.tv_time_msg2.setText("前提交任务哦。");
                // The deadline is start plus wait hours in ms, e.g. a wait of 24 gives start +
                // 86,400,000.
                end_time = start_time + wait_time * 60 * 60 * 1000;
                // A countdown is set only strictly between start and deadline; outside that range
                // the timer keeps the 00:00:00 text set just above.
                if (end_time > current_time && current_time > start_time) {
                    chazhi_time = end_time - current_time;
                    mHolder.ttv_time.setTimes(chazhi_time, 2);
                }
                break;
            case 2: //待审核
                mHolder.tv_type.setText("审核中");
                mHolder.tv_time_msg1.setText("请耐心等待，");
                mHolder.ttv_time.setText("00:00:00");
                mHolder.tv_time_msg2.setText("后无反馈则自动通过。");
                // The review state uses the same deadline rule, reading wait_time from the bean
                // again.
                end_time = start_time + (60 * 60 * 1000 * dateBean.getWait_time());
                if (end_time > current_time && current_time > start_time) {
                    chazhi_time = end_time - current_time;
                    mHolder.ttv_time.setTimes(chazhi_time, 2);
                }
                break;
            case 3: //通过
                mHolder.tv_type.setText("已通过");
                mHolder.tv_time_msg1.setText("审核通过，您的努力没有白费");
                break;
            case 4://未通过
                mHolder.tv_type.setText("未通过");
                break;
        }
        // Every bound row starts its timer if it is not already running, including passed and
        // rejected rows.
        if (!mHolder.ttv_time.isRun()) {
            mHolder.ttv_time.start();
        }
        return rl;
    }

    private class ItemViewHolder {
        public ImageView iv_logo;
        public ImageView iv_xiaxian;
        public TextView tv_name;
        public TextView tv_type;
        public TextView tv_money;
        public TextView tv_numb;
        public TextView tv_time;

        public TextView tv_time_msg1;
        public TimerTextView ttv_time;
        public TextView tv_time_msg2;
    }
}
