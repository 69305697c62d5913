/*
 * Ranking list like TimeAdapter, with a like button on each row. The top three rows get medal
 * backgrounds and the rest show their 1-based rank. Tapping the like area of an unliked row calls
 * clickLike, which marks the entry liked, raises its count at once and redraws. It then posts the
 * like with the shared cookie store and undoes the change if the request fails. toCompare is a
 * static helper that opens DataCompareAvctivity for a user ID.
 */
package com.example.kulangxiaoyu.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.kulangxiaoyu.activity.DataCompareAvctivity;
import com.example.kulangxiaoyu.activity.httputils.BaseRequestParams;
import com.example.kulangxiaoyu.app.MyApplication;
import com.example.kulangxiaoyu.beans.TimeMyBean;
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

public class TimeAdapterNew extends BaseAdapter {

    private static final String TAG = "TimeAdapter";

    private List<TimeMyBean.TimeOhterBean> otherList;
    private Context context;


    public TimeAdapterNew(Context context,
                          List<TimeMyBean.TimeOhterBean> otherList) {
        this.context = context;
        this.otherList = otherList;

    }

    /**
     * Replaces the list reference and rebinds visible rows; pending like callbacks keep the entry
     * objects they captured.
     */
    public void notify(List<TimeMyBean.TimeOhterBean> otherList) {
        this.otherList = otherList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {

        return otherList.size();
    }

    @Override
    public Object getItem(int position) {
        return otherList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_lv_new,
                    null);
            holder = new ViewHolder();

            holder.tvRank = (TextView) convertView
                    .findViewById(R.id.item_athletic_tv_ranking);
            holder.civHead = (CircleImageView) convertView
                    .findViewById(R.id.item_athletic_civ_head);

            holder.tvName = (TextView) convertView
                    .findViewById(R.id.item_athletic_tv_name);
            holder.tvSign = (TextView) convertView
                    .findViewById(R.id.item_athletic_tv_sign);
            holder.tvAddress = (TextView) convertView
                    .findViewById(R.id.item_athletic_tv_address);
            holder.tvUnit = (TextView) convertView
                    .findViewById(R.id.item_athletic_tv_unit);
            holder.tvData = (TextView) convertView
                    .findViewById(R.id.item_athletic_tv_calori);
            holder.tv_zan = (LinearLayout) convertView
                    .findViewById(R.id.tv_zan);
            holder.tv_zan_text = (TextView) convertView
                    .findViewById(R.id.tv_zan_text);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final TimeMyBean.TimeOhterBean other = otherList.get(position);
        // The default logo is set first, so a recycled row does not show the previous user's icon
        // while ImageLoader fetches the new one.
        holder.civHead.setImageResource(R.drawable.logosmall);
        ImageLoader.getInstance().displayImage(other.Icon, holder.civHead);
        // Every branch sets both rank text and background, so medals do not carry over when rows
        // are recycled; position 4 shows "5".
        if (position == 0) {
            holder.tvRank.setText("");
            holder.tvRank.setBackgroundResource(R.drawable.athilitic_gold);
        } else if (position == 1) {
            holder.tvRank.setText("");
            holder.tvRank.setBackgroundResource(R.drawable.athilitic_silver);
        } else if (position == 2) {
            holder.tvRank.setText("");
            holder.tvRank.setBackgroundResource(R.drawable.athilitic_coppen);
        } else {
            holder.tvRank.setText(String.valueOf(position + 1));
            //清除背景
            holder.tvRank.setBackgroundResource(0);
        }

        holder.tvName.setText(other.UserName);
        holder.tvSign.setText(other.Signature);
        holder.tvAddress.setText(other.Address);
        // The unit text follows MyApplication's isIndetion flag: "jam" when set, "h" otherwise.
        if (MyApplication.getInstance().isIndetion) {
            holder.tvUnit.setText("jam");
        } else {
            holder.tvUnit.setText("h");
        }
        holder.tvData.setText(other.Duration);
        // Likes is a numeric string, shown here and parsed in clickLike. isLike must be non-null
        // because equals is called on it, and any value other than "0" counts as liked.
        holder.tv_zan_text.setText(other.getLikes());

        if (other.getIsLike().equals("0")) {
            holder.tv_zan_text.setSelected(false);
        } else {
            holder.tv_zan_text.setSelected(true);
        }
        holder.tv_zan.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The selected state blocks repeat likes: once a row is liked, further taps do
                // nothing unless a failed request clears it.
                if (!holder.tv_zan_text.isSelected()) {
                    clickLike(holder.tv_zan_text, position, other);
                }

            }
        });

        return convertView;
    }

    /**
     * 点赞
     */
    private void clickLike(TextView tv, int position, TimeMyBean.TimeOhterBean other) {
        // Optimistic update: the count is raised and isLike set to "1" before the request, so
        // likes "7" becomes "8". A likes string that is not a plain integer makes Integer.parseInt
        // throw here.
        tv.setSelected(true);
        otherList.get(position).setLikes(Integer.toString(Integer.parseInt(otherList.get(position).getLikes()) + 1));
        otherList.get(position).setIsLike("1");
        notifyDataSetChanged();
        // A new HttpUtils per tap is pointed at Utils.cookieStore, so the POST carries the cookies
        // held there; the body holds only likeuid, set to the liked user's ID.
        HttpUtils httpUtilsShare = new HttpUtils();
        BaseRequestParams params = new BaseRequestParams();
        params.addBodyParameter("likeuid", other.ID);
        httpUtilsShare.configCookieStore(Utils.cookieStore);

        httpUtilsShare.send(HttpRequest.HttpMethod.POST, "https://api.example/SportController/addRankLike", params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String msg) {
                LogUtil.LogE("rankLike", "onFailure" + msg);
                // Rolls back the optimistic change on the same entry: the count drops by one,
                // isLike returns to "0", and the redraw clears the selected state.
                other.setLikes(Integer.toString(Integer.parseInt(other.getLikes()) - 1));
                other.setIsLike("0");
                notifyDataSetChanged();
            }

            @Override
            public void onSuccess(ResponseInfo<String> info) {

                // Success only logs the response body; the local count stays raised.
                LogUtil.LogE("rankLike", "onSuccess" + info.result);

            }
        });
    }

    /**
     * Opens DataCompareAvctivity with the user ID under the "ID" extra; the Context passed in must
     * be able to start activities.
     */
    public static void toCompare(Context context, String userId) {
        Intent intent = new Intent(context, DataCompareAvctivity.class);
        intent.putExtra("ID", userId);
        context.startActivity(intent);
    }

    private class ViewHolder {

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


}
