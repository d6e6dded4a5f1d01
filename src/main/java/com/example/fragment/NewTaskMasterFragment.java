/*
 * Loads two columns of reward figures for the user in HomePageFragment.uid by POSTing to
 * api/master.php, and shows them next to a headline total that switches between today's sum and
 * the cumulative sum. onCreateView calls init, which binds the views, wires the click and fling
 * listeners and starts getDate. On success the callback fills both columns and queues a Handler
 * message that copies the four money values into the fragment's fields. handlerJeep sums those
 * fields, so the headline only changes on a click or fling, and updateAllData reruns the request.
 */
package com.example.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.GestureDetectorCompat;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.utils.HttpUtil;
import com.example.xiaobang.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新手任务 master
 */
public class NewTaskMasterFragment extends BaseFragment implements View.OnClickListener {
    private TextView tv_renshu_number; // 人数
    private TextView tv_jianglibili; // 奖励比例
    private TextView tv_jinjiangli; // 今日奖励
    private TextView tv_leijiangli; // 累计奖励
    private TextView tv_renshu_number2;
    private TextView tv_jianglibili2;
    private TextView tv_jinjiangli2;
    private TextView tv_leijiangli2;
    
    private TextView tv_money;
    private TextView tv_title;
    
    
    private ImageView img_left;
    private ImageView img_right;
    
    /**
     * Selects the headline: true shows the cumulative sum (td_money + ts_money), false shows
     * today's sum (td_today + ts_today); it starts false.
     */
    private boolean isRight ;

    public static int flag = 1;
    private ProgressBar progressbar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.activity_new_apprentice_lin, container, false);
        
        init(v);

        // Returning true consumes the whole touch sequence, starting with ACTION_DOWN, so
        // mDetector sees every event it needs to recognise a fling; init must run first because it
        // assigns mDetector.
        v.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mDetector.onTouchEvent(event);
                return true;
            }
        });
        
        return v;
    }

    private void init(View v) {
        
        tv_renshu_number = (TextView) v.findViewById(R.id.tv_renshu_number);
        tv_jianglibili = (TextView) v.findViewById(R.id.tv_jianglibili);
        tv_jinjiangli = (TextView) v.findViewById(R.id.tv_jinjiangli);
        tv_leijiangli = (TextView) v.findViewById(R.id.tv_leijiangli);
        
        tv_money = (TextView) v.findViewById(R.id.tv_money);
        tv_title   = (TextView) v.findViewById(R.id.tv_title);
        
        
        tv_renshu_number2 = (TextView) v.findViewById(R.id.tv_renshu_number2);
        tv_jianglibili2 = (TextView) v.findViewById(R.id.tv_jianglibili2);
        tv_jinjiangli2 = (TextView) v.findViewById(R.id.tv_jinjiangli2);
        tv_leijiangli2 = (TextView) v.findViewById(R.id.tv_leijiangli2);
        img_left = (ImageView) v.findViewById(R.id.img_left);
        img_right = (ImageView) v.findViewById(R.id.img_right);
        
        progressbar = (ProgressBar) v.findViewById(R.id.progressbar);

        img_left.setOnClickListener(this);
        img_right.setOnClickListener(this);
        
        // Only a uid other than "0" resets the headline to "0.0" before any data arrives; for "0"
        // it keeps the layout's text.
        if(!HomePageFragment.uid.equals("0")){
            tv_money.setText("0.0");
        }
        
        mDetector=new GestureDetectorCompat(getActivity(), new MyGestureListener());

        getDate();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The request is sent on every call with no guard, so each updateAllData sends a new POST
     * whose callback rewrites the views and fields.
     */
    private void getDate() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("flag", "task");
        params.addBodyParameter("user_id", HomePageFragment.uid);
        HttpUtils utils = new HttpUtils();
        utils.send(HttpRequest.HttpMethod.POST, HttpUtil.requestUrl + "api/master.php", params, new RequestCallBack<Object>() {

            // These callback fields share names with the fragment's fields and shadow them inside
            // this callback; the setTd_money and similar calls are what reach the fragment's
            // copies.
            private double td_money;
            private double ts_money;
            private int td_num;
            private int ts_num;
            private String td_decent;
            private String ts_decent;
            private double td_today;
            private double ts_today;

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                super.onLoading(total, current, isUploading);

                // Once loading progress is reported the bar is made invisible, not GONE, so it
                // keeps its space in the layout.
                if (progressbar != null) {
                    progressbar.isShown();
                    progressbar.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {
            }

            @Override
            public void onSuccess(ResponseInfo<Object> arg0) {
                String result = arg0.result.toString();
                try {

                    // getJSONObject and getString throw JSONException when a key is missing, so
                    // parsing stops before any view is touched; optDouble instead gives NaN, which
                    // would then show as "NaN元".
                    JSONObject obj = new JSONObject(result);

                    JSONObject date = obj.getJSONObject("date");
                    td_money = date.optDouble("td_money");
                    ts_money = date.optDouble("ts_money");
                    // The counts arrive as strings and are parsed to int, so "10" shows as "10人".
                    td_num = Integer.parseInt(date.getString("td_num"));
                    ts_num = Integer.parseInt(date.getString("ts_num"));
                    td_decent = date.getString("td_decent");
                    ts_decent = date.getString("ts_decent");
                    td_today = date.optDouble("td_today");
                    ts_today = date.optDouble("ts_today");
                    
                    if(!HomePageFragment.uid.equals("0")){
                        tv_leijiangli.setText(td_money + "元");
                        tv_leijiangli2.setText(ts_money + "元");
                        tv_renshu_number.setText(td_num + "人");
                        tv_renshu_number2.setText(ts_num + "人");
                        tv_jianglibili.setText(td_decent + "%");
                        tv_jianglibili2.setText(ts_decent + "%");
                        tv_jinjiangli.setText(td_today + "元");
                        tv_jinjiangli2.setText(ts_today + "元");
                        
                        // A Handler built with no Looper uses the current thread's Looper;
                        // sendEmptyMessage queues handleMessage to run on a later pass, and only
                        // then are the fragment's money fields set for handlerJeep to sum. The
                        // message code 1 is not read.
                        new Handler() {
                            public void handleMessage(Message msg) {
                                tv_leijiangli.setText(td_money + "元");
                                tv_leijiangli2.setText(ts_money + "元");
                                tv_renshu_number.setText(td_num + "人");
                                tv_renshu_number2.setText(ts_num + "人");
                                tv_jianglibili.setText(td_decent + "%");
                                tv_jianglibili2.setText(ts_decent + "%");
                                tv_jinjiangli.setText(td_today + "元");
                                tv_jinjiangli2.setText(ts_today + "元");
                                setTd_money(td_money);
                                setTs_money(ts_money);
                                setTd_today(td_today);
                                setTs_today(ts_today);
                            };
                        }.sendEmptyMessage(1);
                        
                    }else{
                        // For uid "0" the server values are shown first, then the queued message
                        // below overwrites every view and all four money fields with fixed
                        // literals.
                        tv_leijiangli.setText(td_money + "元");
                        tv_leijiangli2.setText(ts_money + "元");
                        tv_renshu_number.setText(td_num + "人");
                        tv_renshu_number2.setText(ts_num + "人");
                        tv_jianglibili.setText(td_decent + "%");
                        tv_jianglibili2.setText(ts_decent + "%");
                        tv_jinjiangli.setText(td_today + "元");
                        tv_jinjiangli2.setText(ts_today + "元");
                        
                        new Handler() {
                            public void handleMessage(Message msg) {
                               
                                tv_leijiangli.setText("327.2元");
                                tv_leijiangli2.setText("1056.3元");
                                tv_renshu_number.setText("10人");
                                tv_renshu_number2.setText("98人");
                                tv_jianglibili.setText("10%");
                                tv_jianglibili2.setText("5%");
                                tv_jinjiangli.setText("21.4元");
                                tv_jinjiangli2.setText("87.7元");
                                setTd_money(327.2);
                                setTs_money(1056.3);
                                setTd_today(21.4);
                                setTs_today(87.7);
                            };
                        }.sendEmptyMessage(1);
                    }


                } catch (JSONException e) {
                    // On a parse failure the views and money fields keep their earlier values.
                    e.printStackTrace();
                }
            }
        });
    }

    private double td_money;

    public double getTd_money() {
        return td_money;
    }

    public void setTd_money(double td_money) {
        this.td_money = td_money;
    }

    private double ts_money;

    public double getTs_money() {
        return ts_money;
    }

    public void setTs_money(double ts_money) {
        this.ts_money = ts_money;
    }

    private double td_today;

    public double getTd_today() {
        return td_today;
    }

    public void setTd_today(double td_today) {
        this.td_today = td_today;
    }

    private double ts_today;

    public double getTs_today() {
        return ts_today;
    }

    public void setTs_today(double ts_today) {
        this.ts_today = ts_today;
    }

    /**
     * Refreshing reuses getDate; the headline is not recomputed here and changes only at the next
     * toggle.
     */
    @Override
    public void updateAllData() {
        getDate();
    }
    
    @Override
    public void onClick(View v) {
        // Both arrows flip the same flag, so either one swaps between today's and the cumulative
        // sum; another id leaves the flag as it is but still redraws the headline.
        switch (v.getId()) {
        
        case R.id.img_right :
            isRight = !isRight  ;
            break;
            
        case R.id.img_left :
            isRight = !isRight  ;
            break;
                
        default:
            break;
        }
        
        handlerJeep();
    }
    
    /**
     * The total is a double turned into a string, so today's values 2.0 and 3.5 show as "5.5";
     * until the Handler message has run, the fields are still 0.0 and the headline shows "0.0".
     */
    private void handlerJeep() {
        if(isRight ){
            tv_title.setText("累计总奖励");
            tv_money.setText(""+(td_money+ts_money));
        }else{
            tv_title.setText("今日总奖励");
            tv_money.setText(""+(ts_today+td_today));
        }
        
    }
    
    private GestureDetectorCompat mDetector; 
    
    
    /**
     * Handles gestures passed through the root view's touch listener; only horizontal distance is
     * checked, and the velocities are ignored.
     */
    class MyGestureListener extends GestureDetector.SimpleOnGestureListener {
      @Override
      public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                             float velocityY) {


        // A start x of 300 and an end x of 200 gives 100, more than 50, so a leftward swipe
        // toggles; a move of 50 pixels or less either way changes nothing.
        if(e1.getX() - e2.getX()>50) { 
            
            isRight = !isRight  ;
            handlerJeep();
        } 
        // A rightward swipe longer than 50 pixels also inverts the flag, so either direction swaps
        // the view.
        if(e1.getX() - e2.getX()<-50){
            isRight = isRight?false:true  ;
            handlerJeep();
        }
        // Returning true marks the fling as handled, even when neither distance test matched.
        return true;
    }

    }
}
