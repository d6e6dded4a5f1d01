/*
 * Shows a city picker that returns the chosen city to its caller as an activity result, while the
 * AMap location client keeps filling the top button with the current city. onCreate inflates the
 * layout, and initView wires every button to onClick and then starts continuous location. Each fix
 * arrives in onLocationChanged, which stores the shortened city in the static str_jiequ and posts
 * it through mHandler onto btn_city. onClick, the back arrow and the back key all end the screen
 * with setResult: the picked name goes under "city", the located city under "city1", and the
 * result code tells which button was used. onDestroy releases the location client.
 */
package com.example.xiaobang;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.example.fragment.HomePageFragment;
import com.example.welcome.NetManager;
import com.readystatesoftware.systembartint.SystemBarTintManager;

/**
 * 高德地图获取当前位置
 */
public class MapLocationActivity extends BaseActivity implements View.OnClickListener,AMapLocationListener{
	
	// 高德地图
	private AMapLocationClient locationClient = null;
	/**
	 * Settings object built in initView and handed to locationClient; both fields are cleared
	 * together in onDestroy.
	 */
	private AMapLocationClientOption locationOption = null;
	
	/**
	 * Only onLocationChanged sends to this handler, so each message carries the current location
	 * text. The no-argument Handler binds to the looper of the thread that creates the activity,
	 * so the button update runs on that thread.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			
			// The cast holds because every sender puts a String in obj. btn_city is already set
			// here, because initView calls buttonMenu before it starts location.
			btn_city.setText((String)msg.obj);
		}
	};
	private ImageView img_back;
	/**
	 * One button for the current location and 32 fixed cities. buttonMenu looks each one up and
	 * registers this activity as its click listener.
	 */
	private Button btn_city,btn_beijing,btn_shanghai,btn_guangzhou,btn_hangzhou,btn_shenzhen,btn_BJ,btn_chengdu,btn_changchun,
	btn_changsha,btn_chongqing,btn_dalian,btn_fuzhou,btn_guiyang,btn_GZ,btn_hefei,btn_HZ,btn_jinan,btn_kunming,btn_nanchang,btn_nanjing
	,btn_ningbo,btn_qingdao,btn_SH,btn_SZ,btn_shenyang,btn_suzhou,btn_tianjin,btn_taiyuan,btn_xian,btn_xiamen,btn_wuhan,btn_zhengzhou;
	/**
	 * Trimmed button labels captured once in buttonMenu. onClick returns them under "city", so
	 * editing a label in the layout changes the value the caller receives.
	 */
	private String beijing,shanghai,guangzhou,hangzhou,shenzhen,BJ,chengdu,changchun,changsha,chongqing,dalian,fuzhou,guiyang,GZ,
	hefei,HZ,jinan,kunming,nanchang,nanjing,ningbo,qingdao,SH,SZ,shenyang,suzhou,tianjin,taiyuan,xian,xiamen,wuhan,zhengzhou;
	/**
	 * Result intent, rebuilt on every click or back press before setResult.
	 */
	private Intent mIntent;
	/**
	 * Holds the latest located city or the fallback text. It is static, so it outlives this
	 * activity: a later instance starts with the previous value until its own first callback, and
	 * the value is null before any callback in the process.
	 */
	public static String str_jiequ;
	private NetManager manager;
	public static String id;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is added, so this call comes ahead
		// of setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		//状态栏着色
        SystemBarTintManager tintManager= new SystemBarTintManager(this);
       	tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.color.white);//通知栏所需颜色
		
		// The layout must exist before initView, because buttonMenu finds all its views in
		// activity_select_city.
		setContentView(R.layout.activity_select_city);
		// Created before initView starts location, so the network check in onLocationChanged
		// always has a manager.
		manager = new NetManager(this);
		initView();
		
	}
	
	private void initView() {
		// Views are bound first so that btn_city exists before the first location update reaches
		// mHandler.
		buttonMenu();
		
		// The client is built on the application context rather than the activity.
		locationClient = new AMapLocationClient(getApplicationContext());
		locationOption = new AMapLocationClientOption();
		
		locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		locationOption.setNeedAddress(true);
		// With once-location off and the interval below set to 2000 ms, fixes keep arriving about
		// every two seconds until onDestroy. Each one overwrites str_jiequ and the btn_city text.
		locationOption.setOnceLocation(false); //连续定位
		// Mock locations are rejected.
		locationOption.setMockEnable(false);
		locationOption.setInterval(2000);
		// The listener and options are attached before startLocation, so the first fix already
		// uses these settings and reaches onLocationChanged.
		locationClient.setLocationListener(this);
		locationClient.setLocationOption(locationOption);
		locationClient.startLocation();
	
	}

	@Override
	public void onClick(View v) {
		// Result codes: 0 for the located city, 1 to 32 for the listed cities in layout order, and
		// 33 for leaving by back. Every branch also puts str_jiequ under "city1", so the caller
		// always receives the located city alongside the choice.
		switch (v.getId()) {
		case R.id.img_back:
			mIntent = new Intent(MapLocationActivity.this, HomePageFragment.class);
			mIntent.putExtra("city", str_jiequ);
			mIntent.putExtra("city1", str_jiequ);
			// Back returns code 33 with str_jiequ in both extras. Unlike the btn_city branch, this
			// value may be null or the fallback text.
			setResult(33, mIntent);
			finish();
			break;
		case R.id.btn_city:
			// The screen closes only once a real city has been located. Tapping while the value is
			// null or the fallback text does nothing, and the screen stays open.
			if (str_jiequ != null && !str_jiequ.equals("无法获取定位")) {
				mIntent = new Intent(MapLocationActivity.this,HomePageFragment.class);
				mIntent.putExtra("city", str_jiequ);
				mIntent.putExtra("city1",str_jiequ);
				setResult(0, mIntent);
				finish();
			}
			break;
		// Every city case follows this pattern. For example, tapping btn_beijing returns code 1
		// with "city" set to that button's trimmed label.
		case R.id.btn_beijing:
			mIntent = new Intent(MapLocationActivity.this,HomePageFragment.class);
			mIntent.putExtra("city", beijing);
			mIntent.putExtra("city1",str_jiequ);
			setResult(1, mIntent);
			finish();
			break;
		case R.id.btn_shanghai:
			mIntent = new Intent(MapLocationActivity.this,
					HomePageFragment.class);
			mIntent.putExtra("city", shanghai);
			mIntent.putExtra("city1",str_jiequ);
			setResult(2, mIntent);
			finish();
			break;
		case R.id.btn_guangzhou:
			mIntent = new Intent(MapLocationActivity.this,
					HomePageFragment.class);
			mIntent.putExtra("city", guangzhou);
			mIntent.putExtra("city1",str_jiequ);
			setResult(3, mIntent);
			finish();
			break;
		case R.id.btn_hangzhou:
			mIntent = new Intent(MapLocationActivity.this,
					HomePageFragment.class);
			mIntent.putExtra("city", hangzhou);
			mIntent.putExtra("city1",str_jiequ);
			setResult(4, mIntent);
			finish();
			break;
		case R.id.btn_shenzhen:
			mIntent = new Intent(MapLocationActivity.this,
					HomePageFragment.class);
			mIntent.putExtra("city", shenzhen);
			mIntent.putExtra("city1",str_jiequ);
			setResult(5, mIntent);
			finish();
			break;
		case R.id.btn_BJ:
			mIntent = new Intent(MapLocationActivity.this,
					HomePageFragment.class);
			mIntent.putExtra("city", BJ);
			mIntent.putExtra("city1",str_jiequ);
			setResult(6, mIntent);
			finish();
			break;
		case R.id.btn_chengdu:
			mIntent = new Intent(MapLocationActivity.this,
					HomePageFragment.class);
			mIntent.putExtra("city", chengdu);
			mIntent.putExtra("city1",str_jiequ);
			setResult(7, mIntent);
			finish();
			break;
		case R.id.btn_changchun:
			mIntent = new Intent(MapLocationActivity.this,
					HomePageFragment.class);
			mIntent.putExtra("city", changchun);
			mIntent.putExtra("city1",str_jiequ);
			setResult(8, mIntent);
			finish();
			break;
		case R.id.btn_changsha:
			mIntent = new Intent(MapLocationActivity.this,
					HomePageFragment.class);
			mIntent.putExtra("city", changsha);
			mIntent.putExtra("city1",str_jiequ);
			setResult(9, mIntent);
			finish();
			break;
		case R.id.btn_chongqing:
			mIntent = new Intent(MapLocationActivity.this,
					HomePageFragment.class);
			mIntent.putExtra("city", chongqing);
			mIntent.putExtra("city1",str_jiequ);
			setResult(10, mIntent);
			finish();
			break;
		case R.id.btn_dalian:
			mIntent = new Intent(MapLocationActivity.this,
					HomePageFragment.class);
			mIntent.putExtra("city", dalian);
			mIntent.putExtra("city1",str_jiequ);
			setResult(11, mIntent);
			finish();
			break;
		case R.id.btn_fuzhou:
			mIntent = new Intent(MapLocationActivity.this,
					HomePageFragment.class);
			mIntent.putExtra("city", fuzhou);
			mIntent.putExtra("city1",str_jiequ);
			setResult(12, mIntent);
			finish();
			break;
		case R.id.btn_guiyang:
			mIntent = new Intent(MapLocationActivity.this,
					HomePageFragment.class);
			mIntent.putExtra("city", guiyang);
			mIntent.putExtra("city1",str_jiequ);
			setResult(13, mIntent);
			finish();
			break;
		case R.id.btn_GZ:
			mIntent = new Intent(MapLocationActivity.this,
					HomePageFragment.class);
			mIntent.putExtra("city", GZ);
			mIntent.putExtra("city1",str_jiequ);
			setResult(14, mIntent);
			finish();
			break;
		case R.id.btn_hefei:
			mIntent = new Intent(MapLocationActivity.this,
					HomePageFragment.class);
			mIntent.putExtra("city", hefei);
			mIntent.putExtra("city1",str_jiequ);
			setResult(15, mIntent);
			finish();
			break;
		case R.id.btn_HZ:
			mIntent = new Intent(MapLocationActivity.this,
					HomePageFragment.class);
			mIntent.putExtra("city", HZ);
			mIntent.putExtra("city1",str_jiequ);
			setResult(16, mIntent);
			finish();
			break;
		case R.id.btn_jinan:
			mIntent = new Intent(MapLocationActivity.this,
					HomePageFragment.class);
			mIntent.putExtra("city", jinan);
			mIntent.putExtra("city1",str_jiequ);
			setResult(17, mIntent);
			finish();
			break;
		case R.id.btn_kunming:
			mIntent = new Intent(MapLocationActivity.this,
					HomePageFragment.class);
			mIntent.putExtra("city", kunming);
			mIntent.putExtra("city1",str_jiequ);
			setResult(18, mIntent);
			finish();
			break;
		case R.id.btn_ningbo:
			mIntent = new Intent(MapLocationActivity.this,
					HomePageFragment.class);
			mIntent.putExtra("city", ningbo);
			mIntent.putExtra("city1",str_jiequ);
			setResult(19, mIntent);
			finish();
			break;
		case R.id.btn_nanchang:
			mIntent = new Intent(MapLocationActivity.this,
					HomePageFragment.class);
			mIntent.putExtra("city", nanchang);
			mIntent.putExtra("city1",str_jiequ);
			setResult(20, mIntent);
			finish();
			break;
		case R.id.btn_nanjing:
			mIntent = new Intent(MapLocationActivity.this,
					HomePageFragment.class);
			mIntent.putExtra("city", nanjing);
			mIntent.putExtra("city1",str_jiequ);
			setResult(21, mIntent);
			finish();
			break;
		case R.id.btn_qingdao:
			mIntent = new Intent(MapLocationActivity.this,
					HomePageFragment.class);
			mIntent.putExtra("city", qingdao);
			mIntent.putExtra("city1",str_jiequ);
			setResult(22, mIntent);
			finish();
			break;
		case R.id.btn_SH:
			mIntent = new Intent(MapLocationActivity.this,
					HomePageFragment.class);
			mIntent.putExtra("city", SH);
			mIntent.putExtra("city1",str_jiequ);
			setResult(23, mIntent);
			finish();
			break;
		case R.id.btn_SZ:
			mIntent = new Intent(MapLocationActivity.this,
					HomePageFragment.class);
			mIntent.putExtra("city", SZ);
			mIntent.putExtra("city1",str_jiequ);
			setResult(24, mIntent);
			finish();
			break;
		// The id name btn_shemyang matches the one used to find btn_shenyang in buttonMenu, so
		// this branch returns the shenyang label with code 25.
		case R.id.btn_shemyang:
			mIntent = new Intent(MapLocationActivity.this,
					HomePageFragment.class);
			mIntent.putExtra("city", shenyang);
			mIntent.putExtra("city1",str_jiequ);
			setResult(25, mIntent);
			finish();
			break;
		case R.id.btn_suzhou:
			mIntent = new Intent(MapLocationActivity.this,
					HomePageFragment.class);
			mIntent.putExtra("city", suzhou);
			mIntent.putExtra("city1",str_jiequ);
			setResult(26, mIntent);
			finish();
			break;
		case R.id.btn_tianjin:
			mIntent = new Intent(MapLocationActivity.this,
					HomePageFragment.class);
			mIntent.putExtra("city", tianjin);
			mIntent.putExtra("city1",str_jiequ);
			setResult(27, mIntent);
			finish();
			break;
		case R.id.btn_taiyuan:
			mIntent = new Intent(MapLocationActivity.this,
					HomePageFragment.class);
			mIntent.putExtra("city", taiyuan);
			mIntent.putExtra("city1",str_jiequ);
			setResult(28, mIntent);
			finish();
			break;
		case R.id.btn_xian:
			mIntent = new Intent(MapLocationActivity.this,
					HomePageFragment.class);
			mIntent.putExtra("city", xian);
			mIntent.putExtra("city1",str_jiequ);
			setResult(29, mIntent);
			finish();
			break;
		case R.id.btn_xiamen:
			mIntent = new Intent(MapLocationActivity.this,
					HomePageFragment.class);
			mIntent.putExtra("city", xiamen);
			mIntent.putExtra("city1",str_jiequ);
			setResult(30, mIntent);
			finish();
			break;
		case R.id.btn_wuhan:
			mIntent = new Intent(MapLocationActivity.this,
					HomePageFragment.class);
			mIntent.putExtra("city", wuhan);
			mIntent.putExtra("city1",str_jiequ);
			setResult(31, mIntent);
			finish();
			break;
		case R.id.btn_zhengzhou:
			mIntent = new Intent(MapLocationActivity.this,
					HomePageFragment.class);
			mIntent.putExtra("city", zhengzhou);
			mIntent.putExtra("city1",str_jiequ);
			// 32 is the last list code; 33 is left for back.
			setResult(32, mIntent);
			finish();
			break;
		}
	}
	
	/**
	 * 初始化城市按钮并读取各城市名称
	 */
	public void buttonMenu(){
		// Each id must exist in activity_select_city. A missing view leaves its field null, and
		// the matching setOnClickListener below then throws a NullPointerException.
		img_back=(ImageView) findViewById(R.id.img_back);
		btn_city=(Button) findViewById(R.id.btn_city);
		btn_beijing=(Button) findViewById(R.id.btn_beijing);
		btn_shanghai=(Button) findViewById(R.id.btn_shanghai);
		btn_guangzhou=(Button) findViewById(R.id.btn_guangzhou);
		btn_hangzhou=(Button) findViewById(R.id.btn_hangzhou);
		btn_shenzhen = (Button) findViewById(R.id.btn_shenzhen);
		btn_BJ=(Button) findViewById(R.id.btn_BJ);
		btn_chengdu=(Button) findViewById(R.id.btn_chengdu);
		btn_changchun=(Button) findViewById(R.id.btn_changchun);
		btn_changsha=(Button) findViewById(R.id.btn_changsha);
		btn_chongqing=(Button) findViewById(R.id.btn_chongqing);
		btn_dalian=(Button) findViewById(R.id.btn_dalian);
		btn_fuzhou=(Button) findViewById(R.id.btn_fuzhou);
		btn_guiyang=(Button) findViewById(R.id.btn_guiyang);
		btn_GZ=(Button) findViewById(R.id.btn_GZ);
		btn_hefei=(Button) findViewById(R.id.btn_hefei);
		btn_HZ=(Button) findViewById(R.id.btn_HZ);
		btn_jinan=(Button) findViewById(R.id.btn_jinan);
		btn_kunming=(Button) findViewById(R.id.btn_kunming);
		btn_ningbo=(Button) findViewById(R.id.btn_ningbo);
		btn_nanchang=(Button) findViewById(R.id.btn_nanchang);
		btn_nanjing=(Button) findViewById(R.id.btn_nanjing);
		btn_qingdao=(Button) findViewById(R.id.btn_qingdao);
		btn_SH=(Button) findViewById(R.id.btn_SH);
		btn_SZ=(Button) findViewById(R.id.btn_SZ);
		btn_shenyang=(Button) findViewById(R.id.btn_shemyang);
		btn_suzhou=(Button) findViewById(R.id.btn_suzhou);
		btn_tianjin=(Button) findViewById(R.id.btn_tianjin);
		btn_taiyuan=(Button) findViewById(R.id.btn_taiyuan);
		btn_xian=(Button) findViewById(R.id.btn_xian);
		btn_xiamen = (Button) findViewById(R.id.btn_xiamen);
		btn_wuhan=(Button) findViewById(R.id.btn_wuhan);
		btn_zhengzhou=(Button) findViewById(R.id.btn_zhengzhou);
		
		// All views share this activity as their listener, and onClick tells them apart by view
		// id.
		img_back.setOnClickListener(this);
		btn_city.setOnClickListener(this);
		btn_beijing.setOnClickListener(this);
		btn_shanghai.setOnClickListener(this);
		btn_guangzhou.setOnClickListener(this);
		btn_hangzhou.setOnClickListener(this);
		btn_shenzhen.setOnClickListener(this);
		btn_BJ.setOnClickListener(this);
		btn_chengdu.setOnClickListener(this);
		btn_changchun.setOnClickListener(this);
		btn_changsha.setOnClickListener(this);
		btn_chongqing.setOnClickListener(this);
		btn_dalian.setOnClickListener(this);
		btn_fuzhou.setOnClickListener(this);
		btn_guiyang.setOnClickListener(this);
		btn_GZ.setOnClickListener(this);
		btn_hefei.setOnClickListener(this);
		btn_HZ.setOnClickListener(this);
		btn_jinan.setOnClickListener(this);
		btn_kunming.setOnClickListener(this);
		btn_ningbo.setOnClickListener(this);
		btn_nanchang.setOnClickListener(this);
		btn_nanjing.setOnClickListener(this);
		btn_qingdao.setOnClickListener(this);
		btn_SH.setOnClickListener(this);
		btn_SZ.setOnClickListener(this);
		btn_shenyang.setOnClickListener(this);
		btn_suzhou.setOnClickListener(this);
		btn_tianjin.setOnClickListener(this);
		btn_taiyuan.setOnClickListener(this);
		btn_xian.setOnClickListener(this);
		btn_xiamen.setOnClickListener(this);
		btn_wuhan.setOnClickListener(this);
		btn_zhengzhou.setOnClickListener(this);
		
		
		// Labels are read once, right after inflation. btn_city is not read here because its text
		// comes from location updates.
		beijing=btn_beijing.getText().toString().trim();
		shanghai=btn_shanghai.getText().toString().trim();
		guangzhou=btn_guangzhou.getText().toString().trim();
		hangzhou=btn_hangzhou.getText().toString().trim();
		shenzhen=btn_shenzhen.getText().toString().trim();
		BJ=btn_BJ.getText().toString().trim();
		chengdu=btn_chengdu.getText().toString().trim();
		changchun=btn_changchun.getText().toString().trim();
		changsha=btn_changsha.getText().toString().trim();
		chongqing=btn_chongqing.getText().toString().trim();
		dalian=btn_dalian.getText().toString().trim();
		fuzhou=btn_fuzhou.getText().toString().trim();
		guiyang=btn_guiyang.getText().toString().trim();
		GZ=btn_GZ.getText().toString().trim();
		hefei=btn_hefei.getText().toString().trim();
		HZ=btn_HZ.getText().toString().trim();
		jinan=btn_jinan.getText().toString().trim();
		kunming=btn_kunming.getText().toString().trim();
		ningbo=btn_ningbo.getText().toString().trim();
		nanchang=btn_nanchang.getText().toString().trim();
		nanjing=btn_nanjing.getText().toString().trim();
		qingdao=btn_qingdao.getText().toString().trim();
		SH=btn_SH.getText().toString().trim();
		SZ=btn_SZ.getText().toString().trim();
		shenyang=btn_shenyang.getText().toString().trim();
		suzhou=btn_suzhou.getText().toString().trim();
		tianjin=btn_tianjin.getText().toString().trim();
		taiyuan=btn_taiyuan.getText().toString().trim();
		xian=btn_xian.getText().toString().trim();
		xiamen=btn_xiamen.getText().toString().trim();
		wuhan=btn_wuhan.getText().toString().trim();
		zhengzhou=btn_zhengzhou.getText().toString().trim();
	}
	
	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		// A null location sets the fallback text, which is still posted so the button shows it.
		if (amapLocation != null) {
			// Without a network the fallback text is used even when a fix arrived.
			if (manager.isOpenNetwork()) {
				String address = amapLocation.getCity();
				// A null or empty city also falls back, and the check guarantees at least one
				// character before substring.
				if(address!=null&&!address.equals("")){
					// Drops the last character of the city string; for example, a four-character
					// city becomes its first three characters, and a one-character city becomes
					// the empty string.
					str_jiequ=address.substring(0, address.length()-1);
				}else{
					str_jiequ="无法获取定位";
				}
			}else{
				str_jiequ="无法获取定位";
			}
			// obtainMessage takes a message from the pool. Sending it moves the button update onto
			// the handler's thread instead of touching the view here.
			Message msg = mHandler.obtainMessage();
			msg.obj = str_jiequ;
			mHandler.sendMessage(msg);	
		}else{
			str_jiequ="无法获取定位";
			Message msg = mHandler.obtainMessage();
			msg.obj = str_jiequ;
			mHandler.sendMessage(msg);	
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware back key returns the same code 33 and extras as the back arrow.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			mIntent = new Intent(MapLocationActivity.this, HomePageFragment.class);
			mIntent.putExtra("city", str_jiequ);
			mIntent.putExtra("city1", str_jiequ);
			setResult(33, mIntent);
			finish();
	    }
		return super.onKeyDown(keyCode, event);
	} 
	
	@Override
	protected void onDestroy() {
		// Runs only if initView created a client; it releases the client and clears both
		// references.
		super.onDestroy();
		//销毁定位
		if(locationClient!=null){
			locationClient.onDestroy();
			locationClient=null;
			locationOption=null;
		}
	}
	
}
