/*
 * Second registration step: it checks the password and its confirmation, then opens
 * RegisterThreeActivity and forwards the codes extra to it. Both entries are kept in static fields
 * that RegisterThreeActivity reads when posting the registration. When the next step finishes with
 * RESULT_OK this screen also returns RESULT_OK and closes, so the whole chain unwinds.
 */
package com.example.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.example.xiaobang.R;
import com.readystatesoftware.systembartint.SystemBarTintManager;

public class RegisterTwoActivity extends Activity implements View.OnClickListener {

	private ImageView img_back;
	private EditText edit_name, edit_pwd;
	private Button btn_next;
	/**
	 * Set by getNext and read later by RegisterThreeActivity; being static, they keep their last
	 * values after this activity is gone.
	 */
	static String pwd;
	static String newPwd;
	static String codes;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.color.white);
		
		setContentView(R.layout.activity_register_two);
		initView();
	}

	private void initView() {
		img_back = (ImageView) findViewById(R.id.img_back);
		// edit_name is the first password field, read into pwd.
		edit_name = (EditText) findViewById(R.id.edit_name);
		edit_pwd = (EditText) findViewById(R.id.edit_pwd);
		btn_next = (Button) findViewById(R.id.btn_next);
		img_back.setOnClickListener(this);
		btn_next.setOnClickListener(this);
		codes=getIntent().getStringExtra("codes");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		case R.id.btn_next:
			getNext();
			break;

		default:
			break;
		}

	}

	/**
	 * Checks in order: non-empty, then 8 to 20 characters after trimming, the same two checks for
	 * the confirmation, then equality. The first failure shows a toast and stops; e.g. "abc1234"
	 * fails the length check, while "abc12345" twice passes.
	 */
	private void getNext() {
		pwd = edit_name.getText().toString().trim();
		newPwd = edit_pwd.getText().toString().trim();
		if (pwd.equals("")) {
			Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();

		} else {
			if(pwd.length()<8||pwd.length()>20){
				Toast.makeText(this, "请输入8-20位密码", Toast.LENGTH_SHORT).show();
			}
			else{
				if (newPwd.equals("")) {
					Toast.makeText(this, "请输入确认密码", Toast.LENGTH_SHORT).show();
				} else {
					if(newPwd.length()<8||newPwd.length()>20){
						Toast.makeText(this, "请输入8-20位密码", Toast.LENGTH_SHORT).show();
					}
					else{
						if (!pwd.equals(newPwd)) {
							Toast.makeText(this, "密码不一致", Toast.LENGTH_SHORT).show();
						} else {
							Intent mIntent =new Intent(this,RegisterThreeActivity.class);
							mIntent.putExtra("codes", codes);
							// Request code 123; onActivityResult looks only at the result code.
							startActivityForResult(mIntent, 123);
						}
					}
					
				}
			}
			
		}
	}
	
	@Override
	public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode==RESULT_OK){
			setResult(RESULT_OK);
			finish();
		}
	}
}
