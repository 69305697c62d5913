/*
 * Shows one list row per prize, with its icon, sweat price, name and remaining amount, and reacts
 * to a tap on the row's exchange button. The user's sweat balance is passed in as a string at
 * construction and is compared with the prize's price string when the button is tapped. If the
 * balance is too low, a dialog tells how much is missing; otherwise FirstExchangeActivity is
 * opened with the balance and the prize details. Rows are recycled, and the ViewHolder kept in
 * each view's tag avoids looking up the child views again.
 */
package com.example.kulangxiaoyu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.kulangxiaoyu.activity.FirstExchangeActivity;
import com.example.kulangxiaoyu.app.MyApplication;
import com.example.kulangxiaoyu.beans.PrizesBean;
import com.example.kulangxiaoyu.dialog.ExchangeSucceedDialog;
import com.example.kulangxiaoyu.utils.GetStrings;
import com.mobkid.coolmove.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 可兑换，和，中取得的
 */
public class AwardAdapter extends BaseAdapter {

	
	private Context  context;
	private List<PrizesBean.errDesc.Prizes> priceList ;
	
	/**
	 * The list is held by reference, so the adapter sees later changes to it. mySweat must parse
	 * as an integer when the exchange button is tapped.
	 */
	public AwardAdapter(Context context, List<PrizesBean.errDesc.Prizes> priceList,String mySweat) {
			this.context = context;
			this.priceList = priceList;
			this.mySweat = mySweat;
	}
	
	
	private String mySweat;

	@Override
	public int getCount() {
		return priceList.size();
	}

	@Override
	public Object getItem(int position) {
		return priceList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	private ViewHolder holder = null;
	

	
	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		if (view == null) {
			view = View.inflate(context, R.layout.item_award_listview, null);
			
			holder = new ViewHolder();
			
			holder.iv_exchange = (ImageView) view
					.findViewById(R.id.item_award_listview_iv_change);

			holder.tv_exchange = (TextView) view
					.findViewById(R.id.item_award_listview_tv_exchange);


			holder.tv_name = (TextView) view
					.findViewById(R.id.item_award_listview_tv_name);

			holder.tv_sweat = (TextView) view
					.findViewById(R.id.item_award_listview_tv_sweat);


			holder.tv_amount = (TextView) view
					.findViewById(R.id.item_award_listview_tv_amount);

			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		
		ImageLoader.getInstance().displayImage(priceList.get(position).Icon, holder.iv_exchange);
		holder.tv_sweat.setText(priceList.get(position).Price);
		holder.tv_name.setText(priceList.get(position).Name);
		
		String unit = GetStrings.getStringid(context, R.string.kuan);
		// When the language is not Chinese, the amount is followed by the kuan string resource;
		// otherwise it is wrapped in fixed Chinese text.
		if(!MyApplication.getInstance().isChinese){//英文
			holder.tv_amount.setText(priceList.get(position).Amount+unit);
		}else{
			holder.tv_amount.setText("还剩" + priceList.get(position).Amount + "款");
		}
		// A new listener is set on every call, replacing the one on a recycled row, so the
		// captured position always belongs to the row now shown.
		holder.tv_exchange.setOnClickListener(new View.OnClickListener() {
			// 点兑换，首先判定有没有汗液
			@Override
			public void onClick(View v) {
				// 判定:有没有汗液
				int sub = Integer.parseInt(mySweat) - Integer.parseInt(priceList.get(position).Price);
				// Example: mySweat "50" and Price "80" give sub -30, and the message reads
				// not_enough + "30" + sweat. Equal values give 0, which goes to the exchange
				// screen.
				if (sub < 0) {
					String title = context.getResources().getString(R.string.sweat_not_enough);
					String message = context.getResources().getString(R.string.not_enough) +
							String.valueOf(Math.abs(sub)) +context.getResources().getString(R.string.sweat);
					// 提示框显示文字,按确定后，隐藏提示框
					new ExchangeSucceedDialog(context, title, message, new ExchangeSucceedDialog.ExchangeSucceedListenenr() {						
						// The dialog handles its own dismissal, so confirm has nothing more to do.
						@Override
						public void confirm() {
						}
					}).show();
				}else{
					FirstExchangeActivity.jump2FirstExchangeActivity(
							context,
							mySweat,//汗液,
							priceList.get(position).Icon,//奖品图片,
							priceList.get(position).Name,//奖品名称;
							priceList.get(position).Price,//奖品汗液;
							priceList.get(position).ID);//奖品兑换码;==奖品的id
				}
			}
		});

		return view;
	}
	class ViewHolder {
		public ImageView iv_exchange;
		public TextView tv_exchange;


		public TextView tv_name;
		public TextView tv_sweat;
		public TextView tv_amount;

	}

}
