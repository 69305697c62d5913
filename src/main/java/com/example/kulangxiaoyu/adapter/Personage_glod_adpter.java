/*
 * Lists the prizes held in a PrizesBean, showing each prize's icon, name and price followed by the
 * sweat string. Each row's exchange view opens an AwardDialog that gets the whole bean and the
 * row's position. The bean is read on every call, so the count and contents follow whatever
 * errDesc.Prizes holds at that moment.
 */
package com.example.kulangxiaoyu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.kulangxiaoyu.beans.PrizesBean;
import com.example.kulangxiaoyu.dialog.AwardDialog;
import com.mobkid.coolmove.R;
import com.nostra13.universalimageloader.core.ImageLoader;

public class Personage_glod_adpter extends BaseAdapter {
    private Context mContext;
    private PrizesBean mPrizesBean;

    public Personage_glod_adpter(Context context, PrizesBean prizesBean) {
        this.mContext = context;
        this.mPrizesBean = prizesBean;

    }

    @Override
    public int getCount() {
        // Assumes the bean, errDesc and Prizes are all non-null. Otherwise the list throws as soon
        // as it asks for the count.
        return mPrizesBean.errDesc.Prizes.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the prize.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        View view = convertView;
        if (convertView == null) {
            view = View.inflate(mContext, R.layout.personage_glod_adapter_item, null);
            vh = new ViewHolder();
            vh.icon = (ImageView) view.findViewById(R.id.icon);
            vh.name = (TextView) view.findViewById(R.id.name);
            vh.sweatnum = (TextView) view.findViewById(R.id.sweatnum);
            vh.exchange = (TextView) view.findViewById(R.id.item_award_listview_tv_exchange);
            view.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        // getView is only called for positions below getCount, so this check does not stop a bind
        // during normal list use.
        if (mPrizesBean.errDesc.Prizes.size() > 0) {
            // The image is loaded through Universal Image Loader's shared instance, so ImageLoader
            // must be initialised before the list is shown.
            ImageLoader.getInstance().displayImage(mPrizesBean.errDesc.Prizes.get(position).Icon, vh.icon);
            vh.name.setText(mPrizesBean.errDesc.Prizes.get(position).Name);
            vh.sweatnum.setText(mPrizesBean.errDesc.Prizes.get(position).Price + mContext.getString(R.string.sweat));
            // A new listener is set on every bind so that a recycled row opens the dialog for its
            // current position and not its earlier one.
            vh.exchange.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog gets the full bean together with the index and reads the prize
                    // itself.
                    AwardDialog mAwardDialog = new AwardDialog(mContext, R.style.dialog_sign_in, mPrizesBean, position);
                    mAwardDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    mAwardDialog.setCanceledOnTouchOutside(false);
                    mAwardDialog.show();
                }
            });
        }
        return view;
    }


    class ViewHolder {
        ImageView icon;
        TextView name;
        TextView sweatnum;
        TextView exchange;

    }
}
