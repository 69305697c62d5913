/*
 * Asks the user to confirm an exchange, showing remaining sweat with the number coloured, plus the
 * item image, name and sweat cost. Confirm notifies the listener at most once and closes the
 * dialog; cancel closes it without notifying.
 */
package com.example.kulangxiaoyu.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobkid.coolmove.R;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ExchangeDialog extends AlertDialog implements View.OnClickListener{

    private TextView tv_my_sweat;
    private ImageView iv_exchange;
    private TextView tv_name;
    private TextView tv_sweat;
    private Button btn_cancle;
    private Button btn_exchange;
    private String mySweat;
    private String imgUrl;
    private String name;
    private String sweat;
    private Context context;
    private ExchangeDialogListener listener;

    /**
     * The values are only stored here and are read in onCreate; mySweat must be non-null there
     * because its length is taken.
     */
    public ExchangeDialog(Context context,String mySweat,String imgUrl,String name,String sweat, ExchangeDialogListener listener) {
        super(context, R.style.CommonDialog);
        this.context = context;
        this.mySweat = mySweat;
        this.imgUrl =imgUrl;
        this.name =name;
        this.sweat =sweat;
        this.listener = listener;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_exchange);
        tv_my_sweat = (TextView) findViewById(R.id.dialog_exchange_tv_my_sweat);
        iv_exchange = (ImageView) findViewById(R.id.dialog_exchange_iv_exchange);
        tv_name = (TextView) findViewById(R.id.dialog_exchange_tv_name);
        tv_sweat = (TextView) findViewById(R.id.dialog_exchange_tv_sweat);
        btn_cancle = (Button) findViewById(R.id.dialog_exchange_btn_cancle);
        btn_exchange = (Button) findViewById(R.id.dialog_exchange_btn_exchange);
        // With mySweat "350" the text is "还剩350汗滴  确定兑换". indexOf finds 350 at index 2, and the
        // span covers 2 to 5, colouring just the number.
        String tips = "还剩" + mySweat + "汗滴" + "  " + "确定兑换";
        int index = tips.indexOf(mySweat);
        int count = mySweat.length();
        SpannableStringBuilder builder = new SpannableStringBuilder(tips);
        ForegroundColorSpan redSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.sweat_color));
        builder.setSpan(redSpan, index, index+count, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_my_sweat.setText(builder);

        // ImageLoader fills the view from imgUrl asynchronously.
        ImageLoader.getInstance().displayImage(imgUrl,iv_exchange);
        tv_name.setText(name);
        tv_sweat.setText(sweat);

        btn_cancle.setOnClickListener(this);
        btn_exchange.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_exchange_btn_cancle:
                dismiss();
                break;

            case R.id.dialog_exchange_btn_exchange:
                if (listener != null) {
                    listener.confirm();
                    // Cleared after one call, so a second tap before dismissal cannot confirm
                    // twice.
                    listener=null;
                }
                dismiss();
                break;
            default:
                break;
        }
    }

    public interface ExchangeDialogListener {
        public void confirm();
    }
}
