/*
 * Shows the details of one redeemed item or order: its image, name, price, recipient name, phone,
 * address split into province, city and remainder, and the redemption state. The static jump
 * helper puts the order ID, image URL, goods name and a mode number into the Intent, and onCreate
 * reads them back under the same keys. initData asks CoollangHttpIml for the order detail through
 * a Handler. On message 1 it parses an OrderDetailBean and calls setData; on messages -1 and 0 it
 * only shows a toast. The mode number picks the title and whether the price is visible.
 */
package com.example.kulangxiaoyu.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.kulangxiaoyu.beans.OrderDetailBean;
import com.example.kulangxiaoyu.http.CoollangHttpIml;
import com.example.kulangxiaoyu.utils.GetStrings;
import com.example.kulangxiaoyu.utils.LogUtil;
import com.google.gson.Gson;
import com.mobkid.coolmove.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

public class ExchangeDetailActivity extends Activity implements View.OnClickListener {
    private ImageButton ib_return;
    private TextView tv_title;
    private ImageButton ib_right;
    private ImageView iv_goods;
    private TextView tv_goods_name;
    private TextView tv_sweat;
    private TextView sweat_unit;
    private TextView tv_name;
    private TextView tv_number;
    private TextView tv_province;
    private TextView tv_city;
    private TextView tv_address;
    private TextView tv_state;
    private Gson gson;
    /**
     * Mode read from the Intent: 1 hides the price, 2 shows it. Any other value, including the
     * default 0, leaves the title and the price visibility as the layout defines them.
     */
    private int whichonenum;
    private String orderID;
    private String imgUrl;
    private String goodsName;
    private OrderDetailBean orderDetailBean;
    /**
     * The four extra keys are shared by the jump helper and onCreate; each pair must use the same
     * constant, or the value arrives as null or 0.
     */
    private static final String ORDERID = "orderID";
    private static final String IMGURL = "imgUrl";
    private static final String NAME = "name";
    private static final String whichone = "whitchone";

    /**
     * Callers should start this screen through this helper so the extras match the keys onCreate
     * reads. No FLAG_ACTIVITY_NEW_TASK is added, so context should be an Activity.
     */
    public static void jump2ExchangeDetailActivity(Context context, int whichone, String orderID, String imgUrl, String name){
        Intent intent = new Intent(context,ExchangeDetailActivity.class);
        intent.putExtra(IMGURL, imgUrl);
        intent.putExtra(NAME, name);
        intent.putExtra(ORDERID, orderID);
        intent.putExtra(ExchangeDetailActivity.whichone, whichone);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange_detail);
        orderID = getIntent().getStringExtra(ORDERID);
        imgUrl = getIntent().getStringExtra(IMGURL);
        goodsName = getIntent().getStringExtra(NAME);
        // Falls back to 0 when the extra is missing.
        whichonenum = getIntent().getIntExtra(whichone, 0);
        // initView must run before initData, because setData is called from the Handler and writes
        // into the bound views.
        initView();
        initData();
    }

    private void initView() {
        ib_return = (ImageButton) findViewById(R.id.ib_backarrow);
        tv_title = (TextView) findViewById(R.id.tv_head);
        ib_right = (ImageButton) findViewById(R.id.ib_right);
        ib_return.setOnClickListener(this);
        ib_right.setVisibility(View.GONE);

        iv_goods = (ImageView) findViewById(R.id.activity_exchange_detail_iv_change);
        tv_goods_name = (TextView) findViewById(R.id.activity_exchange_detail_tv_goods_name);
        tv_sweat = (TextView) findViewById(R.id.activity_exchange_detail_tv_sweat);
        sweat_unit = (TextView) findViewById(R.id.activity_exchange_detail_tv_sweat_unit);
        tv_name = (TextView) findViewById(R.id.activity_exchange_detail_tv_name);
        tv_number = (TextView) findViewById(R.id.activity_exchange_detail_tv_number);
        tv_province = (TextView) findViewById(R.id.activity_exchange_detail_tv_province);
        tv_city = (TextView) findViewById(R.id.activity_exchange_detail_tv_city);
        tv_address = (TextView) findViewById(R.id.activity_exchange_detail_tv_address);
        tv_state = (TextView) findViewById(R.id.activity_exchange_detail_tv_state);
    }

    /**
     * Runs only after orderDetailBean has been parsed, on message 1.
     */
    private void setData() {
        ImageLoader.getInstance().displayImage(imgUrl, iv_goods); //图片
        tv_goods_name.setText(goodsName); //名称
        // Price is filled even in mode 1, where the switch below then hides it.
        tv_sweat.setText(orderDetailBean.errDesc.Price); //价格
        tv_name.setText(orderDetailBean.errDesc.Name); //姓名
        tv_number.setText(orderDetailBean.errDesc.Phone); //电话
        //地址
        String address = orderDetailBean.errDesc.Address;
        if (null != address) {
            // Splits at the first localized province marker with limit 2, so later repeats stay in
            // the remainder. split treats the marker as a regular expression. If there is no
            // marker, the whole address goes to tv_address and province and city stay empty.
            String[] str1 = address.split(GetStrings.getStringid(getApplicationContext(), R.string.sheng), 2);
            if (str1.length < 2) {
                tv_address.setText(address);
            } else {
                // Example: an address of the form "A<province>B<city>C" yields province "A", city
                // "B" and address "C". If there is a province marker but no city marker,
                // everything after the province goes to tv_address.
                String[] str2 = str1[1].split(GetStrings.getStringid(getApplicationContext(),R.string.shi), 2);
                tv_province.setText(str1[0]);
                if (str2.length < 2) {
                    tv_address.setText(str1[1]);
                } else {
                    tv_city.setText(str2[0]);
                    tv_address.setText(str2[1]);
                }
            }
        }
        switch (whichonenum) {
            case 1:
                tv_title.setText(getResources().getString(R.string.privce_detail));
                tv_sweat.setVisibility(View.GONE);
                sweat_unit.setVisibility(View.GONE);
                break;
            case 2:
                tv_title.setText(getResources().getString(R.string.order_detail));
                tv_sweat.setVisibility(View.VISIBLE);
                sweat_unit.setVisibility(View.VISIBLE);
                break;
        }
        //兑换状态
        String state = orderDetailBean.errDesc.State;
        // State codes "0" to "4" map to the state0 to state4 strings. Calling equals on the
        // literal avoids a NullPointerException when State is null. Any other value leaves
        // tv_state unchanged.
        if ("0".equals(state)){
            tv_state.setText(getResources().getString(R.string.state0));
        } else if ("1".equals(state)) {
            tv_state.setText(getResources().getString(R.string.state1));
        } else if ("2".equals(state)) {
            tv_state.setText(getResources().getString(R.string.state2));
        } else if ("3".equals(state)) {
            tv_state.setText(getResources().getString(R.string.state3));
        } else if ("4".equals(state)) {
            tv_state.setText(getResources().getString(R.string.state4));
        }
    }

    private void initData() {
        gson = new Gson();
        CoollangHttpIml coollangHttpIml = new CoollangHttpIml();
        // The Handler is created on the main thread from onCreate, so handleMessage, and therefore
        // setData, runs on the UI thread.
        coollangHttpIml.getOrderDetail(orderID, new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what){
                    // Codes -1 and 0 show different network-failure toasts. This screen has no
                    // retry path, so the fields stay empty.
                    case -1:
                        Toast.makeText(ExchangeDetailActivity.this, GetStrings.getStringid(getApplicationContext(), R.string.nonet1), Toast.LENGTH_SHORT).show();
                        break;
                    case 0:
                        Toast.makeText(ExchangeDetailActivity.this, GetStrings.getStringid(getApplicationContext(),R.string.nonet), Toast.LENGTH_SHORT).show();
                        break;
                    case 1:
                        LogUtil.LogD("======================", "收货信息=" + msg.obj.toString());
                        // msg.obj is turned into text and parsed; a parse error is not caught
                        // here.
                        orderDetailBean = gson.fromJson(msg.obj.toString(),OrderDetailBean.class);
                        setData();
                        break;
                }

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ib_backarrow:
                finish();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Analytics session tracking is paired with the MobclickAgent.onPause call in onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
