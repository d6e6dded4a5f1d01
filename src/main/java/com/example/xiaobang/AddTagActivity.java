/*
 * Lets the user choose up to six tags and returns them to the caller. The tags already chosen
 * arrive in the "tag" extra and fill the upper layout, followed by a "+自定义" entry, while getDate
 * fetches the server's labels into the lower layout, leaving out names already chosen. Tapping an
 * upper tag moves it down if it is a server label; tapping a lower tag moves it up; the dialog
 * adds a custom tag. list1 mirrors the upper layout and tagList2 the lower one. Saving drops the
 * "+自定义" entry, looks up the ids of the chosen server labels and returns everything with result
 * code 456.
 */
package com.example.xiaobang;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.fragment.HomePageFragment;
import com.example.fragment.OnlineTaskFragment;
import com.example.tags.FlowLayout;
import com.example.tags.FlowLayout1;
import com.example.utils.HttpUtil;
import com.example.utils.ToastManager;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddTagActivity extends Activity implements OnClickListener {

	private ImageView img_back;
	private TextView  txt_save;
	private FlowLayout tag_vessel;
	private FlowLayout1 tag_vesse2;
    /**
     * Replaced in initView by the list passed in the "tag" extra.
     */
    private List<String> tagList1 = new ArrayList<String>();
	private List<String> tagList2 = new ArrayList<String>();
	private TextView mTag;
	/**
	 * The label objects from the last successful getDate, in the same order as tag_lab, so tag_lab
	 * index j matches array.optJSONObject(j); it is null until that response arrives.
	 */
	private JSONArray array;
	private String id;
	private String labName;
	private String str_tag;
	private String name;
	/**
	 * Every server label name from getDate, kept whole even as labels move between the two
	 * layouts, so it can tell server labels from custom ones.
	 */
	private List<String> tag_lab = new ArrayList<String>();
	/**
	 * Names shown in the upper layout, including the "+自定义" entry.
	 */
	private List<String> list1 = new ArrayList<String>();
	private List<String> list_id = new ArrayList<String>();
	private List<String> list_name = new ArrayList<String>();
	private int screenWidth = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.color.white);
		setContentView(R.layout.activity_add_tag);
		initView();
	}
	
	private void initView(){
		screenWidth = ((Activity) this).getWindowManager().getDefaultDisplay().getWidth();
		img_back = (ImageView) findViewById(R.id.img_back);
    	txt_save = (TextView) findViewById(R.id.txt_save);
		tag_vessel = (FlowLayout) findViewById(R.id.tag_vessel);
		tag_vesse2 = (FlowLayout1) findViewById(R.id.tag_vesse2);
		img_back.setOnClickListener(this);
		txt_save.setOnClickListener(this);
		tagList1 = (List<String>) getIntent().getSerializableExtra("tag");
		// The entry goes last so new tags can be inserted in front of its view.
		tagList1.add("+自定义");
		tag_vessel.setTags(tagList1);
		list1.addAll(tagList1);
		getDate();
		
		tag_vessel.setOnTagItemClickListener(new FlowLayout.OnTagItemClickListener() {
			public void onClick(View v) {
				TextView tv = (TextView) v;
				if(tv.getText().toString().equals("+自定义")){
					// list1 counts the "+自定义" entry, so fewer than 7 entries means fewer than six
					// real tags.
					if(list1.size()<7){
						AddTagDialog();
					}else{
						ToastManager.showToast(AddTagActivity.this, "最多6个标签", 1000);
					}
				}else{
					tag_vessel.removeView(tv);
					list1.remove(tv.getText().toString());
					// Only a name found in tag_lab is re-added to the lower layout; a custom tag
					// is just dropped.
					for(int j=0;j<tag_lab.size();j++){
						String str2 = tag_lab.get(j);
						if(tv.getText().toString().equals(str2)){
							list1.remove(tv.getText().toString());
							tagList2.add(tv.getText().toString());
							// Index tagList2.size()-1 appends the view after the views already in
							// the lower layout.
							AddTag1(tagList2.get(tagList2.size()-1), tagList2.size()-1);
						}else{
							list1.remove(tv.getText().toString());
						}
					}
					
				}
				
			}
		});
		tag_vesse2.setOnTagItemClickListener(new FlowLayout1.OnTagItemClickListener() {
			public void onClick(View v) {
				// Same six-tag cap as the "+自定义" check, tested before the tag is moved.
				if(list1.size()<7){
					TextView tv = (TextView) v;
					tag_vesse2.removeView(tv);	
					for (int j = 0; j < tagList2.size(); j++) {
						if(tv.getText().toString().equals(tagList2.get(j).toString())){
							tagList2.remove(j);
						}
					}	   
					list1.add(tv.getText().toString());
					// With views a, b, "+自定义" and list1 becoming [a, b, "+自定义", c], index 4-2 = 2
					// places c's view just before the "+自定义" view.
					AddTag(list1.get(list1.size()-1), list1.size()-2);
				}else{
					ToastManager.showToast(AddTagActivity.this, "最多6个标签", 1000);
				}
			}
		});
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		case R.id.txt_save:
			// Drops the "+自定义" entry so only real tags are returned.
			for (int i = 0; i < list1.size(); i++) {
				if(list1.get(i).equals("+自定义")){
					list1.remove(list1.get(i));
				}
			}
			for (int i = 0; i < list1.size(); i++) {
				String str1 = list1.get(i);
				// Matching by index relies on tag_lab and array being filled in the same order.
				for(int j=0;j<tag_lab.size();j++){
					String str2 = tag_lab.get(j);
					JSONObject object = array.optJSONObject(j);
					if(str1.equals(str2)){
						try {
							id = object.getString("id");
							list_id.add(id);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						
					}
				}

			}
			// Arrays.toString gives e.g. "[3, 7]"; removing the brackets yields "3, 7", and an
			// empty list yields "".
			String[] idStr = list_id.toArray(new String[list_id.size()]);
			String str_id = Arrays.toString(idStr);
			id = str_id.substring(1,str_id.length()-1);
			Intent mIntent = new Intent();
			mIntent.putExtra("tagList", (Serializable)list1);
			mIntent.putExtra("tag_lab", (Serializable)tag_lab);
			mIntent.putExtra("tag_id", id);
			// The caller identifies this result by code 456 and reads the "tagList", "tag_lab" and
			// "tag_id" extras.
			setResult(456, mIntent);
			finish();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Opens a centred dialog 80% of the screen wide for typing one custom tag.
	 */
	public void AddTagDialog(){
		final Dialog dlg = new Dialog(this,R.style.dialog);
		dlg.show();
		dlg.getWindow().setGravity(Gravity.CENTER);
		dlg.getWindow().setLayout((int) (screenWidth*0.8), LayoutParams.WRAP_CONTENT);
		dlg.getWindow().setContentView(R.layout.setting_add_tags_dialg);
		TextView add_tag_dialg_title = (TextView) dlg.findViewById(R.id.add_tag_dialg_title);
		final EditText add_tag_dialg_content = (EditText) dlg.findViewById(R.id.add_tag_dialg_content);
		TextView add_tag_dialg_no = (TextView) dlg.findViewById(R.id.add_tag_dialg_no);
		TextView add_tag_dialg_ok = (TextView) dlg.findViewById(R.id.add_tag_dialg_ok);
		add_tag_dialg_title.setText("添加个人标签");
		add_tag_dialg_no.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.dismiss();
			}
		});
		add_tag_dialg_ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).toggleSoftInput(1, InputMethodManager.HIDE_NOT_ALWAYS);
				// Text containing a space is refused with a toast and the dialog stays open.
				if(add_tag_dialg_content.getText().toString().contains(" ")){
					ToastManager.showToast(AddTagActivity.this, "内容不能含有空格", 1000);
				}else{
					list1.add(add_tag_dialg_content.getText().toString());
					// Same insertion rule as a moved tag: the new view lands just before the
					// "+自定义" view.
					AddTag(list1.get(list1.size()-1), list1.size()-2);
					dlg.dismiss();
					str_tag = add_tag_dialg_content.getText().toString();
					// str_tag and list_name record each custom tag added here.
					list_name.add(str_tag);
				}
			}
		});
	}
	
	@SuppressLint("NewApi")
	public void AddTag(String tag,int i){
		mTag = new TextView(this);
		mTag.setText(tag);
		mTag.setGravity(Gravity.CENTER);
		mTag.setTextSize(14);
		mTag.setBackground(getResources().getDrawable(R.drawable.btn_personality_label_blue));
		mTag.setTextColor(Color.WHITE);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(15, 15, 0, 0);
		tag_vessel.addView(mTag, i, params);
	}
	
	/**
	 * Same as AddTag but inserts into the lower layout.
	 */
	public void AddTag1(String tag,int i){
		mTag = new TextView(this);
		mTag.setText(tag);
		mTag.setGravity(Gravity.CENTER);
		mTag.setTextSize(14);
		mTag.setBackground(getResources().getDrawable(R.drawable.btn_personality_label_blue));
		mTag.setTextColor(Color.WHITE);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(15, 15, 0, 0);
		tag_vesse2.addView(mTag, i, params);
	}
	
	/**
	 * POSTs flag "getLabel" with type "1", the user id and the ios value, and expects a "date"
	 * array of objects with "id" and "name".
	 */
	private void getDate(){
		RequestParams params = new RequestParams();
		params.addBodyParameter("flag", "getLabel");	
		params.addBodyParameter("user_id", HomePageFragment.uid);
		params.addBodyParameter("type", "1");	
		params.addBodyParameter("ios", OnlineTaskFragment.ios);
		HttpUtils httpUtils = new HttpUtils();
			httpUtils.send(HttpRequest.HttpMethod.POST, HttpUtil.requestUrl+ "api/bmqa.php", params,
				new RequestCallBack<Object>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {

					}

					@Override
					public void onSuccess(ResponseInfo<Object> responseinfo) {
						String result = responseinfo.result.toString();
						try {
							JSONObject jsonObject = new JSONObject(result);
							jsonObject.getInt("code");
							array = jsonObject.getJSONArray("date");
							if (array!=null) {
								for (int i = 0; i < array.length(); i++) {
									JSONObject object = array.optJSONObject(i);
									id = object.getString("id");
									labName = object.getString("name");
									tagList2.add(labName);
									tag_lab.add(labName);
								}
								// Removes labels that are already chosen, so the lower layout
								// lists only unchosen ones.
								for (int i = 0; i < list1.size(); i++) {
									String str1 = list1.get(i);
									for(int j=0;j<tagList2.size();j++){
										String str2 = tagList2.get(j);
										if(str1.equals(str2)){
											tagList2.remove(str2);
										}
									}
								
								}
								tag_vesse2.setTags(tagList2);					
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

}
