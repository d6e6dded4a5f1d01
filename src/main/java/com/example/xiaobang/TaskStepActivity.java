/*
 * Second page of publishing a task, where the user builds a list of steps. Each step is a
 * ViewPager page holding a screenshot, a description and an "ignorable" checkbox. Adding a step
 * checks the current page, appends "'flag,content'" to list_all and the picture path to list_img,
 * then inflates a new page and rebuilds the adapter. Next checks the page, unless a delete came
 * first, appends it and sends both lists to SupplementaryInformationActivity with request 123. The
 * fields path, flag, flag_click and flag_num describe only the current page and the last action
 * taken, and every add or remove touches list_all and list_img together, so entry i of one pairs
 * with entry i of the other.
 */
package com.example.xiaobang;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;

import com.example.adapter.TaskStepAdapter;
import com.example.utils.MyBitmapUtils;
import com.example.utils.ToastManager;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 功能：发布任务页第二步
 */
public class TaskStepActivity extends BaseActivity implements View.OnClickListener{

	private ImageView img_back;// 返回
	/**
	 * Tab titles, one per page in views, e.g. "步骤1", "步骤2"; given to the adapter together with
	 * views.
	 */
	private List<String> list = new ArrayList<String>();
	/**
	 * Inflated page views in tab order; the first is created in initView and the others by
	 * img_add.
	 */
	private List<View> views = new ArrayList<View>();
	private TaskStepAdapter adapter;
	private ViewPager mViewPager;//显示步骤的多个page
	private TabLayout mTabLayout;
	/**
	 * Reassigned to the newest page's image each time a step is added; onActivityResult draws the
	 * picked picture into whatever view this field holds.
	 */
	private ImageView  img_jietu;
	private ImageView  img_del;//删除步骤
	private ImageView img_add;
	private Button btn_next;//下一步
	/**
	 * Index of the newest page; only img_add changes it, increasing it by one before switching to
	 * that page.
	 */
	private int page = 0;//界面计数
	private int step_num = 1;//步骤页计数，默认为1
	private String path ;//步骤截图上传的文件路径
	private int flag = 2;//标志步骤是否可忽略，1为可忽略，2为不可忽略
	private List<String> list_img = new ArrayList<String>();//存储所有界面的图片路径，方便传递到第三页
	private List<String> list_all = new ArrayList<String>();//存储对应图片的可忽略标志和步骤内容
	private EditText edit_step;// 第一个步骤的详细内容
	/**
	 * Description field of the most recently added page; replaced on every add.
	 */
	private EditText edit_step1;
	private Intent mIntent;
	/**
	 * 0 means no step added yet, so edit_step is read; 1 means a step was added, so edit_step1 is
	 * read; 2 means a delete happened, so next sends the lists as they are.
	 */
	private int flag_click = 0;
	/**
	 * 1 normally; 2 after a delete, meaning the current page's entry has already been recorded by
	 * the delete handler.
	 */
	private int flag_num = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉头部
		super.onCreate(savedInstanceState);

		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.color.white);//状态栏设为白色
		setContentView(R.layout.activity_task_step);
		initView();
	}

	private void initView() {
		mViewPager = (ViewPager) findViewById(R.id.viewPager);
		img_add = (ImageView) findViewById(R.id.img_add);
		img_back = (ImageView) findViewById(R.id.img_back);
		btn_next = (Button) findViewById(R.id.btn_next);
		mTabLayout = (TabLayout) findViewById(R.id.tabLayout);
		
		img_add.setOnClickListener(this);
		img_back.setOnClickListener(this);
		btn_next.setOnClickListener(this);
		
		// The first page is inflated without a parent; the adapter places it in the pager.
		View view = LayoutInflater.from(this).inflate(R.layout.task_step_fragment, null);
		img_jietu = (ImageView) view.findViewById(R.id.img_jietu);
		img_del = (ImageView) view.findViewById(R.id.img_del);//删除步骤
		edit_step = (EditText) view.findViewById(R.id.edit_step);
		CheckBox checkbox = (CheckBox) view.findViewById(R.id.checkbox);
		img_del.setOnClickListener(this);
		// flag is a single field shared by every page, so the checkbox toggled last decides the
		// value recorded for the next step.
		checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					flag = 1;
				}else{
					flag = 2;
				}
			}
		});
		img_jietu.setOnClickListener(new View.OnClickListener() {//第一张图片截图
			
			@Override
			public void onClick(View v) {
				//跳转相机接口
				Intent mIntent = new Intent(TaskStepActivity.this, CameraGalleyActivity.class);
				// Request code 100 sends the result to the picture branch of onActivityResult.
				startActivityForResult(mIntent, 100);
			}
		});
		views.add(view);
		list.add("步骤"+step_num);
		adapter = new TaskStepAdapter(TaskStepActivity.this, views, list);
		mViewPager.setAdapter(adapter);// 这里会执行instantiateitem
		// Keeps up to 25 pages on each side of the current one alive, so pages whose input exists
		// only in their views are not rebuilt.
		mViewPager.setOffscreenPageLimit(25);// 缓存的页面数量
		mTabLayout.setupWithViewPager(mViewPager);// 支持点击跳转
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		case R.id.btn_next://下一步
			
			String content;
			String step;
			String pic_path;
			// After an add, only the newest page's field and the current path are checked and
			// appended.
			if (flag_click==1) {//点击了+号，跳转1
				content = edit_step1.getText().toString();
				pic_path = path;
				// An empty string, null or the literal text "null" all count as missing.
				if (pic_path == null || pic_path.equals("") || pic_path.equals("null")) {
					ToastManager.showToast(TaskStepActivity.this, "请上传步骤截图", 1500);
					break;
				}else if (content == null || content.equals("") || content.equals("null")) {
					ToastManager.showToast(TaskStepActivity.this, "请填写对应步骤的详细内容", 1500);
					break;
				}
				// For example, with the box checked and content "打开应用", the entry is "'1,打开应用'".
				step = "'" + flag + "," + content + "'";
				list_all.add(step);
				list_img.add(pic_path);
				mIntent = new Intent(TaskStepActivity.this, SupplementaryInformationActivity.class);
				// Both lists are sent under fixed keys; request 123 lets onActivityResult
				// recognise the return from the third page.
				mIntent.putExtra("List_all",(Serializable) list_all);
				mIntent.putExtra("task_pic",(Serializable) list_img);
				startActivityForResult(mIntent, 123);//点击下一步进入第三步
			}else if (flag_click ==2) {
				mIntent = new Intent(TaskStepActivity.this, SupplementaryInformationActivity.class);
				mIntent.putExtra("List_all",(Serializable) list_all);
				mIntent.putExtra("task_pic",(Serializable) list_img);
				startActivityForResult(mIntent, 123);//点击下一步进入第三步
			}else {//没有点击+号，跳转2
				content = edit_step.getText().toString();
				pic_path = path;
				if (pic_path == null || pic_path.equals("") || pic_path.equals("null")) {
					ToastManager.showToast(TaskStepActivity.this, "请上传步骤截图", 1500);
					break;
				}else if (content == null || content.equals("") || content.equals("null")) {
					ToastManager.showToast(TaskStepActivity.this, "请填写对应步骤的详细内容", 1500);
					break;
				}
				step = "'" + flag + "," + content + "'";
				list_all.add(step);
				list_img.add(pic_path);
				mIntent = new Intent(TaskStepActivity.this, SupplementaryInformationActivity.class);
				mIntent.putExtra("List_all",(Serializable) list_all);
				mIntent.putExtra("task_pic",(Serializable) list_img);
				startActivityForResult(mIntent, 123);//点击下一步进入第三步
			}
			
			break;
		case R.id.img_add://添加步骤
			// While step_num is 1 only the first page exists, so its own field is read.
			if (step_num ==1) {
				content = edit_step.getText().toString();
			}else{
				content = edit_step1.getText().toString();
			}
			pic_path = path;
			if (pic_path == null || pic_path.equals("") || pic_path.equals("null")) {
				ToastManager.showToast(TaskStepActivity.this, "步骤截图不能为空", 1500);
				break;
			}else if (content == null || content.equals("") || content.equals("null")) {
				ToastManager.showToast(TaskStepActivity.this, "步骤详情不能为空", 1500);
				break;
			}
			// From now on next reads edit_step1 instead of edit_step.
			flag_click = 1;
			step = "'" + flag + "," + content + "'";
			list_all.add(step);
			list_img.add(pic_path);
			//如果已经点击了叉号
			if (flag_num==2) {
				// After a delete (flag_num 2), the entry just appended is taken off again, leaving
				// the lists as the delete left them.
				list_all.remove(list_all.size()-1);
				list_img.remove(list_img.size()-1);
			}
			// The new page starts unchecked and without a picture, so the next add or next
			// requires a fresh screenshot.
			flag = 2;
			path = null;
			flag_num = 1;
			// step_num counts pages, e.g. after two adds it is 3 and the new tab reads "步骤3".
			step_num++;
			list.add("步骤"+step_num);
			View view = LayoutInflater.from(this).inflate(R.layout.task_step_fragment, null);
			CheckBox checkbox_true = (CheckBox) view.findViewById(R.id.checkbox);
			img_jietu = (ImageView) view.findViewById(R.id.img_jietu);
			img_del = (ImageView) view.findViewById(R.id.img_del);//删除步骤
			edit_step1 = (EditText) view.findViewById(R.id.edit_step);
			img_del.setOnClickListener(this);
			checkbox_true.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if (isChecked) {
						flag = 1;
					}else{
						flag = 2;
					}
				}
			});
			img_jietu.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					//跳转相机接口
					Intent mIntent = new Intent(TaskStepActivity.this, CameraGalleyActivity.class);
					startActivityForResult(mIntent, 100);
				}
			});
			views.add(view);
			// A new adapter is built and the TabLayout is linked again so the added view and title
			// appear as a tab.
			adapter = new TaskStepAdapter(TaskStepActivity.this, views, list);
			mViewPager.setAdapter(adapter);// 这里会执行instantiateitem
			mViewPager.setOffscreenPageLimit(25);// 缓存的页面数量
			mTabLayout.setupWithViewPager(mViewPager);// 支持点击跳转
			// e.g. after the second add page becomes 2 and the pager shows the third tab.
			page ++;
			mViewPager.setCurrentItem(page);//切换到新增的步骤页
			break;
		case R.id.img_del://删除步骤
			// The last step is never deleted, so nothing is recorded for it here.
			if (views.size() == 1) {
				ToastManager.showToast(TaskStepActivity.this, "不能删除最后一个步骤", 1500);
				break;
			}
			// If the current page has not been recorded yet, it is appended first, from edit_step1
			// after an add or edit_step otherwise, before an entry is removed by index.
			if (flag_num==1) {
				if (flag_click == 1) {
					String content1 = edit_step1.getText().toString();
					String step1 = "'" + flag + "," +content1 + "'";
					list_all.add(step1);
					list_img.add(path);
				}else{
					content = edit_step.getText().toString();
					step = "'" + flag + "," +content + "'";
					list_all.add(step);
					list_img.add(path);
				}
			}
			flag_num = 2;
			// Next will now send the lists without reading a page, and img_add drops its duplicate
			// entry.
			flag_click = 2;
			// The entry removed is the page index modulo the list size, e.g. lists of size 2 with
			// page 3 showing lose index 1.
			int current_page = mViewPager.getCurrentItem();
			if (current_page != 0) {
				views.remove(current_page);
				mViewPager.removeViewAt(current_page);
				list_all.remove(current_page%list_all.size());
				list_img.remove(current_page%list_img.size());
				adapter.notifyDataSetChanged();
			}else{
				if (views.size() == 1) {
					ToastManager.showToast(TaskStepActivity.this, "不能删除最后一个步骤", 1500);
				}else if(views.size() > 1){
					// Page 0 with more than one view is removed the same way as any other page.
					views.remove(current_page);
					mViewPager.removeViewAt(current_page);
					list_all.remove(current_page%list_all.size());
					list_img.remove(current_page%list_img.size());
					adapter.notifyDataSetChanged();
				}
			}
			
			break;
		default:
			break;
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode ==100 && data != null) {
			// img_jietu must already show a drawable, because its intrinsic width and height are
			// the size the new bitmap is scaled to.
			Drawable d = img_jietu.getDrawable();
			int bitmap_width = d.getIntrinsicWidth();//获取当前截图控件中图片的宽高，用于缩放新图片
			int bitmap_height = d.getIntrinsicHeight();
			// The result carries the file as "imageUrl" and may also carry a ready bitmap under
			// "bitmap".
			String url = data.getStringExtra("imageUrl");
			Uri imgUri = Uri.parse(url);
			Bitmap bitmap = data.getExtras().getParcelable("bitmap");
			// Without a bitmap, the file is decoded through parseBitmap with 4 and scaled to the
			// placeholder's size before display.
			if (bitmap ==null) {
				img_jietu.setImageDrawable(d);
				bitmap = MyBitmapUtils.parseBitmap(this, imgUri.getPath(), 4);
				bitmap = MyBitmapUtils.scaleBitmap(bitmap,bitmap_width, bitmap_height);
				img_jietu.setImageBitmap(bitmap);
			}else{
				img_jietu.setImageURI(imgUri);
			}
			// path is what next, add and delete read as the current page's screenshot.
			path = imgUri.getPath();
			compressImageFile(path);//将图片进行缩小
		}
		// Result 321 from the third page means back was pressed; the last step appended when
		// leaving is removed so pressing next again does not duplicate it. After a delete, next
		// appends nothing, so nothing is removed.
		if (requestCode == 123 && resultCode ==321 && flag_click != 2) {//第三页返回时，移除最后的记录
			list_img.remove(list_img.size()-1);
			list_all.remove(list_all.size()-1);
		}
	}
	/**
	 * Decodes the whole file and writes it back to the same file, passing half its current byte
	 * length, e.g. 800000 gives 400000.
	 */
	private void compressImageFile(String Filename) {
		File file = new File(Filename);
		Bitmap bm = BitmapFactory.decodeFile(Filename);
		MyBitmapUtils.saveBitmap2File(bm, file, file.length() / 2);
	}
}
