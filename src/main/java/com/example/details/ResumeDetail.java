/*
 * Shows one applicant's resume to a reviewer and lets the reviewer approve it, reject it with a
 * reason, phone the applicant or open a chat. onCreate calls initView, which reads the Intent
 * extras, binds views and listeners, and then calls initData. initData posts to api/resume.php,
 * parses the JSON into ResumeBean with Gson, and hands it to changUI, which fills the profile
 * fields, tag flows, rating bars and calendar. Approve and reject go through HttpUtil helpers that
 * report back to handlerOk; chat goes through HttpUtil.CustomTalk, which reports back to
 * CustomTalk. user_id and phonenumb are set only by changUI, so the chat and call actions use
 * whatever the last response supplied.
 */
package com.example.details;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.ralrazo.widget.CalendarView;
import com.example.adapter.ResumeExpListAdapter;
import com.example.fragment.HomePageFragment;
import com.example.interfaces.AgreeLookVadeListener;
import com.example.interfaces.ChatTalkListener;
import com.example.login.LoginActivity;
import com.example.tags.FlowLayout1;
import com.example.utils.CommonDialog;
import com.example.utils.HttpUtil;
import com.example.utils.ToastManager;
import com.example.widget.MyListView;
import com.example.xiaobang.BaseActivity;
import com.example.xiaobang.R;
import com.google.gson.Gson;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lin.chat.ChatActivity;
import com.lin.utils.Bean.ResumeBean;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 简历详情
 */
public class ResumeDetail extends BaseActivity implements View.OnClickListener, AgreeLookVadeListener, ChatTalkListener {

    /**
     * Read from the "resume_id" extra; sent as "id" in the detail request and as the resume id in
     * both review requests.
     */
    private String resume_id;
    private ImageView img_back, img_head;
    private TextView tv_name;
    private ImageButton mLastMonthView, mNextMonthView;
    private TextView mTextSelectMonth, tv_no_exe;

    /**
     * linear1 starts the chat flow and linear2 opens the phone dialog; ll_choose_time is hidden
     * when time_type is 1 and shown when it is 2.
     */
    private LinearLayout linear1, linear2, l1, ll_choose_time;
    private Context mContext;
    private Intent mIntent;
    private String jobId;
    /**
     * The applicant's id, copied from the response's date section; it stays null until a response
     * with that section arrives, and it is passed as the chat target.
     */
    private String user_id;
    /**
     * Set only when the response carries a non-empty phone; shown in the phone dialog and used to
     * build the tel: URI.
     */
    private String phonenumb;
    /**
     * Drives both review buttons: "1" opens a review dialog, any other non-null value shows a
     * toast and closes, and null makes the buttons do nothing.
     */
    private String type, status;
    private Button btn_pass, btn_agree;
    /**
     * Int extra defaulting to 0; 1 shows l1, 2 hides it, and any other value leaves the layout's
     * own visibility.
     */
    private int flag;

    private AlertDialog alertDialog;
    /**
     * Kept as a field so that the dialog's own click listeners can dismiss it; each phone click
     * replaces it with a new dialog.
     */
    private AlertDialog alertDialog_registration;

    private TextView txt_name, txt_fen, txt_fenshu1, txt_fenshu2, txt_fenshu3, txt_phone, txt_sex, txt_age, txt_shenfen,
            txt_collage, txt_major, txt_education, txt_entrance, txt_no, txt_no1;
    private RatingBar rb_grade1, rb_grade2, rb_grade3;
    private MyListView list_experience;
    private CalendarView mCalendarView;
    private FlowLayout1 dynamic_tag, dynamic_tag1;
    /**
     * tags holds review tags as "name(num)", tags2 holds the comma-split label2 pieces, and tags1
     * holds the label1 names followed by tags2. All three are created once in initView and
     * appended to by changUI.
     */
    private List<String> tags, tags1, tags2;
    private boolean isFirstIn = true;//判断是否第一次点击
    /**
     * Copied from the response only when positive, so it stays 0 if the time section is missing or
     * its type is 0 or less.
     */
    private int time_type;
    /**
     * Raw date strings from the time section, passed through CalendarView.parseString: list_time
     * becomes the calendar's true dates, point_time its selected dates.
     */
    private String list_time, point_time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run before setContentView, or the framework throws; the tint manager then colours
        // the status bar white.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.white);

        setContentView(R.layout.new_resume_details_one);

        // initView ends by starting the network load, so every view is bound before a response can
        // reach changUI.
        initView();// 初始化控件

    }

    /**
     * Posts form fields: flag "resume_detail", the logged-in uid from HomePageFragment, the type
     * and job_id extras, and resume_id as "id".
     */
    private void initData() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("flag", "resume_detail");
        params.addBodyParameter("user_id", HomePageFragment.uid);
        params.addBodyParameter("type", type);
        params.addBodyParameter("job_id", jobId);
        params.addBodyParameter("id", resume_id);
        HttpUtils util = new HttpUtils();
        util.send(HttpRequest.HttpMethod.POST, HttpUtil.requestUrl + "api/resume.php", params, new RequestCallBack<Object>() {

                    @Override
                    public void onSuccess(ResponseInfo<Object> responseInfo) {
                        // The raw response body is turned into a String before Gson maps it onto
                        // ResumeBean.
                        String result = responseInfo.result.toString();

                        Gson gson = new Gson();
                        ResumeBean bean = gson.fromJson(result, ResumeBean.class);
                        // Profile, rating and calendar sections are filled first; the experience
                        // list is handled separately below.
                        changUI(bean);

                        List<ResumeBean.ExpBean> exp = bean.getExp();
                        // A non-empty experience list gets an adapter and hides the "no
                        // experience" text; a null or empty list shows that text and hides the
                        // list.
                        if (exp != null && exp.size() > 0) {
                            tv_no_exe.setVisibility(View.GONE);
                            list_experience.setVisibility(View.VISIBLE);
                            list_experience.setAdapter(new ResumeExpListAdapter(exp, mContext));
                        } else {
                            tv_no_exe.setVisibility(View.VISIBLE);
                            list_experience.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String arg1) {
                    }
                }
        );
    }


    /**
     * Fills the screen from the three optional response sections (date, data, time), skipping any
     * section that is null, and then applies flag and time_type to section visibility.
     */
    private void changUI(ResumeBean bean) {
        if (bean.getDate() != null) {
            user_id = bean.getDate().getUser_id();
        }

        // Applied on every response, even when the date section is missing.
        if (flag == 1) {
            l1.setVisibility(View.VISIBLE);
        } else if (flag == 2) {
            l1.setVisibility(View.GONE);
        }

        if (bean.getDate() != null) {
            ResumeBean.DateBean date = bean.getDate();
            // The name is written to both the header and the detail row; an empty name leaves both
            // as laid out.
            if (date.getName() != null && !"".equals(date.getName())) {
                tv_name.setText(date.getName());
                txt_name.setText(date.getName());
            }
            if (date.getPhone() != null && !"".equals(date.getPhone())) {
                phonenumb = date.getPhone();
                txt_phone.setText(phonenumb);
            }

            // label2 is a comma-separated string, and the text "null" counts as absent; for
            // example "a,b" adds "a" and "b" to tags2.
            if (date.getLabel2() != null && !date.getLabel2().equals("") && !date.getLabel2().equals("null")) {
                String[] temp = date.getLabel2().split(",");
                for (int i = 0; i < temp.length; i++) {
                    String label2 = temp[i];
                    tags2.add(label2);
                }
            }
            // The label1 string only gates this step; the displayed names come from the separate
            // label1_name list.
            if (date.getLabel1() != null && !date.getLabel1().equals("") && !date.getLabel1().equals("null")) {
                List<ResumeBean.DateBean.Label1NameBean> beanList = date.getLabel1_name();
                for (int i = 0; i < beanList.size(); i++) {
                    String name = beanList.get(i).getName();
                    beanList.get(i).getId();
                    tags1.add(name);
                }
            }
            // If either label source is present, tags1 becomes the label1 names followed by the
            // label2 pieces, e.g. names [x] and label2 "a,b" give [x, a, b]; otherwise the "no
            // tags yet" placeholder is shown.
            if ((date.getLabel2() != null && !date.getLabel2().equals("") && !date.getLabel2().equals("null")) ||
                    (date.getLabel1() != null && !date.getLabel1().equals("") && !date.getLabel1().equals("null"))) {
                tags1.addAll(tags2);
                dynamic_tag1.setTags(tags1);
            } else {
                txt_no1.setVisibility(View.VISIBLE);
                txt_no1.setText("暂未添加标签");
            }

            // The avatar URL is HttpUtil.imgUrl with the relative pic path appended; Glide loads
            // it asynchronously into img_head.
            if (date.getPic() != null && !"".equals(date.getPic())) {
                Glide.with(mContext)
                        .load(HttpUtil.imgUrl + date.getPic()).into(img_head);
            }

            // Sex code 1 shows 男, 2 shows 女, and any other value shows 未填写.
            if (date.getSex() == 1) {
                txt_sex.setText("男");
            } else if (date.getSex() == 2) {
                txt_sex.setText("女");
            } else {
                txt_sex.setText("未填写");
            }

            // Each remaining profile field falls back to 未填写 when it is null or empty.
            if (date.getAge() != null && !"".equals(date.getAge())) {
                txt_age.setText(date.getAge());
            } else {
                txt_age.setText("未填写");
            }

            if (date.getType() != null && !"".equals(date.getType())) {
                txt_shenfen.setText(date.getType());
            } else {
                txt_shenfen.setText("未填写");
            }
            if (date.getColname() != null && !date.getColname().equals("")) {
                txt_collage.setText(date.getColname());
            } else {
                txt_collage.setText("未填写");
            }
            if (date.getMajor() != null && !date.getMajor().equals("")) {
                txt_major.setText(date.getMajor());
            } else {
                txt_major.setText("未填写");
            }
            if (date.getEducation() != null && !date.getEducation().equals("")) {
                txt_education.setText(date.getEducation());
            } else {
                txt_education.setText("未填写");
            }
            if (date.getYear() != null && !date.getYear().equals("")) {
                txt_entrance.setText(date.getYear());
            } else {
                txt_entrance.setText("未填写");
            }
        }


        if (bean.getData() != null) {
            ResumeBean.DataBean data = bean.getData();
            // The overall score is shown only when it is non-empty; otherwise the layout's text
            // stays.
            if (data.getScore() != null && !data.getScore().equals("")) {
                txt_fen.setText(data.getScore());
            }
            // Exactly three grades are required. Each one is shown with "分" and parsed as a float
            // for its rating bar, so "4.5" gives "4.5分" and a rating of 4.5.
            if (data.getGrade() != null && data.getGrade().size() == 3) {
                List<String> grade = data.getGrade();
                txt_fenshu1.setText(grade.get(0) + "分");
                rb_grade1.setRating(Float.parseFloat(grade.get(0)));

                txt_fenshu2.setText(grade.get(1) + "分");
                rb_grade2.setRating(Float.parseFloat(grade.get(1)));

                txt_fenshu3.setText(grade.get(2) + "分");
                rb_grade3.setRating(Float.parseFloat(grade.get(2)));
            }
            // Each review entry becomes "name(num)", e.g. name "A" with num "3" gives "A(3)"; with
            // no entries, the 暂无评价 placeholder is shown.
            if (data.getContent() != null && data.getContent().size() > 0) {
                List<ResumeBean.DataBean.Content> contentList = data.getContent();
                for (int i = 0; i < contentList.size(); i++) {
                    String name = contentList.get(i).getName();
                    String num = contentList.get(i).getNum();
                    tags.add(name + "(" + num + ")");
                }

                dynamic_tag.setTags(tags);
            } else {
                txt_no.setVisibility(View.VISIBLE);
                txt_no.setText("暂无评价");
            }
        }

        if (bean.getTime() != null) {
            ResumeBean.TimeBean time = bean.getTime();
            // Only a positive type overrides time_type, so a zero type keeps the earlier value.
            if (time.type > 0) {
                time_type = time.type;
            }
            // Available dates are marked as true dates; the work_time string is shown as the
            // selected dates.
            if (time.getTime() != null && !time.getTime().equals("")) {
                list_time = time.getTime();
                List<String> strings = mCalendarView.parseString(list_time);
                mCalendarView.setTrueDates(strings);
            }
            if (time.work_time != null && !time.work_time.equals("")) {
                point_time = time.work_time;
                List<String> strings = mCalendarView.parseString(point_time);
                mCalendarView.setSelectedDates(strings);
            }
            // The calendar is display-only here, so the reviewer cannot change the applicant's
            // dates.
            mCalendarView.setClickable(false);
        }

        // This runs even when the time section is absent; with time_type still 0, neither branch
        // applies.
        if (time_type == 1) {
            ll_choose_time.setVisibility(View.GONE);
        } else if (time_type == 2) {
            ll_choose_time.setVisibility(View.VISIBLE);
        }


    }

    /**
     * Reads the launch extras, binds every view, wires the click handlers and month navigation,
     * and starts the detail request last.
     */
    private void initView() {
        mIntent = getIntent();
        jobId = mIntent.getStringExtra("jobId");
        resume_id = mIntent.getStringExtra("resume_id");
        type = mIntent.getStringExtra("type");
        status = getIntent().getStringExtra("status");
        //flag=1 显示 l1，flag=2 隐藏 l1
        flag = getIntent().getIntExtra("flag", 0);

        // The application context is used for Glide and the experience adapter.
        mContext = getApplication();
        l1 = (LinearLayout) findViewById(R.id.l1);
        img_back = (ImageView) findViewById(R.id.img_back);
        img_head = (ImageView) findViewById(R.id.img_head);
        tv_name = (TextView) findViewById(R.id.tv_name);
        txt_phone = (TextView) findViewById(R.id.txt_phone);
        txt_fen = (TextView) findViewById(R.id.txt_fen);
        rb_grade1 = (RatingBar) findViewById(R.id.rb_grade1);
        rb_grade2 = (RatingBar) findViewById(R.id.rb_grade2);
        rb_grade3 = (RatingBar) findViewById(R.id.rb_grade3);
        txt_fenshu1 = (TextView) findViewById(R.id.txt_fenshu1);
        txt_fenshu2 = (TextView) findViewById(R.id.txt_fenshu2);
        txt_fenshu3 = (TextView) findViewById(R.id.txt_fenshu3);
        linear1 = (LinearLayout) findViewById(R.id.linear1);
        linear2 = (LinearLayout) findViewById(R.id.linear2);

        btn_pass = (Button) findViewById(R.id.btn_pass);
        btn_agree = (Button) findViewById(R.id.btn_agree);


        txt_name = (TextView) findViewById(R.id.txt_name);
        txt_sex = (TextView) findViewById(R.id.txt_sex);
        txt_age = (TextView) findViewById(R.id.txt_age);
        txt_shenfen = (TextView) findViewById(R.id.txt_shenfen);
        txt_collage = (TextView) findViewById(R.id.txt_collage);
        txt_major = (TextView) findViewById(R.id.txt_major);
        txt_education = (TextView) findViewById(R.id.txt_education);
        txt_entrance = (TextView) findViewById(R.id.txt_entrance);
        txt_no = (TextView) findViewById(R.id.txt_no);
        txt_no1 = (TextView) findViewById(R.id.txt_no1);

        dynamic_tag = (FlowLayout1) findViewById(R.id.dynamic_tag);
        dynamic_tag1 = (FlowLayout1) findViewById(R.id.dynamic_tag1);
        tv_no_exe = (TextView) findViewById(R.id.tv_no_exe);
        // The lists are created here, before initData, because changUI appends to them rather than
        // creating them.
        tags = new ArrayList<>();
        tags1 = new ArrayList<>();
        tags2 = new ArrayList<>();

        list_experience = (MyListView) findViewById(R.id.listview);

        ll_choose_time = (LinearLayout) findViewById(R.id.ll_choose_time);


        linear1.setOnClickListener(this);
        linear2.setOnClickListener(this);
        btn_pass.setOnClickListener(this);
        btn_agree.setOnClickListener(this);
        img_back.setOnClickListener(this);

        //获取CalendarView控件
        mTextSelectMonth = (TextView) findViewById(R.id.txt_select_month);//当前月份
        mLastMonthView = (ImageButton) findViewById(R.id.img_select_last_month);//上一个月
        mNextMonthView = (ImageButton) findViewById(R.id.img_select_next_month);//下一个月
        mCalendarView = (CalendarView) findViewById(R.id.calendarView);
        // Both month buttons move the calendar and then refresh the month label from the
        // calendar's getDate.
        mLastMonthView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCalendarView.setLastMonth();
                mTextSelectMonth.setText(mCalendarView.getDate());
            }
        });
        mNextMonthView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCalendarView.setNextMonth();
                mTextSelectMonth.setText(mCalendarView.getDate());
            }
        });
        // Sets the label for the initial month before any navigation.
        mTextSelectMonth.setText(mCalendarView.getDate());


        // Called last so the request's callback finds every field and view already set.
        initData();
    }

    @Override
    public void onClick(View v) {
        // Dispatches taps on the back arrow, the chat and phone rows, and the two review buttons,
        // all registered in initView.
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.linear1:
                //消息
                if (HomePageFragment.uid == null || HomePageFragment.uid.equals("") || HomePageFragment.uid.equals("0")) {
                    CommonDialog dialog = new CommonDialog(this);
                    dialog.setPositiveListener(new CommonDialog.DialogPositiveListener() {
                        @Override
                        public void onClick() {
                            Intent mIntent = new Intent(ResumeDetail.this, LoginActivity.class);
                            startActivity(mIntent);
                        }
                    });
                    dialog.setNegativeListener(new CommonDialog.DialogNegativeListener() {
                        @Override
                        public void onClick() {

                        }
                    });
                    dialog.initDialog("亲，您应该先登录噢", "再看看", "去登陆").show();
                    return;
                }
                // isFirstIn belongs to this activity instance and is cleared only when the user
                // confirms, so later taps send the consult request without asking again.
                if (isFirstIn) {
                    final CommonDialog dialog = new CommonDialog(ResumeDetail.this);
                    dialog.setPositiveListener(new CommonDialog.DialogPositiveListener() {
                        @Override
                        public void onClick() {
                            // The request's result comes back through this activity's CustomTalk
                            // method, which opens the chat.
                            HttpUtil.CustomTalk(ResumeDetail.this, HomePageFragment.uid, user_id, ResumeDetail.this);
                            isFirstIn = false;
                        }
                    });
                    dialog.setNegativeListener(new CommonDialog.DialogNegativeListener() {
                        @Override
                        public void onClick() {

                        }
                    });
                    dialog.initDialog("是否发送咨询信息", "否", "是").show();
                } else {
                    HttpUtil.CustomTalk(ResumeDetail.this, HomePageFragment.uid, user_id, ResumeDetail.this);
                }
                break;
            case R.id.linear2:
                //电话
                initAlertDialogPhone();
                break;
            // Rejecting needs a written reason, so status "1" opens the reason dialog instead of
            // sending at once.
            case R.id.btn_pass:
                //不通过
                if (status != null) {
                    if (status.equals("1")) {
                        initDialog();
                    } else {
                        ToastManager.showToast(ResumeDetail.this, "无需审核", 2000);
                        // Unlike the approve branch, this path returns RESULT_OK to the caller
                        // rather than broadcasting.
                        setResult(RESULT_OK);
                        finish();
                    }
                }

                break;
            case R.id.btn_agree:
                //通过
                if (status != null) {
                    if (status.equals("1")) {
                        final CommonDialog dialog1 = new CommonDialog(this);
                        dialog1.setPositiveListener(new CommonDialog.DialogPositiveListener() {
                            @Override
                            public void onClick() {
                                // Approval sends review value "2"; the outcome arrives in
                                // handlerOk or handlerError.
                                HttpUtil.lookByJianLi(ResumeDetail.this, HomePageFragment.uid, resume_id, jobId, "2", ResumeDetail.this);
                            }
                        });
                        dialog1.setNegativeListener(new CommonDialog.DialogNegativeListener() {
                            @Override
                            public void onClick() {

                            }
                        });
                        dialog1.initDialog("亲，您是否同意该简历通过", "再看看", "同意").show();
                    } else {
                        ToastManager.showToast(ResumeDetail.this, "无需审核", 2000);
                        Intent mIntent = new Intent();
                        // The same "com.resume" broadcast as handlerOk is sent, so listeners
                        // refresh whether or not a review was sent.
                        mIntent.setAction("com.resume");
                        sendBroadcast(mIntent);
                        finish();
                    }
                }
                break;
        }
    }


    /**
     * Callback from the HttpUtil review helpers: it shows the server's message, broadcasts
     * "com.resume" so listeners can refresh, and closes the screen.
     */
    @Override
    public void handlerOk(int returnCode, String desc) {
        ToastManager.showToast(ResumeDetail.this, desc, 2000);
        Intent mIntent = new Intent();
        mIntent.setAction("com.resume");
        sendBroadcast(mIntent);
        finish();
    }

    /**
     * A failed review leaves the screen open and shows nothing.
     */
    @Override
    public void handlerError(String errorInfo) {
    }

    /**
     * Builds the rejection dialog; the content view is set after show(), because AlertDialog
     * installs its own layout when it is first shown.
     */
    private void initDialog() {

        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.audit_task_popup);
        // 允许弹窗内的输入框获取焦点并弹出软键盘
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        final EditText edit_name = (EditText) dialog.findViewById(R.id.edit_name);
        final TextView txt_cancel = (TextView) dialog.findViewById(R.id.txt_cancel);
        final TextView txt_OK = (TextView) dialog.findViewById(R.id.txt_OK);
        final TextView txt_title = (TextView) dialog.findViewById(R.id.txt_title);
        txt_title.setText("拒绝理由");
        txt_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        txt_OK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reason is trimmed, so whitespace alone counts as empty and only shows a
                // toast, keeping the dialog open.
                String connent = edit_name.getText().toString().trim();
                if (!connent.equals("")) {
                    // Sends review value "3" with the reason; the dialog closes at once, without
                    // waiting for the result in handlerOk.
                    HttpUtil.lookJianLi(ResumeDetail.this, HomePageFragment.uid, resume_id, jobId, "3", connent, ResumeDetail.this);
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                } else {
                    Toast.makeText(ResumeDetail.this, "请输入拒绝理由", 0).show();
                }
            }
        });
    }

    /**
     * Each call creates and shows a new dialog that displays phonenumb, with cancel and call
     * buttons.
     */
    private void initAlertDialogPhone() {
        alertDialog_registration = new AlertDialog.Builder(this).create();
        alertDialog_registration.show();
        Window window = alertDialog_registration.getWindow();
        window.setContentView(R.layout.activity_resume_registration_menu);
        TextView phone = (TextView) window.findViewById(R.id.tv_title);
        phone.setText("投递者电话\r\n\r\n" + phonenumb);
        window.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (alertDialog_registration != null && alertDialog_registration.isShowing()) {
                    alertDialog_registration.dismiss();
                }
            }
        });
        window.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (alertDialog_registration != null && alertDialog_registration.isShowing()) {
                    alertDialog_registration.dismiss();
                }
                mIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phonenumb));
                // Without the CALL_PHONE permission ACTION_CALL throws; the dialer opens instead.
                try {
                    startActivity(mIntent);
                } catch (SecurityException e) {
                    startActivity(new Intent(Intent.ACTION_DIAL, mIntent.getData()));
                }
                alertDialog_registration.cancel();
            }
        });
    }


    @Override
    public void setCustomizationFail(String desc) {
    }

    /**
     * Callback from HttpUtil.CustomTalk. Code 200 opens a chat unless the target is the current
     * chat-SDK user; any other code shows a failure toast.
     */
    @Override
    public void CustomTalk(int retuenCode, String userId, String ToUserId, String ToUserName) {
        if (retuenCode == 200) {
            if (ToUserId.equals(EMClient.getInstance().getCurrentUser())) {
                Toast.makeText(ResumeDetail.this, R.string.Cant_chat_with_yourself, 0).show();
            } else {
                // A chat session left over from an earlier login is reused; otherwise chatLogin
                // logs in first and opens the chat on success.
                if (EMClient.getInstance().isLoggedInBefore()) {
                    Intent mIntent = new Intent(this, ChatActivity.class);
                    mIntent.putExtra("userId", ToUserId);
                    mIntent.putExtra("userName", ToUserName);
                    mIntent.putExtra("flag", 1);
                    mIntent.putExtra("lin_news", "你好,方便沟通吗？");
                    startActivity(mIntent);
                } else {
                    chatLogin(userId, ToUserId);
                }
            }
        } else {
            ToastManager.showToast(ResumeDetail.this, "咨询失败，未知错误", 0);
        }
    }

    /**
     * Logs into the chat SDK with userId as both the account and the password, then opens
     * ChatActivity for ToUserId. This path passes no userName extra, and login errors and progress
     * are ignored.
     */
    private void chatLogin(String userId, final String ToUserId) {
        // 环信登录
        EMClient.getInstance().login(userId, userId, new EMCallBack() {

            @Override
            public void onSuccess() {
                Intent mIntent = new Intent(ResumeDetail.this, ChatActivity.class);
                mIntent.putExtra("userId", ToUserId);
                mIntent.putExtra("flag", 1);
                mIntent.putExtra("lin_news", "你好,方便沟通吗？");
                startActivity(mIntent);
            }

            @Override
            public void onProgress(int progress, String status) {
            }

            @Override
            public void onError(int code, String message) {
            }
        });
    }
}
