/*
 * Shows a ranking list of other users, each row with a medal or number for the rank, an avatar,
 * name, signature, address, a count with its unit, and a like control. notify swaps in a whole new
 * list and redraws. Tapping like on a row that is not yet liked runs clickLike, which changes the
 * bean in the list, redraws, and posts the like using the shared cookie store. If the request
 * fails, the change is reversed on the same bean.
 */
package com.example.kulangxiaoyu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.kulangxiaoyu.activity.httputils.BaseRequestParams;
import com.example.kulangxiaoyu.beans.NumberMyBean;
import com.example.kulangxiaoyu.utils.GetStrings;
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

public class NumberAdapter extends BaseAdapter {

    private static final String TAG = "NumberAdapter";
    private Context context;
    private List<NumberMyBean.NumberOhterBean> otherList;

    public NumberAdapter(Context context, List<NumberMyBean.NumberOhterBean> datas) {
        this.context = context;
        this.otherList = datas;
    }

    /**
     * Keeps the given list itself, and getCount and getView read from it from then on.
     */
    public void notify(List<NumberMyBean.NumberOhterBean> numberOhterBeanList) {
        this.otherList = numberOhterBeanList;
        this.notifyDataSetChanged();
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

    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_lv_new, null);
            viewHolder = new ViewHolder();
            viewHolder.tvRank = (TextView) convertView.findViewById(R.id.item_athletic_tv_ranking);
            viewHolder.civHead = (CircleImageView) convertView.findViewById(R.id.item_athletic_civ_head);
            viewHolder.tvName = (TextView) convertView.findViewById(R.id.item_athletic_tv_name);
            viewHolder.tvSign = (TextView) convertView.findViewById(R.id.item_athletic_tv_sign);
            viewHolder.tvAddress = (TextView) convertView.findViewById(R.id.item_athletic_tv_address);
            viewHolder.tvUnit = (TextView) convertView.findViewById(R.id.item_athletic_tv_unit);
            viewHolder.tvData = (TextView) convertView.findViewById(R.id.item_athletic_tv_calori);
            viewHolder.tv_zan = (LinearLayout) convertView.findViewById(R.id.tv_zan);
            viewHolder.tv_zan_text = (TextView) convertView.findViewById(R.id.tv_zan_text);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The click listener below captures this bean, so a later tap acts on the entry this row
        // was bound to.
        final NumberMyBean.NumberOhterBean other = otherList.get(position);

        // The avatar is reset to the default logo first, so a recycled row does not show the
        // previous user's avatar while the new one loads.
        viewHolder.civHead.setImageResource(R.drawable.logosmall);
        ImageLoader.getInstance().displayImage(other.Icon, viewHolder.civHead);

        // The first three positions show a medal background with no text. From the fourth on, the
        // rank is position + 1, so position 3 shows "4", and the background is cleared so a
        // recycled medal row loses its medal.
        if (position == 0) {
            viewHolder.tvRank.setText("");
            viewHolder.tvRank.setBackgroundResource(R.drawable.athilitic_gold);
        } else if (position == 1) {
            viewHolder.tvRank.setText("");
            viewHolder.tvRank.setBackgroundResource(R.drawable.athilitic_silver);
        } else if (position == 2) {
            viewHolder.tvRank.setText("");
            viewHolder.tvRank.setBackgroundResource(R.drawable.athilitic_coppen);
        } else {
            viewHolder.tvRank.setText(String.valueOf(position + 1));
            viewHolder.tvRank.setBackgroundResource(0);
        }

        viewHolder.tvName.setText(other.UserName);
        viewHolder.tvSign.setText(other.Signature);
        viewHolder.tvAddress.setText(other.Address);
        viewHolder.tvUnit.setText(GetStrings.getStringid(context, R.string.activity_shareheath_tvdanwei));
        viewHolder.tvData.setText(other.BattingTimes);

        // An IsLike of "0" marks the row as not liked; any other value selects the text view,
        // which the click listener reads to block a second like.
        viewHolder.tv_zan_text.setText(other.getLikes());
        if (other.getIsLike().equals("0")) {
            viewHolder.tv_zan_text.setSelected(false);
        } else {
            viewHolder.tv_zan_text.setSelected(true);
        }
        viewHolder.tv_zan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selected state guards against a second like from the same row, and clickLike
                // selects it at once.
                if (!viewHolder.tv_zan_text.isSelected()) {
                    clickLike(viewHolder.tv_zan_text, position, other);
                }
            }
        });
        return convertView;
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


    /**
     * Updates the count and liked state locally before the request, so the row changes at once. A
     * failed request undoes the local change.
     */
    private void clickLike(TextView tv_zan_text, int position, NumberMyBean.NumberOhterBean other) {
        tv_zan_text.setSelected(true);
        // Likes is stored as text, so it is parsed, incremented and written back, turning "7" into
        // "8"; non-numeric text throws NumberFormatException.
        otherList.get(position).setLikes(Integer.toString(Integer.parseInt(otherList.get(position).getLikes()) + 1));
        otherList.get(position).setIsLike("1");
        notifyDataSetChanged();
        HttpUtils httpUtils = new HttpUtils();
        BaseRequestParams bodyParameter = new BaseRequestParams();
        // The server identifies the liked user by the bean's ID.
        bodyParameter.addBodyParameter("likeuid", other.ID);
        // The request sends the session cookies held in Utils.cookieStore.
        httpUtils.configCookieStore(Utils.cookieStore);
        httpUtils.send(HttpRequest.HttpMethod.POST, "https://api.example/SportController/addRankLike", bodyParameter, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                LogUtil.LogE("dev", "onFailure" + s);
                // The undo works on the captured bean rather than looking the position up again;
                // the count is parsed once more, so "8" goes back to "7".
                other.setLikes(Integer.toString(Integer.parseInt(other.getLikes()) - 1));
                other.setIsLike("0");
                notifyDataSetChanged();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // Success only logs the reply, since the local change is already in place.
                LogUtil.LogE("dev", "onSuccess" + responseInfo.result);
            }
        });
    }


}
