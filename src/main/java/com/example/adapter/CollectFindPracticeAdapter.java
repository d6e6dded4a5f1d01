/*
 * Binds CollectFindPractice_Date items to list rows showing name, company, location, salary, a
 * type icon, a company logo and a recommended marker. Each text field is written only when it is
 * non-null, non-empty and not the literal text "null". The location combines the shared
 * HomePageFragment.address with the item's area. The salary views switch between an amount layout
 * and a negotiable layout, and the type code picks one of six local icons through setImgPic.
 */
package com.example.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.fragment.HomePageFragment;
import com.example.model.CollectFindPractice_Date;
import com.example.utils.HttpUtil;
import com.example.xiaobang.R;

import java.util.ArrayList;

public class CollectFindPracticeAdapter extends BaseAdapter {
    Context mContext;
    ArrayList<CollectFindPractice_Date> list;
    public CollectFindPracticeAdapter(ArrayList<CollectFindPractice_Date> list, Context mContext){
        this.list=list;
        this.mContext=mContext;
    }
    @Override
    public int getCount() {
        return list==null?0:list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed Integer 0 instead of an item when the list is null.
        return list==null?0:list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        viewHolder mHolder;
        if (convertView==null){
            mHolder=new viewHolder();
            convertView= LayoutInflater.from(mContext).inflate(R.layout.practice_list_item,parent,false);
            mHolder.img_logo= (ImageView) convertView.findViewById(R.id.img_pic);
            mHolder.img_icon= (ImageView) convertView.findViewById(R.id.img_icon);
            mHolder.txt_name= (TextView) convertView.findViewById(R.id.tv_title);
            mHolder.txt_content= (TextView) convertView.findViewById(R.id.tv_time);
            mHolder.txt_addr= (TextView) convertView.findViewById(R.id.tv_postion);
            mHolder.txt_num= (TextView) convertView.findViewById(R.id.tv_number);
            mHolder.tv_tuijian= (ImageView) convertView.findViewById(R.id.img_tuijian);
            mHolder.txt_money_type= (TextView) convertView.findViewById(R.id.tv_number_type);
            // Saved once, when the row is first inflated and before any orange is applied, so the
            // salary branch can restore the default colors on a recycled row.
            mHolder.money_type_colors = mHolder.txt_money_type.getTextColors();
            convertView.setTag(mHolder);
        }else {
            mHolder= (viewHolder) convertView.getTag();
        }
        CollectFindPractice_Date date=list.get(position);
        // Only a top value of exactly "1" shows the recommended marker; INVISIBLE keeps its space,
        // so the rest of the row does not shift.
        if (date.getTop()!=null&&date.getTop().equals("1")) {
            mHolder.tv_tuijian.setVisibility(View.VISIBLE);
        }else{
            mHolder.tv_tuijian.setVisibility(View.INVISIBLE);
        }

        if(date.getCo_name()!=null&&!date.getCo_name().equals("null")&&!date.getCo_name().equals("")){
            mHolder.txt_content.setText(date.getCo_name());
        }
        if(date.getName()!=null&&!date.getName().equals("null")&&!date.getName().equals("")){
            mHolder.txt_name.setText(date.getName());
        }
        if (date.getArea() != null && !date.getArea().equals("null")&&!date.getArea().equals("")) {
            // If the address contains 市 anywhere, its last character is dropped before "市-" is
            // added: address "AB市" with area "C" gives "AB市-C". An address without 市 keeps every
            // character, so "AB" also gives "AB市-C".
            if (HomePageFragment.address.contains("市")) {
                String jiequ = HomePageFragment.address.substring(0, HomePageFragment.address.length() - 1);
                mHolder.txt_addr.setText(jiequ + "市-" + date.getArea());
            } else {
            	mHolder.txt_addr.setText(HomePageFragment.address + "市-" + date.getArea());
            }
        }
        if (date.getSalary() != null && !date.getSalary().equals("null")&&!date.getSalary().equals("")) {
            // Negotiable salary ("面议") hides the amount and shows the word in the type view in
            // orange. This branch changes visibility and color, and the other branch restores
            // the amount's visibility and the type text's original color.
            if (!date.getSalary().equals("面议")) {
                mHolder.txt_num.setVisibility(View.VISIBLE);
                mHolder.txt_money_type.setTextColor(mHolder.money_type_colors);
                mHolder.txt_num.setText(date.getSalary());
                mHolder.txt_money_type.setText(date.getSalary_type());
            }else{
                mHolder.txt_num.setVisibility(View.GONE);
                mHolder.txt_money_type.setVisibility(View.VISIBLE);
                mHolder.txt_money_type.setTextColor(Color.parseColor("#ee6644"));
                mHolder.txt_money_type.setText(date.getSalary());
            }
        }
        if(date.getType()!=null&&!date.getType().equals("null")&&!date.getType().equals("")){
            // setImgPic parses the type as an integer, so only numeric type text is safe to pass
            // here.
            setImgPic(mHolder.img_logo, date.getType());
        }
        if(date.getCo_logo()!=null&&!date.getCo_logo().equals("null")&&!date.getCo_logo().equals("")){
            Glide.with(mContext).load(HttpUtil.imgUrl+date.getCo_logo()).into(mHolder.img_icon);
        }else{
            // Clearing the Glide request first stops a load started for an earlier item from
            // landing in this recycled view after the drawable is emptied.
            Glide.clear(mHolder.img_icon);
            mHolder.img_icon.setImageDrawable(null);
        }
        return convertView;
    }
    public class viewHolder{
        ImageView img_logo;
        ImageView img_icon;
        TextView txt_name;
        TextView txt_content;
        TextView txt_addr;
        TextView txt_num;
        TextView txt_money_type;
        ColorStateList money_type_colors;
        ImageView tv_tuijian;
    }
    private void setImgPic(ImageView view, String flag){
        // Integer.parseInt throws NumberFormatException on non-numeric text, and codes outside 1
        // to 6 match no case and leave the view's image unchanged.
        int type = Integer.parseInt(flag);
        switch (type){
            case 1:
                view.setImageResource(R.drawable.shixi_icon_jishu);
                break;
            case 2:
                view.setImageResource(R.drawable.shixi_icon_yunying);
                break;
            case 3:
                view.setImageResource(R.drawable.shixi_icon_renshi);
                break;
            case 4:
                view.setImageResource(R.drawable.shixi_icon_shichang);
                break;
            case 5:
                view.setImageResource(R.drawable.shixi_icon_touzi);
                break;
            case 6:
                view.setImageResource(R.drawable.shixi_icon_fuwu);
                break;
        }
    }
}
