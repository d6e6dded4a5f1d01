/*
 * Lets the user pick filters from three tag groups: areas of the current city, job types and pay
 * settlement. In each group index 0 is 不限 and the other tags map to codes. Every tag click
 * recomputes a comma-joined code string for its group; isSave then compares all three strings with
 * a baseline and reports through the host activity's InterestListener whether they match.
 * getSetConfig loads a saved configuration as both the current values and the baseline and checks
 * the matching tags, getData hands the current strings to the listener, and deleteData clears the
 * selection. The groups are built in onCreateView, so deleteData must not run before it.
 */
package com.example.fragment;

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

/**
 * @des 用于最新职位的个性化定制
 */
public class InterestLaestFragment extends BaseFragment implements InterestCustomization.notifyData {
    private FlowlayoutTags fl_red_address;
    private FlowlayoutTags fl_red_type;
    private FlowlayoutTags fl_red_money;
    /**
     * Area tag texts: 不限 followed by the area names, so tag index i of 1 or more is addresses
     * entry i-1; the list stays empty when no city data is found, and getSetConfig then skips
     * restoring areas.
     */
    private List<String> list_address = new ArrayList<>();
    /**
     * Filled from type and sort in initType and initMoney, and null until the view is created.
     */
    private List<String> list_type;
    private List<String> list_money;
    /**
     * The tag at index k is sent as code k-1, e.g. 展会 at index 2 is sent as 1.
     */
    private String[] type = new String[]{"不限", "家教", "展会", "促销", "派发", "推广", "文员", "客服", "服务员", "礼仪", "翻译", "充场", "义工", "志愿者", "假期工", "长期兼职", "实习", "其他",};
    /**
     * Codes are index-1, except 月结, which is sent as 5 instead of 3.
     */
    private String[] sort = new String[]{"不限", "日结", "周结", "完结", "月结"};
    private InterestListener listener;
    /**
     * Current comma-joined codes per group; an empty string means nothing is selected.
     */
    private String address_params = "", type_params = "", sort_params = "";
    /**
     * Baseline from the last getSetConfig, compared by isSave; all three are empty when no config
     * was loaded.
     */
    private String address_params2 = "", type_params2 = "", sort_params2 = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contextView = inflater.inflate(R.layout.off_interest_frament, container, false);
        init(contextView);
        return contextView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement InterestListener, otherwise this cast throws
        // ClassCastException on attach.
        listener = (InterestListener) getActivity();
    }

    /**
     * 初始化类型
     */
    private void initType() {
        list_type = Arrays.asList(type);
        refreshCategorys(fl_red_type, list_type, false);
        fl_red_type.setOnTagClickListener(new FlowlayoutTags.OnTagClickListener() {
            @Override
            public void onTagClick(String text) {
                int flag = 1;  //用于控制显示状态
                ArrayList<Integer> tagLis = fl_red_type.getCheckedTagsIndexArrayList();
                if (!tagLis.isEmpty() && text.equals("不限")) {  //当"不限"这一项被选中时，进行相应的处理
                    if (tagLis.contains(0)) {
                        refreshCategorys(fl_red_type, list_type, true);  //刷新颜色
                        // flag -1 marks that 不限 is among the checked tags: below, the count is cut
                        // by one and indices are sent without the shift.
                        flag = -1;
                    } else {
                        refreshCategorys(fl_red_type, list_type,false);
                        type_params = "";
                    }
                } else if (!tagLis.isEmpty() && !text.equals("不限")) {
                    fl_red_type.setFristItem(false);
                }
                // Re-read because the calls above may have changed the checked set; the codes are
                // built from this second list.
                ArrayList<Integer> tagLis2 = fl_red_type.getCheckedTagsIndexArrayList();
                int allSzie = tagLis2.size();
                // When every concrete type is checked (17 of 18 tags), setFristItem(true) is
                // applied and flag goes back to 1 so the shift still runs.
                if (allSzie == list_type.size() - 1) {
                    fl_red_type.setFristItem(true);
                    flag = 1;
                }
                if (allSzie > 0) {
                    StringBuffer bt = new StringBuffer();
                    // Trace with flag 1: checked [2,5] becomes codes 1 and 4, giving 1,4; with
                    // flag -1 the last index is dropped and the rest are sent unshifted.
                    if (flag == -1) allSzie--;
                    for (int i = 0; i < allSzie; i++) {
                        int ii = tagLis2.get(i);
                        if (flag == 1) {
                            ii--;
                        }
                        bt.append(ii + ",");
                    }

                    String result = bt.toString();
                    result = result.substring(0, result.length() - 1);
                    type_params = result;
                } else {
                    type_params = "";
                }
                // Every click ends by telling the listener whether the selection still matches the
                // baseline.
                isSave();
            }
        });
    }

    /**
     * 初始化结制
     */
    private void initMoney() {
        list_money = Arrays.asList(sort);
        refreshCategorys(fl_red_money, list_money, false);
        fl_red_money.setOnTagClickListener(new FlowlayoutTags.OnTagClickListener() {
            @Override
            public void onTagClick(String text) {
                int flag = 1;  //用于控制显示状态
                ArrayList<Integer> tagLis = fl_red_money.getCheckedTagsIndexArrayList();
                if (!tagLis.isEmpty() && text.equals("不限")) {  //当"不限"这一项被选中时，进行相应的处理
                    if (tagLis.contains(0)) {
                        refreshCategorys(fl_red_money, list_money, true);  //刷新颜色
                        flag = -1;
                    } else {
                        refreshCategorys(fl_red_money, list_money, false);
                        sort_params = "";
                    }
                } else if (!tagLis.isEmpty() && !text.equals("不限")) {
                    fl_red_money.setFristItem(false);
                }
                ArrayList<Integer> tagLis2 = fl_red_money.getCheckedTagsIndexArrayList();
                int allSzie = tagLis2.size();
                // All four concrete settlement tags checked: 不限 is set too and the shift is kept.
                if (allSzie == list_money.size() - 1) {
                    fl_red_money.setFristItem(true);
                    flag = 1;
                }
                if (allSzie > 0) {
                    StringBuffer bt = new StringBuffer();
                    if (flag == -1) allSzie--;
                    for (int i = 0; i < allSzie; i++) {
                        int ii = tagLis2.get(i);
                        if (flag == 1) {
                            ii--;
                        }
                        // Applied after any shift, so tag 4 (月结) becomes 3 and is sent as 5;
                        // checked [1,4] gives 0,5, and getSetConfig maps 5 back to tag 4.
                        if (ii == 3) {
                            ii = 5;
                        }
                        bt.append(ii + ",");
                    }
                    String result = bt.toString();
                    result = result.substring(0, result.length() - 1);
                    sort_params = result;
                } else {
                    sort_params = "";
                }
                isSave();
            }
        });
    }

    /**
     * 初始化地区
     */
    private void initArea() {
        // The city from HomePageFragment gets the 市 suffix when it contains none, and that name
        // selects the area data to read.
        String city = HomePageFragment.address;
        if (!city.contains("市")) {
            city += "市";
        }
        // final because the area click listener below captures it to map tag indices to area ids.
        final ArrayList<AllCityAreaInfo> addresses = ReaderFlie.readOneFileCityInfo(getActivity(), city);
        // Without city data no area tags appear; the type and pay tags are set up either way.
        if (addresses != null) {
            list_address = init(addresses);
            refreshCategorys(fl_red_address, list_address, false);
            fl_red_address.setOnTagClickListener(new FlowlayoutTags.OnTagClickListener() {
                @Override
                public void onTagClick(String text) {
                    int falg = 0;  //用于控制显示状态
                    ArrayList<Integer> tagLis = fl_red_address.getCheckedTagsIndexArrayList();
                    if (!tagLis.isEmpty() && text.equals("不限")) {  //当"不限"这一项被选中时，进行相应的处理
                        if (tagLis.contains(0)) {
                            refreshCategorys(fl_red_address, list_address, true);  //刷新颜色
                        } else {
                            refreshCategorys(fl_red_address, list_address, false);
                            address_params = "";
                        }
                        // Set after any 不限 click while tags are checked, whether or not 不限 ended
                        // up checked; falg 1 follows a concrete click and 0 is the default.
                        falg = -1;
                    } else if (!tagLis.isEmpty() && !text.equals("不限")) {
                        fl_red_address.setFristItem(false);
                        falg = 1;
                    }
                    ArrayList<Integer> tagLis2 = fl_red_address.getCheckedTagsIndexArrayList();
                    // addresses has one entry fewer than list_address, so equality means every
                    // concrete area is checked; 不限 is then set and indices are shifted.
                    if (tagLis2.size() == addresses.size()) {
                        fl_red_address.setFristItem(true);
                        falg = 1;
                    }
                    if (!tagLis2.isEmpty()) {
                        initAddressParams(addresses, tagLis2, falg);
                    }
                    // An empty selection clears the area codes.
                    if (tagLis2.size() <= 0) {
                        address_params = "";
                    }
                    isSave();
                }
            });
        }
        initType();
        initMoney();

    }

    /**
     * 不限 goes first and the area names follow in file order, which lets tag index i map to
     * addresses entry i-1.
     */
    private List<String> init(ArrayList<AllCityAreaInfo> addresses) {
        List<String> names = new ArrayList<>();
        names.add("不限");
        for (AllCityAreaInfo address : addresses) {
            names.add(address.getProname());
        }
        return names;
    }

    /**
     * The views must be found before initArea, which builds all three groups.
     */
    private void init(View contextView) {
        fl_red_address = (FlowlayoutTags) contextView.findViewById(R.id.fl_red_address);
        fl_red_type = (FlowlayoutTags) contextView.findViewById(R.id.fl_red_type);
        fl_red_money = (FlowlayoutTags) contextView.findViewById(R.id.fl_red_money);
        initArea();
    }

    /**
     * Nothing to reload, since the selection lives in the fields and the tag layouts.
     */
    @Override
    public void updateAllData() {

    }

    /**
     * 初始化地区参数
     *
     * @param addresses
     * @param tagList
     */
    private void initAddressParams(ArrayList<AllCityAreaInfo> addresses, ArrayList<Integer> tagList, int falg) {
        // Turns tag indices into area ids: with falg 1 each index is shifted down to skip 不限, with
        // falg -1 the last index is dropped and the rest are unshifted, and with falg 0 they are
        // used as is. Example: tags 不限, A, B over areas A (id 11) and B (id 12); checking B gives
        // index 2, shifted to 1, so address_params becomes 12.
        StringBuffer bt = new StringBuffer();
        if (!tagList.isEmpty()) {
            String ii = "";
            int allSize = tagList.size();
            if (falg == -1) {
                allSize--;
            }
            for (int i = 0; i < allSize; i++) {
                int iii = tagList.get(i);
                if (falg == 1) {
                    iii--;
                }
                ii += iii;
                bt.append(addresses.get(iii).getProid() + ",");
            }
            String result = bt.toString();
            result = result.substring(0, result.length() - 1);
            address_params = result;
        }

    }

    /**
     * Rebuilds a group from list and updates its unchecked colours, passing isFristCheck to both
     * calls.
     */
    public void refreshCategorys(FlowlayoutTags flowlayoutTags, List<String> list, boolean isFristCheck) {
        flowlayoutTags.setTags(isFristCheck, list);
        flowlayoutTags.setTagsUncheckedColorAnimal(isFristCheck);
    }

    @Override
    public void getData() {
        // Passes code 1 followed by the type, settlement and area strings, in that order.
        if (listener != null) {
            listener.getData(1, type_params, sort_params, address_params);
        }
    }

    @Override
    public void deleteData() {
        // list_type and list_money are null before initType and initMoney, so this needs the view
        // to exist.
        refreshCategorys(fl_red_address, list_address, false);
        refreshCategorys(fl_red_type, list_type, false);
        refreshCategorys(fl_red_money, list_money, false);

        // Only the current values are cleared; the baseline stays, and isSave is not called here.
        address_params = "";
        type_params = "";
        sort_params = "";
    }

    @Override
    public void getSetConfig(GetCustomizaModel model) {
        String kind = model.getKind();
        String method = model.getMethod();
        String area = model.getArea();

        // The loaded values become both the current selection and the baseline, so isSave reports
        // a match until something changes; every model field must be non-null because each is
        // compared with equals below.
        address_params = area;
        type_params = kind;
        sort_params = method;
        address_params2 = area;
        type_params2 = kind;
        sort_params2 = method;
        if (!area.equals("")) {
            // Area ids map back to tag indices by matching proid and looking up the area name in
            // list_address, e.g. id 12 for B gives index 2; ids with no matching area add nothing.
            String[] areas = area.split(",");
            ArrayList<Integer> areaParams = new ArrayList<>();
            String city = HomePageFragment.address;
            if (!city.contains("市")) {
                city += "市";
            }
            final ArrayList<AllCityAreaInfo> addresses = ReaderFlie.readOneFileCityInfo(getActivity(), city);
            if (addresses != null && !addresses.isEmpty()) {
                if (areas.length > 0 && list_address != null && list_address.size() > 0) {
                    for (int i = 0; i < areas.length; i++) {
                        for (int j = 0; j < addresses.size(); j++) {
                            AllCityAreaInfo info = addresses.get(j);
                            if (areas[i].equals(info.getProid())) {
                                int index = list_address.indexOf(info.getProname());
                                areaParams.add(index);
                            }
                        }
                    }
                    if (fl_red_address != null) {
                        // When every area is restored, 不限 is set as well.
                        if (areaParams.size() == addresses.size()) {
                            fl_red_address.setFristItem(true);
                        }
                        fl_red_address.setFristItem(areaParams);
                    }
                }
            }
        }

        if (!kind.equals("")) {
            String[] kinds = kind.split(",");
            ArrayList<Integer> kindParams = new ArrayList<>();
            if (kinds.length > 0) {
                for (int i = 0; i < kinds.length; i++) {
                    // Codes must be integers, and each is shifted up by one to its tag index, so
                    // 0,3 checks tags 1 and 4.
                    int index = Integer.valueOf(kinds[i]);
                    kindParams.add(index + 1);
                }
                if (fl_red_type != null) {
                    // 17 codes means every concrete type, so 不限 is set as well.
                    if (type.length - 1 == kinds.length) {
                        fl_red_type.setFristItem(true);
                    }
                    fl_red_type.setFristItem(kindParams);
                }
            }
        }

        if (!method.equals("")) {
            String[] methods = method.split(",");
            ArrayList<Integer> sortParams = new ArrayList<>();
            if (methods.length > 0) {
                for (int i = 0; i < methods.length; i++) {
                    int index = Integer.valueOf(methods[i]);
                    // Inverse of the pay encoding in initMoney: 5 goes to tag 4 and any other code
                    // c to tag c+1, so 0,5 restores tags 1 and 4.
                    if (index != 5) {
                        index++;
                        sortParams.add(index);
                    } else {
                        index = 4;
                        sortParams.add(index);
                    }
                }
                if (fl_red_money != null) {
                    if (sort.length - 1 == methods.length) {
                        fl_red_money.setFristItem(true);
                    }
                    fl_red_money.setFristItem(sortParams);
                }
            }
        }
    }

    /**
     * Uses exact string equality, so the same codes in another order count as a change (1,4
     * against 4,1); true is passed only when all three strings match their baseline.
     */
    private void isSave() {
        /**
         * 改变是否能点击保存的按钮
         */
        if (address_params.equals(address_params2) & sort_params.equals(sort_params2) & type_params.equals(type_params2)) {
            if (listener != null) {
                listener.modifi(true);
            }
        } else {
            if (listener != null) {
                listener.modifi(false);
            }
        }
    }
}
