/*
 * The fragment shows two tag groups: the areas of the current home city, read by ReaderFlie, and a
 * fixed list of job categories, each group led by a "不限" tag. Tag clicks rebuild two
 * comma-separated strings, area ids and category tag indexes, and isSave compares them with a
 * baseline to tell the hosting activity through InterestListener.modifi whether anything changed.
 * The baseline and the restored selection come from a GetCustomizaModel handed in through
 * getSetConfig and applied by handlerSetConfig, first at the end of initType and again each time
 * the fragment is shown. getData sends the current strings to the listener.
 */
package com.example.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.interfaces.InterestListener;
import com.example.model.AllCityAreaInfo;
import com.example.model.GetCustomizaModel;
import com.example.utils.ReaderFlie;
import com.example.widget.FlowlayoutTags;
import com.example.xiaobang.InterestCustomization;
import com.example.xiaobang.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class InterestPracticeFragment extends BaseFragment implements
		InterestCustomization.notifyData {

	private View contextView;

	private FlowlayoutTags fl_red_address;
	private FlowlayoutTags fl_red_type;
	/**
	 * Index 0 holds "不限" and each area name follows it, so an area's tag index is one more than
	 * its position in the list that init was built from.
	 */
	private List<String> list_address = new ArrayList<String>();
	private List<String> list_type;

	private String address_params = "";
	private String type_params = "";

	/**
	 * These are the values handlerSetConfig last restored; isSave treats the selection as
	 * unchanged while the current strings equal them.
	 */
	private String address_params2 = "";
	private String type_params2 = "";
	private InterestListener listener;

	private String[] type = new String[] { "不限", "技术/编程/数据", "运营/产品/设计",
			"人事/行政/财务", "市场/管理/法务", "投资/教育/艺术", "服务/销售/其他" };
	private GetCustomizaModel model;
	/**
	 * Stays true until initType first applies the saved model; after that the model is only
	 * reapplied from onHiddenChanged.
	 */
	private boolean isFrist = true;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		contextView = inflater.inflate(R.layout.practice_interest_frament,
				container, false);
		initView(contextView);
		return contextView;
	}

	private void initView(View view) {

		fl_red_address = (FlowlayoutTags) contextView
				.findViewById(R.id.fl_red_address);
		fl_red_type = (FlowlayoutTags) contextView
				.findViewById(R.id.fl_red_type);

		initArea();
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// The cast throws ClassCastException if the hosting activity does not implement
		// InterestListener.
		listener = (InterestListener) getActivity();
	}

	private List<String> init(final ArrayList<AllCityAreaInfo> addresses) {
		List<String> all = new ArrayList<String>();
		all.add("不限");
		for (AllCityAreaInfo info : addresses) {
			all.add(info.getProname());
		}
		return all;
	}

	/**
	 * 设置flowTag
	 * 
	 * @param fl_red
	 * @param red_strs
	 * @param isFrist
	 *            是否是选中状态
	 */
	public void refreshCategorys(FlowlayoutTags fl_red, List<String> red_strs,
			boolean isFrist) {
		fl_red.setTags(isFrist, red_strs);
		fl_red.setTagsUncheckedColorAnimal(isFrist);
	}

	/**
	 * 初始化关注参数
	 */
	private void initArea() {
		String city = HomePageFragment.address;
		// The lookup key is forced to contain "市" so the same city key is used here and in
		// handlerSetConfig.
		if (!city.contains("市")) {
			city = city + "市";
		}
		final ArrayList<AllCityAreaInfo> addresses = ReaderFlie
				.readOneFileCityInfo(getActivity(), city);
		// When no area data is found, no area tags or click handler are set up, but the type tags
		// are still initialised.
		if (addresses != null) {
			list_address = init(addresses);
			refreshCategorys(fl_red_address, list_address, false);
			fl_red_address.setOnTagClickListener(new FlowlayoutTags.OnTagClickListener() {

				@Override
				public void onTagClick(String tag) {
					ArrayList<Integer> tagList = fl_red_address
							.getCheckedTagsIndexArrayList();
					int falg = 0;
					// Clicking "不限" either checks the whole group or clears it and empties
					// address_params, depending on whether index 0 is now checked.
					if (!tagList.isEmpty() && tag.equals("不限")) {
						if (tagList.contains(0)) {
							refreshCategorys(fl_red_address, list_address,
									true);
						} else {
							refreshCategorys(fl_red_address, list_address,
									false);
							address_params = "";
						}
						falg = -1;
					} else if (!tagList.isEmpty() && !tag.equals("不限")) {
						// Choosing a specific area unchecks "不限"; falg 1 tells initAddressParams
						// to subtract one from each tag index for the leading tag.
						fl_red_address.setFristItem(false);
						falg = 1;
					}
					ArrayList<Integer> tagLis2 = fl_red_address
							.getCheckedTagsIndexArrayList();
					// When the checked count equals the number of areas, every area is selected,
					// so "不限" is checked as well.
					if (tagLis2.size() == addresses.size()) {
						fl_red_address.setFristItem(true);
						falg = 1;
					}
					if (!tagLis2.isEmpty()) {
						initAddressParams(addresses, tagLis2, falg);
					}
					if (tagLis2.size() <= 0)
						address_params = "";
					isSave();
				}
			});
		}
		// 初始化类型
		initType();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

	}

	private void initAddressParams(ArrayList<AllCityAreaInfo> addresses,
			ArrayList<Integer> tagList, int falg) {
		// For example, checked tags [1,3] with falg 1 become area positions 0 and 2, giving
		// "id0,id2" after the trailing comma is cut off; with falg -1 the last entry is dropped
		// and indexes are used unshifted.
		StringBuffer buffer = new StringBuffer();
		if (!tagList.isEmpty()) {
			String ii = "";
			int allSize = tagList.size();
			if (falg == -1)
				allSize = allSize - 1;
			for (int i = 0; i < allSize; i++) {
				int index = tagList.get(i);
				if (falg == 1)
					index = index - 1;
				ii += index;
				buffer.append(addresses.get(index).getProid() + ",");
			}
			String result = buffer.toString();
			result = result.substring(0, result.length() - 1);
			address_params = result;
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Reapplies the saved selection whenever the fragment becomes visible again after the
		// first setup.
		if (!hidden && !isFrist) {
			handlerSetConfig();
		}
	}

	/**
	 * 初始化类型
	 */
	private void initType() {
		// Arrays.asList returns a fixed-size list backed by the type array, so list_type cannot
		// grow or shrink.
		list_type = Arrays.asList(type);
		refreshCategorys(fl_red_type, list_type, false);
		fl_red_type.setOnTagClickListener(new FlowlayoutTags.OnTagClickListener() {

			@Override
			public void onTagClick(String tag) {
				// flag becomes -1 only when "不限" has just been checked, so its index 0 is dropped
				// before the string is built.
				int flag = 1;
				ArrayList<Integer> tagList = fl_red_type
						.getCheckedTagsIndexArrayList();
				if (!tagList.isEmpty() && tag.equals("不限")) {
					if (tagList.contains(0)) {
						refreshCategorys(fl_red_type, list_type, true);
						flag = -1;
					} else {
						refreshCategorys(fl_red_type, list_type, false);
						type_params = "";
					}
				} else if (!tagList.isEmpty() && !tag.equals("不限")) {
					fl_red_type.setFristItem(false);
				}
				ArrayList<Integer> tagLis2 = fl_red_type
						.getCheckedTagsIndexArrayList();
				int allSzie = tagLis2.size();
				// Every category except "不限" is checked, so "不限" is checked too.
				if (allSzie == list_type.size() - 1) {
					fl_red_type.setFristItem(true);
					flag = 1;
				}
				if (allSzie > 0) {
					StringBuffer buffer = new StringBuffer();
					if (flag == -1) {
						allSzie = allSzie - 1;
						// This removes position 0 rather than the value 0; for example, [0,2,5]
						// becomes [2,5] and type_params becomes "2,5".
						tagLis2.remove(0);
					}
					for (int i = 0; i < allSzie; i++) {
						int index = tagLis2.get(i);
						buffer.append(index + ",");
					}
					String result = buffer.toString();
					result = result.substring(0, result.length() - 1);
					type_params = result;
				}
				if (tagLis2.size() <= 0)
					type_params = "";
				isSave();
			}
		});
		if (isFrist) {
			handlerSetConfig();
			isFrist = false;
		}
	}

	@Override
	public void updateAllData() {
	}

	@Override
	public void getData() {
		// Passes code 3 along with the category and area strings.
		if (listener != null)
			listener.getData(3, type_params, address_params);
	}

	/**
	 * 页面恢复之后选中之前的
	 */
	private void handlerSetConfig() {
		if (model != null) {
			String kind = model.getKind();
			String area = model.getArea();

			// Setting both the current and the baseline strings makes isSave report no change
			// right after a restore.
			address_params = area;
			type_params = kind;

			address_params2 = area;
			type_params2 = kind;
			// 地区
			if (!area.equals("")) {
				// Saved area ids are matched against each area's proid, and tag positions are
				// looked up by name in list_address, so they include the "不限" offset; a name that
				// is not found gives -1.
				String[] areas = area.split(",");
				String city = HomePageFragment.address;
				if (!city.contains("市")) {
					city = city + "市";
				}
				ArrayList<Integer> areaParams = new ArrayList<Integer>();
				ArrayList<AllCityAreaInfo> addresses = ReaderFlie
						.readOneFileCityInfo(getActivity(), city);

				if (addresses != null && !addresses.isEmpty()) {
					boolean hasAreas = areas.length > 0;
					boolean hasAreaList = hasAreas & (list_address != null);
					boolean hasAreas_List = hasAreaList
							& list_address.size() > 0;
					if (hasAreas_List) {
						for (int i = 0; i < areas.length; i++) {
							for (int j = 0; j < addresses.size(); j++) {
								AllCityAreaInfo info = addresses.get(j);
								if (areas[i].equals(info.getProid())) {
									int index = list_address.indexOf(info
											.getProname());
									areaParams.add(index);
								}
							}
						}
						if (fl_red_address != null) {
							// When every area is restored, "不限" is checked as well.
							if (areaParams.size() == addresses.size()) {
								fl_red_address.setFristItem(true);
							}
							fl_red_address.setFristItem(areaParams);
						}
					}
				}
			}
			// 类型
			if (!kind.equals("")) {
				String[] kinds = kind.split(",");
				ArrayList<Integer> kindParams = new ArrayList<Integer>();
				if (kinds.length > 0) {
					for (int i = 0; i < kinds.length; i++) {
						// Each saved category piece must be an integer tag index, or
						// Integer.valueOf throws NumberFormatException.
						int index = Integer.valueOf(kinds[i]);
						kindParams.add(index);
					}
					if (fl_red_type != null) {
						// type.length - 1 is the six real categories, so restoring all of them
						// also checks "不限".
						if (type.length - 1 == kinds.length) {
							fl_red_type.setFristItem(true);
						}
						fl_red_type.setFristItem(kindParams);
					}
				}
			}
		}
	}

	@Override
	public void getSetConfig(GetCustomizaModel model) {
		this.model = model;
	}

	@Override
	public void deleteData() {
		// The baseline strings are kept, so after a reset isSave reports a change unless the saved
		// values were empty.
		refreshCategorys(fl_red_address, list_address, false);
		refreshCategorys(fl_red_type, list_type, false);
		address_params = "";
		type_params = "";
	}

	private void isSave() {
		// The single & evaluates both comparisons; modifi(true) means both strings still match
		// what was last restored.
		if (address_params.equals(address_params2)
				& type_params.equals(type_params2)) {
			if (listener != null)
				listener.modifi(true);
		} else {
			if (listener != null)
				listener.modifi(false);
		}
	}

}
