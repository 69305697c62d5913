/*
 * Shows lottery prizes and exchanged orders in one list, with the lottery entries first and the
 * orders after them. getCount adds both sizes. getItem and getView map a position below the
 * lottery size to mLotteryList, and any later position to orderList at position minus that size.
 * Each bound row gets a date with its own label prefix, an image loaded by ImageLoader, the name,
 * and a state text chosen from five string resources. It also gets a lookup click handler that
 * opens ExchangeDetailActivity with a kind flag and the entry's ID, icon and name. Order rows also
 * show the price and its unit, which lottery rows hide.
 */
package com.example.kulangxiaoyu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.kulangxiaoyu.activity.ExchangeDetailActivity;
import com.example.kulangxiaoyu.beans.OrdersBean;
import com.mobkid.coolmove.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ExchangeRecordAdapter extends BaseAdapter {

    private Context context;

    private List<OrdersBean.Order.ExchangeListData> orderList;
    private List<OrdersBean.Order.LotteryListData> mLotteryList;
    /**
     * Reassigned on every getView call, so it only refers to the holder of the row being bound at
     * that moment.
     */
    private ViewHolder holder = null;

    public ExchangeRecordAdapter(Context context,List<OrdersBean.Order.ExchangeListData> orderList,
                                 List<OrdersBean.Order.LotteryListData> LotteryList) {
        this.context = context;
        this.orderList = orderList;
        this.mLotteryList = LotteryList;
    }

    @Override
    public int getCount() {
       // For example, 2 lottery entries and 3 orders give 5 rows: positions 0 and 1 are lottery
       // rows and positions 2 to 4 are orders.
       return orderList.size() + mLotteryList.size();
    }

    @Override
    public Object getItem(int position) {
        // With 2 lottery entries, position 3 fails this test and returns orderList.get(1).
        if (mLotteryList.size() > position) {
            return mLotteryList.get(position);
        }
        return orderList.get(position - mLotteryList.size());
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        // Child views are looked up only for a newly inflated row; a recycled view reuses the
        // holder stored in its tag.
        if (view == null) {
            view = View.inflate(context, R.layout.item_exchange_record, null);
            holder = new ViewHolder();
            holder.priceutil = (TextView)view.findViewById(R.id.priceutil);
            holder.tv_date = (TextView)view.findViewById(R.id.item_exchange_record_tv_date);
            holder.iv_exchange = (ImageView)view.findViewById(R.id.item_exchange_record_iv_change);
            holder.tv_lookup = (TextView)view.findViewById(R.id.item_exchange_record_tv_lookup);
            holder.tv_static = (TextView)view.findViewById(R.id.item_exchange_record_tv_static);
            holder.tv_name = (TextView)view.findViewById(R.id.item_exchange_record_tv_name);
            holder.tv_sweat = (TextView)view.findViewById(R.id.item_exchange_record_tv_sweat);
            view.setTag(holder);
        } else
            holder = (ViewHolder)view.getTag();


        if(mLotteryList.size() > position) {

            // Lottery rows prefix the creation time with the getprice_date label, while order rows
            // use exchange_price_date.
            holder.tv_date.setText(context.getString(R.string.getprice_date) + mLotteryList.get(position).CreateTime );
            ImageLoader.getInstance().displayImage(mLotteryList.get(position).PrizeIcon, holder.iv_exchange);

            holder.tv_name.setText(mLotteryList.get(position).PrizeName);

            // Lottery rows hide the price and its unit. The order branch makes both visible again
            // because a recycled view may come from a lottery row.
            holder.priceutil.setVisibility(View.GONE);
            holder.tv_sweat.setVisibility(View.GONE);

            // States "0" through "4" each select the matching string resource. The constant is on
            // the left, so a null State matches none of them without throwing.
            if ("0".equals(mLotteryList.get(position).State)) {
                holder.tv_static.setText(context.getResources().getString(R.string.state0));
            } else if ("1".equals(mLotteryList.get(position).State)) {
                holder.tv_static.setText(context.getResources().getString(R.string.state1));
            } else if ("2".equals(mLotteryList.get(position).State)) {
                holder.tv_static.setText(context.getResources().getString(R.string.state2));
            } else if ("3".equals(mLotteryList.get(position).State)) {
                holder.tv_static.setText(context.getResources().getString(R.string.state3));
            } else if ("4".equals(mLotteryList.get(position).State)) {
                holder.tv_static.setText(context.getResources().getString(R.string.state4));
            }

            // A new listener is set on every bind, so a recycled lookup view opens the entry at
            // its current position, captured through the final parameter.
            holder.tv_lookup.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                        // Kind 1 is passed for lottery rows; the order branch passes 2.
                        ExchangeDetailActivity.jump2ExchangeDetailActivity(context, 1,
                                mLotteryList.get(position).ID,
                                mLotteryList.get(position).PrizeIcon,
                                mLotteryList.get(position).PrizeName);

                }
            });
        } else {

            // point turns the list position into an orderList index; for example, position 4 with
            // 2 lottery entries gives index 2.
            final int point = position - mLotteryList.size();

            holder.tv_date.setText(context.getString(R.string.exchange_price_date) + orderList.get(point).CreateTime );
            ImageLoader.getInstance().displayImage(orderList.get(point).PrizeIcon,holder.iv_exchange);

            holder.priceutil.setVisibility(View.VISIBLE);
            holder.tv_sweat.setVisibility(View.VISIBLE);

            holder.tv_name.setText(orderList.get(point).PrizeName);
            holder.tv_sweat.setText(orderList.get(point).Price);


            if ("0".equals(orderList.get(point).State)) {
                holder.tv_static.setText(context.getResources().getString(R.string.state0));
            } else if ("1".equals(orderList.get(point).State)) {
                holder.tv_static.setText(context.getResources().getString(R.string.state1));
            } else if ("2".equals(orderList.get(point).State)) {
                holder.tv_static.setText(context.getResources().getString(R.string.state2));
            } else if ("3".equals(orderList.get(point).State)) {
                holder.tv_static.setText(context.getResources().getString(R.string.state3));
            } else if ("4".equals(orderList.get(point).State)) {
                holder.tv_static.setText(context.getResources().getString(R.string.state4));
            }


            // point is final, so the click handler uses the order index computed for this bind.
            holder.tv_lookup.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    ExchangeDetailActivity.jump2ExchangeDetailActivity(context, 2,
                            orderList.get(point).ID,
                            orderList.get(point).PrizeIcon,
                            orderList.get(point).PrizeName);

                }
            });

        }

        return view;
    }

    class ViewHolder {
        public TextView priceutil;
        public TextView tv_date;//领取时间
        public ImageView iv_exchange;//领取的奖品/商品图
        public TextView tv_lookup;//查看奖品/商品状信息
        public TextView tv_static;//奖品/商品状态
        public TextView tv_name;//奖品/商品名
        public TextView tv_sweat;//领取的商品需要的汗水数
    }
}
