/*
 * Binds a list of NotAuditedModel records to a two-level expandable list. Each record is one group
 * header, showing avatar, nickname, formatted time and an expand arrow, and exactly one child row,
 * showing the description, up to three pictures in a banner and the reason. Header and child both
 * read the same list element, so the group position is the only index that selects data. Views are
 * inflated once and reused through holder objects stored as view tags. As the pass/unpass result
 * listener it removes the affected record on code 200 and calls notifyDataSetChanged, so every
 * visible row is bound again from the shortened list.
 */
package com.example.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.example.banner.BannerLayouto;
import com.example.interfaces.NotAuditedVadeListener;
import com.example.model.NotAuditedModel;
import com.example.utils.HttpUtil;
import com.example.xiaobang.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class NotPassedAdapter  extends BaseExpandableListAdapter implements NotAuditedVadeListener {
    private Context mContext;
    private ArrayList<NotAuditedModel> list;
    /**
     * Group and child position of the one child row painted green; both start at -1, which matches
     * no real position.
     */
    private int child_groupId = -1;
    private int child_childId = -1;
    /**
     * Arrow drawables for the header: index 1 is used while the group is expanded, index 0 while
     * it is collapsed.
     */
    private int group_state_array[] = {R.drawable.my_per_icon_shangla,R.drawable.my_per_icon_xiala};


    public NotPassedAdapter(Context context, ArrayList<NotAuditedModel> list) {
        mContext = context;
        this.list = list;
    }

    @Override
    public int getGroupCount() {
        return list == null ?0:list.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Every record has exactly one detail row, so the count is 1 whatever groupPosition is.
        return list==null?0:1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return list.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // The child is the group's own record, since the detail row shows more fields of the same
        // item.
        return list.get(groupPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ViewHolderparent parents;
        if (convertView==null){
            parents = new ViewHolderparent();
             convertView  = LayoutInflater.from(mContext).inflate(R.layout.new_not_audited_item,parent,false);
//            解析子项布局
            parents.img_picture = convertView.findViewById(R.id.img_picture);
            parents.group_state = convertView.findViewById(R.id.group_state);
            parents.residual_quantity = convertView.findViewById(R.id.residual_quantity);
            parents.txt_datetime = convertView.findViewById(R.id.txt_datetime);
            parents.rela = convertView.findViewById(R.id.rela);
            convertView.setTag(parents);
        }else {
            parents = (ViewHolderparent) convertView.getTag();
        }
        // A null or empty logo falls back to a bundled avatar set as background; otherwise Glide
        // loads HttpUtil.imgUrl joined with the logo path.
        NotAuditedModel mode = list.get(groupPosition);

//            设置数据
        if (mode.getUser_logo()==null||mode.getUser_logo().equals("")){
            parents.img_picture.setBackgroundResource(R.drawable.touxiang);
            }else {
            Glide.with(mContext).load(HttpUtil.imgUrl+mode.getUser_logo()).into(parents.img_picture);
            }

        parents.residual_quantity.setText(mode.getNickname());
        // Concatenating with "" turns a null time into the text "null", which timeForMat treats as
        // missing and answers with an empty string.
        parents.txt_datetime.setText(timeForMat(""+mode.getVade_time(),"yyyy-MM-dd HH:mm:ss"));
        // Expanded and collapsed headers swap both the arrow drawable and the background of rela,
        // so a recycled header always matches its current state.
        if (isExpanded){
            parents.group_state.setBackgroundResource(group_state_array[1]);
            parents.rela.setBackgroundResource(R.drawable.rela_yuanjiaotop);
        }else{
            parents.group_state.setBackgroundResource(group_state_array[0]);
            parents.rela.setBackgroundResource(R.drawable.listview_yuanjiao);

        }

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ViewHolderChild  child;
        if (convertView==null){
            child = new ViewHolderChild();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.new_child_two,parent,false);
            child.img_jietu = convertView.findViewById(R.id.img_jietu);
            child.tv_reson = convertView.findViewById(R.id.tv_reson);
            child.txt_details = convertView.findViewById(R.id.txt_details);
            convertView.setTag(child);
        }else{
            child= (ViewHolderChild) convertView.getTag();
        }
        NotAuditedModel mode =  list.get(groupPosition);
//            设置数据
        child.txt_details.setText(mode.getVade_desc());
            // Collects 0 to 3 URLs in pic_1, pic_2, pic_3 order; a path that is null, empty or the
            // literal text "null" is skipped rather than loaded.
            ArrayList<String> imags = new ArrayList<>();

            String p1 = mode.getPic_1();
            if (p1!=null&&!p1.equals("null")&&!p1.equals("")){
                imags.add(HttpUtil.imgUrl+p1);
            }
            String p2 = mode.getPic_2();
            if (p2!=null&&!p2.equals("null")&&!p2.equals("")){
                imags.add(HttpUtil.imgUrl+p2);
            }
            String p3 = mode.getPic_3();
            if (p3!=null&&!p3.equals("null")&&!p3.equals("")){
                imags.add(HttpUtil.imgUrl+p3);
            }
        // With no pictures the banner is hidden, so a recycled view does not show the previous
        // row's images.
        if (imags!=null&&imags.size()>0){
            child.img_jietu.setVisibility(View.VISIBLE);
            child.img_jietu .setViewUrls(imags);}
        else {
            child.img_jietu.setVisibility(View.GONE);
        }

        // Only the child whose group and child positions both equal the stored pair turns green;
        // every other row is reset to transparent, so a recycled view drops an earlier highlight.
        if (child_groupId == groupPosition && child_childId == childPosition) {
            convertView.setBackgroundColor(Color.GREEN);
        } else {
            convertView.setBackgroundColor(Color.TRANSPARENT);
        }
            child.tv_reson.setText(mode.getReason());
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }


    /*******************************点击监听*******************************************************/
    @Override
    public void NotAuditedVadePass(int code, int postion) {
        // On code 200 the record at postion is removed, so every later record shifts down one
        // position before the refresh; any other code only shows the failure toast and keeps the
        // row.
        if (code==200){
            Toast.makeText(mContext,"操作成功",Toast.LENGTH_SHORT).show();
            list.remove(postion);
            notifyDataSetChanged();
        }else{
            Toast.makeText(mContext,"操作失败",Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void NotAuditedVadeUnPass(int code, int postion) {
        // Handles an unpass result exactly like a pass result: success removes the row, anything
        // else only shows a toast.
        if (code==200){
            Toast.makeText(mContext,"操作成功",Toast.LENGTH_SHORT).show();
            list.remove(postion);
            notifyDataSetChanged();
        }else{
            Toast.makeText(mContext,"操作失败",Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void NotAuditedVadeError(String desc) {

    }

    /*********************************viewholder控件*****************************************************/
    class ViewHolderparent {
        ImageView img_picture;//头像
        ImageView group_state;//展开关闭状态
        TextView residual_quantity;//昵称
        TextView txt_datetime;//时间
        RelativeLayout rela;//背景
    }
    class ViewHolderChild {

        BannerLayouto img_jietu;//banner
        TextView tv_reson;//原因
        TextView txt_details;//详情
    }


    /*****************************************************************************
     解析日期
     *****************************************************************************/
    private String timeForMat(String seconds,String format){
        // Returns an empty string for a null, empty or "null" seconds value; a null or empty
        // format falls back to the full date-time pattern.
        String str;
        if (seconds==null|| seconds.isEmpty()||seconds.equals("null")){
            str = "";
        }else {
            if (format==null||format.isEmpty()){
                 format = "yyyy-MM-dd HH:mm:ss";
            }
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            // Appending "000" to the digit string multiplies seconds by 1000, e.g. "1700000000"
            // becomes 1700000000000 ms, rendered in the device's default time zone; non-digit text
            // makes Long.valueOf throw NumberFormatException.
            String st = sdf.format(new Date(Long.valueOf(seconds+ "000")));
            str = st;
            }
            return str;
        }
}
