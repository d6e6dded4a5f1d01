/*
 * Lists answers, each row showing the author's name and rounded avatar, the time, the text and a
 * count of useful votes. The vote icon and count colour show whether the current user already
 * voted. initLike posts a vote for an answer id and reports the server's message in a toast. The
 * holder field is shared across getView calls, so it refers to the row bound most recently, and
 * that is the row initLike's success handler updates.
 */
package com.example.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.example.fragment.HomePageFragment;
import com.example.utils.HttpUtil;
import com.example.widget.GlideRoundTransform;
import com.example.xiaobang.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lin.utils.Bean.AnswerDetailBean;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class AnswerListAapter extends BaseAdapter {
    private ArrayList<AnswerDetailBean.Data> list;
    private Context mContext;
    private ItemViewHolder holder = null;
    private String type;
    private Boolean flag = false;
    public AnswerListAapter(ArrayList<AnswerDetailBean.Data> data,Context context,String type){
        this.list = data;
        this.mContext = context;
        this.type = type;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Reset on every call and then pointed at this row's holder, so the field ends up
        // describing the last row bound.
        holder = null;
        LinearLayout ll;
        if(convertView == null){
            ll = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.answer_list_item,parent,false);
            holder =  new ItemViewHolder();
            holder.tv_name = (TextView) ll.findViewById(R.id.tv_name);
            holder.tv_time = (TextView)ll.findViewById(R.id.tv_time);
            holder.tv_answer = (TextView)ll.findViewById(R.id.tv_answer);
            holder.tv_useful_numb = (TextView)ll.findViewById(R.id.tv_useful_numb);
            holder.iv_icon = (ImageView)ll.findViewById(R.id.iv_icon);
            holder.iv_uesful = (ImageView)ll.findViewById(R.id.iv_uesful);
            holder.tv_id =(TextView)ll.findViewById(R.id.tv_id);
            ll.setTag(holder);
        }else{
            ll = (LinearLayout) convertView;
            holder = (ItemViewHolder)ll.getTag();
        }
        AnswerDetailBean.Data data = list.get(position);
        holder.tv_name.setText(data.name);
        holder.tv_time.setText(data.addtime);
        holder.tv_answer.setText(data.content);
        // The count is wrapped in the label, e.g. zan 3 gives 有用（3）.
        holder.tv_useful_numb.setText("有用（"+data.zan+"）");
        // tv_id keeps the answer id and its vote flag as one comma-joined string, e.g. id 12 with
        // iszan "0" gives "12,0".
        holder.tv_id.setText(data.id+","+data.iszan);
        Glide.with(mContext)
                .load(HttpUtil.imgUrl+data.logo)
                .transform(new GlideRoundTransform(mContext,4))
                .into(holder.iv_icon);

        //判断是否已点赞
        if(data.iszan.equals("1")){
            holder.iv_uesful.setImageResource(R.drawable.useful_lan);
            holder.tv_useful_numb.setTextColor(mContext.getResources().getColor(R.color.bgcolor_blue));
        }else{
            // Any iszan other than "1" counts as not voted. Each branch sets both the icon and the
            // colour, so a recycled row is reset.
            holder.iv_uesful.setImageResource(R.drawable.useful_hui);
            holder.tv_useful_numb.setTextColor(mContext.getResources().getColor(R.color.hei));
        }
        return ll;
    }
    private class ItemViewHolder{
        public ImageView iv_icon, iv_uesful;
        public TextView tv_name, tv_time, tv_answer, tv_useful_numb, tv_id;
    }


    /**
     * 启动点赞接口
     */
    private void initLike(String id){
        // Sends flag "zan", the signed-in user from HomePageFragment.uid, the adapter's type and
        // the answer id, all as POST form parameters.
        final RequestParams params = new RequestParams();
        params.addBodyParameter("flag","zan");
        params.addBodyParameter("user_id",HomePageFragment.uid);
        params.addBodyParameter("type",type);
        params.addBodyParameter("id",id);

        new HttpUtils().send(HttpRequest.HttpMethod.POST, HttpUtil.requestUrl + "api/bmqa.php", params, new RequestCallBack<Object>() {
            @Override
            public void onFailure(HttpException e, String s) {

            }

            @Override
            public void onSuccess(ResponseInfo<Object> objectResponseInfo) {
                // Expects a JSON object with an int code and a string desc. desc is toasted
                // whatever the code, and only code 200 also turns the vote icon blue. Missing keys
                // or non-JSON text go to the JSONException handler, which only prints the trace.
                String json = objectResponseInfo.result.toString();
                try {
                    JSONObject object = new JSONObject(json);
                   int code =  object.getInt("code");
                    String desc = object.getString("desc");
                   if( code == 200){
                       holder.iv_uesful.setImageResource(R.drawable.useful_lan);
                       Toast.makeText(mContext, desc, Toast.LENGTH_SHORT).show();
                   }else{
                       Toast.makeText(mContext, desc, Toast.LENGTH_SHORT).show();
                   }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }
}
