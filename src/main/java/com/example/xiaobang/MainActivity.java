package com.example.xiaobang;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.fragment.HomePageFragment;
import com.example.fragment.NewsFragment;
import com.example.fragmentFactory.FragmentFactory;
import com.example.interfaces.MainBadgeViewListener;
import com.example.login.LoginActivity;
import com.example.utils.HttpUtil;
import com.example.utils.ToastManager;
import com.example.widget.BadgeView;
import com.google.gson.Gson;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.lin.httpizza.HttPizza;
import com.lin.httpizza.Request;
import com.lin.httpizza.Response;
import com.lin.utils.Bean.Update;
import com.lin.utils.Service.DownloadFileService;
import com.lin.utils.Util.Util;
import com.lin.utils.Util.VersionStringComparator;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.message.PushAgent;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity implements View.OnClickListener, MainBadgeViewListener {
	private LinearLayout lin_shouye, lin_the, lin_online, lin_news, lin_me;
	private ImageView img_shouye, img_thelaset, img_online, img_news,  img_me;
	private TextView tv_me, tv_news, tv_online, tv_thelaset,tv_shouye;
	private String mLastFragmentTag;
	private FrameLayout fragContainer;
	private BadgeView bView;
	private int num=0;

	private VersionStringComparator comparator;
	private HttPizza client;
	private String UpdateUrl = HttpUtil.requestUrl+"api/apk.php";
	protected static final int forceupdater = 0 ;// 强制更新
	protected static final int unforceupdater = 1 ;//非强制更新


	private void registerWechatApp() {//注册微信
		WXAPIFactory.createWXAPI(this, null).registerApp("WECHAT_APP_ID");
	}


	
	private BroadcastReceiver receiver=new BroadcastReceiver(){

		@Override
		public void onReceive(Context context, Intent intent) {
		}};
	private long exitTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 隐藏标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		// 激活状态栏设置
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.color.white);
		setContentView(R.layout.activity_main);
		registerWechatApp();

		Intent intent = getIntent();
		if (intent.getBooleanExtra("isExit", false)) {
			finish();
		}
		if (intent.getBooleanExtra("conflict", false)&& !isConflictDialogShow) {
		}

		downLoadApk();


		// 初始化分辩率
		initDisplayDensity();

		// 初始化控件
		initView();

        PushAgent mPushAgent = PushAgent.getInstance(this);
        mPushAgent.setNotificationPlaySound(1);
        mPushAgent.setPushCheck(true);

        mPushAgent.onAppStart();
        mPushAgent.enable();

		registerBroadcastReceiver();//注册广播接收者
		setUserNameForUid();

		Intent intent1=getIntent();
		if (intent1.getStringExtra("flag") !=null){
			String Tag=intent1.getStringExtra("flag");
			change(Tag, null);
		}

	}

	private void setUserNameForUid() {
		SharedPreferences preferences = getSharedPreferences("XiaoBang_uid",Context.MODE_PRIVATE);
		String uid= preferences.getString("uid", "0");
		HomePageFragment.uid=uid;
	}


	private void downLoadApk() {
        client = new HttPizza();
        checkVersion();

	}
	/**
	 * 检查更新
     */
	private void checkVersion() {
        if(comparator ==null){
            comparator = new VersionStringComparator();
        }
        Request request = client.newRequest().url(UpdateUrl).build();
        client.newCall(request).enqueue(new com.lin.httpizza.Callback() {

            @Override
            public void onResponse(final Response response) {
                if(response.isSuccessful()){
                    new Thread(){

                        public void run() {
                            try {
                                JSONObject json = new JSONObject(response.body().string());
                                if(json.optInt("code") == 200){
                                    AnalyzeData(json.optJSONObject("apk").toString());
                                }
                                return ;
                            } catch (IOException e) {
                                e.printStackTrace();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        };
                    }.start();
                }else{
                    checkVersion();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                checkVersion();
            }
        });
    }

	private void AnalyzeData(String responseString) {
        Gson gson = new Gson();
        Update update =  gson.fromJson(responseString, Update.class);
        Boolean force = update.isForce();
        String updateinfo = update.getUpdateinfo().trim();
        String latestVersion = update.getLatestVersion();
        String url =HttpUtil.imgUrl + update.getUrl();
        if(comparator.compare(latestVersion,Util.getVersion(this)) >= 1){
            Message msg = new Message();
            if(force){
                msg.what = forceupdater;
            }else{
                msg.what=unforceupdater;
            }
            Bundle bundle = new Bundle();
            bundle.putString("updateinfo", updateinfo);
            bundle.putString("latestVersion", latestVersion);
            bundle.putString("url", url);
            msg.setData(bundle);
            handler.sendMessage(msg);
        }
	}

	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			String updateinfo = msg.getData().getString("updateinfo");
			String latestVersion = msg.getData().getString("latestVersion");
			String url = msg.getData().getString("url");
			switch (msg.what) {
				case forceupdater:
					ininAleatDialog(updateinfo,latestVersion,url,forceupdater);
					break;
				case unforceupdater:
					ininAleatDialog(updateinfo, latestVersion, url,unforceupdater);
					break;
			}
		};
	};

	private void ininAleatDialog(String updateinfo,String latestVersion,final String url,int type) {
        final int types=type;
		final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.show();
		Window window = alertDialog.getWindow();
		// 加载自定义的布局文件
		window.setContentView(R.layout.activity_apk_dialog);

		alertDialog.setCanceledOnTouchOutside(false);

		TextView tv_title = (TextView) window.findViewById(R.id.tv_title);
		TextView tv_content = (TextView) window.findViewById(R.id.tv_content);


		if(updateinfo!=null&&!updateinfo.equals("")){
			String []  update = updateinfo.split(" ");
			StringBuffer buffer = new StringBuffer("新版本：" + latestVersion+"\n");

			for (int i = 0; i < update.length; i++) {
				buffer.append(update[i]+"\n");
			}
			tv_content.setText(buffer.toString().trim());
			tv_title.setText("发现新版本");
		}

		window.findViewById(R.id.tv_cancel).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (alertDialog != null && alertDialog.isShowing()) {
							alertDialog.dismiss();
						}
						if (types==0){
							alertDialog.dismiss();
						}//强制更新
						if ( types==1){
							alertDialog.dismiss();
						}//非强制更新
					}
				});
		window.findViewById(R.id.tv_ok).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if(!DownloadFileService.isDownload){
							Intent intent = new Intent(getApplicationContext(),DownloadFileService.class);
							Bundle bundle = new Bundle();
							bundle.putString("fileName", "ganma");
							bundle.putString("fileUrl", url);
							intent.putExtras(bundle);
							startService(intent);
							alertDialog.dismiss();
							Toast.makeText(MainActivity.this, "转入后台下载更新", Toast.LENGTH_SHORT).show();
						}

					}
				});

	}//弹出对话框
	
	/*
	 * 初始化控件
	 */
	private void initView() {
		lin_shouye = (LinearLayout) findViewById(R.id.lin_shouye);
		lin_the = (LinearLayout) findViewById(R.id.lin_the);
		lin_online = (LinearLayout) findViewById(R.id.lin_online);
		lin_news = (LinearLayout) findViewById(R.id.lin_news);
		lin_me = (LinearLayout) findViewById(R.id.lin_me);

		tv_me = (TextView) findViewById(R.id.tv_me);
		tv_news = (TextView) findViewById(R.id.tv_news);
		tv_online = (TextView) findViewById(R.id.tv_online);
		tv_thelaset = (TextView) findViewById(R.id.tv_thelaset);
		tv_shouye=(TextView) findViewById(R.id.tv_shouye);

		img_shouye = (ImageView) findViewById(R.id.img_shouye);
		img_thelaset = (ImageView) findViewById(R.id.img_thelaset);
		img_online = (ImageView) findViewById(R.id.img_online);
		img_news = (ImageView) findViewById(R.id.img_news);
		img_me = (ImageView) findViewById(R.id.img_me);

		fragContainer = (FrameLayout) findViewById(R.id.frag1);

		lin_shouye.setOnClickListener(this);
		lin_the.setOnClickListener(this);
		lin_online.setOnClickListener(this);
		lin_news.setOnClickListener(this);
		lin_me.setOnClickListener(this);
		initNewsIcon(lin_news);
		if (null != fragContainer) {
			HomePageFragment contentFragment = new HomePageFragment();
			FragmentTransaction transaction = getSupportFragmentManager()
					.beginTransaction();
			transaction.replace(R.id.frag1, contentFragment, "home");
			transaction.commit();
			mLastFragmentTag = "home";
		}
	}

	private void initNewsIcon(View view) {
        EMConversation kefuNum = EMClient.getInstance().chatManager().getConversation("15500000000");
        if (kefuNum!=null){
            EMClient.getInstance().chatManager().deleteConversation("15500000000",false);
            num = kefuNum.getUnreadMsgCount();
        }
        bView=new BadgeView(this);
		int count = EMClient.getInstance().chatManager().getUnreadMsgsCount();
		bView.setBadgeCount(num+count);
		bView.setBadgeMargin(0, 1, 15, 0);//设置badgeview的位置偏移
		bView.setBackground(10, Color.parseColor("#EF6644"));
		bView.setTargetView(view);
	}
	public void change(String Tag, Bundle bundle) {
		if (!TextUtils.equals(Tag, mLastFragmentTag)) {
			Fragment lastFragment = getSupportFragmentManager().findFragmentByTag(mLastFragmentTag);
			if (getSupportFragmentManager().findFragmentByTag(Tag) != null) {
				Fragment fragmentNow = getSupportFragmentManager().findFragmentByTag(Tag);
				getSupportFragmentManager().beginTransaction()
						.show(fragmentNow).hide(lastFragment).commit();
			} else {
				Fragment fragment = FragmentFactory.getInstanceByTag(Tag);
				if (bundle != null)//传递参数
					fragment.setArguments(bundle);
				getSupportFragmentManager().beginTransaction()
						.add(R.id.frag1, fragment, Tag).addToBackStack(null)
						.hide(lastFragment).commit();
			}
			mLastFragmentTag = Tag;
		}
	}

	/*
	 * 初始化分辩率
	 */
	private void initDisplayDensity() {
		// 通过代码获取当前的分辨率
		DisplayMetrics dm = new DisplayMetrics();//获取当前像素
		// 取得窗口属性
		getWindowManager().getDefaultDisplay().getMetrics(dm);
	}

	// 返回键：不在首页时回到首页，在首页时连按两次退出程序
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			if (!mLastFragmentTag.equals("home")) {
				settabselection(1);
				change("home", null);
			} else {
				if ((System.currentTimeMillis() - exitTime) > 2000) {
					ToastManager.showToast(getApplicationContext(), "再按一次退出程序", 1000);
					exitTime = System.currentTimeMillis();
				} else {
					finish();
					android.os.Process.killProcess(android.os.Process.myPid());
					ToastManager.mToast.cancel();
				}
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * 切换button的状态
	 */
	public void settabselection(int postion) {
		// 设置底部标签图标为默认图标
		switch (postion) {
			case 1:
				tv_shouye.setTextColor(getResources().getColor(R.color.blue));
				tv_thelaset.setTextColor(getResources().getColor(R.color.hei));
				tv_online.setTextColor(getResources().getColor(R.color.hei));
				tv_news.setTextColor(getResources().getColor(R.color.hei));
				tv_me.setTextColor(getResources().getColor(R.color.hei));
				tv_shouye.setTextColor(getResources().getColor(R.color.blue));
				tv_thelaset.setTextColor(getResources().getColor(R.color.hei));
				tv_online.setTextColor(getResources().getColor(R.color.hei));
				tv_news.setTextColor(getResources().getColor(R.color.hei));
				tv_me.setTextColor(getResources().getColor(R.color.hei));
				img_shouye.setImageResource(R.drawable.icon_sy_sy_se);
				img_thelaset.setImageResource(R.drawable.icon_sy_zxjz);
				img_online.setImageResource(R.drawable.icon_sy_xsjz);
				img_news.setImageResource(R.drawable.icon_sy_xx);
				img_me.setImageResource(R.drawable.icon_sy_wd);
				break;
			case 2:
				tv_shouye.setTextColor(getResources().getColor(R.color.hei));
				tv_thelaset.setTextColor(getResources().getColor(R.color.blue));
				tv_online.setTextColor(getResources().getColor(R.color.hei));
				tv_news.setTextColor(getResources().getColor(R.color.hei));
				tv_me.setTextColor(getResources().getColor(R.color.hei));
				tv_shouye.setTextColor(getResources().getColor(R.color.hei));
				tv_thelaset.setTextColor(getResources().getColor(R.color.blue));
				tv_online.setTextColor(getResources().getColor(R.color.hei));
				tv_news.setTextColor(getResources().getColor(R.color.hei));
				tv_me.setTextColor(getResources().getColor(R.color.hei));
				img_shouye.setImageResource(R.drawable.icon_sy_sy);
				img_thelaset.setImageResource(R.drawable.icon_sy_zxjz_se);
				img_online.setImageResource(R.drawable.icon_sy_xsjz);
				img_news.setImageResource(R.drawable.icon_sy_xx);
				img_me.setImageResource(R.drawable.icon_sy_wd);
				break;
			case 3:
				tv_shouye.setTextColor(getResources().getColor(R.color.hei));
				tv_thelaset.setTextColor(getResources().getColor(R.color.hei));
				tv_online.setTextColor(getResources().getColor(R.color.blue));
				tv_news.setTextColor(getResources().getColor(R.color.hei));
				tv_me.setTextColor(getResources().getColor(R.color.hei));
				tv_shouye.setTextColor(getResources().getColor(R.color.hei));
				tv_thelaset.setTextColor(getResources().getColor(R.color.hei));
				tv_online.setTextColor(getResources().getColor(R.color.blue));
				tv_news.setTextColor(getResources().getColor(R.color.hei));
				tv_me.setTextColor(getResources().getColor(R.color.hei));
				img_shouye.setImageResource(R.drawable.icon_sy_sy);
				img_thelaset.setImageResource(R.drawable.icon_sy_zxjz);
				img_online.setImageResource(R.drawable.icon_sy_xsjz_se);
				img_news.setImageResource(R.drawable.icon_sy_xx);
				img_me.setImageResource(R.drawable.icon_sy_wd);
				break;
			case 4:
				tv_shouye.setTextColor(getResources().getColor(R.color.hei));
				tv_thelaset.setTextColor(getResources().getColor(R.color.hei));
				tv_online.setTextColor(getResources().getColor(R.color.hei));
				tv_news.setTextColor(getResources().getColor(R.color.blue));
				tv_me.setTextColor(getResources().getColor(R.color.hei));
				tv_shouye.setTextColor(getResources().getColor(R.color.hei));
				tv_thelaset.setTextColor(getResources().getColor(R.color.hei));
				tv_online.setTextColor(getResources().getColor(R.color.hei));
				tv_news.setTextColor(getResources().getColor(R.color.blue));
				tv_me.setTextColor(getResources().getColor(R.color.hei));
				img_shouye.setImageResource(R.drawable.icon_sy_sy);
				img_thelaset.setImageResource(R.drawable.icon_sy_zxjz);
				img_online.setImageResource(R.drawable.icon_sy_xsjz);
				img_news.setImageResource(R.drawable.icon_sy_xx_se);
				img_me.setImageResource(R.drawable.icon_sy_wd);
				break;
			case 5:
				tv_shouye.setTextColor(getResources().getColor(R.color.blue));
				tv_thelaset.setTextColor(getResources().getColor(R.color.blue));
				tv_online.setTextColor(getResources().getColor(R.color.blue));
				tv_news.setTextColor(getResources().getColor(R.color.blue));
				tv_me.setTextColor(getResources().getColor(R.color.blue));
				tv_shouye.setTextColor(getResources().getColor(R.color.hei));
				tv_thelaset.setTextColor(getResources().getColor(R.color.hei));
				tv_online.setTextColor(getResources().getColor(R.color.hei));
				tv_news.setTextColor(getResources().getColor(R.color.hei));
				tv_me.setTextColor(getResources().getColor(R.color.blue));
				img_shouye.setImageResource(R.drawable.icon_sy_sy);
				img_thelaset.setImageResource(R.drawable.icon_sy_zxjz);
				img_online.setImageResource(R.drawable.icon_sy_xsjz);
				img_news.setImageResource(R.drawable.icon_sy_xx);
				img_me.setImageResource(R.drawable.icon_sy_wd_se);
				break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.lin_shouye:
				settabselection(1);
				change("home", null);
				break;
			case R.id.lin_the:
				Bundle bundle = new Bundle();
				settabselection(2);
				bundle.putString("strValue", HomePageFragment.txt_addr.getText().toString().trim());
				change("thatest", bundle);
				break;
			case R.id.lin_online:
				settabselection(3);
				change("online", null);

				break;
			case R.id.lin_news:
				settabselection(4);
				change("news", null);
				break;
			case R.id.lin_me:
				Bundle bundle1 = new Bundle();
				bundle1.putInt("type", flag);
				settabselection(5);
				change("me", bundle1);
				break;
		}

	}

	private int flag;
	@Override
	protected void onNewIntent(Intent intent) {//获取跳转到个人主页面的值
		super.onNewIntent(intent);
		if (intent.getBooleanExtra("conflict", false) && !isConflictDialogShow) {
		    showConflictDialog();
        }else{
		flag=intent.getIntExtra("flag",-1);
		if (flag==1){
			Bundle bundle = new Bundle();
			settabselection(2);
			bundle.putString("strValue", HomePageFragment.txt_addr.getText().toString().trim());
			change("thatest", bundle);
		}else if (flag==2){
			settabselection(3);
			change("online", null);
		}else if (flag == 3){
			settabselection(4);
			change("news", null);
		}else if (flag == 4){
			Bundle bundle1 = new Bundle();
			bundle1.putInt("type", flag);
			settabselection(5);
			change("me", bundle1);
		}
        if (intent.getBooleanExtra("isExit", false)) {
            finish();
        }
	}}
	private boolean isConflictDialogShow;
    private AlertDialog.Builder conflictBuilder;
    public boolean isConflict = false;
    private void showConflictDialog() {
        isConflictDialogShow = true;
        EMClient.getInstance().logout(false, new EMCallBack() {

            @Override
            public void onSuccess() {

            }

            @Override
            public void onProgress(int progress, String status) {

            }

            @Override
            public void onError(int code, String message) {

            }
        });
            SharedPreferences mySharedPreferences=getSharedPreferences("XiaoBang_uid",Context.MODE_PRIVATE);
            SharedPreferences.Editor editor =mySharedPreferences.edit();
            editor.putString("uid", "0");
            editor.commit();

        String st = getResources().getString(R.string.Logoff_notification);
        if (!MainActivity.this.isFinishing()) {
            try {
                if (conflictBuilder == null)
                    conflictBuilder = new AlertDialog.Builder(MainActivity.this);
                conflictBuilder.setTitle(st);
                conflictBuilder.setMessage(R.string.connect_conflict);
                conflictBuilder.setPositiveButton(R.string.ok,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                conflictBuilder = null;
                                finish();
                                Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                                intent.putExtra("DEVICE",true);
                                startActivity(intent);
                            }
                        });
                conflictBuilder.setCancelable(false);
                conflictBuilder.create().show();
                isConflict = true;
            } catch (Exception e) {
            }

        }
    }

    private LocalBroadcastManager broadcastManager;
	private BroadcastReceiver broadcastReceiver;
	private void registerBroadcastReceiver() {

		broadcastManager = LocalBroadcastManager.getInstance(this);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("action_contact_changed");
		intentFilter.addAction("action_group_changed");
		broadcastReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				NewsFragment fragment = (NewsFragment) FragmentFactory.getInstanceByTag("news");
				if(fragment != null)
					fragment.refresh();
			}
		};
		broadcastManager.registerReceiver(broadcastReceiver, intentFilter);
	}
	private void unregisterBroadcastReceiver(){
		broadcastManager.unregisterReceiver(broadcastReceiver);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterBroadcastReceiver();
	}

	@Override
	public void handlerBadge(int count) {
	 if (bView!=null){
         bView.setBadgeCount(count);
	 }
	}
}
