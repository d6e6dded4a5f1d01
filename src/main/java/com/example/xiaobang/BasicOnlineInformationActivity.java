/*
 * Collects the basic details of an online task (name, type, icon, count, unit price, start and end
 * dates, audit-hour limit) and moves on to the step screen only when every one is filled. On
 * creation it wires the views, posts a request that fills the task-type list in the background,
 * and builds both date pickers. Picking a type stores its hour limit, which the audit dialog later
 * splits into multiples of 24. The chosen icon comes back through onActivityResult, which records
 * its path in srcPath for the final check. Several fields are public static, so their values
 * outlive the instance.
 */
package com.example.xiaobang;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.example.adapter.OnlineListviewAdapter;
import com.example.adapter.OnlineListviewTimeAdapter;
import com.example.fragment.HomePageFragment;
import com.example.model.BasicOnlineInformationModel;
import com.example.utils.HttpUtil;
import com.example.utils.MyBitmapUtils;
import com.example.utils.ResultDialog;
import com.example.utils.ToastManager;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BasicOnlineInformationActivity extends BaseActivity implements View.OnClickListener{
	private ImageView img_back,img_logo,img_attention,img_zhuyi;
	/**
	 * Static, so these views stay reachable without an instance and keep pointing at the views of
	 * the most recently created screen.
	 */
	public static TextView txt_start_select,txt_end_select,txt_audit_select;
	private TextView txt_task_select;
	public static EditText edit_name,edit_num,edit_price;

	private TimePickerView startTimePicker;
	private TimePickerView endTimePicker;
	private TextView tv_how_to_release;
	private Button btn_next;
	private Intent mIntent;
	/**
	 * name_id is set by the type dialog and srcPath by onActivityResult; btn_next refuses to
	 * continue while srcPath is null.
	 */
	public static String name_id ,srcPath;
	/**
	 * Starts true, so the first tap on the notice icon shows the attention image and the next one
	 * hides it.
	 */
	private boolean isChecked = true;
	private ListView listView	;
	private OnlineListviewAdapter adapter;
	private OnlineListviewTimeAdapter timeAdapter;
	private Dialog dialog;
	/**
	 * Task types filled asynchronously by getDate; the type dialog shows whatever has arrived by
	 * the time it opens.
	 */
	private ArrayList<BasicOnlineInformationModel> list = new ArrayList<BasicOnlineInformationModel>();
	private ArrayList<String> list_time = new ArrayList<String>();
	/**
	 * Hour limit of the selected task type as the server sent it; DialogForTime parses it as an
	 * int.
	 */
	private String audit_time;
	/**
	 * Chosen audit limit in hours, stored without the unit suffix shown on screen, e.g. "48".
	 */
	public static String time;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come before super.onCreate and setContentView, since a window feature cannot be
		// requested once content exists.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		//一定要放在setContentView这个方法之前 
		super.onCreate(savedInstanceState);
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.white);//通知栏所需颜色
        setContentView(R.layout.activity_basic_online_information);
        initView();
        initStartTimePicker();
        initEndTimePicker();
	}
	
	private void initView() {
		btn_next = (Button) findViewById(R.id.btn_next);
		tv_how_to_release=(TextView) findViewById(R.id.tv_how_to_release);
		txt_task_select=(TextView) findViewById(R.id.txt_task_select);
		txt_start_select=(TextView) findViewById(R.id.txt_start_select);
		txt_end_select=(TextView) findViewById(R.id.txt_end_select);
		txt_audit_select=(TextView) findViewById(R.id.txt_audit_select);
		edit_name=(EditText) findViewById(R.id.edit_name);
		edit_num=(EditText) findViewById(R.id.edit_num);
		edit_price=(EditText) findViewById(R.id.edit_price);
		
		img_back=(ImageView) findViewById(R.id.img_back);
		
		img_logo=(ImageView) findViewById(R.id.img_logo);
		
		img_zhuyi=(ImageView) findViewById(R.id.zhuyi);
		img_attention=(ImageView) findViewById(R.id.img_attention);
		btn_next.setOnClickListener(this);
		tv_how_to_release.setOnClickListener(this);
		txt_task_select.setOnClickListener(this);
		txt_start_select.setOnClickListener(this);
		txt_end_select.setOnClickListener(this);
		txt_audit_select.setOnClickListener(this);
		img_back.setOnClickListener(this);
		img_logo.setOnClickListener(this);
		img_zhuyi.setOnClickListener(this);
		// The name filter counts each CJK character as two, so 24 allows 24 Latin characters or 12
		// CJK characters.
		InputFilter[] filters = {new NameLengthFilter(24)}; //起始值int ，设置EditText最大输入长度
		edit_name.setFilters(filters);
		edit_price.setFilters(new InputFilter[]
				{lengthFilter});
		// Started here so the type list is loading while the user fills in the other fields.
		getDate();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		case R.id.txt_task_select:
			DialogForType(this);
			break;
		case R.id.img_logo:
			mIntent = new Intent(BasicOnlineInformationActivity.this, CameraGalleyJieQuActivity.class);
			startActivityForResult(mIntent, 100);
			break;
		case R.id.txt_start_select:
			startTimePicker.show();
			break;
		case R.id.txt_end_select:
			endTimePicker.show();
			break;
		case R.id.zhuyi:
			// Toggle visibility based on the current flag, then flip it so the next tap does the
			// opposite.
			if (isChecked) {
				img_attention.setVisibility(View.VISIBLE);
			}else{
				img_attention.setVisibility(View.GONE);
			}
			isChecked=!isChecked;
			break;
		case R.id.txt_audit_select:
			// The audit choices depend on the selected type's hour limit, so the dialog is blocked
			// until a type has replaced the placeholder text.
			if (txt_task_select.getText().toString() == null || txt_task_select.getText().toString().equals("") || txt_task_select.getText().toString().equals("请选择任务类型")) {
				ToastManager.showToast(BasicOnlineInformationActivity.this, "请先选择任务类型", 1500);
			}else {
				DialogForTime(this);
			}
			break;
		case R.id.tv_how_to_release:
			mIntent = new Intent(BasicOnlineInformationActivity.this, ConsultingCustomerServiceActivity.class);
			startActivity(mIntent);
			break;
		case R.id.btn_next:
			String	task_name = edit_name.getText().toString();
			String	task_type = txt_task_select.getText().toString();
			String	task_num = edit_num.getText().toString();
			String	task_salary = edit_price.getText().toString();
			String	start_time = txt_start_select.getText().toString();
			String	end_time = txt_end_select.getText().toString();
			String	auditTime = txt_audit_select.getText().toString();
			// Checks run in form order and only the first missing field is reported; the
			// placeholder texts count as empty.
			if (task_name.equals("")) {
				ToastManager.showToast(BasicOnlineInformationActivity.this, "请填写任务名称", 1000);
			}else if (task_type.equals("") || task_type.equals("请选择任务类型")) {
				ToastManager.showToast(BasicOnlineInformationActivity.this, "请选择任务类型", 1000);
			}else if (srcPath == null) {
				ToastManager.showToast(BasicOnlineInformationActivity.this, "请上传任务图标", 1000);
			}else if (task_num.equals("")) {
				ToastManager.showToast(BasicOnlineInformationActivity.this, "请填写任务数量", 1000);
			}else if (task_salary.equals("")) {
				ToastManager.showToast(BasicOnlineInformationActivity.this, "请填写任务单价", 1000);
			}else if (start_time.equals("") || start_time.equals("请选择开始日期")) {
				ToastManager.showToast(BasicOnlineInformationActivity.this, "请选择开始日期", 1000);
			}else if (end_time.equals("") || end_time.equals("请选择结束日期")) {
				ToastManager.showToast(BasicOnlineInformationActivity.this, "请选择结束日期", 1000);
			}else if (auditTime.equals("") || auditTime.equals("请选择上限审核时间")) {
				ToastManager.showToast(BasicOnlineInformationActivity.this, "请选择上限审核时间", 1000);
			}else {
				//进入下一个页面
				mIntent = new Intent(BasicOnlineInformationActivity.this, TaskStepActivity.class);
				startActivity(mIntent);
			}
				break;
		}
	}
	private void getDate() {
		RequestParams params = new RequestParams();
		// The response is expected to hold its entries under the key "date", each with id, name
		// and time.
		params.addBodyParameter("flag", "online_label");
		params.addBodyParameter("uid", HomePageFragment.uid);
		HttpUtils utils=new HttpUtils();
		utils.send(HttpRequest.HttpMethod.POST, HttpUtil.requestUrl+"api/publish.php", params,new RequestCallBack<Object>() {

		
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				
			}

			@Override
			public void onSuccess(ResponseInfo<Object> arg0) {
				String result = arg0.result.toString();
				try {
					JSONObject jsobj = new JSONObject(result);
					JSONArray data = jsobj.getJSONArray("date");
					// A missing key in any entry throws JSONException, which stops the loop and
					// keeps only the entries parsed before it.
					for (int i = 0; i < data.length(); i++) {
						JSONObject object = data.getJSONObject(i);
						BasicOnlineInformationModel model = new BasicOnlineInformationModel();
						model.setId(object.getString("id"));
						model.setName(object.getString("name"));
						model.setTime(object.getString("time"));
						list.add(model);
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		
	}
    private void DialogForType(Context context) {
    	View view = LayoutInflater.from(context).inflate(R.layout.online_popu_listview, null);
    	view.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
    	dialog=ResultDialog.creatAlertDialog(context, view);
    	dialog.setCanceledOnTouchOutside(true);// 设置点击Dialog外部任意区域关闭Dialog
    	dialog.setCancelable(true);// 可以用“返回键”取消
    	dialog.show();
    	listView=(ListView) view.findViewById(R.id.listView);
    	// The adapter is built on the shared list itself, so entries added later by getDate also
    	// appear in it.
    	adapter = new OnlineListviewAdapter(BasicOnlineInformationActivity.this, list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				name_id = list.get(position).getId();
				txt_task_select.setText(list.get(position).getName());
				// Stores the type's hour limit so DialogForTime can offer choices that do not
				// exceed it.
				audit_time = list.get(position).getTime();
				txt_task_select.setTextColor(getResources().getColor(R.color.dahei));
				dialog.cancel();
				// A new type can have a different limit, so any audit time picked earlier is
				// cleared back to the placeholder.
				txt_audit_select.setText("请选择上限审核时间");
	        	txt_audit_select.setTextColor(getResources().getColor(R.color.txt_hint_color1));
			}
		}); 
	
    	}			
    
    private void DialogForTime(Context context) {
    	View view = LayoutInflater.from(context).inflate(R.layout.online_popu_listview, null);
    	view.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
    	dialog=ResultDialog.creatAlertDialog(context, view);
    	dialog.setCanceledOnTouchOutside(true);// 设置点击Dialog外部任意区域关闭Dialog
    	dialog.setCancelable(true);// 可以用“返回键”取消
    	dialog.show();
    	listView=(ListView) view.findViewById(R.id.listView);
    	// Cleared first because the dialog can open several times and the options must match the
    	// current type only.
    	list_time.clear();
        int Time = Integer.parseInt(audit_time);
        // Integer division keeps only whole days, e.g. a limit of 100 gives 4 and options 24, 48,
        // 72, 96; a limit under 24 gives an empty list.
        int String_Time = Time / 24;
        for (int i = 1; i <= String_Time; i++) {
        	int all_time=i*24;
        	list_time.add(all_time+"");
		}
        timeAdapter = new OnlineListviewTimeAdapter(BasicOnlineInformationActivity.this, list_time);
		listView.setAdapter(timeAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				time = list_time.get(position);
	    		txt_audit_select.setText(time+"小时");
	        	txt_audit_select.setTextColor(getResources().getColor(R.color.dahei));
				dialog.cancel();
			}
		});
    	
            
    	}
			
    /**
     * 类型: 开始时间
     */
    private void initStartTimePicker() {
        // Years from the current one up to 100 ahead; the picker opens on today.
        startTimePicker = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
        Calendar calendar = Calendar.getInstance();
        //Dialog 时间区间
        startTimePicker.setRange(calendar.get(Calendar.YEAR), calendar.get(Calendar.YEAR) +100);
        //Dialog 设置当前时间
        startTimePicker.setTime(new Date());
        //Dialog 设置是否循环滚动
        startTimePicker.setCyclic(false);
        //Dialog 设置是否可取消
        startTimePicker.setCancelable(true);
        //时间选择后回调
        startTimePicker.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {

            @Override
            public void onTimeSelect(Date date) {
                // The formatted date goes into both the text and the tag; btn_next reads only the
                // text.
                txt_start_select.setText(getTime(date));
                txt_start_select.setTag(getTime(date));
                txt_start_select.setTextColor(getResources().getColor(R.color.dahei));
                
            }
        });
	}
	
    private void initEndTimePicker() {
        endTimePicker = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
        Calendar calendar = Calendar.getInstance();
        //Dialog 时间区间
        endTimePicker.setRange(calendar.get(Calendar.YEAR), calendar.get(Calendar.YEAR) +100);
        //Dialog 设置当前时间
        endTimePicker.setTime(new Date());
        //Dialog 设置是否循环滚动
        endTimePicker.setCyclic(false);
        //Dialog 设置是否可取消
        endTimePicker.setCancelable(true);
        //时间选择后回调
        endTimePicker.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {

            @Override
            public void onTimeSelect(Date date) {
                txt_end_select.setText(getTime(date));
                txt_end_select.setTag(getTime(date));
                txt_end_select.setTextColor(getResources().getColor(R.color.dahei));
            }
        });
        
      
	}
    public String getTime(Date date) {//可根据需要自行截取数据显示
        // Gives zero-padded dates such as 2-digit month and day, e.g. a date in March gives
        // "-03-".
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }
    
	// 响应文本框的输入事件
	class NameLengthFilter   implements InputFilter{
		/**
		 * Length budget in single-width units; each CJK character uses two of them.
		 */
		int MAX_EN;// 最大英文/数字长度 ，一个汉字算两个字母
		/**
		 * Matches a single character in the common CJK ideograph block.
		 */
		String regEx = "[\\u4e00-\\u9fa5]"; // unicode编码，判断是否为汉字

		public NameLengthFilter(int maxEn) {
			MAX_EN = maxEn;
		}
		@Override
		public CharSequence filter(CharSequence source, int start, int end,
				Spanned dest, int dstart, int dend) {
			// Length plus the number of CJK characters gives the weighted length, e.g. "ab汉"
			// weighs 3 + 1 = 4.
			int destCount = dest.toString().length()
					+ getChineseCount(dest.toString());
			int sourceCount = source.toString().length()
					+ getChineseCount(source.toString());
			// When the insert would exceed the budget, keep only as much of the source as fits
			// into what the current text leaves.
			if (destCount + sourceCount > MAX_EN) {
				int keep = MAX_EN - destCount;
				String cs = "";
				// i counts budget units and x counts source characters; a CJK character adds an
				// extra step to i because it uses two units.
				for (int i = 0, x = 0; i < keep; i++) {
					char s = source.charAt(x++);
					if (isChinest(s + "")) {
						if (sourceCount >= 2) {
							cs += s;
						}
						i++;
					} else {
						cs += s;
					}
				}
				return cs;
			} else {
				// Returning the source unchanged accepts the whole insert as typed.
				return source;
			}
		}

		private int getChineseCount(String str) {
			int count = 0;
			Pattern p = Pattern.compile(regEx);
			Matcher m = p.matcher(str);
			while (m.find()) {
				// The pattern has no groups, so groupCount() is 0 and each match adds exactly one.
				for (int i = 0; i <= m.groupCount(); i++) {
					count = count + 1;
				}
			}
			return count;
		}

		private boolean isChinest(String source) {
			return Pattern.matches(regEx, source);
		}
}
	
	
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	switch (requestCode) {
    	// Request code 100 matches the one used when the icon was tapped.
    	case 100:{
    		if (data != null) {
    			// The current drawable's intrinsic size is read before the image is replaced, so
    			// the new bitmap can be scaled to the same size.
    			Drawable drawable = img_logo.getDrawable();
    			//用来获取的图片的固定宽和高，用一个drawabl来接收
    			int width = drawable.getIntrinsicWidth();
    			int height  = drawable.getIntrinsicHeight();
    			Uri img_uri = Uri.parse(data.getStringExtra("imageUrl"));
    			Bitmap bitmap1 = (Bitmap) data.getExtras().getParcelable("bitmap");
    			// Without a "bitmap" extra, the image is decoded from the file at the returned
    			// path and scaled to the placeholder's size.
    			if (bitmap1 == null) {
    				img_logo.setImageDrawable(drawable);
    				Bitmap bitmap = MyBitmapUtils.parseBitmap(BasicOnlineInformationActivity.this, img_uri.getPath(), 4);
    				Bitmap scaleBitmap = MyBitmapUtils.scaleBitmap(bitmap, width, height);
    				img_logo.setImageBitmap(scaleBitmap);
    			}else {
    				img_logo.setImageURI(img_uri);
    			}
    			//图片路径
    			srcPath = img_uri.getPath();
    			compressImageFile(srcPath);
    		}
    		break;
    	}
    	default:
    		break;
    	}

    }
   
    
    private void compressImageFile(final String fileName) {
    	File img_file = new File(fileName);
    	Bitmap bitmap = BitmapFactory.decodeFile(fileName);
    	// The third argument is half the file's current length in bytes; the result is written
    	// back to the same file.
    	MyBitmapUtils.saveBitmap2File(
    			bitmap,
    			img_file,
    			img_file.length() / 2);
    } 
    
    /**
     * 解决edittext失去焦点，点击其他地方，失去焦点
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // 获得当前得到焦点的View，点别的地方就失去焦点并执行下面if语句
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Decide on touch-down only: if an EditText has focus and the touch lands outside it,
            // hide the keyboard, then dispatch normally.
            View v = getCurrentFocus();
            if (isShouldHideInput(v, event)) {
                // 获得输入法管理器对象
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    // 点击隐藏软键盘
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(event);
        }
        // Other actions skip the activity's usual dispatch and go straight to the window, then to
        // onTouchEvent if nothing there handled them.
        if (getWindow().superDispatchTouchEvent(event)) {
            return true;
        }
        return onTouchEvent(event);
    }

    public boolean isShouldHideInput(View v, MotionEvent event) {
        // 判断得到的焦点控件是否包含EditText
        if (v != null && (v instanceof EditText)) {
            // 得到输入框在屏幕中上下左右的位置
            int[] leftTop = { 0, 0 };
            // Box edges come from the view's position in its window plus its size; a touch on the
            // border counts as outside, since the comparisons are strict.
            v.getLocationInWindow(leftTop);
            int left = leftTop[0], top = leftTop[1], bottom = top
                    + v.getHeight(), right = left + v.getWidth();
            // 判断我们手指点击的区域是否落在EditText上面，如果不是则让他隐藏
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                return false;
            } else {
                return true;
            }

        }
        // Nothing is hidden when no view has focus or the focused view is not an EditText.
        return false;
    }
    
    
    /**
     * 限制输入小数点后最多一位，首位输入小数点时补0
     */ 
  private InputFilter lengthFilter = new InputFilter() { 

      @Override
      public CharSequence filter(CharSequence source, int start, int end,  
              Spanned dest, int dstart, int dend) { 
          
            // A dot typed into an empty field becomes "0.", so the value never starts with a bare
            // dot.
            if (dest.length() == 0 && source.equals(".")) { 
                  return "0."; 
              } 
              String dValue = dest.toString(); 
              // Once the existing text has exactly one digit after its dot, every further
              // insertion is rejected, e.g. "12.5" plus "3" gives "", while "12." still has a
              // single part and accepts it.
              String[] splitArray = dValue.split("\\."); 
              if (splitArray.length > 1) { 
                  
              String dotValue = splitArray[1]; 
              if (dotValue.length() ==1) { 
                    //设置你自己想要小数最多几位 
                  return ""; 
              } 
          } 
            // null tells the framework to keep the input as typed.
            return null; 
      } 
  };
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	if (keyCode == KeyEvent.KEYCODE_BACK) {
    		// Back closes the screen right away, and the event is still passed on to the default
    		// handling.
    		this.finish();
    	}
    	return super.onKeyDown(keyCode, event);
    	
    }
}
