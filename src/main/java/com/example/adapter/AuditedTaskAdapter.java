/*
 * Shows pending task submissions as an expandable list. Each group row holds the submitter's
 * avatar, nickname and submission time, and its single child row holds the description, up to
 * three screenshots in a banner, and approve and reject controls. Approve sends action "4"
 * straight through HttpUtil.HandlerNotAuditedVade, while reject first opens a dialog that needs a
 * non-blank reason and then sends action "5". Before each request the row's model is registered in
 * pending under a token. The request's pass or unpass callback hands that token back, so a 200
 * result removes that exact model from the shared list and refreshes the view.
 */
package com.example.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.example.banner.BannerLayouto;
import com.example.fragment.HomePageFragment;
import com.example.interfaces.NotAuditedVadeListener;
import com.example.model.NotAuditedModel;
import com.example.utils.HttpUtil;
import com.example.xiaobang.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Passes itself as the NotAuditedVadeListener on every request, so HTTP results come back to the
 * adapter that sent them.
 */
public class AuditedTaskAdapter extends BaseExpandableListAdapter implements NotAuditedVadeListener{
    private Context mContext;
    /**
     * Position pair of the child row painted green in getChildView; -1 matches no group or child
     * position, so with these values no row is highlighted.
     */
    private int child_groupId = -1;
    private int child_childId = -1;
    /**
     * Stored by reference from the constructor, so removals done in removeTracked also change the
     * caller's list object.
     */
    private ArrayList<NotAuditedModel> list;
    /**
     * Maps request tokens to the models they act on: track is called on each button tap and take
     * on each successful result.
     */
    private final PendingRows<NotAuditedModel> pending = new PendingRows<NotAuditedModel>();
    /**
     * Index 0 is used for collapsed groups and index 1 for expanded ones.
     */
    private int[] group_state_array = {R.drawable.my_per_icon_shangla,R.drawable.my_per_icon_xiala};
    public AuditedTaskAdapter(Context mContext, ArrayList<NotAuditedModel> list) {
        this.mContext = mContext;
        this.list =list;
    }
    @Override
    public int getGroupCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Every group has exactly one child, and getChild returns the same model as the group, so
        // the child shows details of its group's item.
        return list == null ? 0 : 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return list.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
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
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ViewHolderparent parents;
        if (convertView == null) {
            parents = new ViewHolderparent();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.new_not_audited_item, parent, false);
            parents.img_picture = (ImageView) convertView.findViewById(R.id.img_picture);
            parents.group_state = (ImageView) convertView.findViewById(R.id.group_state);
            parents.residual_quantity = (TextView) convertView.findViewById(R.id.residual_quantity);
            parents.txt_endtime = (TextView) convertView.findViewById(R.id.txt_endtime);
            parents.txt_datetime = (TextView) convertView.findViewById(R.id.txt_datetime);
            parents.rela = (RelativeLayout) convertView.findViewById(R.id.rela);
            convertView.setTag(parents);
        } else {
            parents = (ViewHolderparent) convertView.getTag();
        }
        NotAuditedModel model = list.get(groupPosition);

        // A logo that is null or empty falls back to a local drawable, set as the background
        // rather than loaded through Glide.
        if (model.getUser_logo() != null&&!model.getUser_logo().equals("")) {
            Glide.with(mContext).load(HttpUtil.imgUrl + model.getUser_logo()).into(parents.img_picture);
        }else{
        	parents.img_picture.setBackgroundResource(R.drawable.touxiang);
        }
        parents.txt_endtime.setText("提交时间:");
        parents.residual_quantity.setText(model.getNickname());
        // If the time is null, the concatenation yields the text "null", which timeForMat treats
        // as missing and turns into empty text.
        parents.txt_datetime.setText(timeForMat(model.getVade_time()+"","yyyy-MM-dd HH:mm:ss"));
        // Both branches set both the indicator icon and the row background, so a recycled group
        // view never keeps the other state's drawables.
        if (isExpanded) {
            parents.group_state.setBackgroundResource(group_state_array[1]);
            parents.rela.setBackgroundResource(R.drawable.rela_yuanjiaotop);
        } else {
            parents.group_state.setBackgroundResource(group_state_array[0]);
            parents.rela.setBackgroundResource(R.drawable.listview_yuanjiao);
        }
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {
        ViewHolderChild child;
        if (convertView == null) {
            child = new ViewHolderChild();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.new_child, parent, false);
            child.child_text = (TextView) convertView.findViewById(R.id.child_text);
            child.child_true = (TextView) convertView.findViewById(R.id.child_true);
            child.img_jietu= (BannerLayouto) convertView.findViewById(R.id.img_jietu);
            child.txt_details= (TextView) convertView.findViewById(R.id.txt_details);
            convertView.setTag(child);
        } else {
            child = (ViewHolderChild) convertView.getTag();
        }
        // Final so the click listeners set below act on the model bound in this call; they are
        // replaced on every bind of a recycled view.
        final NotAuditedModel model = list.get(groupPosition);
        child.txt_details.setText(model.getVade_desc());
        ArrayList<String> imags = new ArrayList<>();
        // Each picture field is skipped when null, empty or the literal text "null", and the
        // others get the HttpUtil.imgUrl prefix; for example, only pic_2 set gives a one-element
        // banner list.
        String pic1=model.getPic_1();
        if (pic1!=null&&!pic1.equals("null")&&!pic1.equals("")){
            imags.add(HttpUtil.imgUrl+pic1);
        }
        String pic2=model.getPic_2();
        if (pic2!=null&&!pic2.equals("null")&&!pic2.equals("")){
            imags.add(HttpUtil.imgUrl+pic2);
        }
        String pic3=model.getPic_3();
        if (pic3!=null&&!pic3.equals("null")&&!pic3.equals("")){
            imags.add(HttpUtil.imgUrl+pic3);
        }
        // When there are no pictures, the banner is hidden, so a recycled row does not show
        // the previous item's screenshots.
        if (imags!=null&&imags.size()>0){
            child.img_jietu.setVisibility(View.VISIBLE);
            child.img_jietu.setViewUrls(imags);
        }else{
            child.img_jietu.setVisibility(View.GONE);
        }
        child.child_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The model is tracked on tap, before the dialog opens, and the token rides along
                // to the reject request; cancelling the dialog sends no request.
                initDialog(mContext,model.getId(),pending.track(model));
            }
        });
        child.child_true.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Code "4" is the approve action. The result arrives through NotAuditedVadePass or
                // NotAuditedVadeUnPass with the same token.
                HttpUtil.HandlerNotAuditedVade(mContext, HomePageFragment.uid,model.getId(),"4",null,AuditedTaskAdapter.this,pending.track(model));
            }
        });
        // Both branches set a color so a recycled child view does not keep a highlight from
        // another row.
        if (child_groupId == groupPosition && child_childId == childPosition)
            convertView.setBackgroundColor(Color.GREEN);
        else
            convertView.setBackgroundColor(Color.TRANSPARENT);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    class ViewHolderparent {
        ImageView img_picture;
        TextView residual_quantity;
        TextView txt_datetime;
        TextView txt_endtime;
        ImageView group_state;
        RelativeLayout rela;
    }

    class ViewHolderChild {
        TextView child_text;
        TextView child_true;
        BannerLayouto img_jietu;
        TextView txt_details;
    }
    /**
     * The custom layout is set on the window after show(), and the views are looked up only after
     * that. Clearing these flags lets the layout's EditText take focus and the soft keyboard,
     * which is then asked to appear.
     */
    private void initDialog(Context mactivity, String id, final int token){
        final AlertDialog dialog = new AlertDialog.Builder(mactivity).create();
        dialog.show();
        final Window window = dialog.getWindow();
        window.setContentView(R.layout.audit_task_popup);
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        final EditText edit_name = (EditText) dialog.findViewById(R.id.edit_name);
        TextView txt_cancel= (TextView) dialog.findViewById(R.id.txt_cancel);
        TextView txt_OK= (TextView) dialog.findViewById(R.id.txt_OK);
        txt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null&&dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        txt_OK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reason is trimmed, so input made only of spaces counts as empty: the dialog
                // stays open and a prompt toast appears.
                String connent=edit_name.getText().toString().trim();
                if (!connent.equals("")){
                    // Action "5" carries the typed reason, and its result comes back through this
                    // adapter's listener methods with the token tracked when the reject button was
                    // tapped.
                    HttpUtil.HandlerNotAuditedVade(mContext, HomePageFragment.uid,id,"5",connent,AuditedTaskAdapter.this,token);
                    if (dialog != null&&dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }else{
                    Toast.makeText(mactivity,"请输入淘汰理由",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    /**
     * When take yields null, or the model is no longer in the list (for example, already removed
     * by an earlier result), nothing is removed and no refresh is triggered.
     */
    private void removeTracked(int token) {
        NotAuditedModel model = pending.take(token);
        if (model != null && list.remove(model)) {
            notifyDataSetChanged();
        }
    }

    /**
     * 时间戳转换成日期
     */
    private String timeForMat(String seconds, String format) {
        String s = "";
        // Null, empty or the text "null" returns an empty string, and a null or empty format falls
        // back to the full date-time pattern.
        if (!(seconds == null || seconds.isEmpty() || seconds.equals("null"))) {
            if (format == null || format.isEmpty()) {
                format = "yyyy-MM-dd HH:mm:ss";
            }
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            // Appending "000" turns Unix seconds into milliseconds, so "1700000000" becomes
            // 1700000000000. Non-numeric text makes Long.valueOf throw NumberFormatException.
            s = sdf.format(new Date(Long.valueOf(seconds + "000")));
        }
        return s;
    }

    @Override
    public void NotAuditedVadePass(int code, int token) {
        // Only code 200 removes the row; any other code shows a failure toast and leaves both the
        // row and its tracked model in place.
        if (code==200){
            Toast.makeText(mContext,"操作成功",Toast.LENGTH_SHORT).show();
            // Removes the model recorded for this request's token, so later list changes do not
            // shift which row is removed.
            removeTracked(token);
    }else{
            Toast.makeText(mContext,"操作失败",Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void NotAuditedVadeUnPass(int code, int token) {
        // Same handling as NotAuditedVadePass: a 200 result removes the model tracked for this
        // token, and any other code only shows a failure toast.
        if (code==200){
            Toast.makeText(mContext,"操作成功",Toast.LENGTH_SHORT).show();
            removeTracked(token);
        }else{
            Toast.makeText(mContext,"操作失败",Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void NotAuditedVadeError(String desc) {

    }
}
