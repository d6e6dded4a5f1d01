/*
 * Shows one row per DataBean as a label plus an EditText whose hint and maximum length come from
 * the bean. Each inflated row gets one TextWatcher that is pointed at the row's current position
 * on every bind; after each edit the row's text is stored in a shared map under the bean's name
 * and the whole map is passed to the listener registered through getStringList. Touching an
 * EditText records its position so that focus returns to that row when the list rebinds.
 */
package com.example.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.xiaobang.R;
import com.lin.utils.Bean.UpImageStepBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UpMsgAdapter extends BaseAdapter {
    private List<UpImageStepBean.DataBean> list;
    private List<String> mList = new ArrayList<>();
    private Context mContext;
    /**
     * Starts at 0, so row 0 takes focus on binds until another row is touched.
     */
    private int mTouchItemPosition;
    /**
     * Keyed by bean name, so two beans with the same name share one entry and the later edit wins.
     */
    private Map<String, String> map = new HashMap<>();
    GetStringList getStringList;


    public UpMsgAdapter(Context context, List<UpImageStepBean.DataBean> date) {
        this.mContext = context;
        this.list = date;
    }




    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        LinearLayout itemView;
        ItemViewHolder mHolder;
        if (view == null) {
            itemView = (LinearLayout) LayoutInflater.from(mContext).inflate(
                    R.layout.item_upmsg, viewGroup, false);
            mHolder = new ItemViewHolder();
            mHolder.tv_msg = itemView.findViewById(R.id.tv_msg);
            mHolder.et_msg = itemView.findViewById(R.id.et_msg);
            // Added once per inflated view; the position is read from the tag set at bind time, so
            // a recycled EditText reports the row it currently shows.
            mHolder.et_msg.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Remember the touched row so its focus survives a rebind
                    mTouchItemPosition = (Integer) v.getTag();

                    // Returning false lets the EditText handle the touch itself, placing the
                    // cursor and opening the keyboard.
                    return false;
                }
            });

            mHolder.mTextWatcher = new MyTextWatcher();
            mHolder.et_msg.addTextChangedListener(mHolder.mTextWatcher);

            itemView.setTag(mHolder);
        } else {
            itemView = (LinearLayout) view;
            mHolder = (ItemViewHolder) itemView.getTag();
        }
        // The watcher's position is set on every bind, so a recycled view stores its edits under
        // the name of the row it now shows.
        mHolder.updatePosition(i);
        // This tag is what the touch listener reads to record the touched position.
        mHolder.et_msg.setTag(i);
        // The touched row regains focus with its cursor at the end of its text; all other rows
        // drop focus.
        if (mTouchItemPosition == i) {
            mHolder.et_msg.requestFocus();
            mHolder.et_msg.setSelection(mHolder.et_msg.getText().length());
        } else {
            mHolder.et_msg.clearFocus();
        }

        UpImageStepBean.DataBean bean = list.get(i);

        if (bean.getName() != null) {

            mHolder.tv_msg.setText(bean.getName());
        }
        if (bean.getDescs() != null) {
            mHolder.et_msg.setHint(bean.getDescs());
            // The bean's number is parsed as the maximum length, e.g. "50" caps input at 50
            // characters; a non-numeric value makes parseInt throw NumberFormatException.
            InputFilter[] filters = {new InputFilter.LengthFilter(Integer.parseInt(bean.getNumber()))};
            mHolder.et_msg.setFilters(filters);

        }


        return itemView;
    }

    private class ItemViewHolder {
        private TextView tv_msg;
        private EditText et_msg;
        private MyTextWatcher mTextWatcher;

        public void updatePosition(int position) {
            mTextWatcher.updatePosition(position);
        }
    }

    /**
     * Collects edits for whichever position the holder last set, since the same watcher serves
     * every row its view is reused for.
     */
    class MyTextWatcher implements TextWatcher {

        private int mPosition;

        public void updatePosition(int position) {
            mPosition = position;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {


        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // The full current text replaces any earlier text for that name, and the listener
            // receives the adapter's own map rather than a copy.
            map.put(list.get(mPosition).getName(), editable.toString());
            if(getStringList!=null){
                getStringList.getList(map);
            }

        }
    }


    /**
     * Callback that receives the map of bean names to entered text after each edit.
     */
    public interface GetStringList {
         void getList(Map<String, String> map);
    }
    /**
     * Holds one listener; a later call replaces the earlier one, and the same listener is
     * returned.
     */
    public GetStringList getStringList(GetStringList mgetStringList){
        getStringList=mgetStringList;
        return mgetStringList;
    }


}
