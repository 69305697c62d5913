/*
 * Shows one prize from a PrizesBean list, picked by position, in a centered dialog. It displays
 * the image, price in sweat, guide price, name, up to two tags, a remark and a three-digit stock
 * counter. The exchange button's selected state doubles as an out-of-stock flag, set in initView
 * and checked in onClick. On tap, the user's Score is compared with the prize Price. A shortfall
 * opens an ExchangeSucceedDialog stating the missing amount; otherwise this dialog closes and
 * FirstExchangeActivity opens with the score and the prize's icon, name, price and ID.
 */
package com.example.kulangxiaoyu.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.kulangxiaoyu.activity.FirstExchangeActivity;
import com.example.kulangxiaoyu.beans.PrizesBean;
import com.mobkid.coolmove.R;
import com.nostra13.universalimageloader.core.ImageLoader;

public class AwardDialog extends Dialog implements View.OnClickListener{

    private Context mContext;
    private ImageView icon;
    private Button exc_btn;
    private PrizesBean mPrizesBean;
    private TextView sweat_need;
    private TextView price_num;
    private TextView prize_name;
    private TextView signMarkOne;
    private TextView signMarkTwo;
    private TextView prize_errdesc;
    /**
     * Index into mPrizesBean.errDesc.Prizes, used as given on every access.
     */
    private int position;
    private TextView have1,have2,have3;

    public AwardDialog(Context context, int theme,PrizesBean prizesBean,int position) {
        super(context, theme);
        mContext =context;
        mPrizesBean =prizesBean;
        this.position =position;
    }

    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.dialog_award_bit);
        initView();
    }

    private void initView(){
        icon = (ImageView) findViewById(R.id.icon);
        sweat_need = (TextView) findViewById(R.id.sweat_need);
        exc_btn = (Button) findViewById(R.id.exc_btn);
        price_num = (TextView) findViewById(R.id.price_num);
        prize_name = (TextView) findViewById(R.id.prize_name);
        signMarkOne = (TextView) findViewById(R.id.signMarkOne);
        signMarkTwo = (TextView) findViewById(R.id.signMarkTwo);
        prize_errdesc = (TextView) findViewById(R.id.prize_errdesc);
        have1 = (TextView) findViewById(R.id.have1);
        have2 = (TextView) findViewById(R.id.have2);
        have3 = (TextView) findViewById(R.id.have3);

        if(mPrizesBean!=null){
            // With a null bean every view keeps its layout defaults, and onClick returns at once.
            ImageLoader.getInstance().displayImage(mPrizesBean.errDesc.Prizes.get(position).Icon,icon);
            sweat_need.setText(mPrizesBean.errDesc.Prizes.get(position).Price);
            String amount = mPrizesBean.errDesc.Prizes.get(position).Amount;
            char[] c = amount.toCharArray();
            // Left-pads Amount into three digit boxes: "7" shows 0 0 7, "45" shows 0 4 5 and "128"
            // shows 1 2 8. Four or more characters leave the boxes unchanged.
            switch (c.length) {
                case 3:
                    have1.setText(String.valueOf(c[0]));
                    have2.setText(String.valueOf(c[1]));
                    have3.setText(String.valueOf(c[2]));
                    break;
                case 2:
                    have1.setText("0");
                    have2.setText(String.valueOf(c[0]));
                    have3.setText(String.valueOf(c[1]));
                    break;
                case 1:
                    have1.setText("0");
                    have2.setText("0");
                    have3.setText(String.valueOf(c[0]));
                    break;
                case 0:
                    have1.setText("0");
                    have2.setText("0");
                    have3.setText("0");
                    break;
                default:

                    break;
            }
            // An empty or non-positive Amount marks the button selected and relabels it, which
            // onClick treats as unavailable. A non-numeric Amount makes parseInt throw a
            // NumberFormatException.
            if(amount.isEmpty() || Integer.parseInt(amount)<=0){
                exc_btn.setSelected(true);
                exc_btn.setText("缺货");
            }
        price_num.setText(mPrizesBean.errDesc.Prizes.get(position).GuidePrice);
        prize_name.setText(mPrizesBean.errDesc.Prizes.get(position).Name);
        // The first tag is shown only if it is non-empty; the second is shown whenever it exists,
        // even when empty.
        if(mPrizesBean.errDesc.Prizes.get(position).Tags.length>=1 && !mPrizesBean.errDesc.Prizes.get(position).Tags[0].isEmpty()){
            signMarkOne.setVisibility(View.VISIBLE);
            signMarkOne.setText(mPrizesBean.errDesc.Prizes.get(position).Tags[0]);
        }
        if(mPrizesBean.errDesc.Prizes.get(position).Tags.length>=2){
            signMarkTwo.setVisibility(View.VISIBLE);
            signMarkTwo.setText(mPrizesBean.errDesc.Prizes.get(position).Tags[1]);
        }
        prize_errdesc.setText(mPrizesBean.errDesc.Prizes.get(position).Remark);
        }

        exc_btn.setOnClickListener(this);

    }

    /**
     * Window padding, size, animation style and gravity are applied before super.show, so the
     * first display already uses them.
     */
    @Override
    public void show() {
        Window window = getWindow();
        // Set the padding to 0
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Set the properties of the window
        window.setAttributes(params);
        window.setWindowAnimations(R.style.mystyle); // 添加动画
        window.setGravity(Gravity.CENTER);
        super.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.exc_btn:
                if(mPrizesBean==null || exc_btn.isSelected()) {
                    return;
                }
                // Both values are parsed on each tap. Score 120 and Price 150 give differ -30, so
                // the message names 30 missing sweat and this dialog stays open.
                int my_sweat = Integer.parseInt(mPrizesBean.errDesc.Score);
                int need_sweat = Integer.parseInt(mPrizesBean.errDesc.Prizes.get(position).Price);
                int differ = my_sweat-need_sweat;
                if(differ<0){
                    String title = mContext.getResources().getString(R.string.sweat_not_enough);
                    String text = mContext.getResources().getString(R.string.not_enough) + String.valueOf(Math.abs(differ)) + mContext.getResources().getString(R.string.sweat);
                    new ExchangeSucceedDialog(mContext, title, text, new ExchangeSucceedDialog.ExchangeSucceedListenenr() {
                        @Override
                        public void confirm() {
                        }
                    }).show();
                    return;
                }
                // Reached only when Score is at least Price, including an exact match where differ
                // is 0.
                dismiss();
                FirstExchangeActivity.jump2FirstExchangeActivity(mContext,mPrizesBean.errDesc.Score,
                        mPrizesBean.errDesc.Prizes.get(position).Icon,
                        mPrizesBean.errDesc.Prizes.get(position).Name,
                        mPrizesBean.errDesc.Prizes.get(position).Price,
                        mPrizesBean.errDesc.Prizes.get(position).ID);
                break;
            default:
                break;
        }
    }
}
