/*
 * Shows one of six task or post list fragments in a single container, chosen by the int extra
 * "flag" passed by the caller. initView reads the flag once and calls yy, which hides every
 * fragment created so far and then adds the chosen one or shows it again. Each fragment field is
 * filled at most once per activity and reused. Both the back image and the hardware back key set
 * result code 200 before finishing, so the caller gets the same result either way.
 */
package com.example.xiaobang;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.fragment.PostLatestFragment;
import com.example.fragment.PostOnlineFragment;
import com.example.fragment.PostPracticeFragment;
import com.example.fragment.TaskLatestFragment;
import com.example.fragment.TaskOnlineFragment;
import com.example.fragment.TaskPracticeFragment;
import com.readystatesoftware.systembartint.SystemBarTintManager;

/**
 * 功能：任务总览的选择列表（最新任务、线上兼职、找实习）和对应的晒任务选择列表
 */
public class TaskScheduleActivity extends BaseActivity implements View.OnClickListener{
	
	private ImageView img_back;//返回
	private FragmentManager manager;
	private TaskLatestFragment tlf = null;//最新任务
	private TaskOnlineFragment tof = null;//线上兼职 
	private TaskPracticeFragment tpf = null;//实习任务
	private PostLatestFragment plf = null;//最新任务晒任务
	private PostOnlineFragment pof = null;//线上兼职晒任务 
	private PostPracticeFragment ppf = null;//实习任务晒任务
	/**
	 * Index 0 to 5 taken from the "flag" extra; -1 when the extra is absent.
	 */
	private int flag;
	private TextView text;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉头部
		super.onCreate(savedInstanceState);
		
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.color.white);//状态栏设为白色
		setContentView(R.layout.task_schedule);
		initView();
	}

	private void initView() {
		img_back = (ImageView) findViewById(R.id.img_back);
		text = (TextView) findViewById(R.id.text);
		// With no extra, or a value outside 0 to 5, no branch below runs, so nothing is added to
		// the container and the title keeps the layout's text.
		flag = getIntent().getIntExtra("flag", -1);
		img_back.setOnClickListener(this);
		// manager must be set before yy runs, because yy opens its transaction on it.
		manager = getSupportFragmentManager();
		// For 0 and 3 the title is left as the layout sets it; only the online (1, 4) and
		// internship (2, 5) cases rename it.
		if (flag == 0) {
			yy(0);//最新任务被点击
		}else if (flag == 1) {
			yy(1);//显示线上兼职
			text.setText("线上兼职");
		}else if(flag == 2){
			yy(2);//实习兼职
			text.setText("找实习");
		}else if(flag == 3){
			yy(3);//显示最新任务的晒任务
		}
		else if(flag == 4){
			yy(4);//显示线上兼职的晒任务
			text.setText("线上兼职");
		}else if(flag == 5){
            yy(5);//显示实习任务的晒任务
			text.setText("找实习");
		}
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			setResult(200);
			finish();
			break;
		default:
			break;
		}
	}

	public void yy(int index){
		// Every existing fragment is hidden first, so after the commit only the chosen one is
		// visible, even when several have been added earlier.
		FragmentTransaction transaction = manager.beginTransaction();
		//因会有可能某几个没有实例化事务就提交会空指针异常，如最新任务没有实例话，线上兼职和实习兼职也不存在实例话，则进行隐藏会有空指针异常
		if (tlf != null) {
			transaction.hide(tlf);
		}
		if (tof != null) {
			transaction.hide(tof);
		}
		if (tpf != null) {
			transaction.hide(tpf);
		}
		if (plf != null) {
			transaction.hide(plf);
		}
		if (pof != null) {
			transaction.hide(pof);
		}
		if (ppf != null) {
			transaction.hide(ppf);
		}
	
		// An index outside 0 to 5 falls through every branch, so the transaction only hides.
		if (index == 0) {//最新任务
			if (tlf == null) {
				//如果fragment为空，则创建以便重用
				tlf = new TaskLatestFragment();
				transaction.add(R.id.fragment, tlf);
			} else {
				//如果不为空，则直接将它显示出来
				transaction.show(tlf);
			}
		}
		else if (index == 1) {//线上兼职
			if (tof == null) {
				//如果fragment为空，则创建以便重用
				tof = new TaskOnlineFragment();
				transaction.add(R.id.fragment, tof);
			} else {
				//如果不为空，则直接将它显示出来
				transaction.show(tof);
			}
		}else if (index == 2) {//实习任务
			if (tpf == null) {
				//如果fragment为空，则创建以便重用
				tpf = new TaskPracticeFragment();
				transaction.add(R.id.fragment, tpf);
			} else {
				//如果不为空，则直接将它显示出来
				transaction.show(tpf);
			}
		}else if (index == 3) {//最新任务的晒任务
			if (plf == null) {
				//如果fragment为空，则创建以便重用
				plf = new PostLatestFragment();
				transaction.add(R.id.fragment, plf);
			} else {
				//如果不为空，则直接将它显示出来
				transaction.show(plf);
			}
		}else if (index == 4) {//线上兼职的晒任务
			if (pof == null) {
				//如果fragment为空，则创建以便重用
				pof = new PostOnlineFragment();
				transaction.add(R.id.fragment, pof);
			} else {
				//如果不为空，则直接将它显示出来
				transaction.show(pof);
			}
		}else if (index == 5) {//实习任务的晒任务
			if (ppf == null) {
				//如果fragment为空，则创建以便重用
				ppf = new PostPracticeFragment();
				transaction.add(R.id.fragment, ppf);
			} else {
				//如果不为空，则直接将它显示出来
				transaction.show(ppf);
			}
		}
		// The commit is asynchronous; the add or show takes effect when the main thread runs the
		// pending transaction.
		transaction.commit();
		
	}
	//重写返回键，确定与点击back功能一样
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Same result code as the back image; super.onKeyDown is still called afterwards for the
		// back key.
		if(keyCode == KeyEvent.KEYCODE_BACK){  
			setResult(200);
			finish();
	    }
		return super.onKeyDown(keyCode, event);
	}
}
