/*
 * Binds editable failure-cause rows, each with the item's name as a label and an editable
 * description that starts from the item's descs. Every edit passes through a per-row watcher into
 * a map keyed by name. The adapter then hands that whole map to the listener registered through
 * getStringList, if one is set. Rebinding reads the map back, so typed text survives view
 * recycling. Touching a field records its row, so only that row keeps focus on the next bind.
 */
package com.example.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.example.model.FailureCauseModel;
import com.example.xiaobang.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MsgFailureCauseAdapter extends BaseAdapter {
    private List<FailureCauseModel> list_data;
    private Context mContext;
    /**
     * Row whose field was last touched. It starts at 0, so row 0 requests focus on each bind until
     * some other field is touched.
     */
    private int mTouchItemPosition;
    /**
     * Typed text is keyed by item name, not position, so two items with the same name share one
     * entry.
     */
    private Map<String,String> map=new HashMap<>();
    GetStringList getStringList;

    public MsgFailureCauseAdapter(Context context, List<FailureCauseModel> list) {
        mContext = context;
        list_data = list;
    }
    public interface GetStringList{
        void getList(Map<String,String> map);
    }
    /**
     * Stores the listener and also returns it. After every text change the listener receives the
     * same live map object.
     */
    public GetStringList getStringList(GetStringList getString){
        return  getStringList=getString;
    };

    public int getCount() {
        return list_data == null ? 0 : list_data.size();
    }

    public Object getItem(int position) {
        return list_data == null ? 0 : list_data.get(position);
    }

    public long getItemId(int i) {
        return i;
    }

    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        viewHolder mHolder;
        if (convertView == null) {
            mHolder = new viewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_upmsg, viewGroup, false);
            mHolder.tv_msg = (TextView) convertView.findViewById(R.id.tv_msg);
            mHolder.et_msg = (EditText) convertView.findViewById(R.id.et_msg);
            mHolder.et_msg.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    // Reads the tag that each bind sets, so it gives the row shown now, not the
                    // row the view was first built for. Returning false lets the field still
                    // handle the touch itself.
                    mTouchItemPosition = (Integer) v.getTag();
                    return false;
                }
            });
            mHolder.mTextWatcher = new MyTextWatcher();
            mHolder.et_msg.addTextChangedListener( mHolder.mTextWatcher);
            convertView.setTag(mHolder);
        } else {
            mHolder = (viewHolder) convertView.getTag();
        }
        // This must run before setText below. setText fires the watcher, which would otherwise
        // store the text under the previous row's name.
        mHolder.updatePosition(position);
        mHolder.et_msg.setTag(position);
        if (mTouchItemPosition == position) {
            mHolder.et_msg.requestFocus();
            mHolder.et_msg.setSelection(mHolder.et_msg.getText().length()); //把光标移动到最后
        } else {
            mHolder.et_msg.clearFocus();
        }
        mHolder.et_msg.setBackground(mContext.getResources().getDrawable(R.color.transparent));
        mHolder.tv_msg.setText(list_data.get(position).getName());
        // Setting the text triggers the watcher, so every bind writes the shown text into the
        // map and notifies the listener, not only user edits.
        String name = list_data.get(position).getName();
        // Saved text wins over the model. If the user typed "x" in row "A", rebinding "A" shows
        // "x" rather than its descs.
        mHolder.et_msg.setText(map.containsKey(name) ? map.get(name) : list_data.get(position).getDescs());
        return convertView;
    }

    class viewHolder {
        private TextView tv_msg;
        private EditText et_msg;
        private MyTextWatcher mTextWatcher;

        /**
         * 用于更新当前item的position值, mTextWatcher里面的position需要时刻准备着被更新！
         *
         * @param position
         */
        public void updatePosition(int position) {
            mTextWatcher.updatePosition(position);
        }
    }

    class MyTextWatcher implements TextWatcher {

        private int mPosition;

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void afterTextChanged(Editable s) {
            map.put(list_data.get(mPosition).getName(),s.toString());
            if (getStringList!=null){
                getStringList.getList(map);
            }
        }

        public void updatePosition(int position) {
            mPosition = position;
        }
    }
}
