/*
 * Hosts one of four task lists (online or offline tasks, seen as publisher or as receiver) in the
 * R.id.fragment container and lets the user switch roles from a popup. initView places the first
 * role from the "flag" extra, then getDateInfo fetches the role labels open to this user into date
 * and one..four. Tapping img_select builds the popup from those labels and shows it; a tapped
 * label maps to a fragment tag that change shows or adds while hiding the current one.
 * mLastFragmentTag is shared by the first placement, change and the back-stack listener.
 */
package com.example.xiaobang;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.fragment.HomePageFragment;
import com.example.fragment.PostLatestFragment;
import com.example.fragment.PublisherOnlineTaskFrament;
import com.example.fragment.ReceiverOnlineTaskFrament;
import com.example.fragment.TaskLatestFragment;
import com.example.fragmentFactory.FragmentFactoryOnline;
import com.example.login.LoginActivity;
import com.example.utils.CommonDialog;
import com.example.utils.HttpUtil;
import com.example.utils.ToastManager;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyMissionActivity extends BaseActivity implements View.OnClickListener {
	public FragmentManager manager;     
	private ImageView img_back,img_select;
	private TextView text;
	private FrameLayout frameLayout;
	private PopupWindow popupWindow;
	private View bg;
    /**
     * flag picks the first role: 1 to 4, and any other value falls back to publisher online.
     * flag_type 2 lets the popup offer every label, while other values drop the offline ones.
     */
    private int flag,flag_type;
	/**
	 * Tag of the fragment currently shown in R.id.fragment; change hides the fragment with this
	 * tag.
	 */
	private String mLastFragmentTag;
	/**
	 * Role labels from the last parsed response; null until one arrives, and onClick opens the
	 * popup only once it is set.
	 */
	private JSONArray date;
	/**
	 * The first four labels of date, in order.
	 */
	private String one,two,three,four;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_mission);
		initView();
	}
	private void initView() {
		img_back=(ImageView) findViewById(R.id.img_back);
		frameLayout=(FrameLayout) findViewById(R.id.fragment);
		img_select=(ImageView) findViewById(R.id.img_select);
		text=(TextView) findViewById(R.id.text);
		img_back.setOnClickListener(this);
		img_select.setOnClickListener(this);
		// A back press pops the role added last and shows the one before it again, so the tag of
		// the shown fragment is read back here.
		getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
			@Override
			public void onBackStackChanged() {
				// When several fragments sit in the container, the last visible one found wins;
				// hidden ones are the roles stacked behind it.
				for (Fragment f : getSupportFragmentManager().getFragments()) {
					if (f.getId() == R.id.fragment && !f.isHidden()) {
						mLastFragmentTag = f.getTag();
					}
				}
			}
		});
        // Both extras default to -1 when absent, so a missing flag takes the else branch below.
        flag=getIntent().getIntExtra("flag", -1);
        flag_type=getIntent().getIntExtra("flag_type", -1);
		if(flag==1){   //线上发布者
			text.setText("线上任务");
			 PublisherOnlineTaskFrament pubFragment = new PublisherOnlineTaskFrament(); 
			 FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		       // replace with no back stack entry makes this first role the base, so Back with
		       // nothing stacked finishes the activity. These four tags are the ones change looks
		       // up later, so they must match.
		       transaction.replace(R.id.fragment, pubFragment, "publisher");
		       transaction.commit();
		       mLastFragmentTag = "publisher";
		}else if(flag==2){
			text.setText("线上任务");
			 ReceiverOnlineTaskFrament pubFragment = new ReceiverOnlineTaskFrament(); 
			 FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		       transaction.replace(R.id.fragment, pubFragment, "receiver");
		       transaction.commit();
		       mLastFragmentTag = "receiver";
		}else if (flag==3){
			text.setText("线下任务");
			 PostLatestFragment pubFragment = new PostLatestFragment(); 
			 FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		       transaction.replace(R.id.fragment, pubFragment, "offpublisher");
		       transaction.commit();
		       mLastFragmentTag = "offpublisher";
		}else if(flag==4){
			text.setText("线下任务");
			 TaskLatestFragment pubFragment = new TaskLatestFragment(); 
			 FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		       transaction.replace(R.id.fragment, pubFragment, "offreceiver");
		       transaction.commit();
		       mLastFragmentTag = "offreceiver";
		}else{
			// Places the default role only when the container exists in the layout.
			if(frameLayout!=null){
		       PublisherOnlineTaskFrament pubFragment = new PublisherOnlineTaskFrament(); 
		       FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		       transaction.replace(R.id.fragment, pubFragment, "publisher");
		       transaction.commit();
		       mLastFragmentTag = "publisher";
		      }
	    	 }
	      // Runs after the first fragment is placed, so the list shows before the role labels
	      // arrive.
	      getDateInfo();
	}
	/**
	 * 获取任务类表
	 */
	private void getDateInfo() {
			HttpUtils httpUtils = new HttpUtils();
			RequestParams rp = new RequestParams();
			// Posts flag "home" and the user id; the reply carries code, desc and a date array of
			// role labels.
			rp.addBodyParameter("flag", "home");
			rp.addBodyParameter("user_id", HomePageFragment.uid);
			httpUtils.send(HttpRequest.HttpMethod.POST, HttpUtil.requestUrl
					+ "api/taskList.php", rp, new RequestCallBack<Object>() {
				// 失败
				@Override
				public void onFailure(HttpException arg0, String arg1) {
					
				}

				@Override
				public void onSuccess(ResponseInfo<Object> data) {
					String result = data.result.toString();
					JSONObject jsonObject;
					try {
						jsonObject = new JSONObject(result);
						int code = jsonObject.getInt("code");
						String desc=jsonObject.getString("desc");
						 // getJSONArray throws when "date" is missing, which skips the code check
						 // entirely. It is assigned before code is checked, so any reply with a
						 // date array makes date non-null.
						 date=jsonObject.getJSONArray("date");
						if (code==200) {
							if(date!=null&&date.length()>0){
								 // Example: ["发布者-线上任务","领取者-线下任务"] sets one and two and leaves
								 // three and four null; an array of five or more sets none of
								 // them.
								 if(date.length()==1){
									 one=date.getString(0);
								 }else if(date.length()==2){
									 one=date.getString(0);
									 two=date.getString(1);
								 }else if(date.length()==3){
									 one=date.getString(0);
									 two=date.getString(1);
									 three=date.getString(2);
								 }else if(date.length()==4){
									 one=date.getString(0);
									 two=date.getString(1);
									 three=date.getString(2);
									 four=date.getString(3);
								 }
							 }
						}else{
							// A non-200 reply shows the server's desc text for 1500 ms.
							ToastManager.showToast(MyMissionActivity.this, desc, 1500);
						}
						
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			this.finish();
			break; 
		case R.id.img_select:
			// A null, empty or "0" uid counts as logged out; the dialog's positive button opens
			// LoginActivity and its negative button does nothing more.
			if (HomePageFragment.uid==null || HomePageFragment.uid.equals("") || HomePageFragment.uid.equals("0")) {
				CommonDialog dialog3 = new CommonDialog(this);
				dialog3.setPositiveListener(new CommonDialog.DialogPositiveListener() {
					@Override
					public void onClick() {
						Intent mIntent = new Intent(MyMissionActivity.this,
								LoginActivity.class);
						MyMissionActivity.this.startActivity(mIntent);

					}
				});

				dialog3.setNegativeListener(new CommonDialog.DialogNegativeListener() {
					@Override
					public void onClick() {

					}
				});
				dialog3.initDialog("亲，您应该先登录噢", "再看看", "去登录").show();
			} else if (date != null) {
				showPopUp();
				showPopuWindow(img_select);
			}
			break; 
		case R.id.tv_month1:
			// Each known label sets the title and the fragment tag; any other label leaves both as
			// they are, and the popup closes either way.
			if (one.equals("发布者-线上任务")) {
				text.setText("线上任务");
				change("publisher", null);
			}else if(one.equals("领取者-线上任务")){
				text.setText("线上任务");
				change("receiver", null);
			}else if(one.equals("发布者-线下任务")){
				text.setText("线下任务");
				change("offpublisher", null);
			}else if(one.equals("领取者-线下任务")){
				text.setText("线下任务");
				change("offreceiver", null);
			}
			popupWindow.dismiss();
			break;
		case R.id.tv_month2:
			if (two.equals("发布者-线上任务")) {
				text.setText("线上任务");
				change("publisher", null);
			}else if(two.equals("领取者-线上任务")){
				text.setText("线上任务");
				change("receiver", null);
			}else if(two.equals("发布者-线下任务")){
				text.setText("线下任务");
				change("offpublisher", null);
			}else if(two.equals("领取者-线下任务")){
				text.setText("线下任务");
				change("offreceiver", null);
			}
			popupWindow.dismiss();
			break;
		case R.id.tv_month3: 
			// The third row switches roles only when flag_type is 2; otherwise the tap just closes
			// the popup.
			if(flag_type==2){
			if (three.equals("发布者-线上任务")) {
				text.setText("线上任务");
				change("publisher", null);
			}else if(three.equals("领取者-线上任务")){
				text.setText("线上任务");
				change("receiver", null);
			}else if(three.equals("发布者-线下任务")){
				text.setText("线下任务");
				change("offpublisher", null);
			}else if(three.equals("领取者-线下任务")){
				text.setText("线下任务");
				change("offreceiver", null);
				}
			  }
			popupWindow.dismiss();
			break;
		case R.id.tv_month4:
			if(flag_type==2){
			// As with the third row, the fourth switches roles only when flag_type is 2.
			if (four.equals("发布者-线上任务")) {
				text.setText("线上任务");
				change("publisher", null);
			}else if(four.equals("领取者-线上任务")){
				text.setText("线上任务");
				change("receiver", null);
			}else if(four.equals("发布者-线下任务")){
				change("offpublisher", null);
				text.setText("线下任务");
			}else if(four.equals("领取者-线下任务")){
				change("offreceiver", null);
				text.setText("线下任务");
			}
			}
			popupWindow.dismiss();
			break;
		default:
			break;
		} 
		
	}
	  private void showPopUp() {
		     View view = LayoutInflater.from(this).inflate(R.layout.bill_pop_other, null);
		     bg= view;
		     // Inflated without a parent; the window wraps its content in both directions.
		     popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		     popupWindow.setFocusable(true);
		     popupWindow.setOutsideTouchable(true);
		     // setOutsideTouchable only dismisses the popup when a background is set, so an empty
		     // BitmapDrawable is supplied.
		     popupWindow.setBackgroundDrawable(new BitmapDrawable());
		    
		     TextView tv_month1 = (TextView) view.findViewById(R.id.tv_month1);
		     TextView tv_month2 = (TextView) view.findViewById(R.id.tv_month2);
		     TextView tv_month3 = (TextView) view.findViewById(R.id.tv_month3);
		     TextView tv_month4 = (TextView) view.findViewById(R.id.tv_month4);
		     TextView tv_month5 = (TextView) view.findViewById(R.id.tv_month5);
		     View view1= view.findViewById(R.id.view1);
		     View view2= view.findViewById(R.id.view2);
		     View view3= view.findViewById(R.id.view3);
		     View view4= view.findViewById(R.id.view4);
		     // The fifth row and the divider after the fourth are always hidden.
		     view4.setVisibility(View.GONE);// 控制第五个不可见
			 tv_month5.setVisibility(View.GONE);// 控制第五个不可见
		     ViewGroup.LayoutParams lp1 = view1.getLayoutParams();
		     ViewGroup.LayoutParams lp2 = view2.getLayoutParams();
		     ViewGroup.LayoutParams lp3 = view3.getLayoutParams();
		     ViewGroup.LayoutParams lp4 = view4.getLayoutParams();
		     // Divider width in pixels, applied to all four divider views.
		     int width = 180;
		     lp1.width= width;
		     lp2.width= width;
		     lp3.width= width;
		     lp4.width= width;
		     view1.setLayoutParams(lp1);
		     view2.setLayoutParams(lp2);
		     view3.setLayoutParams(lp3);
		     view4.setLayoutParams(lp4);
		     // With flag_type 2, n labels show rows 1..n with their texts and dividers 1..n-1
		     // between them.
		     if(flag_type==2){
		    	     if(date.length()==1){
			    	      view1.setVisibility(View.GONE);
				    	  view2.setVisibility(View.GONE);
				    	  view3.setVisibility(View.GONE);
				    	  tv_month1.setVisibility(View.VISIBLE);
				    	  tv_month2.setVisibility(View.GONE);
				    	  tv_month3.setVisibility(View.GONE);
				    	  tv_month4.setVisibility(View.GONE);
				    	  tv_month1.setText(one);
				     }else if(date.length()==2){
				    	  view1.setVisibility(View.VISIBLE);
				    	  view2.setVisibility(View.GONE);
				    	  view3.setVisibility(View.GONE);
				    	  tv_month1.setVisibility(View.VISIBLE);
				    	  tv_month2.setVisibility(View.VISIBLE);
				    	  tv_month3.setVisibility(View.GONE);
				    	  tv_month4.setVisibility(View.GONE);
				    	  tv_month1.setText(one);
				    	  tv_month2.setText(two);
				     }else if(date.length()==3){
				    	  view1.setVisibility(View.VISIBLE);
				    	  view2.setVisibility(View.VISIBLE);
				    	  view3.setVisibility(View.GONE);
				    	  tv_month1.setVisibility(View.VISIBLE);
				    	  tv_month2.setVisibility(View.VISIBLE);
				    	  tv_month3.setVisibility(View.VISIBLE);
				    	  tv_month4.setVisibility(View.GONE);
				    	  tv_month1.setText(one);
				    	  tv_month2.setText(two);
				    	  tv_month3.setText(three);  
				     }else if(date.length()==4){
				    	  view1.setVisibility(View.VISIBLE);
				    	  view2.setVisibility(View.VISIBLE);
				    	  view3.setVisibility(View.VISIBLE);
				    	  tv_month1.setVisibility(View.VISIBLE);
				    	  tv_month2.setVisibility(View.VISIBLE);
				    	  tv_month3.setVisibility(View.VISIBLE);
				    	  tv_month4.setVisibility(View.VISIBLE);
				    	  tv_month1.setText(one);
				    	  tv_month2.setText(two);
				    	  tv_month3.setText(three);
				    	  tv_month4.setText(four);
				     }	  
		     }else{
		    	 // Otherwise offline labels are dropped, and only arrays of one or two labels
		    	 // change the rows. Example: online one and offline two show only tv_month1;
		    	 // offline one shows only tv_month2.
		    	 if(date.length()==1){
		    		// A single offline label changes nothing, so the rows keep the visibility set
		    		// in the layout file.
		    		if(one.equals("发布者-线下任务")||one.equals("领取者-线下任务")){
		    			 
		    		}else{ 
		    		  view1.setVisibility(View.GONE);
			    	  view2.setVisibility(View.GONE);
			    	  view3.setVisibility(View.GONE);
			    	  tv_month1.setVisibility(View.VISIBLE);
			    	  tv_month2.setVisibility(View.GONE);
			    	  tv_month3.setVisibility(View.GONE);
			    	  tv_month4.setVisibility(View.GONE);
			    	  tv_month1.setText(one);
		    	    }
		    	 }else if(date.length()==2){
		    		if(one.equals("发布者-线下任务")||one.equals("领取者-线下任务")){
		    		  tv_month1.setVisibility(View.GONE);
			    	  tv_month2.setVisibility(View.VISIBLE);
			    	  tv_month3.setVisibility(View.GONE);
			    	  tv_month4.setVisibility(View.GONE);
			    	  view1.setVisibility(View.GONE);
			    	  view2.setVisibility(View.GONE);
			    	  view3.setVisibility(View.GONE);
			    	  tv_month2.setText(two);
		    		 }else{
		    			 if(two.equals("发布者-线下任务")||two.equals("领取者-线下任务")){
		    				  view1.setVisibility(View.GONE);
					    	  view2.setVisibility(View.GONE);
					    	  view3.setVisibility(View.GONE);
					    	  tv_month1.setVisibility(View.VISIBLE);
					    	  tv_month2.setVisibility(View.GONE);
					    	  tv_month3.setVisibility(View.GONE);
					    	  tv_month4.setVisibility(View.GONE);
					    	  tv_month1.setText(one);
		    			 }else{
					    	  view1.setVisibility(View.VISIBLE);
					    	  view2.setVisibility(View.GONE);
					    	  view3.setVisibility(View.GONE);
					    	  tv_month1.setVisibility(View.VISIBLE);
					    	  tv_month2.setVisibility(View.VISIBLE);
					    	  tv_month3.setVisibility(View.GONE);
					    	  tv_month4.setVisibility(View.GONE);
					    	  tv_month1.setText(one);
					    	  tv_month2.setText(two);
		    			      }
		    		      }	   
		    	 } 
		     }
		     // Each row routes its tap to this activity's onClick, which tells them apart by view
		     // id.
		     tv_month1.setOnClickListener(this);
		     tv_month2.setOnClickListener(this);
		     tv_month3.setOnClickListener(this);
		     tv_month4.setOnClickListener(this); 
			}

	private void showPopuWindow(View v) {   	
		 popupWindow.setFocusable(true);
	     // Drops below the anchor, shifted 100 px to the left.
	     popupWindow.showAsDropDown(v, -100, 0);
	     popupWindow.update();
	       
	}
	 
	   /**
	    * Shows the fragment for Tag; bundle only reaches a newly created fragment.
	    */
	   public void change(String Tag, Bundle bundle) {    
	        // This compares references. Every tag passed in or stored is a string literal, which
	        // Java interns, so equal tags are the same object.
	        if (Tag != mLastFragmentTag) {                                  
	            Fragment lastFragment = getSupportFragmentManager().findFragmentByTag(mLastFragmentTag);
	            // An existing fragment for Tag is shown again and the current one hidden, with no
	            // back stack entry.
	            if (getSupportFragmentManager().findFragmentByTag(Tag) != null) {
	                Fragment fragmentNow = getSupportFragmentManager().findFragmentByTag(Tag);
	                getSupportFragmentManager().beginTransaction().show(fragmentNow).hide(lastFragment).commit();
	            } else {
	                // Otherwise the factory creates it and it is added on top with a back stack
	                // entry, so Back undoes this add and hide, and the listener in initView
	                // restores mLastFragmentTag.
	                Fragment fragment = FragmentFactoryOnline.getInstanceByTag(Tag);
	                if (bundle != null) {
	                    fragment.setArguments(bundle);
	                }
	                getSupportFragmentManager().beginTransaction().add(R.id.fragment, fragment, Tag).addToBackStack(null)
	                        .hide(lastFragment).commit();
	            }
	            mLastFragmentTag = Tag;   
	        }
	    }   
	  

}
