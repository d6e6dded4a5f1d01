/*
 * Activity where the user picks one of three job-interest tabs, shown as flow-layout tags, and
 * saves the matching settings to the server. Each tab is backed by a fragment that yy creates on
 * first use and then only hides or shows. On start the "type" extra picks the first tab, and
 * getSet asks the server for the saved configuration. getCustomizationOk stores that model, and
 * dispathModel hands it to a fragment through notifyData.getSetConfig. Saving asks the current
 * tab's fragment for its data; the getData overloads build the request and post it with
 * HttpUtil.CustomizationSet, whose reply arrives in setCustomizationOk.
 */
package com.example.xiaobang;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.fragment.HomePageFragment;
import com.example.fragment.InterestLaestFragment;
import com.example.fragment.InterestOnlineFragment;
import com.example.fragment.InterestPracticeFragment;
import com.example.interfaces.CustomizationListener;
import com.example.interfaces.InterestListener;
import com.example.model.GetCustomizaModel;
import com.example.model.Latestparam;
import com.example.utils.CommonDialog;
import com.example.utils.DeviceUtils;
import com.example.utils.HttpUtil;
import com.example.widget.FlowlayoutTags;
import com.lidroid.xutils.http.RequestParams;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class InterestCustomization extends BaseActivity implements
		View.OnClickListener, InterestListener, CustomizationListener {
	private FlowlayoutTags fl_red_type;
	private ImageView img_back;
	private TextView btn_finish;// 完成按钮
	private List<String> list_type;// flowlayout流式布局标签
	private FragmentManager manager;
	private InterestLaestFragment lf = null;
	private InterestOnlineFragment of = null;
	private InterestPracticeFragment pf = null;
	private String type1;// 此类型由首页O2O跳过来是的显示type值
	private int flag = 1;// 定义1是最新兼职；2是线上任务；3是找实习
	private FragmentTransaction transaction;
	/**
	 * Fragment that currently receives getData and getSetConfig. getDate reassigns it from flag,
	 * and dispathModel sets it when it is still null.
	 */
	private notifyData notifyDataListener;
	/**
	 * Last configuration the server returned; it stays null until getCustomizationOk, and until
	 * then dispathModel does nothing.
	 */
	private GetCustomizaModel model;

	// 三个标签：最新兼职、线上任务、找实习
	private String[] type = { "最新兼职", "线上任务", "找实习" };
	/**
	 * True means there are no unsaved changes, so back finishes at once; modifi updates it.
	 */
	private boolean isSave = true;

	public boolean isSave() {
		return isSave;
	}

	public void setSave(boolean isSave) {
		this.isSave = isSave;
	}

	public notifyData getNotifyDataListener() {
		return notifyDataListener;
	}

	public void setNotifyDataListener(notifyData notifyDataListener) {
		this.notifyDataListener = notifyDataListener;
	}

	/**
	 * Callback that the tab fragments implement. getData asks a fragment to gather its selections,
	 * and getSetConfig passes it the saved server configuration.
	 */
	public interface notifyData {
		void getData();
		void deleteData();
		void getSetConfig(GetCustomizaModel model);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature has to run before any content view is set, so it comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		@SuppressLint("ResourceAsColor")
		int temp = R.color.white;
		tintManager.setStatusBarTintResource(temp);
		setContentView(R.layout.activity_interest);
		initView();

	}

	private void initView() {
		img_back = (ImageView) findViewById(R.id.img_back);
		btn_finish = (TextView) findViewById(R.id.tv_save);
		fl_red_type = (FlowlayoutTags) findViewById(R.id.fl_red_type);
		Intent intent = getIntent();
		// The caller must supply the "type" extra, because initType calls equals on it with no
		// null check.
		type1 = intent.getStringExtra("type");
		initType();
		img_back.setOnClickListener(this);
		btn_finish.setOnClickListener(this);

	}

	/**
	 * Description:抽取出来判断
	 */
	public void refreshCategorys(FlowlayoutTags flowlayoutTags,
			List<String> list, boolean isFristCheck) {
		flowlayoutTags.setTags(isFristCheck, list);
		flowlayoutTags.setTagsUncheckedColorAnimal(isFristCheck);
	}

	private void initType() {
		manager = getSupportFragmentManager();
		// Arrays.asList gives a fixed-size list backed by the type array.
		list_type = Arrays.asList(type);
		refreshCategorys(fl_red_type, list_type, false);
		// "1", "2" and "3" select tab index 0, 1 and 2 and set flag to match. Any other value
		// shows tab 0 and leaves flag at its default of 1.
		if (type1.equals("1")) {
			fl_red_type.setFristItem(true);
			flag = 1;
			yy(0);
		} else if (type1.equals("2")) {
			fl_red_type.setFristItem1(true);
			flag = 2;
			yy(1);
		} else if (type1.equals("3")) {
			fl_red_type.setFristItem2(true);
			flag = 3;
			yy(2);
		}else{
			fl_red_type.setFristItem(true);
			yy(0);
		}
		// The saved-config request goes out after the first fragment exists, and its reply comes
		// back in getCustomizationOk.
		getSet();
		fl_red_type.setOnTagClickListener(new FlowlayoutTags.OnTagClickListener() {

			

			@Override
			public void onTagClick(String v) {

				// Only the "最新兼职" and "找实习" tags dispatch the stored model again after switching;
				// "线上任务" only switches.
				if (v.equals("最新兼职")) {
					flag = 1;
					yy(0);
					dispathModel();
				} else if (v.equals("线上任务")) {
					flag = 2;
					yy(1);
				} else if (v.equals("找实习")) {
					flag = 3;
					yy(2);
					dispathModel();
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			if (isSave) {
				finish();
			} else {
				CommonDialog dialog = new CommonDialog(this);
				dialog.setPositiveListener(new CommonDialog.DialogPositiveListener() {
					@Override
					public void onClick() {
					}

				});
				dialog.setNegativeListener(new CommonDialog.DialogNegativeListener() {
					@Override
					public void onClick() {
						finish();
					}
				});
				// This second positive listener runs getDate, the same path as the save button,
				// while the negative action finishes without saving.
				dialog.setPositiveListener(new CommonDialog.DialogPositiveListener() {
					@Override
					public void onClick() {
						getDate();
					}
				});
				dialog.initDialog("您的兴趣已修改,是否保存", "退出", "保存").show();
				
			}

			break;
		case R.id.tv_save:
			getDate();
			break;
		}

	}
	private void getDate(){
		// The params built here are not sent. Saving goes through the fragment's getData and then
		// back into one of this activity's getData overloads.
		RequestParams params = new RequestParams();
		params.addBodyParameter("city", HomePageFragment.address);
		params.addBodyParameter("flag", "set");
		params.addBodyParameter("user_id", HomePageFragment.uid);
		params.addBodyParameter("type", flag + "");
		// The fragment that matches flag becomes the listener and is asked for its data. If that
		// fragment was never created, the null check skips the call.
		if (flag == 1) {
			setNotifyDataListener(lf);
			if (notifyDataListener != null) {
				notifyDataListener.getData();
			}
		} else if (flag == 2) {
			setNotifyDataListener(of);
			if (notifyDataListener != null) {
				notifyDataListener.getData();
			}
		} else if (flag == 3) {
			setNotifyDataListener(pf);
			if (notifyDataListener != null) {
				notifyDataListener.getData();
			}
		}
	}

	private void getSet() {
		HttpUtil.CustomizationGet(this, HomePageFragment.uid, this);
	}

	/**
	 * @Description fragment页面切换的代码操作
	 **/
	public void yy(int j) {
		// Every fragment already created is hidden first, so only the requested one stays visible.
		// Each fragment is created and added at most once, which keeps its state between switches.
		// For example, the first yy(1) hides lf, adds a new of to R.id.fragment and shows it. Any
		// other j only hides all fragments.
		FragmentTransaction tran = manager.beginTransaction();

		if (lf != null) {
			tran.hide(lf);
		}
		if (of != null) {
			tran.hide(of);
		}
		if (pf != null) {
			tran.hide(pf);
		}

		if (j == 0) {
			// 必须判断当前界面是否为空，否则报非法状态异常
			if (lf == null) {
				lf = new InterestLaestFragment();
				tran.add(R.id.fragment, lf);
			}
			tran.show(lf);

		} else if (j == 1) {
			if (of == null) {
				of = new InterestOnlineFragment();
				tran.add(R.id.fragment, of);
			}
			tran.show(of);

		} else if (j == 2) {
			if (pf == null) {
				pf = new InterestPracticeFragment();
				tran.add(R.id.fragment, pf);
			}
			tran.show(pf);

		}
		tran.commit();
	}

	@Override
	public void getData(int t, String k, String m, String ar) {
		// Builds the save request from the fixed fields (city, flag "set", user_id, type) plus
		// kind, method and area.
		ArrayList<Latestparam> list = new ArrayList<Latestparam>();
		Latestparam city = new Latestparam("city", HomePageFragment.address);
		list.add(city);
		Latestparam set = new Latestparam("flag", "set");
		list.add(set);
		Latestparam user_id = new Latestparam("user_id", HomePageFragment.uid);
		list.add(user_id);
		Latestparam type = new Latestparam("type", t + "");
		list.add(type);
		// "99" is sent for all three only when all three are empty. Otherwise they go as given, so
		// k="", m="2", ar="" sends kind "", method "2" and area "".
		if (k.equals("") && m.equals("") && ar.equals("")) {
			Latestparam kind = new Latestparam("kind", "99");
			list.add(kind);
			Latestparam method = new Latestparam("method", "99");
			list.add(method);
			Latestparam area = new Latestparam("area", "99");
			list.add(area);
		} else {
			Latestparam kind = new Latestparam("kind", k);
			list.add(kind);
			Latestparam method = new Latestparam("method", m);
			list.add(method);
			Latestparam area = new Latestparam("area", ar);
			list.add(area);
		}
		Latestparam open_id = new Latestparam("open_id",
				DeviceUtils.getDeviceOpenid(this));
		list.add(open_id);
		HttpUtil.CustomizationSet(list, this);
	}

	@Override
	public void setCustomizationOk(int returnCode) {
		// Code 200 shows a success toast and sets result code 222 for the caller. Any other code
		// shows a failure toast. The activity finishes in both cases.
		if (returnCode == 200) {
			String desc = "设置成功";
			Toast.makeText(InterestCustomization.this, desc, Toast.LENGTH_SHORT)
					.show();
			Intent mIntent = new Intent(this, HomePageFragment.class);
			setResult(222, mIntent);

		} else {
			String desc = "设置失败";
			Toast.makeText(InterestCustomization.this, desc, Toast.LENGTH_SHORT)
					.show();
		}
		finish();
	}

	@Override
	public void setCustomizationFail(String desc) {
		// 网络请求失败的回调接口

	}

	@Override
	public void getCustomizationOk(GetCustomizaModel model) {
		// 网络请求成功第一次的回调接口
		this.model = model;
		dispathModel();

	}

	
/**
 * Description通知子Fragment更新view展示
 */
	private void dispathModel() {
		// Only model types "1" and "3" are handled; any other type changes nothing. When a
		// listener is already set, that fragment receives the model whatever its tab.
		if (model != null) {
			String type = model.getType();
			if (type.equals("1")) {
				if (notifyDataListener != null) {
					notifyDataListener.getSetConfig(model);
				} else {
					if (lf == null) {
						lf = new InterestLaestFragment();
						// The fragment is added hidden and attached at once, so it can take the
						// config before its tab is shown.
						transaction = manager.beginTransaction();
						transaction.add(R.id.fragment, lf).hide(lf).commit();
						manager.executePendingTransactions();
					}
					if (lf != null) {
						setNotifyDataListener(lf);
						notifyDataListener.getSetConfig(model);
					}
				}
			}
			if (type.equals("3")) {
				if (notifyDataListener != null) {
					notifyDataListener.getSetConfig(model);
				} else {
					if (pf == null) {

						pf = new InterestPracticeFragment();
						transaction = manager.beginTransaction();
						transaction.add(R.id.fragment, pf).hide(pf).commit();
						manager.executePendingTransactions();
					}
					if (pf != null) {
						// The message is handled after this call returns. The handler then
						// switches to the internship tab and calls dispathModel again. Because pf
						// is now the listener, that second pass takes the first branch and posts
						// no new message.
						Message msg = mHandler.obtainMessage();
						mHandler.sendMessage(msg);
						setNotifyDataListener(pf);
						notifyDataListener.getSetConfig(model);

					}
				}
			}

		}

	}
	/**
	 * The Handler is built when the field is initialised on the activity's thread, so it uses that
	 * thread's looper.
	 */
	private Handler mHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			flag=3;
			yy(2);
			dispathModel();
			fl_red_type.setFristItem2(true);
		};
	};

	@Override
	public void getData(int k, String m, String ar) {
		// Same as the four-argument version, but with no method field: "99" goes for kind and area
		// only when both m and ar are empty.
		ArrayList<Latestparam> list = new ArrayList<Latestparam>();
		Latestparam city = new Latestparam("city", HomePageFragment.address);
		list.add(city);
		Latestparam set = new Latestparam("flag", "set");
		list.add(set);
		Latestparam user_id = new Latestparam("user_id", HomePageFragment.uid);
		list.add(user_id);
		Latestparam type = new Latestparam("type", k + "");
		list.add(type);
		if (m.equals("") && ar.equals("")) {
			Latestparam kind = new Latestparam("kind", "99");
			list.add(kind);
			Latestparam area = new Latestparam("area", "99");
			list.add(area);
		} else {
			Latestparam kind = new Latestparam("kind", m);
			list.add(kind);
			Latestparam area = new Latestparam("area", ar);
			list.add(area);
		}
		Latestparam open_id = new Latestparam("open_id",
				DeviceUtils.getDeviceOpenid(this));
		list.add(open_id);
		HttpUtil.CustomizationSet(list, this);

	}

	@Override
	public void getData(int t) {
		// Sends only the base fields and open_id, with no kind, method or area filters.
		ArrayList<Latestparam> list = new ArrayList<Latestparam>();
		Latestparam city = new Latestparam("city", HomePageFragment.address);
		list.add(city);
		Latestparam set = new Latestparam("flag", "set");
		list.add(set);
		Latestparam user_id = new Latestparam("user_id", HomePageFragment.uid);
		list.add(user_id);
		Latestparam type = new Latestparam("type", t + "");
		list.add(type);
		Latestparam open_id = new Latestparam("open_id",
				DeviceUtils.getDeviceOpenid(this));
		list.add(open_id);
		HttpUtil.CustomizationSet(list, this);
	}

	@Override
	public void modifi(boolean ismodifi) {
		// Fragments report whether their selections changed; that value goes straight into isSave,
		// which the back button checks.
		setSave(ismodifi);

	}

}
