/*
 * Supplies a list view with ranking rows, one per item in a shared list that notify can swap for
 * another. Each row shows a medal badge or rank number, an avatar, name, signature, address, smash
 * speed with a unit picked by an app-wide flag, and a like count with liked state. Tapping like on
 * a row not yet liked goes to clickLike, which changes the same list items the rows are drawn
 * from, sends a POST, and rolls back on failure.
 */
package com.example.kulangxiaoyu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.kulangxiaoyu.activity.httputils.BaseRequestParams;
import com.example.kulangxiaoyu.app.MyApplication;
import com.example.kulangxiaoyu.beans.killRankBean;
import com.example.kulangxiaoyu.utils.LogUtil;
import com.example.kulangxiaoyu.utils.Utils;
import com.example.kulangxiaoyu.views.CircleImageView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.mobkid.coolmove.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class pkRankAdapter extends BaseAdapter {
    private Context context;
    /**
     * Items here are changed in place by clickLike and its callback, so the adapter and the
     * network result share this state.
     */
    private List<killRankBean.RankData.RankListData> otherList;
    public pkRankAdapter(Context context, List<killRankBean.RankData.RankListData> otherList){
        this.context = context;
        this.otherList = otherList;
    }
    /**
     * Keeps the given list reference as it is and redraws; later getView and clickLike calls read
     * this new list.
     */
    public void notify(List<killRankBean.RankData.RankListData> otherList){
        this.otherList = otherList;
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return otherList.size();
    }
    @Override
    public Object getItem(int i) {
        return otherList.get(i);
    }
    @Override
    public long getItemId(int i) {
        // The id is just the position, so it follows the row's place in the list, not the item.
        return i;
    }
    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        final ViewHolder holder;
        // Recycled rows already carry their holder in the tag, which skips the findViewById
        // lookups.
        if(view == null){
            view = View.inflate(context, R.layout.item_lv_new, null);
            holder = new ViewHolder();
            holder.tvRank = (TextView) view.findViewById(R.id.item_athletic_tv_ranking);
            holder.civHead = (CircleImageView) view.findViewById(R.id.item_athletic_civ_head);
            holder.tvName = (TextView) view.findViewById(R.id.item_athletic_tv_name);
            holder.tvSign = (TextView) view.findViewById(R.id.item_athletic_tv_sign);
            holder.tvAddress = (TextView) view.findViewById(R.id.item_athletic_tv_address);
            holder.tvUnit = (TextView) view.findViewById(R.id.item_athletic_tv_unit);
            holder.tvData = (TextView) view.findViewById(R.id.item_athletic_tv_calori);
            holder.tv_zan = (LinearLayout) view.findViewById(R.id.tv_zan);
            holder.tv_zan_text = (TextView) view.findViewById(R.id.tv_zan_text);
            view.setTag(holder);
        }else{
            holder = (ViewHolder) view.getTag();
        }
        final killRankBean.RankData.RankListData other = otherList.get(position);
        // A recycled view may still show the previous row's avatar, so it is reset before the new
        // image is requested.
        holder.civHead.setImageResource(R.drawable.logosmall);// 默认头像，网络图片加载后替换
        ImageLoader.getInstance().displayImage(other.getIcon(), holder.civHead);
        // The first three positions get medal drawables with blank text; for example position 3
        // shows "4" with no background.
        if(position == 0){
            holder.tvRank.setText("");
            holder.tvRank.setBackgroundResource(R.drawable.athilitic_gold);
        }else if(position == 1){
            holder.tvRank.setText("");
            holder.tvRank.setBackgroundResource(R.drawable.athilitic_silver);
        }else if(position == 2){
            holder.tvRank.setText("");
            holder.tvRank.setBackgroundResource(R.drawable.athilitic_coppen);
        }else{
            holder.tvRank.setText(String.valueOf(position + 1));
            // Resource 0 clears any medal left on a recycled view that showed a top-three row.
            holder.tvRank.setBackgroundResource(0);
        }
        holder.tvName.setText(other.getUserName());
        holder.tvSign.setText(other.getSignature());
        holder.tvAddress.setText(other.getAddress());
        if (MyApplication.getInstance().isIndetion){
            holder.tvUnit.setText("Km/jam");
        }else {
            holder.tvUnit.setText("Km/h");
        }

        holder.tvData.setText(other.getSmashSpeed());
        holder.tv_zan_text.setText(other.getLikes());
        // Only the exact string "0" shows as not liked; any other value shows the liked (selected)
        // state.
        if(other.getIsLike().equals("0")){
            holder.tv_zan_text.setSelected(false);
        }else{
            holder.tv_zan_text.setSelected(true);
        }
        // A new listener is set on each bind so it holds this row's current position, item and
        // holder, not those of a recycled row.
        holder.tv_zan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selected state blocks repeat likes, and clickLike sets it at once, so quick
                // double taps send one request.
                if(!holder.tv_zan_text.isSelected()){//没有赞过才可以赞
                    clickLike(holder.tv_zan_text,position,other);
                }
            }
        });
        return view;
    }

    private class ViewHolder{
        public TextView tvRank;
        public CircleImageView civHead;
        public TextView tvName;
        public TextView tvSign;
        public TextView tvAddress;
        public TextView tvUnit;
        public TextView tvData;
        private LinearLayout tv_zan;
        private TextView tv_zan_text;
    }
    //进行点赞操作
    private void clickLike(TextView tv_zan_text,int position,
                           killRankBean.RankData.RankListData other) {
        // The row is marked liked and its count raised before the request is sent, so the display
        // changes at once. On failure the like is undone so the user can try again.
        tv_zan_text.setSelected(true);
        // Likes are kept as a string, so it is parsed, raised and written back; "12" becomes "13",
        // and a non-numeric string throws NumberFormatException.
        otherList.get(position).setLikes(Integer.toString(Integer.parseInt(otherList.get(position).getLikes())+1));
        otherList.get(position).setIsLike("1");
        this.notifyDataSetChanged();
        HttpUtils httpUtils = new HttpUtils();
        BaseRequestParams params = new BaseRequestParams();
        params.addBodyParameter("likeuid",other.getUserID());
        // Uses the cookie store shared through Utils, so this request sends the same cookies as
        // other requests that use it.
        httpUtils.configCookieStore(Utils.cookieStore);
        ///SportController/addRankLike  增加点赞
        httpUtils.send(HttpRequest.HttpMethod.POST, "https://api.server.example/SportController/addRankLike", params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                LogUtil.LogE("devuser", "onFailure" + s);
                // The rollback acts on the captured item object, not on a position lookup, taking
                // "13" back to "12" and clearing the liked flag.
                other.setLikes(Integer.toString(Integer.parseInt(other.getLikes())-1));
                other.setIsLike("0");
                pkRankAdapter.this.notifyDataSetChanged();
            }
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // On success nothing changes, so the count and liked state set before the request
                // stay as shown.
                LogUtil.LogE("devuser","onSuccess"+responseInfo.result);
            }
        });
    }
}
