/*
 * Shows the registration progress screen from the activity_detail_one layout in its "registration
 * cancelled" state. It greys out the first step, marks the second step with the filled dot and
 * darker text, relabels it as a cancelled registration and hides the row rela_six. Only the back
 * image reacts to taps.
 */
package com.example.details;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.xiaobang.R;
import com.readystatesoftware.systembartint.SystemBarTintManager;

public class LineCancelRegistrationDetails extends Activity implements View.OnClickListener{

	private ImageView img_back,img_one,img_two;
	private TextView txt_typeOne,txt_typeTwo,txt_timeOne,txt_timeTwo;
	private RelativeLayout rela_six;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come before content is set, otherwise requestWindowFeature throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.color.white);
		this.setContentView(R.layout.activity_detail_one);
		initView();
	}

	private void initView() {
		img_back=(ImageView) findViewById(R.id.img_back);
		img_one=(ImageView) findViewById(R.id.img_one);
		img_two=(ImageView) findViewById(R.id.img_two);
		txt_typeOne=(TextView) findViewById(R.id.txt_typeOne);
		txt_typeTwo=(TextView) findViewById(R.id.txt_typeTwo);
		txt_timeOne=(TextView) findViewById(R.id.txt_timeOne);
		txt_timeTwo=(TextView) findViewById(R.id.txt_timeTwo);
		rela_six=(RelativeLayout) findViewById(R.id.rela_six);
		
		img_back.setOnClickListener(this);
		
		
		// The fixed cancelled-state styling is applied once, right after the views are looked up,
		// because changeUI needs those fields to be non-null.
		changeUI();
	}

	private void changeUI(){
		// The grey dot marks step one as past, and the filled dot marks step two as the current
		// state.
		img_one.setImageResource(R.drawable.task_round_hui);
		img_two.setImageResource(R.drawable.task_round);
		
		txt_typeOne.setTextColor(this.getResources().getColor(R.color.hei));
		txt_typeTwo.setTextColor(this.getResources().getColor(R.color.dahei));
		txt_timeOne.setTextColor(this.getResources().getColor(R.color.hei));
		txt_timeTwo.setTextColor(this.getResources().getColor(R.color.dahei));
		txt_typeTwo.setText("取消报名");
		
		
		// GONE also removes the row from layout, so the rows below it move up.
		rela_six.setVisibility(View.GONE);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;

		default:
			break;
		}
	}

	
	
}
