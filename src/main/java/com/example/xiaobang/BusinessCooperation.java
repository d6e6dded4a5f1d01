/*
 * Shows a contact screen with a back button and a phone icon that calls the number printed next to
 * it.
 */
package com.example.xiaobang;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.readystatesoftware.systembartint.SystemBarTintManager;

public class BusinessCooperation extends BaseActivity implements View.OnClickListener{
	private ImageView img_back;
	private TextView txt_phonenum;
	private ImageView img_phonenum;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		//一定要放在setContentView这个方法之前 
		super.onCreate(savedInstanceState);
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
       tintManager.setStatusBarTintEnabled(true);
       // Tints the status bar blue, matching the header of this layout.
       tintManager.setStatusBarTintResource(R.color.blue);//通知栏所需颜色
        setContentView(R.layout.business_cooperation);
		initView();
	}
	
	private void initView() {
		img_back=(ImageView) findViewById(R.id.img_back);
		txt_phonenum=(TextView) findViewById(R.id.txt_phonenum);
		img_phonenum=(ImageView) findViewById(R.id.img_phonenum);
		img_back.setOnClickListener(this);
		// Only the icon is clickable; the number's text view is read when the icon is tapped but
		// gets no listener of its own.
		img_phonenum.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		case R.id.img_phonenum:
			// ACTION_CALL dials straight away and needs the CALL_PHONE permission. Without it,
			// startActivity throws SecurityException, and the dialer is opened with the number
			// instead. The number is whatever text the TextView shows.
			Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+txt_phonenum.getText()));
			try {
				startActivity(intent);
			} catch (SecurityException e) {
				startActivity(new Intent(Intent.ACTION_DIAL, intent.getData()));
			}
			break;

		default:
			break;
		}
		
	}

}
