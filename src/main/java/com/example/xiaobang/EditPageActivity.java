/*
 * Shows and edits the profile for HomePageFragment.uid. On creation it builds the date and option
 * pickers and binds the form views, then posts a person_detail request whose callback fills the
 * form, the privacy icons, the tags and the school from the JSON reply. Taps go through onClick,
 * which opens a picker, starts another activity for a result or flips a privacy icon in place.
 * onActivityResult takes back picked images, tag lists and a refresh after NameChangeAcitivity
 * returns. save() gathers these fields, the image paths, the six visibility strings, tag_id and
 * labname into a list of TaskTypeModel entries and passes them to HttpUtil.EditPage, which reports
 * back through downLoadOk.
 */
package com.example.xiaobang;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.bumptech.glide.Glide;
import com.example.fragment.HomePageFragment;
import com.example.interfaces.MyEditPageListener;
import com.example.login.NameChangeAcitivity;
import com.example.model.CollageInfo;
import com.example.model.EditPageModel;
import com.example.model.TaskTypeModel;
import com.example.tags.FlowLayout1;
import com.example.utils.DeviceUtils;
import com.example.utils.HttpUtil;
import com.example.utils.MyBitmapUtils;
import com.example.utils.ReaderFlie;
import com.example.utils.ToastManager;
import com.example.widget.CircleImageView;
import com.example.widget.GlideRoundTransform;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.io.File;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 此页为"编辑页面"页面
 *
 */
public class EditPageActivity extends Activity implements View.OnClickListener, MyEditPageListener, TextWatcher {
    private ImageView img_back;//返回按钮
    private TextView txt_nickname;//昵称
    private CircleImageView img_tu;//头像
    /**
     * Reused for every activity launched from onClick; each case creates a new Intent before
     * calling startActivityForResult, so no older extras carry over.
     */
    private Intent mIntent;

    private ImageView img_bg1;//性别背景
    private ImageView img_bg2;//性别背景
    private TextView txt_boy;//boy
    private TextView txt_girl;//girl
    private TextView txt_save;//保存

    /**
     * Record id taken from the "id" key of the loaded data and passed to HttpUtil.EditPage on
     * save; it stays null until a reply with code 200 arrives.
     */
    private String id;//记录id
    private ImageView img_one;//图一
    /**
     * src_one to src_four hold the local file paths of photos picked in this session through
     * request codes 1 to 4. Each stays null until its slot gets a picture, and all four are passed
     * to HttpUtil.EditPage as they stand.
     */
    private String src_one;//来源地址
    private ImageView img_two;//图二
    private String src_two;//来源地址
    private ImageView img_three;//图三
    private String src_three;//来源地址
    private ImageView img_four;//图四
    private String src_four;//来源地址
    /**
     * see1 to see6 keep the raw strings from the reply. onClick reads them to decide which way the
     * first tap on each privacy icon turns, and getEditPage maps them onto one to six.
     */
    private String see1;//是否保密
    private String see2;//是否保密
    private String see3;//是否保密
    private String see4;//是否保密
    private String see5;//是否保密
    private String see6;//是否保密
    /**
     * Set by getEditPage and read by save(): together with srcPath1 it decides whether save()
     * sends anything at all.
     */
    private boolean isUpdate;
    private EditText edit_complaint;//投诉
    /**
     * Shows the character count of edit_complaint as "n/200", kept current by onTextChanged.
     */
    private TextView tv_hintNumber;//提示文字
    private RelativeLayout  rl_content;//主体界面
    private RelativeLayout view_loading;//提示加载中……
    private TextView txt_no;//提示网络无连接
    private Button btn_jump;//跳转

    /**
     * getEditPage switches between rl_content and view_error and hides view_loading on a reply;
     * btn_jump inside view_error retries the request.
     */
    private RelativeLayout view_error;//错误提示界面

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to run before setContentView, or the window throws; here it
        // also comes before super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        // 激活状态栏设置
        tintManager.setStatusBarTintEnabled(true);
        /*
     申明状态栏颜色
     可以直接在下方控制指定颜色，这里直接用资源文件定义
    */
        tintManager.setStatusBarTintResource(R.color.white);

        setContentView(R.layout.activity_edit_page);
        // The school picker is built first because it loads collageInfos, which the school search
        // in getEditPage's reply walks later; the identity and education pickers create
        // shenFenList and xueli, which that reply indexes.
        initcollagePicker();
        initView();
        initShenfenPicker();
        initBirthdayPicker();
        initDatePicker();
        initJianLiPicker();
        // Runs last: its callback writes into the views and lists created above, so all of them
        // must exist by the time the reply comes back.
        getEditPage();

    }

    /**
     * Looks up the form's views and registers this activity as click listener and as text watcher
     * of edit_complaint. Calling it again, as onActivityResult does after requests 11 and 123,
     * rebinds the same ids and sets the listeners again.
     */
    private void initView() {
        img_back= (ImageView) findViewById(R.id.img_back);
        tag_vessel = (FlowLayout1) findViewById(R.id.tag_vessel);
        img_tu = (CircleImageView) findViewById(R.id.img_tu);

        img_bg1 = (ImageView) findViewById(R.id.img_bg1);
        img_bg2 = (ImageView) findViewById(R.id.img_bg2);
        txt_save = (TextView) findViewById(R.id.txt_save);
        txt_boy = (TextView) findViewById(R.id.txt_boy);
        txt_girl = (TextView) findViewById(R.id.txt_girl);
        img_one = (ImageView) findViewById(R.id.img_one);
        img_two = (ImageView) findViewById(R.id.img_two);
        img_three = (ImageView) findViewById(R.id.img_three);
        img_four = (ImageView) findViewById(R.id.img_four);
        txt_nickname = (TextView) findViewById(R.id.txt_nickname);
        rela1 = (RelativeLayout) findViewById(R.id.rela1);
        rela2 = (RelativeLayout) findViewById(R.id.rela2);
        img_essential_visible = (ImageView) findViewById(R.id.img_essential_visible);
        img_education_visible = (ImageView) findViewById(R.id.img_education_visible);
        img_phone_visible = (ImageView) findViewById(R.id.img_phone_visible);
        img_qq_visible = (ImageView) findViewById(R.id.img_qq_visible);
        img_weixin_visible = (ImageView) findViewById(R.id.img_weixin_visible);
        img_email_visible = (ImageView) findViewById(R.id.img_email_visible);
        txt_birthday_select = (TextView) findViewById(R.id.txt_birthday_select);
        txt_shenfen_select = (TextView) findViewById(R.id.txt_shenfen_select);
        txt_school_select = (TextView) findViewById(R.id.txt_school_select);
        txt_xueli_select = (TextView) findViewById(R.id.txt_xueli_select);
        txt_add_school_year_select = (TextView) findViewById(R.id.txt_add_school_year_select);
        edit_tname = (EditText) findViewById(R.id.edit_tname);
        edit_major = (EditText) findViewById(R.id.edit_major);
        edit_contact_information = (EditText) findViewById(R.id.edit_contact_information);
        edit_QQ = (EditText) findViewById(R.id.edit_QQ);
        edit_weixin = (EditText) findViewById(R.id.edit_weixin);
        edit_email = (EditText) findViewById(R.id.edit_email);
        rela_birthday = (RelativeLayout) findViewById(R.id.rela6);
        rela_shenfen = (RelativeLayout) findViewById(R.id.rela7);
        rela_school = (RelativeLayout) findViewById(R.id.rela9);
        rela_xueli = (RelativeLayout) findViewById(R.id.rela11);
        rela_add_school_year = (RelativeLayout) findViewById(R.id.rela12);
        tv_hintNumber = (TextView) findViewById(R.id.tv_hintNumber);
        tv_add = (TextView) findViewById(R.id.tv_add);
        edit_complaint = (EditText) findViewById(R.id.edit_complaint);
        rl_content = (RelativeLayout) findViewById(R.id.rl_content);
        view_error = (RelativeLayout) findViewById(R.id.view_error);
        view_loading = (RelativeLayout) findViewById(R.id.view_loading);
        // btn_jump is looked up inside view_error rather than the whole window, so it has to be a
        // child of that layout.
        btn_jump = (Button) view_error.findViewById(R.id.btn_jump);
        txt_no = (TextView) findViewById(R.id.txt_no);
        btn_jump.setOnClickListener(this);
        // Drives the counter in tv_hintNumber through onTextChanged.
        edit_complaint.addTextChangedListener(this);

        img_back.setOnClickListener(this);
        img_bg1.setOnClickListener(this);
        img_bg2.setOnClickListener(this);
        txt_save.setOnClickListener(this);//保存按钮
        txt_boy.setOnClickListener(this);
        txt_girl.setOnClickListener(this);
        img_one.setOnClickListener(this);
        img_two.setOnClickListener(this);
        img_three.setOnClickListener(this);
        img_four.setOnClickListener(this);
        rela1.setOnClickListener(this);
        rela2.setOnClickListener(this);
        rela_birthday.setOnClickListener(this);
        rela_shenfen.setOnClickListener(this);
        rela_school.setOnClickListener(this);
        rela_xueli.setOnClickListener(this);
        rela_add_school_year.setOnClickListener(this);
        img_essential_visible.setOnClickListener(this);
        img_education_visible.setOnClickListener(this);
        img_phone_visible.setOnClickListener(this);
        img_qq_visible.setOnClickListener(this);
        img_weixin_visible.setOnClickListener(this);
        img_email_visible.setOnClickListener(this);
        tv_add.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // Every view registered in initView shares this listener and is told apart by its id; an
        // id without a case falls through to default and does nothing.
        switch (v.getId()) {
            case R.id.img_back:
                //返回按钮
                setResult(321);
                finish();
                break;
            case R.id.txt_save:
                //保存按钮
                save();
                break;
            case R.id.rela1:
                //昵称
                mIntent=new Intent(EditPageActivity.this, NameChangeAcitivity.class);
                // getText() returns a CharSequence, so the extra is stored through the
                // CharSequence overload, not as a String.
                mIntent.putExtra("name",txt_nickname.getText());
                // Request code 11 makes onActivityResult rebind the views and reload the profile,
                // whatever result code comes back.
                startActivityForResult(mIntent, 11);
                break;
            case R.id.rela2:
                //头像
                mIntent=new Intent(EditPageActivity.this, CameraGalleyJieQuActivity.class);
                // Request code 100 is the avatar; its result sets srcPath1, which makes save() use
                // the EditPage overload that also passes that path.
                startActivityForResult(mIntent, 100);
                break;
            case R.id.btn_jump:
                //跳转
                view_error.setVisibility(View.INVISIBLE);
                // Retries after a failed load: the error view is hidden before the new request,
                // and getEditPage shows it again if this attempt fails too.
                getEditPage();
                break;
            case R.id.img_one:
                //跳转
                mIntent=new Intent(EditPageActivity.this, CameraGalleyActivity.class);
                // Request codes 1 to 4 match the four photo slots; onActivityResult uses this code
                // to write the returned path into src_one to src_four.
                startActivityForResult(mIntent, 1);
                break;
            case R.id.img_two:
                //跳转
                mIntent=new Intent(EditPageActivity.this, CameraGalleyActivity.class);
                startActivityForResult(mIntent, 2);
                break;
            case R.id.rela6:
                //出生年月日
                //时间选择器
                birthdaypicker.show();
                break;
            case R.id.rela7:
                //身份
                //条件选择器
                shenFenPicker.show();
                break;
            case R.id.img_three:
                //跳转
                mIntent=new Intent(EditPageActivity.this, CameraGalleyActivity.class);
                startActivityForResult(mIntent, 3);
                break;
            case R.id.img_four:
                //跳转
                mIntent=new Intent(EditPageActivity.this, CameraGalleyActivity.class);
                startActivityForResult(mIntent, 4);
                break;
            case R.id.rela9:
                //学校
                //条件选择器
                collagePicker.show();
                break;
            case R.id.img_essential_visible:
                //基本信息，是否保密
                if("1".equals(see1)) {
                    if(isChange1) {
                        isChange1=false;
                        img_essential_visible.setImageResource(R.drawable.baomi_bi);
                        one="2";
                    }else {
                        isChange1=true;
                        img_essential_visible.setImageResource(R.drawable.baomi_zheng);
                        one="1";
                    }

                }else {
                    if(isChange1) {
                        isChange1=false;
                        img_essential_visible.setImageResource(R.drawable.baomi_zheng);
                        one="1";
                    }else {
                        isChange1=true;
                        img_essential_visible.setImageResource(R.drawable.baomi_bi);
                        one="2";
                    }

                }


                break;
            case R.id.img_bg1:
                //男
                //性别
                settabselection(1);
                // sex is what save() sends, while settabselection only repaints the two halves, so
                // both steps are needed to keep the screen and the value in step.
                sex = 1;
                break;
            case R.id.txt_boy:
                //男
                //性别
                settabselection(1);
                sex = 1;
                break;
            case R.id.img_bg2:
                //女
                //性别
                settabselection(2);
                sex = 2;
                break;
            case R.id.txt_girl:
                //女
                //性别
                settabselection(2);
                sex = 2;
                break;
            case R.id.img_education_visible:
                //教育信息，是否保密
                if("1".equals(see2)) {
                    // Same toggle as the basic-info icon, driven by see2 and isChange2 and writing
                    // two.
                    if(isChange2) {
                        isChange2=false;
                        img_education_visible.setImageResource(R.drawable.baomi_bi);
                        two="2";

                    }else {
                        isChange2=true;
                        img_education_visible.setImageResource(R.drawable.baomi_zheng);
                        two="1";
                    }

                }else {
                    if(isChange2) {
                        isChange2=false;
                        img_education_visible.setImageResource(R.drawable.baomi_zheng);
                        two="1";
                    }else {
                        isChange2=true;
                        img_education_visible.setImageResource(R.drawable.baomi_bi);
                        two="2";
                    }
                }

                break;
            case R.id.rela11:
                //学历
                //条件选择器
                jianliPicker.show();
                break;
            case R.id.rela12:
                //毕业年份
                //时间选择器
                datePicker.show();
                break;
            case R.id.img_phone_visible:
                //联系信息，是否保密

                if("1".equals(see3)) {
                    // Same toggle, driven by see3 and isChange3 and writing three.
                    if(isChange3) {
                        isChange3=false;
                        img_phone_visible.setImageResource(R.drawable.baomi_bi);
                        three="2";
                    }else {
                        isChange3=true;
                        img_phone_visible.setImageResource(R.drawable.baomi_zheng);
                        three="1";
                    }

                }else {
                    if(isChange3) {
                        isChange3=false;
                        img_phone_visible.setImageResource(R.drawable.baomi_zheng);
                        three="1";
                    }else {
                        isChange3=true;
                        img_phone_visible.setImageResource(R.drawable.baomi_bi);
                        three="2";
                    }

                }


                break;
            case R.id.img_qq_visible:
                //qq，是否保密

                if("1".equals(see4)) {
                    // Same toggle, driven by see4 and isChange4 and writing four.
                    if(isChange4) {
                        isChange4=false;
                        img_qq_visible.setImageResource(R.drawable.baomi_bi);
                        four="2";
                    }else {
                        isChange4=true;
                        img_qq_visible.setImageResource(R.drawable.baomi_zheng);
                        four="1";
                    }

                }else {
                    if(isChange4) {
                        isChange4=false;
                        img_qq_visible.setImageResource(R.drawable.baomi_zheng);
                        four="1";
                    }else {
                        isChange4=true;
                        img_qq_visible.setImageResource(R.drawable.baomi_bi);
                        four="2";
                    }

                }



                break;
            case R.id.img_weixin_visible:
                //微信，是否保密
                if("1".equals(see5)) {
                    // Same toggle, driven by see5 and isChange5 and writing five.
                    if(isChange5) {
                        isChange5=false;
                        img_weixin_visible.setImageResource(R.drawable.baomi_bi);
                        five="2";
                    }else {
                        isChange5=true;
                        img_weixin_visible.setImageResource(R.drawable.baomi_zheng);
                        five="1";
                    }

                }else {
                    if(isChange5) {
                        isChange5=false;
                        img_weixin_visible.setImageResource(R.drawable.baomi_zheng);
                        five="1";
                    }else {
                        isChange5=true;
                        img_weixin_visible.setImageResource(R.drawable.baomi_bi);
                        five="2";
                    }

                }


                break;
            case R.id.img_email_visible:
                //邮箱，是否保密
                if("1".equals(see6)) {
                    // Same toggle, driven by see6 and isChange6 and writing six.
                    if(isChange6) {
                        isChange6=false;
                        img_email_visible.setImageResource(R.drawable.baomi_bi);
                        six="2";
                    }else {
                        isChange6=true;
                        img_email_visible.setImageResource(R.drawable.baomi_zheng);
                        six="1";
                    }

                }else {
                    if(isChange6) {
                        isChange6=false;
                        img_email_visible.setImageResource(R.drawable.baomi_zheng);
                        six="1";
                    }else {
                        isChange6=true;
                        img_email_visible.setImageResource(R.drawable.baomi_bi);
                        six="2";
                    }

                }



                break;
            case R.id.tv_add:
                //添加标签
                mIntent = new Intent(EditPageActivity.this,AddTagActivity.class);
                // mTagList is an ArrayList, which is Serializable, so the cast lets it travel as
                // an extra; onActivityResult handles request 123 only when the result code is 456.
                mIntent.putExtra("tag", (Serializable) mTagList);
                startActivityForResult(mIntent, 123);
                break;
            default:
                break;
        }
    }
/**
 * Visibility values sent on save, one per section: "1" for the baomi_zheng state and "2" for
 * baomi_bi. They start as "1", take the loaded see values, then follow the icon taps.
 */
private String one="1";
    private String two="1";
    private String three="1";
    private String four="1";
    private String five="1";
    private String six="1";
    /**
     * isChange1 to isChange6 start true, so the first tap on each privacy icon takes the first
     * inner branch of its case in onClick.
     */
    private boolean isChange1=true;
    private boolean isChange2=true;
    private boolean isChange3=true;
    private boolean isChange4=true;
    private boolean isChange5=true;
    private boolean isChange6=true;
    //性别
    private int sex = 1;
    /**
     * Repaints the sex selector: 1 highlights the left half with white boy text, and 2 highlights
     * the right half with white girl text; other values change nothing. It does not touch sex, so
     * callers set that themselves.
     */
    public void settabselection(int postion) {
        switch (postion) {
            case 1:
                img_bg1.setImageResource(R.drawable.xingbie_left_lan);
                img_bg2.setImageResource(R.drawable.xingbie_right_bai);
                txt_boy.setTextColor(getResources().getColor(R.color.white));
                txt_girl.setTextColor(getResources().getColor(R.color.blue));
                break;
            case 2:
                img_bg1.setImageResource(R.drawable.xingbie_left_bai);
                img_bg2.setImageResource(R.drawable.xingbie_right_lan);
                txt_boy.setTextColor(getResources().getColor(R.color.blue));
                txt_girl.setTextColor(getResources().getColor(R.color.white));
                break;
            default:
                break;
        }
    }
    /**
     * Created once in onCreate and shown from onClick; their listeners write the visible text and,
     * for some, a tag that save() reads.
     */
    private TimePickerView birthdaypicker;
    private TimePickerView datePicker;
    private OptionsPickerView shenFenPicker;
    private OptionsPickerView jianliPicker;
    private OptionsPickerView collagePicker;
    /**
     * The position of an option plus one is the code sent on save and parsed from the reply:
     * shenFenList index 0 is code 1, and xueli index 4 is code 5.
     */
    private ArrayList<String> shenFenList;
    private ArrayList<String> xueli;
    private TextView txt_birthday_select;//生日Value
    private TextView txt_shenfen_select;//身份Value
    private TextView txt_school_select;//学校Value
    private TextView txt_xueli_select;//学历Value
    private TextView txt_add_school_year_select;//毕业年份Value
    private EditText edit_tname;//真实姓名Value
    private EditText edit_major;//专业Value
    private EditText edit_contact_information;//联系信息Value
    private EditText edit_QQ;//QQValue
    private EditText edit_weixin;//微信Value
    private EditText edit_email;//邮箱Value
    private ImageView img_essential_visible;//基本信息，是否保密
    private ImageView img_education_visible;//教育信息，是否保密
    private ImageView img_phone_visible;//联系信息，是否保密
    private ImageView img_qq_visible;//qq，是否保密
    private ImageView img_weixin_visible;//微信，是否保密
    private ImageView img_email_visible;//邮箱，是否保密
    private RelativeLayout rela1;//昵称
    private RelativeLayout rela2;//头像
    private RelativeLayout rela_birthday;//生日
    private RelativeLayout rela_shenfen;//身份
    private RelativeLayout rela_school;//学校
    private RelativeLayout rela_xueli;//学历
    private RelativeLayout rela_add_school_year;//毕业年份
    /**
     * Tag display; filled from mTagList after a load and from the returned tagList after
     * AddTagActivity.
     */
    private FlowLayout1 tag_vessel;
    private TextView tv_add;//添加标签

    /**
     * Formats with yyyy-MM-dd, so month and day are zero-padded to two digits. Both date pickers
     * use it, and the graduation field stores this full date even though save() sends it as
     * "year".
     */
    public String getTime(Date date) {//可根据需要自行截取数据显示
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }
    private void initBirthdayPicker() {

        //时间选择器
        birthdaypicker = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
        //控制时间范围
        Calendar calendar=Calendar.getInstance();
        // Years run from 100 before the current year up to the current one; the Calendar is read
        // when the picker is built, so the range is fixed for the life of the activity.
        birthdaypicker.setRange(calendar.get(Calendar.YEAR)-100, calendar.get(Calendar.YEAR));
        //时间默认选择当前时间
        birthdaypicker.setTime(new Date());
        birthdaypicker.setCyclic(false);
        birthdaypicker.setCancelable(true);
        birthdaypicker.setBrithday(true);
        //时间选择后回调
        birthdaypicker.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {

            @Override
            public void onTimeSelect(Date date) {
                // Text and tag get the same string; save() reads the text.
                txt_birthday_select.setText(getTime(date));
                txt_birthday_select.setTag(getTime(date));
                txt_birthday_select.setTextColor(getResources().getColor(R.color.dahei));
            }
        });

    }
    private void initDatePicker() {

        //时间选择器
        datePicker = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
        //控制时间范围
        Calendar calendar=Calendar.getInstance();
        // Configured the same way as the birthday picker, with the same 100-year window.
        datePicker.setRange(calendar.get(Calendar.YEAR)-100, calendar.get(Calendar.YEAR));
        //时间默认选择当前时间
        datePicker.setTime(new Date());
        datePicker.setCyclic(false);
        datePicker.setBrithday(true);

        datePicker.setCancelable(true);
        //时间选择后回调
        datePicker.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {

            @Override
            public void onTimeSelect(Date date) {
                // save() sends this text as the "year" value, so a picked date goes out as a full
                // yyyy-MM-dd string.
                txt_add_school_year_select.setText(getTime(date));
                txt_add_school_year_select.setTag(getTime(date));
                txt_add_school_year_select.setTextColor(getResources().getColor(R.color.dahei));
            }
        });

    }
    private void initShenfenPicker() {

        //选项选择器
        shenFenPicker = new OptionsPickerView<String>(this);
        //选项1
        shenFenList = new ArrayList<String>();
        shenFenList.add("学生");
        shenFenList.add("已毕业");

        // One-level list with two options; setSelectOptions(0) preselects the first one.
        shenFenPicker.setPicker(shenFenList);
        shenFenPicker.setCyclic(false);
        //设置默认选中的项目
        shenFenPicker.setSelectOptions(0);
        shenFenPicker.setCancelable(true);
        shenFenPicker.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                //返回的分别是三个级别的选中位置
                txt_shenfen_select.setText(shenFenList.get(options1));
                // The tag holds the 1-based code as a String: options1 0 gives "1" and 1 gives
                // "2". save() sends the tag, not the label.
                txt_shenfen_select.setTag(""+(options1+1));
                txt_shenfen_select.setTextColor(getResources().getColor(R.color.dahei));
            }
        });


    }
    private void initJianLiPicker() {

        //选项选择器
        jianliPicker = new OptionsPickerView<String>(this);
        //选项1
        xueli = new ArrayList<String>();
        xueli.add("小学");
        xueli.add("初中");
        xueli.add("高中");
        xueli.add("大专");
        xueli.add("本科");
        xueli.add("硕士");
        xueli.add("博士");


        jianliPicker.setPicker(xueli);
        jianliPicker.setCyclic(false);
        //设置默认选中的项目
        jianliPicker.setSelectOptions(3);
        jianliPicker.setCancelable(true);
        jianliPicker.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                //返回的分别是三个级别的选中位置
                txt_xueli_select.setText(xueli.get(options1));
                // The tag is set here, but save() derives the code from the label through
                // xueli.indexOf, which gives the same number.
                txt_xueli_select.setTag(""+(options1+1));
                txt_xueli_select.setTextColor(getResources().getColor(R.color.dahei));
            }
        });


    }
    //学校
    private void initcollagePicker() {
        // When this is null, the picker is built from two empty lists.
        collageInfos= ReaderFlie.readerCollageFile(this);

        ArrayList<ArrayList<String>> collages = new ArrayList<ArrayList<String>>();
        ArrayList<String> city;
        CollageInfo info;
        city = new ArrayList<String>();
        if (collageInfos!=null) {


            // The first level takes each entry's getProname and the second level the names from
            // its getList, both in the order of collageInfos, so picker indices can be looked up
            // there again.
            for (int i = 0; i < collageInfos.size(); i++) {
            info = collageInfos.get(i);
            city.add(info.getProname());
            ArrayList<CollageInfo> list2 = info.getList();
            if (list2 != null) {
                ArrayList<String> list3 = new ArrayList<String>();
                for (int j = 0; j < list2.size(); j++) {
                    CollageInfo ob2 = list2.get(j);
                    list3.add(ob2.getProname());
                }
                collages.add(list3);
            }
        }

    }
        //选项选择器
        collagePicker = new OptionsPickerView<String>(this);
        //二级联动效果
        collagePicker.setPicker(city,collages,true);
        // The first wheel does not loop; the second and third do.
        collagePicker.setCyclic(false,true,true);

        collagePicker.setCancelable(true);
        collagePicker.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                //返回的分别是三个级别的选中位置
                txt_school_select.setText(collageInfos.get(options1).
                        getList().get(option2).getProname());
                txt_school_select.setTag( collageInfos.get(options1).
                        getList().get(option2).getProid());
                txt_school_select.setTextColor(getResources().getColor(R.color.dahei));
            }
        });


    }

    private int flag;
    private String name;
    /**
     * Local path of an avatar picked in this session through request 100; a non-null value makes
     * save() use the EditPage overload that passes it.
     */
    private String srcPath1;
    /**
     * Tag names sent with the save: the raw label2 string after a load, or a comma-and-space list
     * built from AddTagActivity's result.
     */
    private String labname;
    /**
     * Names shown in tag_vessel and handed to AddTagActivity; rebuilt on each load as label1 names
     * followed by lab2.
     */
    private List<String> mTagList = new ArrayList<String>();
    /**
     * Entries of label2, split at commas.
     */
    private List<String> lab2 = new ArrayList<String>();
    /**
     * Shared by the school picker and the school search in getEditPage.
     */
    private ArrayList<CollageInfo> collageInfos;
    private String label2;//标签内容集合
    /**
     * Tag ids sent with the save, taken from label1 or from the "tag_id" extra of request 123.
     */
    private String tag_id;//标签id集合

    /**
     * 保存用户信息
     */
    private void save() {

        // Builds an ordered list of TaskTypeModel type/number pairs and stops with a toast at the
        // first missing required field: name, then birthday, then identity. The nested else blocks
        // hold the rest, so an early stop means nothing is sent.
        ArrayList<TaskTypeModel> list = new ArrayList<>();
        //昵称
        String nickname = txt_nickname.getText().toString().trim();
        //保存头像、姓名、性别、生日、身份、学校、专业、学历、毕业年份、学历
        TaskTypeModel nickName = new TaskTypeModel();
        nickName.setType("nickname");
        nickName.setNumber(nickname);
        // The nickname is added before any check, and its value comes from the label that
        // getEditPage fills.
        list.add(nickName);
        //姓名
        String name = edit_tname.getText().toString().trim();
        // trim() makes a name made only of spaces count as empty. The name is checked first, but
        // its model is added last, after the identity check passes.
        if (name == null || name.equals("")) {
            Toast.makeText(this, "请输入你的姓名", Toast.LENGTH_LONG).show();
        }else{
        //性别
        TaskTypeModel modelsex = new TaskTypeModel();
        modelsex.setType("sex");
        modelsex.setNumber(""+sex);
        list.add(modelsex);
        //生日brithday
        String birthDay = txt_birthday_select.getText().toString();
        // && binds tighter than ||, so this reads (not null and placeholder) or empty.
        // getText().toString() does not return null, so in effect the placeholder "请选择" and empty
        // text are rejected.
        if (birthDay != null && birthDay.equals("请选择") || birthDay.equals("")) {
            Toast.makeText(this, "生日需要设置", Toast.LENGTH_LONG).show();
        }else{
        TaskTypeModel modelbirthDay = new TaskTypeModel();
        modelbirthDay.setType("brithday");
        modelbirthDay.setNumber(""+birthDay);
        list.add(modelbirthDay);

        //身份type
        String user_type = txt_shenfen_select.getText().toString();
        // Same test as the birthday: the identity must have been picked or loaded.
        if (user_type != null && user_type.equals("请选择") || user_type.equals("")) {
            Toast.makeText(this, "身份需要设置", Toast.LENGTH_LONG).show();
        }else{
        TaskTypeModel modelshenfen = new TaskTypeModel();
        modelshenfen.setType("type");
        // The tag is a String from the picker or an Integer from getEditPage; concatenating with
        // "" turns both into the same digits, for example "2".
        modelshenfen.setNumber(""+txt_shenfen_select.getTag());
        list.add(modelshenfen);

        //学校college，未选学校时以下各项都不提交
        String collage = txt_school_select.getText().toString();
        TaskTypeModel modelecollage = new TaskTypeModel();
        // The braces of this block close only after the content field. If the school still shows
        // "请选择", none of college, major, edu, year, phone, qq, weixin, mail or content is added.
        if (collage != null && !collage.equals("请选择") ) {
            modelecollage.setType("college");
            // With no tag, the model keeps type "college" but gets no number.
            if (txt_school_select.getTag() != null) {
                modelecollage.setNumber("" + txt_school_select.getTag());
            if (txt_school_select.getTag() != null) {
                modelecollage.setNumber("" + txt_school_select.getTag());
            }
        modelecollage.setNumber("" + txt_school_select.getTag());
            }
        list.add(modelecollage);


        //专业major 可以不设置
        String major = edit_major.getText().toString().trim();
        // A blank optional field still adds its model to the list, only without a type and number;
        // the same holds for the fields below.
        TaskTypeModel modelemajor = new TaskTypeModel();
        if (major != null && !major.equals("")) {
            modelemajor.setType("major");
            modelemajor.setNumber(major);
        }
        list.add(modelemajor);
        //学历（1是小学，2是初中，3是高中，4是大专，5是本科，6是硕士，7是博士）
        String education = txt_xueli_select.getText().toString();
        TaskTypeModel modeleeducation = new TaskTypeModel();
        if (education != null && !education.equals("")) {
            modeleeducation.setType("edu");
            // The code is the label's position plus one, so the fifth label gives "5". A label not
            // in xueli, such as a placeholder, gives indexOf -1 and so "0".
            modeleeducation.setNumber("" + (xueli.indexOf(education) + 1));
            list.add(modeleeducation);
            modeleeducation.setNumber("" + (xueli.indexOf(education) + 1));
        }
        list.add(modeleeducation);
        //毕业年份year
        String years =txt_add_school_year_select.getText().toString();
        TaskTypeModel modeleedyears = new TaskTypeModel();
        // Only the placeholder is excluded here, not empty text.
        if (years != null && !years.equals("请选择") ) {
            modeleedyears.setType("year");
            modeleedyears.setNumber(years);
        }
        list.add(modeleedyears);
        //phone 可以不设置
        String phone = edit_contact_information.getText().toString().trim();
        TaskTypeModel modelPhone = new TaskTypeModel();
        if (phone != null && !phone.equals("")) {
            modelPhone.setType("phone");
            modelPhone.setNumber(phone);
        }
        list.add(modelPhone);
        //qq 可以不设置
        String qq = edit_QQ.getText().toString().trim();
        TaskTypeModel modelQQ = new TaskTypeModel();
        if (qq != null && !qq.equals("")) {
            modelQQ.setType("qq");
            modelQQ.setNumber(qq);
        }
        list.add(modelQQ);
        //weixin可以不设置
        String weixin = edit_weixin.getText().toString().trim();
        TaskTypeModel modelWeixin = new TaskTypeModel();
        if (weixin != null && !weixin.equals("")) {
            modelWeixin.setType("weixin");
            modelWeixin.setNumber(weixin);
        }
        list.add(modelWeixin);

        //mail可以不设置
        String mail = edit_email.getText().toString().trim();
        TaskTypeModel modelMail = new TaskTypeModel();
        if (mail != null && !mail.equals("")) {
            modelMail.setType("mail");
            modelMail.setNumber(mail);
        }
        list.add(modelMail);
        //content可以不设置
        String content = edit_complaint.getText().toString().trim();
        TaskTypeModel modelContent = new TaskTypeModel();
        if (content != null && !content.equals("")) {
            modelContent.setType("content");
            modelContent.setNumber(content);
        }
        list.add(modelContent);
        }


            // Reached once the identity check passes, whether or not a school was chosen, so the
            // name is the last entry in list.
            TaskTypeModel modelName = new TaskTypeModel();
            modelName.setType("name");
            modelName.setNumber(name);
            list.add(modelName);

        // Sent when the profile has an avatar or one was picked. With an avatar path from this
        // session, the overload that also uploads srcPath1 is used; otherwise the avatar is left
        // unchanged.
        if (isUpdate || srcPath1 != null) {
            if (srcPath1 != null) {
                HttpUtil.EditPage(HomePageFragment.uid,this, list,
                        id, src_one, src_two, src_three, src_four,srcPath1, one,two,three,four,
                        five, six,tag_id,labname, this);
            } else {
                HttpUtil.EditPage(HomePageFragment.uid,this, list,
                        id, src_one, src_two, src_three, src_four,one,two,three,four,
                        five, six,tag_id,labname, this);
            }

        }
       }
      }
    }
    }

    //回调
    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 100 is recognised by non-null data alone; resultCode is not read for the image
        // requests.
        if (requestCode == 100 && data != null) {

            // The current avatar's intrinsic size is captured before the image changes, so the
            // decoded bitmap can be scaled to the size the view had.
            Drawable header = img_tu.getDrawable();
            int headerW = header.getIntrinsicWidth();
            int headerH = header.getIntrinsicHeight();

            Uri imgUri = Uri.parse(data.getStringExtra("imageUrl"));
            Bitmap bitmap = (Bitmap) data.getExtras().getParcelable("bitmap");

            // With no "bitmap" extra, the file at the URI's path is decoded with
            // MyBitmapUtils.parseBitmap and scaled to the captured size. With the extra present,
            // setImageURI shows the file and the extra itself is not displayed.
            if (bitmap == null) {
                img_tu.setImageDrawable(header);

                bitmap = MyBitmapUtils.parseBitmap(EditPageActivity.this, imgUri.getPath(), 4);
                bitmap = MyBitmapUtils.scaleBitmap(bitmap, headerW, headerH);
                img_tu.setImageBitmap(bitmap);

            } else {
                img_tu.setImageURI(imgUri);
            }

            // The avatar path is kept for save(), and the file is rewritten through
            // compressImageFile before save() passes it on.
            srcPath1 = imgUri.getPath();
            compressImageFile(srcPath1);

        }
        // Request codes 1 to 4 repeat the avatar steps for one photo slot each, capturing that
        // slot's drawable size first.
        if (requestCode == 1) {
            if (data != null) {
                Drawable header = img_one.getDrawable();
                int headerW = header.getIntrinsicWidth();
                int headerH = header.getIntrinsicHeight();
                Uri imgUri = Uri.parse(data.getStringExtra("imageUrl"));
                Bitmap bitmap = (Bitmap) data.getExtras().getParcelable("bitmap");
                if (bitmap == null) {
                    img_one.setImageDrawable(header);
                    bitmap = MyBitmapUtils.parseBitmap(EditPageActivity.this, imgUri.getPath(), 4);
                    bitmap = MyBitmapUtils.scaleBitmap(bitmap, headerW, headerH);
                    img_one.setImageBitmap(bitmap);

                } else {
                    img_one.setImageURI(imgUri);
                }
                // Filling a slot reveals the next one, so photos are added in order; slot 4
                // reveals nothing.
                img_two.setVisibility(View.VISIBLE);
                src_one = imgUri.getPath();
                compressImageFile(src_one);
            }

        } else if (requestCode == 2) {
            if (data != null) {
                Drawable header = img_two.getDrawable();
                int headerW = header.getIntrinsicWidth();
                int headerH = header.getIntrinsicHeight();
                Uri imgUri = Uri.parse(data.getStringExtra("imageUrl"));
                Bitmap bitmap = (Bitmap) data.getExtras().getParcelable("bitmap");
                if (bitmap == null) {

                    img_two.setImageDrawable(header);

                    bitmap = MyBitmapUtils.parseBitmap(EditPageActivity.this, imgUri.getPath(), 4);
                    bitmap = MyBitmapUtils.scaleBitmap(bitmap, headerW, headerH);
                    img_two.setImageBitmap(bitmap);

                } else {
                    img_two.setImageURI(imgUri);
                }
                img_three.setVisibility(View.VISIBLE);
                src_two = imgUri.getPath();
                compressImageFile(src_two);
            }
        } else if (requestCode == 3) {
            if (data != null) {
                Drawable header = img_three.getDrawable();
                int headerW = header.getIntrinsicWidth();
                int headerH = header.getIntrinsicHeight();
                Uri imgUri = Uri.parse(data.getStringExtra("imageUrl"));
                Bitmap bitmap = (Bitmap) data.getExtras().getParcelable("bitmap");
                if (bitmap == null) {
                    img_three.setImageDrawable(header);

                    bitmap = MyBitmapUtils.parseBitmap(EditPageActivity.this, imgUri.getPath(), 4);
                    bitmap = MyBitmapUtils.scaleBitmap(bitmap, headerW, headerH);
                    img_three.setImageBitmap(bitmap);

                } else {
                    img_three.setImageURI(imgUri);
                }
                img_four.setVisibility(View.VISIBLE);
                src_three = imgUri.getPath();
                compressImageFile(src_three);
            }

        } else if (requestCode == 4) {
            if (data != null) {


                Drawable header = img_four.getDrawable();
                int headerW = header.getIntrinsicWidth();
                int headerH = header.getIntrinsicHeight();
                Uri imgUri = Uri.parse(data.getStringExtra("imageUrl"));
                Bitmap bitmap = (Bitmap) data.getExtras().getParcelable("bitmap");
                if (bitmap == null) {
                    img_four.setImageDrawable(header);

                    bitmap = MyBitmapUtils.parseBitmap(EditPageActivity.this, imgUri.getPath(), 4);
                    bitmap = MyBitmapUtils.scaleBitmap(bitmap, headerW, headerH);
                    img_four.setImageBitmap(bitmap);

                } else {
                    img_four.setImageURI(imgUri);
                }
                // The path is kept for save() as src_four, and the file is compressed in place
                // like the others.
                src_four = imgUri.getPath();
                compressImageFile(src_four);
            }
        }
        if (requestCode == 11) {
            // Runs for request 11 with any result code: the views are rebound and the whole form
            // is refilled from a new person_detail request.
            initView();
            getEditPage();
        }


        // Only a result of 456 on request 123 is handled; the extras tag_id, tagList and tag_lab
        // are then read.
        if(requestCode==123&& resultCode==456) {
            tag_vessel.removeAllViews();
            tag_id = data.getStringExtra("tag_id");
            List<String>  tagList = (List<String>) data.getSerializableExtra("tagList");
            List<String>  tag_lab = (List<String>) data.getSerializableExtra("tag_lab");
            // The full returned tagList is shown first, and the loops below change tagList
            // afterwards to build labname.
            tag_vessel.setTags(tagList);
            // Drops from tagList every name that also appears in tag_lab; i-- re-examines the slot
            // after a removal, since the next element shifts into it. Example: tagList [a, b, c]
            // with tag_lab [b] removes b at i 1, steps back and leaves [a, c].
            for (int i = 0; i<tagList.size(); i++){
                String str  = tagList.get(i).toString();
                for (int j=0; j<tag_lab.size(); j++){
                    if (str.equals(tag_lab.get(j).toString())){
                        tagList.remove(i);
                        i--;
                        break;
                    }
                }
            }
            for (int i=0; i<tagList.size(); i++){
                String str  = tagList.get(i).toString();
                for (int j=0; j<tag_lab.size(); j++){
                    if (str.equals(tag_lab.get(j).toString())){
                        tagList.remove(i);
                    }
                }
            }
            // Arrays.toString gives "[a, c]" and the substring strips the brackets, so labname
            // becomes "a, c"; an empty list gives "[]" and so an empty labname.
            String[] nameStr = tagList.toArray(new String[tagList.size()]);
            String str_name = Arrays.toString(nameStr);
            labname = str_name.substring(1, str_name.length() - 1);
            initView();
        }


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back finishes the page without setResult(321), unlike the back icon; super.onKeyDown
            // still runs afterwards.
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    //压缩文件大小
    private void compressImageFile(String path) {
        // Decodes the picked file and hands it to MyBitmapUtils.saveBitmap2File with the same File
        // and half its current length in bytes: a 400000-byte file gives 200000, and odd lengths
        // round down, so 401 gives 200.
        File file = new File(path);
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        MyBitmapUtils.saveBitmap2File(bitmap, file, file.length() / 2);
    }

    /**
     * Loads the profile by posting flag person_detail with uid and the device open_id, then fills
     * the form in the callback. It is called from onCreate, from the retry button and after
     * request 11.
     */
    private void getEditPage() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("flag", "person_detail");
        params.addBodyParameter("uid", HomePageFragment.uid);
        params.addBodyParameter("open_id", DeviceUtils.getDeviceOpenid(this));
        HttpUtils hu = new HttpUtils();
        // The request goes to HttpUtil.requestUrl plus "api/index.php"; xUtils HttpUtils calls
        // onSuccess or onFailure with the outcome.
        hu.send(HttpRequest.HttpMethod.POST, HttpUtil.requestUrl + "api/index.php", params, new RequestCallBack<Object>() {
            @Override
            public void onFailure(HttpException arg0, String arg1) {
                // On failure the form is replaced by the error view.
                view_error.setVisibility(View.VISIBLE);
                rl_content.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(ResponseInfo<Object> arg0) {
                // Any reply, whatever its code, swaps the error and loading views for the form
                // before parsing.
                view_error.setVisibility(View.GONE);
                rl_content.setVisibility(View.VISIBLE);
                view_loading.setVisibility(View.GONE);
                try {
                    // The result is turned into text and parsed as one JSON object; malformed text
                    // throws JSONException and leaves the form as it was.
                    JSONObject jsonObject1 = new JSONObject(arg0.result.toString());
                    int returnCode = jsonObject1.optInt("code");
                    // Only code 200 fills the form; other codes leave it showing whatever it held.
                    if (returnCode == 200) {
                        // The data object sits under the key "date".
                        JSONObject item = jsonObject1.optJSONObject("date");
                        // getString throws JSONException for a missing key. The catch at the end
                        // only logs it, so fields after the missing one stay unfilled while
                        // earlier ones keep their new values.
                        id = item.getString("id");
                        String photo1 = item.getString("photo1");
                        // The checks against the text "null" cover JSON null, which getString
                        // returns as that string.
                        if (photo1 != null && !photo1.equals("") && !photo1.equals("null")) {
                            Glide.with(EditPageActivity.this).load(HttpUtil.imgUrl + photo1).
                                    transform(new GlideRoundTransform(EditPageActivity.this, 4)).into(img_one);
                            img_two.setVisibility(View.VISIBLE);
                            // Every photo check overwrites isUpdate, and so does the "pic" check
                            // further down. Only the last of these checks decides whether save()
                            // sends anything when no avatar was picked.
                            isUpdate = true;
                        } else {
                            isUpdate = false;
                        }
                        String photo2 = item.getString("photo2");
                        if (photo2 != null && !photo2.equals("") && !photo2.equals("null")) {
                            Glide.with(EditPageActivity.this).load(HttpUtil.imgUrl + photo2).
                                    transform(new GlideRoundTransform(EditPageActivity.this, 4)).into(img_two);
                            img_three.setVisibility(View.VISIBLE);
                            isUpdate = true;
                        } else {
                            isUpdate = false;
                        }
                        String photo3 = item.getString("photo3");
                        if (photo3 != null && !photo3.equals("") && !photo3.equals("null")) {
                            Glide.with(EditPageActivity.this).load(HttpUtil.imgUrl + photo3).
                                    transform(new GlideRoundTransform(EditPageActivity.this, 4)).into(img_three);
                            img_four.setVisibility(View.VISIBLE);
                            isUpdate = true;

                        } else {
                            isUpdate = false;
                        }
                        String photo4 = item.getString("photo4");
                        if (photo4 != null && !photo4.equals("") && !photo4.equals("null")) {
                            Glide.with(EditPageActivity.this).load(HttpUtil.imgUrl + photo4).
                                    transform(new GlideRoundTransform(EditPageActivity.this, 4)).into(img_four);
                            isUpdate = true;
                        } else {
                            isUpdate = false;
                        }
                        //姓名name
                        String  name = item.getString("name");
                        if (name != null && !name.equals("") && !name.equals("null")) {
                            edit_tname.setText(name);
                        }
                        //昵称
                        String  nickname = item.getString("nickname");
                        if (nickname != null && !nickname.equals("") && !nickname.equals("null")) {
                            txt_nickname.setText(nickname);
                        }
                        //性别
                        String  sexx = item.getString("sex");
                        // Only "1" and "2" change sex and the selector; other values keep the
                        // current state, which is 1 by default.
                        if (sexx != null && !sexx.equals("") && !sexx.equals("null")) {
                            if (sexx.equals("1")) {
                                sex = 1;
                                settabselection(1);

                            } else if(sexx.equals("2")){
                                settabselection(2);
                                sex = 2;

                            }
                        }

                        //生日
                        String birthday = item.getString("brithday");
                        txt_birthday_select.setText(birthday);
                        txt_birthday_select.setTextColor(getResources().getColor(R.color.dahei));
                        //专业
                        String  major = item.getString("major");
                        // Major also treats "0" as unset.
                        if (major != null && !major.equals("0") && !major.equals("") && !major.equals("null")) {
                            edit_major.setText(major);
                        }
                        //毕业年份
                        String  year = item.getString("year");
                        if (year != null && !year.equals("null") && !year.equals("")) {
                            txt_add_school_year_select.setText(year);
                            txt_add_school_year_select.setTextColor(getResources().getColor(R.color.dahei));
                        }
                        //电话
                        String  phone = item.getString("phone");
                        if (phone != null && !phone.equals("") && !phone.equals("null")) {
                            edit_contact_information.setText(phone);
                        }
                        //qq
                        String  qq = item.getString("qq");
                        if (qq != null && !qq.equals("") && !qq.equals("null")) {
                            edit_QQ.setText(qq);
                        }
                        //微信
                        String  weixin = item.getString("weixin");
                        if (weixin != null && !weixin.equals("") && !weixin.equals("null")) {
                            edit_weixin.setText(weixin);
                        }
                        //邮箱
                        String  mail = item.getString("mail");
                        if (mail != null && !mail.equals("") && !mail.equals("null")) {
                            edit_email.setText(mail);
                        }
                        //内容
                        String  content = item.getString("content");
                        if (content != null && !content.equals("") && !content.equals("null")) {
                            edit_complaint.setText(content);
                        }
                        // The raw values are kept in see1 to see6 for onClick; each one that is
                        // non-empty and not "null" sets its send value and its icon.
                        see1 = item.getString("see1");
                        see2= item.getString("see2");
                        see3 = item.getString("see3");
                        see4= item.getString("see4");
                        see5 = item.getString("see5");
                        see6= item.getString("see6");
                        if(see1!=null&&!see1.equals("")&&!see1.equals("null")) {
                            // Anything other than "1" maps to "2": "1" gives one "1" and
                            // baomi_zheng, while "0" or "2" give one "2" and baomi_bi.
                            one = see1.equals("1") ? "1" : "2";
                        if (see1.equals("1")) {
                            img_essential_visible.setImageResource(R.drawable.baomi_zheng);
                        } else {
                            img_essential_visible.setImageResource(R.drawable.baomi_bi);
                        }

                      }
                        if(see2!=null&&!see2.equals("")&&!see2.equals("null")) {
                            two = see2.equals("1") ? "1" : "2";
                        if (see2.equals("1")) {
                            img_education_visible.setImageResource(R.drawable.baomi_zheng);
                        } else {
                            img_education_visible.setImageResource(R.drawable.baomi_bi);
                        }

                      }
                        if(see3!=null&&!see3.equals("")&&!see3.equals("null")) {
                            three = see3.equals("1") ? "1" : "2";
                        if (see3.equals("1")) {
                            img_phone_visible.setImageResource(R.drawable.baomi_zheng);
                        } else {
                            img_phone_visible.setImageResource(R.drawable.baomi_bi);
                        }

                      }
                        if(see4!=null&&!see4.equals("")&&!see4.equals("null")) {
                            four = see4.equals("1") ? "1" : "2";
                        if (see4.equals("1")) {
                            img_qq_visible.setImageResource(R.drawable.baomi_zheng);
                        } else {
                            img_qq_visible.setImageResource(R.drawable.baomi_bi);
                        }

                      }
                        if(see5!=null&&!see5.equals("")&&!see5.equals("null")) {
                            five = see5.equals("1") ? "1" : "2";
                        if (see5.equals("1")) {
                            img_weixin_visible.setImageResource(R.drawable.baomi_zheng);
                        } else {
                            img_weixin_visible.setImageResource(R.drawable.baomi_bi);
                        }

                      }
                        if(see6!=null&&!see6.equals("")&&!see6.equals("null")) {
                            six = see6.equals("1") ? "1" : "2";
                        if (see6.equals("1")) {
                            img_email_visible.setImageResource(R.drawable.baomi_zheng);
                        } else {
                            img_email_visible.setImageResource(R.drawable.baomi_bi);
                        }

                      }
                        // Besides isUpdate, this check labels the save button "修改" or "保存", and
                        // downLoadOk puts that label in front of its toast text.
                        String user_pic = item.getString("pic");
                        if (user_pic != null && !user_pic.equals("") && !user_pic.equals("null")) {
                            Glide.with(EditPageActivity.this).load(HttpUtil.imgUrl + user_pic).fitCenter().into(img_tu);
                            isUpdate = true;
                            txt_save.setText("修改");
                        } else {
                            isUpdate = false;
                            txt_save.setText("保存");

                        }
                        //身份
                        String  shenfen = item.getString("type");
                        // Identity codes are 1-based, so "2" shows shenFenList.get(1), and "0"
                        // counts as unset. The tag is stored as an Integer here, whereas the
                        // picker stores a String.
                        if (shenfen != null && !shenfen.equals("0") && !shenfen.equals("null") && !shenfen.equals("")) {
                            int fen=Integer.parseInt(shenfen);
                            txt_shenfen_select.setText(shenFenList.get(fen-1));
                            txt_shenfen_select.setTag(fen);
                            txt_shenfen_select.setTextColor(getResources().getColor(R.color.dahei));
                        }
                        //学历
                        String  xuex = item.getString("education");
                        // Education codes are 1-based too, so "5" shows xueli.get(4). Only the
                        // label is set, and save() converts the label back into the code.
                        if (xuex != null && !xuex.equals("0") && !xuex.equals("null") && !xuex.equals("") ) {
                            int xue=Integer.parseInt(xuex);
                            txt_xueli_select.setText(xueli.get(xue-1));
                            txt_xueli_select.setTextColor(getResources().getColor(R.color.dahei));
                        }

                        String  label1 = item.getString("label1");
                        label2 = item.getString("label2");
                        // mTagList and lab2 are cleared so that a reload after request 11 does not
                        // stack tags from the previous reply.
                        mTagList.clear();
                        lab2.clear();

                        if (label2 != null && !label2.equals("")) {
                            labname=label2;
                            // label2 is split at commas, so "p,q" gives lab2 [p, q], while labname
                            // keeps the raw "p,q".
                            String[] temp=label2.split(",");
                            for (int i = 0; i < temp.length; i++) {
                                String lab=temp[i];
                                lab2.add(lab);

                            }
                        }
                        // label1 goes to tag_id as it is, and the "name" of each object in
                        // label1_name is appended to mTagList; a missing label1_name array throws
                        // and ends the parsing.
                        if (label1 != null && !label1.equals("")) {
                            tag_id = label1;
                            JSONArray array = item.getJSONArray("label1_name");
                            if (array!=null){
                                for (int i=0;i<array.length();i++){
                                    JSONObject js = array.optJSONObject(i);
                                    js.getString("id");
                                    String labName = js.getString("name");
                                    mTagList.add(labName);

                                }

                            }
                        }
                        // Tags are shown only if either label is non-empty and not "null"; the
                        // list then holds the label1 names followed by lab2, for example [x, p,
                        // q].
                        if ((label1 != null && !label1.equals("")&&!label1.equals("null"))||(label2 != null && !label2.equals("")&&!label2.equals("null"))) {

                            mTagList.addAll(lab2);
                            tag_vessel.setTags(mTagList);
                        }


                        //学校
                        Iterator<CollageInfo> iter = collageInfos.iterator();
                        CollageInfo infos;
                        ArrayList<CollageInfo> ar_cityinfo;
                        boolean stp=false;

                        String cIdcollege=item.getString("college");
                        while(iter.hasNext()){
                            CollageInfo int2=iter.next();
                            ar_cityinfo = int2.getList();
                            Iterator<CollageInfo> iter2 = ar_cityinfo.iterator();
                            while(iter2.hasNext()){
                                infos=iter2.next();

                                if(infos.getProid().equals(cIdcollege)){
                                    txt_school_select.setText(infos.getProname());
                                    txt_school_select.setTag(infos.getProid());
                                    txt_school_select.setTextColor(getResources().getColor(R.color.dahei));
                                    txt_school_select.getTag();
                                    stp = true;
                                    break;
                                }

                            }
                            // stp ends the outer loop once the inner one has found a match; the
                            // inner break alone would only leave that group.
                            if(stp){
                                break;
                            }
                        }
                        
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }
    /**
     * On a touch down, closes the soft keyboard when the focused view is an EditText and the touch
     * lands outside it, then dispatches the event as usual.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            // The down event still goes through the normal dispatch, so the touched view receives
            // it too.
            return super.dispatchTouchEvent(ev);
        }
            // 必不可少，否则所有的组件都不会有TouchEvent了
            if (getWindow().superDispatchTouchEvent(ev)) {
                return true;
            }
            // Other actions take the same route that Activity.dispatchTouchEvent uses for a
            // non-down event: the window first, then onTouchEvent if no view consumed the event.
            return onTouchEvent(ev);
    }

        /**
         * True only when v is an EditText and the touch lies outside its rectangle in window
         * coordinates. Example: an EditText at left 40, top 300, 200 wide and 50 high spans x 40
         * to 240 and y 300 to 350, so a touch at (100, 320) gives false and one at (100, 400)
         * gives true.
         */
        public boolean isShouldHideInput(View v, MotionEvent event){
            if(v!=null&&(v instanceof EditText)){
                int[] leftTop = {0, 0};
                v.getLocationInWindow(leftTop);
                int left = leftTop[0];
                int top = leftTop[1];
                int bottom = top + v.getHeight();
                int right = left + v.getWidth();
                // The comparisons are strict, so a touch exactly on an edge counts as outside and
                // hides the keyboard.
                if(event.getX() >left && event.getX() < right
                        && event.getY() > top && event.getY() <bottom){
                    return false;
                }else{
                    return true;
                }
            }
            return false;
        }
    /**
     * 下载显示
     */
    @Override
    public void downLoadOk(String status,
                           String message) {
        // Status "200" shows the button label plus "成功" with duration 3000, sets result 321 and
        // closes the page; any other status shows the label plus "失败" with duration 1000 and
        // leaves the page open.
        if (status.equals("200")) {
            ToastManager.showToast(this,txt_save.getText() + "成功", 3000);
            setResult(321);
            finish();
        } else {
            ToastManager.showToast(this,txt_save.getText() + "失败", 1000);
        }
    }

    /**
     * An error reported by EditPage leaves the page open with no message.
     */
    @Override
    public void downLoadError(String message) {

    }

    @Override
    public void downLoadOkForGet(EditPageModel account) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Counts the characters of edit_complaint, so 37 characters give "37/200"; text set by
        // getEditPage triggers it too. Nothing here limits the length.
        int length=s.length();
        tv_hintNumber.setText(length+"/200");

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
