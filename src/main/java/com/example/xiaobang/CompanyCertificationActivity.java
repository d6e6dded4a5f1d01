/*
 * Shows a company certification screen whose layout and behaviour depend on the status string of
 * the CompanyCertificationModel passed in the launching Intent. onCreate hands that model to
 * downLoadCompanyOk. Statuses 0 and 4 get an editable form, 1 gets a form with disabled inputs, 2
 * gets a read-only summary with a masked license and phone, and 3 gets an editable form that shows
 * the failure reason; the industry, nature, scale and address rows are then filled from the model.
 * Three option pickers and a three-level address picker write the chosen label into a TextView and
 * its code into that view's tags, and chuanZhi later copies those tags into Intent extras.
 * Submitting checks the fields in order, stops with a toast at the first empty one, and otherwise
 * starts the next certification screen; every back path returns result code 456 and finishes.
 */
package com.example.xiaobang;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bumptech.glide.Glide;
import com.example.interfaces.MygetCompanyCertificationInfo;
import com.example.model.AllCityAreaInfo;
import com.example.model.CompanyCertificationModel;
import com.example.utils.HttpUtil;
import com.example.utils.ReaderFlie;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.util.ArrayList;

/**
 * Implements MygetCompanyCertificationInfo, whose commit and error callbacks have empty bodies
 * here. The activity is its own click listener only for the layout bound by initView; the other
 * form layouts use companyView or companyError instances instead.
 */
public class CompanyCertificationActivity extends BaseActivity implements MygetCompanyCertificationInfo, android.view.View.OnClickListener {

	private ImageView img_back,img_logo;
	private Intent mIntent;
	/**
	 * Rows for industry, nature, scale and address; clicking one opens its picker, and status 1
	 * disables them so they cannot.
	 */
	private RelativeLayout rela_industry,rela_properties,rela_organization_scale,rela_company_addr,r1_fail;
	/**
	 * Each *_select TextView shows the picked label and keeps the code to submit in its tag, with
	 * the address using three keyed tags; txt_contacts, txt_contactsPhone, txt_mailbox and the
	 * other plain txt_ views are bound only for the status 2 layout, and tv_reson only for status
	 * 3.
	 */
	private TextView btn_next,txt_industry_select,txt_mechanism_select,txt_scale_select,txt_addr_select,txt_contacts
	                 ,txt_contactsPhone,txt_mailbox,txt_timename,txt_license,txt_addr_detail,txt_requirement,tv_reson;
	private EditText edit_timename,edit_license,edit_addr_detail,edit_requirement; 
	/**
	 * Status string from the model; downLoadCompanyOk branches on it to pick a layout, and
	 * verified reads it again to choose the next screen.
	 */
	private String type;
	/**  行业 */
	private String [] str_industry={"互联网/IT","餐饮/酒店","教育/高校","房地产/工程","超市/零售","物流仓储","电子商务","移动通讯/信息","政府机关/国企","生活服务","人力资源","咨询/法律","计算机/电子","金融/保险","非互联网行业","其他"};
	/**
	 * Copied from str_industry by initIndustryPicker; the select listener reads labels back by
	 * picked index, so both must keep the same order.
	 */
	private ArrayList<String> industry;
	private OptionsPickerView industryPicker;
	/**  机构性质 */
	private String [] str_mechanism={"国有企业","集体企业","三资企业","联营企业","私营企业","其他"};
	/**
	 * Copied from str_mechanism; indexed by the nature picker's listener.
	 */
	private ArrayList<String> mechanism;
	private OptionsPickerView mechanismPicker;
	/**  机构规模 */
	private String [] str_scale={"1-20人","20-49人","50-99人","100-499人","500-1999人","2000人以上"};
	/**
	 * Copied from str_scale; indexed by the scale picker's listener.
	 */
	private ArrayList<String> scale;
	private OptionsPickerView scalePicker;
	/**  所属地区 */
    private ArrayList<AllCityAreaInfo> info;
    /**
     * Assigned only when ReaderFlie returns city data; its listener walks info with the three
     * picked indices.
     */
    private OptionsPickerView addrPicker;
    /**  从Intent传入的认证信息 */
    private CompanyCertificationModel model;
    /**
     * Record id parsed from the model for statuses 1 and 3; otherwise it stays 0, and chuanZhi
     * still sends it as the id extra.
     */
    private int id;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must run before any setContentView, which here happens inside downLoadCompanyOk.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.color.white);
		// The model comes from a Serializable extra and goes straight into the download callback;
		// if the extra is missing, model is null and no layout is set at all.
		model = (CompanyCertificationModel) getIntent().getSerializableExtra("CompanyCertificationModel");
		downLoadCompanyOk(model);
		
	}
	/**
	 * 状态为1时的界面初始化
	 */
	private void initCompanyView() {
		// Binds the activity_company_certification form, so setContentView must run first; submit
		// here goes through companyView to verified.
		img_back = (ImageView) findViewById(R.id.img_back);
		btn_next = (TextView) findViewById(R.id.btn_next);
		edit_timename = (EditText) findViewById(R.id.edit_timename);
		edit_license = (EditText) findViewById(R.id.edit_license);
		rela_industry = (RelativeLayout) findViewById(R.id.relative2);
		rela_properties = (RelativeLayout) findViewById(R.id.relative3);
		rela_organization_scale = (RelativeLayout) findViewById(R.id.relative4);
		rela_company_addr = (RelativeLayout) findViewById(R.id.relative5);
		edit_addr_detail = (EditText) findViewById(R.id.edit_addr_detail);
		edit_requirement = (EditText) findViewById(R.id.edit_requirement);
		txt_industry_select = (TextView) findViewById(R.id.txt_industry_select);
		txt_mechanism_select = (TextView) findViewById(R.id.txt_mechanism_select);
		txt_scale_select = (TextView) findViewById(R.id.txt_scale_select);
		txt_addr_select = (TextView) findViewById(R.id.txt_addr_select);
		
		// Each view gets its own companyView instance; the listener holds no state.
		img_back.setOnClickListener(new companyView());
		btn_next.setOnClickListener(new companyView());
		rela_industry.setOnClickListener(new companyView());
		rela_properties.setOnClickListener(new companyView());
		rela_organization_scale.setOnClickListener(new companyView());
		rela_company_addr.setOnClickListener(new companyView());
		
		// Pickers are built after binding because their listeners write into the TextViews found
		// above.
		initAddressData();
		initIndustryPicker();
		initMechanismPicker();
		initScalePicker();
	}
	/**
	 * Same binding as initCompanyView, but with companyError listeners; it also reveals the
	 * failure banner r1, whose tv_reson downLoadCompanyOk fills with the rejection reason.
	 */
	private void initCompanyError(){
		img_back = (ImageView) findViewById(R.id.img_back);
		btn_next = (TextView) findViewById(R.id.btn_next);
		edit_timename = (EditText) findViewById(R.id.edit_timename);
		edit_license = (EditText) findViewById(R.id.edit_license);
		rela_industry = (RelativeLayout) findViewById(R.id.relative2);
		rela_properties = (RelativeLayout) findViewById(R.id.relative3);
		rela_organization_scale = (RelativeLayout) findViewById(R.id.relative4);
		rela_company_addr = (RelativeLayout) findViewById(R.id.relative5);
		edit_addr_detail = (EditText) findViewById(R.id.edit_addr_detail);
		edit_requirement = (EditText) findViewById(R.id.edit_requirement);
		txt_industry_select = (TextView) findViewById(R.id.txt_industry_select);
		txt_mechanism_select = (TextView) findViewById(R.id.txt_mechanism_select);
		txt_scale_select = (TextView) findViewById(R.id.txt_scale_select);
		txt_addr_select = (TextView) findViewById(R.id.txt_addr_select);
		r1_fail = (RelativeLayout) findViewById(R.id.r1);
		tv_reson = (TextView) findViewById(R.id.tv_reson);
		
		img_back.setOnClickListener(new companyError());
		btn_next.setOnClickListener(new companyError());
		rela_industry.setOnClickListener(new companyError());
		rela_properties.setOnClickListener(new companyError());
		rela_organization_scale.setOnClickListener(new companyError());
		rela_company_addr.setOnClickListener(new companyError());
		
		// Shows the failure banner that contains tv_reson.
		r1_fail.setVisibility(View.VISIBLE);
		
		initAddressData();
		initIndustryPicker();
		initMechanismPicker();
		initScalePicker();
	}
	/**
	 * 状态为2时的只读界面初始化
	 */
	private void initCompanyOk(){
		// Binds company_certification_ok, reading the input ids as plain TextViews because this
		// layout only displays data; only the back icon gets a listener.
		img_back = (ImageView) findViewById(R.id.img_back);
		txt_timename= (TextView) findViewById(R.id.edit_timename);
		txt_license = (TextView) findViewById(R.id.edit_license);
		rela_industry = (RelativeLayout) findViewById(R.id.relative2);
		rela_properties = (RelativeLayout) findViewById(R.id.relative3);
		rela_organization_scale = (RelativeLayout) findViewById(R.id.relative4);
		rela_company_addr = (RelativeLayout) findViewById(R.id.relative5);
		txt_addr_detail = (TextView) findViewById(R.id.edit_addr_detail);
		txt_requirement = (TextView) findViewById(R.id.edit_requirement);
		txt_industry_select = (TextView) findViewById(R.id.txt_industry_select);
		txt_mechanism_select = (TextView) findViewById(R.id.txt_mechanism_select);
		txt_scale_select = (TextView) findViewById(R.id.txt_scale_select);
		txt_addr_select = (TextView) findViewById(R.id.txt_addr_select);
		txt_contacts = (TextView) findViewById(R.id.edit_contacts);
		txt_contactsPhone = (TextView) findViewById(R.id.edit_contactsPhonenum);
		txt_mailbox = (TextView) findViewById(R.id.edit_mailbox);
		img_logo=(ImageView) findViewById(R.id.img_logo);
		
		
		// Returns result 456 and finishes, the same steps as every other back path.
		img_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mIntent=new Intent(CompanyCertificationActivity.this,AuthenticationActivity.class);
				setResult(456, mIntent);
				finish();
			}
		});
		
		initAddressData();
		initIndustryPicker();
		initMechanismPicker();
		initScalePicker();
	}
	
		
		/**
		 * Binding for statuses 0 and 4. Unlike the other init methods it registers the activity
		 * itself, so submit goes through onClick to verified1, and it builds no pickers;
		 * downLoadCompanyOk builds them right after calling it.
		 */
		private void initView() {
			img_back = (ImageView) findViewById(R.id.img_back);
			btn_next = (TextView) findViewById(R.id.btn_next);
			edit_timename = (EditText) findViewById(R.id.edit_timename);
			edit_license = (EditText) findViewById(R.id.edit_license);
			rela_industry = (RelativeLayout) findViewById(R.id.relative2);
			rela_properties = (RelativeLayout) findViewById(R.id.relative3);
			rela_organization_scale = (RelativeLayout) findViewById(R.id.relative4);
			rela_company_addr = (RelativeLayout) findViewById(R.id.relative5);
			edit_addr_detail = (EditText) findViewById(R.id.edit_addr_detail);
			edit_requirement = (EditText) findViewById(R.id.edit_requirement);
			txt_industry_select = (TextView) findViewById(R.id.txt_industry_select);
			txt_mechanism_select = (TextView) findViewById(R.id.txt_mechanism_select);
			txt_scale_select = (TextView) findViewById(R.id.txt_scale_select);
			txt_addr_select = (TextView) findViewById(R.id.txt_addr_select);
			
			img_back.setOnClickListener(this);
			btn_next.setOnClickListener(this);
			rela_industry.setOnClickListener(this);
			rela_properties.setOnClickListener(this);
			rela_organization_scale.setOnClickListener(this);
			rela_company_addr.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		// Dispatches by view id; relative2 to relative5 are the industry, nature, scale and
		// address rows, and their pickers must already exist when clicked.
		switch (v.getId()) {
		case R.id.img_back:
			  mIntent=new Intent(this,AuthenticationActivity.class);
			  setResult(456, mIntent);
			  finish();
			  break;
		case R.id.btn_next:
	            verified1();
			  break;
		case R.id.relative2:
			  industryPicker.show();
			  break;
		case R.id.relative3:
			mechanismPicker.show();
			break;
		case R.id.relative4:
			scalePicker.show();
			break;
		case R.id.relative5:
			addrPicker.show();
			break;
		default:
			   break;
		}
	}
	/**
	 * 判断非空
	 * */
	private void verified(){
		// Every field is trimmed, so whitespace-only input counts as empty; the select rows also
		// fail while they still show the placeholder 请选择. Checks run in screen order and stop at
		// the first failure, so only one toast appears.
		String name=edit_timename.getText().toString().trim();
		String number=edit_license.getText().toString().trim();
		String industry=txt_industry_select.getText().toString().trim();
		String properties=txt_mechanism_select.getText().toString().trim();
		String organization_scale=txt_scale_select.getText().toString().trim();
		String addr=txt_addr_select.getText().toString().trim();
		String address=edit_addr_detail.getText().toString().trim();
		String desc=edit_requirement.getText().toString().trim();
		//验证
		if (name.equals("")) {
			Toast.makeText(this, "机构名称不能为空", Toast.LENGTH_SHORT).show();

		}
		else if (number.equals("")) {
			Toast.makeText(this, "执照编号不能为空", Toast.LENGTH_SHORT).show();
		}
		else if (industry.equals("")||industry.equals("请选择")) {
			Toast.makeText(this, "请选择所属行业", Toast.LENGTH_SHORT).show();
		}
		else if (properties.equals("")||properties.equals("请选择")) {
			Toast.makeText(this, "请选择机构性质", Toast.LENGTH_SHORT).show();
		}
		else if (organization_scale.equals("")||organization_scale.equals("请选择")) {
			Toast.makeText(this, "请选择机构规模", Toast.LENGTH_SHORT).show();
		}
		else if (addr.equals("")||addr.equals("请选择")) {
			Toast.makeText(this, "请选择公司地址", Toast.LENGTH_SHORT).show();
		}
		else if (address.equals("")) {
			Toast.makeText(this, "详细地址不能为空", Toast.LENGTH_SHORT).show();
		}
		else if (desc.equals("")) {
			Toast.makeText(this, " 公司简介不能为空", Toast.LENGTH_SHORT).show();
		}
		else {
        // The next screen depends on the status. 0 or 4 send the form values plus the model as
        // one; 1 sends only id and the model, since its inputs are disabled; 3 sends the form
        // values plus the model as two to the retry screen. Any other status does nothing.
        if(type.equals("0")||type.equals("4")){
           	Intent mIntent=new Intent(this,CompanyCertificationOneActivity.class);
           	chuanZhi(mIntent, name, number, address, desc);
           	mIntent.putExtra("one", model);
    		startActivity(mIntent);
		}else if (type.equals("1")) {
			 Intent mIntent=new Intent(this,CompanyCertificationOneActivity.class);
			 mIntent.putExtra("id", id);
			 mIntent.putExtra("one", model);
			 startActivity(mIntent);
		}else if (type.equals("3")) {
			//失败修改
			Intent mIntent = new Intent(this,
					CompanyCertificationtwoActivity.class);
			chuanZhi(mIntent, name, number, address, desc);
			mIntent.putExtra("two", model);
			startActivity(mIntent);
		}
	}
}
	/**
	 * Copies the form into extras, taking codes from tags. A tag that was never set becomes the
	 * text null through string concatenation. The address uses tag_first, tag_second and tag_third
	 * for the province, city and area ids.
	 */
	private void chuanZhi(Intent mIntent, String name, String number,
			String address, String desc) {
		mIntent.putExtra("name", name);
		mIntent.putExtra("number", number);
		mIntent.putExtra("id", id);
		mIntent.putExtra("type", ""+txt_industry_select.getTag());
		mIntent.putExtra("nature", ""+txt_mechanism_select.getTag());
		mIntent.putExtra("size",  ""+txt_scale_select.getTag());
		mIntent.putExtra("province",  ""+txt_addr_select.getTag(R.id.tag_first));
		mIntent.putExtra("city",  ""+txt_addr_select.getTag(R.id.tag_second));
		mIntent.putExtra("area",  ""+txt_addr_select.getTag(R.id.tag_third));
		mIntent.putExtra("address", address);
		mIntent.putExtra("desc", desc);
	}
	
	/** 初始化行业Picker */
	private void initIndustryPicker(){
		// Rebuilt on every call, so each init replaces both the list and the picker with its
		// listener.
		industry=new ArrayList<String>();
		for ( int i = 0; i < str_industry.length; i++) {
			industry.add(str_industry[i]);
		}
		industryPicker=new OptionsPickerView(this);
		industryPicker.setPicker(industry);
		industryPicker.setCyclic(false);        //是否循环
		// Preselects index 7, the eighth of the sixteen industry labels.
		industryPicker.setSelectOptions(7);    //选中第几项
		industryPicker.setCancelable(true);
		industryPicker.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
			@Override
			public void onOptionsSelect(int options1, int option2, int options3) {
				txt_industry_select.setText(industry.get(options1));
				// The tag stores the 1-based position as text: picking index 2 stores "3".
				// verified checks only the label, and chuanZhi sends this tag as the type extra.
				txt_industry_select.setTag(""+(options1+1));
				txt_industry_select.setTextColor(getResources().getColor(R.color.dahei));
			};
		});
	}
	/** 初始化机构性质 */
	private void initMechanismPicker(){
		mechanism=new ArrayList<String>();
		for ( int i = 0; i < str_mechanism.length; i++) {
			mechanism.add(str_mechanism[i]);
		}
		mechanismPicker=new OptionsPickerView(this);
		mechanismPicker.setPicker(mechanism);
		mechanismPicker.setCyclic(false);        //是否循环
		// Preselects index 2, the third of the six natures.
		mechanismPicker.setSelectOptions(2);    //选中第几项
		mechanismPicker.setCancelable(true);
		mechanismPicker.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
			@Override
			public void onOptionsSelect(int options1, int option2, int options3) {
			txt_mechanism_select.setText(mechanism.get(options1));
			// Same 1-based code scheme as industry; chuanZhi sends it as the nature extra.
			txt_mechanism_select.setTag(""+(options1+1));
			txt_mechanism_select.setTextColor(getResources().getColor(R.color.dahei));
	      };
		});
	}
	/** 初始化机构规模*/
	private void initScalePicker(){
		scale=new ArrayList<String>();
		for (int i = 0; i < str_scale.length; i++) {
			scale.add(str_scale[i]);
		}
		scalePicker=new OptionsPickerView(this);
		scalePicker.setPicker(scale);
		scalePicker.setCyclic(false);        //是否循环
		// Preselects index 2, the third of the six scale ranges.
		scalePicker.setSelectOptions(2);    //选中第几项
		scalePicker.setCancelable(true);
		scalePicker.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
			@Override
			public void onOptionsSelect(int options1, int option2, int options3) {
			txt_scale_select.setText(scale.get(options1));
			// Same 1-based code scheme; chuanZhi sends it as the size extra.
			txt_scale_select.setTag(""+(options1+1));
			txt_scale_select.setTextColor(getResources().getColor(R.color.dahei));
	      };
		});
	}
	/** 初始化所属地区 */
	private void initAddressData(){
		// Loads the province tree; a null result skips the whole block below, so addrPicker stays
		// unassigned.
		info=ReaderFlie.readerAllCityInfo(this);
		ArrayList<String> city=new ArrayList<String>();
		ArrayList<ArrayList<String>> areas=new ArrayList<ArrayList<String>>();
		// Third level: for each province, one list of county names per city, kept parallel to
		// areas.
		ArrayList<ArrayList<ArrayList<String>>> xxx=new ArrayList<ArrayList<ArrayList<String>>>();
		if (info != null) {
			for (int i = 0; i < info.size(); i++) {
				city.add(info.get(i).getProname());
				ArrayList<AllCityAreaInfo> areaInfos=info.get(i).getList();
				if (areaInfos != null) {
					ArrayList<String> area=new ArrayList<String>();
					ArrayList<ArrayList<String>> area2=new ArrayList<ArrayList<String>>();
					for (int j = 0; j < areaInfos.size(); j++) {
						area.add(areaInfos.get(j).getProname());
						ArrayList<AllCityAreaInfo> areaInfos2=areaInfos.get(j).getList();
						ArrayList<String> xian=new ArrayList<String>();
						if (areaInfos2 != null) {
							// A city with no counties adds an empty list to area2, so the county
							// lists line up with cities.
							if (!areaInfos2.isEmpty()) {
								for (int k = 0; k < areaInfos2.size(); k++) {
									xian.add(areaInfos2.get(k).getProname());
								}
							}
						}
						area2.add(xian);
					}
					areas.add(area);
					xxx.add(area2);
				}
			}
			addrPicker=new OptionsPickerView(this);
			// The trailing true links the wheels so the city and county lists follow the selected
			// province, which is why all three lists must keep info's index order.
			addrPicker.setPicker(city, areas, xxx, true);
			addrPicker.setCyclic(false, false, false);
			addrPicker.setCancelable(true);
			addrPicker.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
				@Override
				public void onOptionsSelect(int options1, int option2, int options3) {
			 // Resolves the picked indices against info rather than the string lists and joins the
			 // names with hyphens. For example, indices 0, 2 and 1 show the first province, its
			 // third city and that city's second county.
			 txt_addr_select.setText(info.get(options1).getProname()+"-"+info.get(options1).getList().get(option2).getProname()+"-"
			 +info.get(options1).getList().get(option2).getList().get(options3).getProname());
			 // Stores each level's proid under its own tag key so chuanZhi can send the province,
			 // city and area codes separately.
			 txt_addr_select.setTag(R.id.tag_first, info.get(options1).getProid());
			 txt_addr_select.setTag(R.id.tag_second, info.get(options1).getList().get(option2).getProid());
			 txt_addr_select.setTag(R.id.tag_third, info.get(options1).getList().get(option2).getList().get(options3).getProid());
			 txt_addr_select.setTextColor(getResources().getColor(R.color.dahei));
		 };
	  });
		}
	}
		
	/**
	 * Empty body, so any commit result delivered here is ignored.
	 */
	@Override
	public void commit(int returnCode, String desc) {
		
	}
	@Override
	public void downLoadCompanyOk(CompanyCertificationModel model) {
		
		// A null model does nothing, not even set a layout. Otherwise the status picks one of four
		// separate if blocks; each calls setContentView before binding views, and the shared tail
		// below needs the select TextViews that the chosen block bound.
		if (model != null) {
			type = model.getStatus();
			if (type.equals("0") || type.equals("4")) {
				setContentView(R.layout.activity_company_certification);
				initView();
				// Built here because initView does not build pickers, and they must exist before
				// any row is clicked.
				initIndustryPicker();
				initMechanismPicker();
				initScalePicker();
				initAddressData();
				edit_timename.setEnabled(true);
				edit_license.setEnabled(true);
				edit_addr_detail.setEnabled(true);
				edit_requirement.setEnabled(true);
				rela_company_addr.setEnabled(true);
				rela_industry.setEnabled(true);
				rela_organization_scale.setEnabled(true);
				rela_properties.setEnabled(true);
				
			}
			if (type.equals("1")) {
				setContentView(R.layout.activity_company_certification);
				initCompanyView();
				// Status 1 disables inputs and rows, so the form only shows the stored values;
				// submit still runs verified, which needs every field filled.
				edit_timename.setEnabled(false);
				edit_license.setEnabled(false);
				edit_addr_detail.setEnabled(false);
				edit_requirement.setEnabled(false);
				rela_company_addr.setEnabled(false);
				rela_industry.setEnabled(false);
				rela_organization_scale.setEnabled(false);
				rela_properties.setEnabled(false);
				
				String name = model.getName();
				String number = model.getNumber();
				String address = model.getAddress();
				String desc = model.getDesc();	
				
				// A model string counts as absent when it is null, empty or the literal text null,
				// and an absent value leaves the layout's default text in place.
				if (name != null&&!name.equals("")&&!name.equals("null")) {
					edit_timename.setText(name);
				}
				if (number != null&&!number.equals("")&&!number.equals("null")) {
				edit_license.setText(number);
				}
				if (address != null&&!address.equals("")&&!address.equals("null")) {
					edit_addr_detail.setText(address);
				}
				if (desc != null&&!desc.equals("")&&!desc.equals("null")) {
					edit_requirement.setText(desc);
				}
				if (model.getId() != null&&!model.getId().equals("")&&!model.getId().equals("null")) {
					// Integer.parseInt throws NumberFormatException unless the id is a plain
					// integer string.
					id=Integer.parseInt(model.getId());
				}
			}
			if (type.equals("2")) {
				setContentView(R.layout.company_certification_ok);
				initCompanyOk();
				String name = model.getName();
				String number = model.getNumber();
				String address = model.getAddress();
				String desc = model.getDesc();
				String username = model.getUsername();
				String phone = model.getPhone();
				String mail = model.getMail();
				String left_img=model.getLogo();
				
				if (left_img !=null && !left_img.equals("") && !left_img.equals("null")) {
					img_logo.setScaleType(ImageView.ScaleType.FIT_XY);
                    // The logo path is appended to HttpUtil.imgUrl and Glide loads it into
                    // img_logo, stretched by FIT_XY.
                    Glide.with(CompanyCertificationActivity.this).load(HttpUtil.imgUrl+left_img).into(img_logo);
				}
				
				
				if (name != null&&!name.equals("")&&!name.equals("null")) {
		              txt_timename.setText(name) ;
				}
				String jie=null;
				if (number != null&&!number.equals("")&&!number.equals("null")) {
					 
					// Keeps only the first and last characters. number.length() minus
					// number.substring(1).length() is always 1, so 12 characters become the first
					// character, 10 asterisks and the last character, and 15 characters get 13
					// asterisks. Any other length leaves jie null, so setText clears the field.
					if (number.length() == 12) {
						
						jie = number.substring(0, number.length()-number.substring(1).length())+"**********"+number.substring(11);
					} else if(number.length() == 15) {
						
						 jie =number.substring(0, number.length()-number.substring(1).length())+"*************"+number.substring(14);
					}
					 txt_license.setText(jie);
				}
				if (address != null&&!address.equals("")&&!address.equals("null")) {
					txt_addr_detail.setText(address);
				}								
				
				if (desc != null&&!desc.equals("")&&!desc.equals("null")) {
					txt_requirement.setText(desc);
				}
				if (username != null&&!username.equals("")&&!username.equals("null")) {
					username.length();
					
					txt_contacts.setText(username);
				}
				if (phone != null&&!phone.equals("")&&!phone.equals("null")) {
					// Drops the last 8 characters and appends 8 asterisks, so an 11-character
					// phone shows its first 3. The phone must have at least 8 characters,
					// otherwise subSequence throws.
					String jiequ=phone.subSequence(0, phone.length() - 8)+"********";
					txt_contactsPhone.setText(jiequ);
				}
				if (mail != null&&!mail.equals("")&&!mail.equals("null")) {
					txt_mailbox.setText(mail);
				}
			}
			//认证失败
			if (type.equals("3")) {
				setContentView(R.layout.activity_company_certification);
				// Status 3 reuses the editable form with the failure banner and pre-fills the
				// earlier submission so it can be corrected.
				initCompanyError();
				Toast.makeText(CompanyCertificationActivity.this, "审核失败,请重新填写上传", Toast.LENGTH_SHORT).show();
				String name = model.getName();
				String number = model.getNumber();
				String address = model.getAddress();
				String desc = model.getDesc();
				String fail_reason = model.getFail_reason();
				if (fail_reason != null&&!fail_reason.equals("")&&!fail_reason.equals("null")) {
					tv_reson.setText(fail_reason);
				}
				if (name != null&&!name.equals("")&&!name.equals("null")) {
					edit_timename.setText(name);
				}
				if (number != null&&!number.equals("")&&!number.equals("null")) {
					edit_license.setText(number);
				}
				if (address != null&&!address.equals("")&&!address.equals("null")) {
					edit_addr_detail.setText(address);
				}
				if (desc != null&&!desc.equals("")&&!desc.equals("null")) {
					edit_requirement.setText(desc);
				}
				if (model.getId() != null&&!model.getId().equals("")&&!model.getId().equals("null")) {
					id=Integer.parseInt(model.getId());
				}
			}
			// This local type holds the industry code and shadows the status field; the field
			// keeps the status for verified.
			String type=model.getType();
			String nature=model.getNature();
			String size=model.getSize();
			String province =model.getProvince();
			String city =model.getCity();
			String area=model.getArea();
			
			String types=model.getTypes();
			String natures=model.getNatures();
			String sizes=model.getSizes();
			String place=model.getPlace();
			
			// Restores each picker row from the model's display name and code, using the same tag
			// slot the picker writes, so a row left unchanged still submits its stored code.
			if (types != null&&!types.equals("")&&!types.equals("null")) {
				txt_industry_select.setText(types);
				txt_industry_select.setTag(type);
				txt_industry_select.setTextColor(getResources().getColor(R.color.dahei));
			}
			if (natures != null&&!natures.equals("")&&!natures.equals("null")) {
				txt_mechanism_select.setText(natures);
				txt_mechanism_select.setTag(nature);
				txt_mechanism_select.setTextColor(getResources().getColor(R.color.dahei));
			}
			if (sizes != null&&!sizes.equals("")&&!sizes.equals("null")) {
				txt_scale_select.setText(sizes);
				txt_scale_select.setTag(size);
				txt_scale_select.setTextColor(getResources().getColor(R.color.dahei));
			}
			// The address row is filled when any one of the three codes is present: it shows the
			// model's place text and puts each code, even an absent one, in its own tag.
			if (((province != null&&!province.equals("")&&!province.equals("null"))||(city != null&&!city.equals("")&&!city.equals("null"))||(area != null&&!area.equals("")&&!area.equals("null")))) {
				txt_addr_select.setText(place);
				txt_addr_select.setTag(R.id.tag_first, province);
				txt_addr_select.setTag(R.id.tag_second, city);
				txt_addr_select.setTag(R.id.tag_third, area);
				txt_addr_select.setTextColor(getResources().getColor(R.color.dahei));
			}
		}
		
		
	}
	/**
	 * Empty body, so error strings passed here are ignored.
	 */
	@Override
	public void downLoadCompanyError(String error) {
		
		
	}
	//审核失败
	class companyError implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			// Listener for status 3: the same actions as onClick, except that submit goes through
			// verified, which sends status 3 to CompanyCertificationtwoActivity.
			switch (v.getId()) {
			case R.id.img_back:
				  mIntent=new Intent(CompanyCertificationActivity.this,AuthenticationActivity.class);
				  setResult(456, mIntent);
				  finish();
				  break;
			case R.id.btn_next:
				  verified();			 
				  break;
			case R.id.relative2:
				  industryPicker.show();
				  break;
			case R.id.relative3:
				mechanismPicker.show();
				break;
			case R.id.relative4:
				scalePicker.show();
				break;
			case R.id.relative5:
				addrPicker.show();
				break;
			default:
				   break;
			}
		}
}
	//状态为1时的点击处理
	class companyView implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			// Listener for status 1, the same as companyError; submit goes through verified, which
			// for status 1 sends only id and the model.
			switch (v.getId()) {
			case R.id.img_back:
				  mIntent=new Intent(CompanyCertificationActivity.this,AuthenticationActivity.class);
				  setResult(456, mIntent);
				  finish();
				  break;
			case R.id.btn_next:
				  verified();
				  break;
			case R.id.relative2:
				  industryPicker.show();
				  break;
			case R.id.relative3:
				mechanismPicker.show();
				break;
			case R.id.relative4:
				scalePicker.show();
				break;
			case R.id.relative5:
				addrPicker.show();
				break;
			default:
				   break;
			}
		}
		
	}
	/**
	 * 判断非空
	 * */
	private void verified1(){
		// Runs the same ordered checks as verified, but always moves on to
		// CompanyCertificationOnesActivity with only the chuanZhi extras and no model; only
		// onClick, used by the status 0 and 4 layout, calls it.
		String name=edit_timename.getText().toString().trim();
		String number=edit_license.getText().toString().trim();
		String industry=txt_industry_select.getText().toString().trim();
		String properties=txt_mechanism_select.getText().toString().trim();
		String organization_scale=txt_scale_select.getText().toString().trim();
		String addr=txt_addr_select.getText().toString().trim();
		String address=edit_addr_detail.getText().toString().trim();
		String desc=edit_requirement.getText().toString().trim();
		//验证
		if (name.equals("")) {
			Toast.makeText(this, "机构名称不能为空", Toast.LENGTH_SHORT).show();

		}
		else if (number.equals("")) {
			Toast.makeText(this, "执照编号不能为空", Toast.LENGTH_SHORT).show();
		}
		else if (industry.equals("")||industry.equals("请选择")) {
			Toast.makeText(this, "请选择所属行业", Toast.LENGTH_SHORT).show();
		}
		else if (properties.equals("")||properties.equals("请选择")) {
			Toast.makeText(this, "请选择机构性质", Toast.LENGTH_SHORT).show();
		}
		else if (organization_scale.equals("")||organization_scale.equals("请选择")) {
			Toast.makeText(this, "请选择机构规模", Toast.LENGTH_SHORT).show();
		}
		else if (addr.equals("")||addr.equals("请选择")) {
			Toast.makeText(this, "请选择公司地址", Toast.LENGTH_SHORT).show();
		}
		else if (address.equals("")) {
			Toast.makeText(this, "详细地址不能为空", Toast.LENGTH_SHORT).show();
		}
		else if (desc.equals("")) {
			Toast.makeText(this, " 公司简介不能为空", Toast.LENGTH_SHORT).show();
		}
		else {
           	Intent mIntent=new Intent(this,CompanyCertificationOnesActivity.class);
           	chuanZhi(mIntent, name, number, address, desc);
           startActivity(mIntent);
		}
}
	
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Only a touch-down is checked, so moving or lifting never hides the keyboard; the event
		// still goes on to super so the touched view receives it.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (isShouldHideInput(v, ev)) {

				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm != null) {
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);}
			}
			return super.dispatchTouchEvent(ev);
		}
		// 必不可少，否则所有的组件都不会有TouchEvent了
		if (getWindow().superDispatchTouchEvent(ev)) {
			return true;
		}
		// Events other than touch-down that the window does not consume fall back to onTouchEvent,
		// as standard Activity dispatch does.
		return onTouchEvent(ev);
	}

	/**
	 * Returns true only when the focused view is an EditText and the touch lies outside it. Bounds
	 * come from getLocationInWindow and are compared strictly: for a field at (40, 300) sized 200
	 * by 60, a touch at (100, 320) keeps the keyboard, while (100, 360), exactly on the bottom
	 * edge, hides it.
	 */
	public  boolean isShouldHideInput(View v, MotionEvent event) {
		if (v != null && (v instanceof EditText)) {
			int[] leftTop = { 0, 0 };
			//获取输入框当前的location位置
			v.getLocationInWindow(leftTop);
			int left = leftTop[0];
			int top = leftTop[1];
			int bottom = top + v.getHeight();
			int right = left + v.getWidth();
			if (event.getX() > left && event.getX() < right
					&& event.getY() > top && event.getY() < bottom) {
				// 点击的是输入框区域，保留点击EditText的事件
				return false;
			} else {
				return true;
			}
		}
		return false;
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Hardware back takes the same path as the back icon, result 456 and then finish, before
		// the key is passed on to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			mIntent = new Intent(CompanyCertificationActivity.this, AuthenticationActivity.class);
			setResult(456, mIntent);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
		
	
   }
