/*
 * Lets the user confirm or edit a delivery address and then redeem a prize with sweat coins.
 * onCreate reads the prize extras and builds the views, then getAddress fetches the saved
 * addresses. setAddress fills the form from the first address and switches between an edit mode
 * (save button shown) and a submit mode (submit panel shown). Save calls addAddress when no
 * address exists yet and updateAddress otherwise; submit asks for confirmation in a dialog before
 * submitOrder sends prizeID and addressID. Each network call reports back through a Handler:
 * message code 1 means success, and 0 or -1 each show a toast.
 */
package com.example.kulangxiaoyu.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.kulangxiaoyu.beans.AddressBean;
import com.example.kulangxiaoyu.dialog.ExchangeDialog;
import com.example.kulangxiaoyu.dialog.ExchangeSucceedDialog;
import com.example.kulangxiaoyu.http.CoollangHttpIml;
import com.example.kulangxiaoyu.utils.ControlInputUtils;
import com.example.kulangxiaoyu.utils.GetStrings;
import com.google.gson.Gson;
import com.mobkid.coolmove.R;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * Implements OnClickListener itself, so the back, save, edit and submit buttons all go to onClick,
 * which switches on the view id.
 */
public class SecondExchangeActivity extends Activity implements View.OnClickListener {
    /**
     * 我的汗液币
     */
    private String mySweat;
    /**
     * 奖品的图片URL
     */
    private String imgUrl;
    /**
     * 奖品的名字
     */
    private String name;
    /**
     * 汗液币
     */
    private String sweat;
    private Button btn_edit;
    /**
     * Always toggled opposite to btn_save: visible in submit mode and gone in edit mode.
     * setAddress, the edit button and a successful update each flip the two.
     */
    private LinearLayout ll_submit;
    /**
     * 奖品的ID
     */
    private String prizeID;
    /**
     * 地址的ID
     */
    private String addressID;




    private TextView tv_title;
    private ImageButton ib_return;
    private ImageButton ib_right;

    /**
     * The five address fields. Each has a matching underline view that editListener shows only
     * while its field is empty.
     */
    private EditText et_name;
    private EditText et_number;
    private EditText et_provice;
    private EditText et_city;
    private EditText et_address;

    private View line_name;
    private View line_number;
    private View line_province;
    private View line_city;
    private View line_address;



    private Button btn_save;

    /**
     * Latest list from the server. Only its first entry fills the form, and whether it is
     * non-empty decides between adding and updating on save.
     */
    private List<AddressBean.Address> addressList;
    private AddressBean addressBean;
    private Gson gson;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_second_exchange);



        //获取传递数据
        Intent intent = getIntent();
        // The extras are read under the same keys that jump2FirstExchangeActivity writes. mySweat
        // and sweat must hold integer strings because submitOrder parses them.
        mySweat = intent.getStringExtra(MYSWEAT);
        imgUrl = intent.getStringExtra(IMGURL);
        name = intent.getStringExtra(NAME);
        sweat = intent.getStringExtra(SWEAT);
        prizeID = intent.getStringExtra(PRISEID);

        // initView must run before getAddress, because the reply fills views that initView looks
        // up.
        initView();
        getAddress();
    }

    /**
     * 跳转到FirstExchangeActivity的方法
     */
    public static void jump2FirstExchangeActivity(Context context, String mySweat, String imgUrl,
                                                  String name, String sweat, String prizeID) {
        // Starts FirstExchangeActivity, not this class, and puts the values under the keys
        // declared below.
        Intent intent = new Intent(context, FirstExchangeActivity.class);
        // 跳转并传值
        intent.putExtra(MYSWEAT, mySweat);
        intent.putExtra(IMGURL, imgUrl);
        intent.putExtra(NAME, name);
        intent.putExtra(SWEAT, sweat);
        intent.putExtra(PRISEID, prizeID);
        context.startActivity(intent);
    }

    /**
     * Extra keys shared by the writer in jump2FirstExchangeActivity and the reader in onCreate, so
     * both sides use the same spelling.
     */
    private static final String MYSWEAT = "mySweat";
    private static final String IMGURL = "imgUrl";
    private static final String NAME = "name";
    private static final String SWEAT = "sweat";
    private static final String PRISEID = "priseID";

    private void initView() {

        ib_return = (ImageButton) findViewById(R.id.ib_backarrow);
        tv_title = (TextView) findViewById(R.id.tv_head);
        ib_right = (ImageButton) findViewById(R.id.ib_right);

        ib_return.setOnClickListener(this);
        // The shared header bar keeps the back button and title, and hides its right-hand button.
        tv_title.setText(getResources().getString(R.string.exchange));
        ib_right.setVisibility(View.GONE);



        et_name = (EditText) findViewById(R.id.activity_first_exchange_et_name);
        et_number = (EditText) findViewById(R.id.activity_first_exchange_et_number);
        et_provice = (EditText) findViewById(R.id.activity_first_exchange_et_province);
        et_city = (EditText) findViewById(R.id.activity_first_exchange_et_city);
        et_address = (EditText) findViewById(R.id.activity_first_exchange_et_address);

        line_name = findViewById(R.id.line_name);
        line_number = findViewById(R.id.line_number);
        line_province = findViewById(R.id.line_province);
        line_city = findViewById(R.id.line_city);
        line_address = findViewById(R.id.line_address);



        btn_save = (Button) findViewById(R.id.activity_first_exchange_btn_save);

        ll_submit = (LinearLayout) findViewById(R.id.activity_first_exchange_ll_submit);
        btn_edit = (Button) findViewById(R.id.activity_first_exchange_btn_edit);


        btn_submit = (Button) findViewById(R.id.activity_first_exchange_btn_submit);


        // All three buttons share onClick. The underline watchers are attached last, after every
        // field has been looked up.
        btn_save.setOnClickListener(this);
        btn_edit.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
        editListener();

    }

    /**
     * 地址信息的赋值
     */
    private void setAddress() {


        // Opens the soft keyboard on the name field each time the list arrives, whether or not an
        // address exists.
        ControlInputUtils.showSoftInputView(this, et_name);

        //确保地址列表不能为空并且长度大于0
        if (addressList != null && addressList.size() >0){
            // An existing address means submit mode: the save button is hidden and the submit
            // panel is shown.
            btn_save.setVisibility(View.GONE);
            ll_submit.setVisibility(View.VISIBLE);
            AddressBean.Address address = addressList.get(0);
            et_name.setText(address.Name);
            et_number.setText(address.Phone);

            // The stored address is one string that the save branch of onClick builds as province
            // + R.string.sheng + city + R.string.shi + detail. Splitting with a limit of 2, first
            // on one marker and then on the other, restores the three parts. For example, with
            // markers A and B, "XAYBZ" gives "X", then "Y" and "Z"; any later markers stay inside
            // the detail.
            String[] strings = address.Address.split(GetStrings.getStringid(getApplicationContext(), R.string.sheng), 2);
            String[] s = strings[1].split(GetStrings.getStringid(getApplicationContext(), R.string.shi), 2);
            et_provice.setText(strings[0]);
            et_city.setText(s[0]);
            et_address.setText(s[1]);

            // Kept so that submitOrder can send this address with the order.
            addressID = address.ID;


            //让光标指向最后
            Editable etext = et_name.getText();
            if (etext instanceof Spannable) {
                Selection.setSelection((Spannable) etext, etext.length());
            }
        }else{
            // No address yet: the form stays in edit mode, so the user must fill in and save it
            // before submitting.
            btn_save.setVisibility(View.VISIBLE);
            ll_submit.setVisibility(View.GONE);
        }

    }


    /**
     * 获取地址
     */
    private void getAddress() {
        // A new Gson is made on every fetch, including the refetch after addAddress.
        gson = new Gson();
        CoollangHttpIml mIml = new CoollangHttpIml();
        // The Handler is created on the main thread (from onCreate or from another main-thread
        // Handler), so handleMessage can change views directly.
        mIml.getAddress(new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1:
                        // msg.obj holds the JSON reply, and the address list is read from its
                        // errDesc field.
                        addressBean = gson.fromJson(msg.obj.toString(), AddressBean.class);
                        // Empties the previous list object before the field is pointed at the new
                        // one.
                        if (addressList != null) {
                            addressList.clear();
                        }
                        addressList = addressBean.errDesc;
                        setAddress();
                        break;
                    case 0:
                        Toast.makeText(SecondExchangeActivity.this, GetStrings.getStringid(
                                getApplicationContext(), R.string.nonet),
                                Toast.LENGTH_SHORT).show();
                        break;
                    case -1:
                        Toast.makeText(SecondExchangeActivity.this, GetStrings.getStringid(
                                getApplicationContext(), R.string.nonet1),
                                Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        });
    }

    /**
     * 添加地址
     */
    private void addAddress(String name, String number, String addressStr) {
        CoollangHttpIml mIml = new CoollangHttpIml();
        mIml.addAddress(addressStr, name, number, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1:
                        // On success the server returns the new address id, which is kept for
                        // submitOrder.
                        addressID = msg.obj.toString();
                        Toast.makeText(SecondExchangeActivity.this, GetStrings.getStringid(
                                getApplicationContext(), R.string.dialog_save),
                                Toast.LENGTH_SHORT).show();
                        // The refetch fills addressList, so setAddress switches to submit mode and
                        // later saves go to updateAddress.
                        getAddress();
                        break;
                    case 0:
                        Toast.makeText(SecondExchangeActivity.this, GetStrings.getStringid(
                                getApplicationContext(), R.string.dialog_fail),
                                Toast.LENGTH_SHORT).show();
                        break;
                    case -1:
                        Toast.makeText(SecondExchangeActivity.this, GetStrings.getStringid(
                                getApplicationContext(), R.string.nonet1),
                                Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        });
    }




    /**
     * 修改地址
     */
    private void updateAddress(String name, String number, String addressStr) {
        CoollangHttpIml mIml = new CoollangHttpIml();
        mIml.updateAddress(addressStr, name, number, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1:
                        Toast.makeText(SecondExchangeActivity.this, GetStrings.getStringid(
                                getApplicationContext(), R.string.modifyok),
                                Toast.LENGTH_SHORT).show();
                        // After a successful update the form returns to submit mode. addressList
                        // and addressID are left as they were.
                        btn_save.setVisibility(View.GONE);
                        ll_submit.setVisibility(View.VISIBLE);
                        break;
                    case 0:
                        Toast.makeText(SecondExchangeActivity.this, GetStrings.getStringid(
                                getApplicationContext(), R.string.modifyfail),
                                Toast.LENGTH_SHORT).show();
                        break;
                    case -1:
                        Toast.makeText(SecondExchangeActivity.this, GetStrings.getStringid(
                                getApplicationContext(), R.string.nonet1),
                                Toast.LENGTH_SHORT).show();
                        break;
                }

            }
        });
    }
    /**
     * 提交订单
     */
    private void submitOrder() {
        CoollangHttpIml mIml = new CoollangHttpIml();
        mIml.submitOrder(prizeID, addressID, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1:
                        // The remaining balance is the starting balance minus the prize cost. For
                        // example, mySweat "500" and sweat "120" give 380. Both values must parse
                        // as ints.
                        int sweatNum = Integer.parseInt(mySweat) - Integer.parseInt(sweat);
                        String title = getResources().getString(R.string.exchange_succeed);
                        // The message text is R.string.remain, then the number, then
                        // R.string.sweat.
                        String content = getResources().getString(R.string.remain) + String.valueOf(sweatNum)
                                + getResources().getString(R.string.sweat);
                        // Confirming the success dialog ends this activity.
                        ExchangeSucceedDialog.ExchangeSucceedListenenr listen = new ExchangeSucceedDialog.ExchangeSucceedListenenr() {
                            @Override
                            public void confirm() {
                                finish();
                            }
                        };
                        ExchangeSucceedDialog dialog = new ExchangeSucceedDialog(SecondExchangeActivity.this,
                                title, content, listen);
                        dialog.show();

                        break;
                    case 0:
                        Toast.makeText(SecondExchangeActivity.this, GetStrings.getStringid(
                                getApplicationContext(), R.string.tijiaook),
                                Toast.LENGTH_SHORT).show();
                        break;
                    case -1:
                        Toast.makeText(SecondExchangeActivity.this, GetStrings.getStringid(
                                getApplicationContext(), R.string.nonet1),
                                Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        });
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_backarrow: //返回
                finish();
                break;
            case R.id.activity_first_exchange_btn_save: //保存
                // 没有地址信息保存地址；有地址信息修改地址
                String nameEdit = et_name.getText().toString().trim();
                String numberEdit = et_number.getText().toString().trim();
                String proviceEdit = et_provice.getText().toString().trim();
                String cityEdit = et_city.getText().toString().trim();
                String addressEdit = et_address.getText().toString().trim();
                // 信息必须完整
                if (TextUtils.isEmpty(nameEdit) || TextUtils.isEmpty(numberEdit)
                        || TextUtils.isEmpty(proviceEdit) || TextUtils.isEmpty(cityEdit) || TextUtils.isEmpty(addressEdit)) {
                    Toast.makeText(this, GetStrings.getStringid(
                            getApplicationContext(), R.string.xinxi), Toast.LENGTH_SHORT).show();
                    // Returns without sending anything, and the form keeps what was typed.
                    return;
                }
                // Joins the parts with the two marker strings, so setAddress can split them apart
                // again on the next fetch.
                String localAdd = proviceEdit + GetStrings.getStringid(
                        getApplicationContext(), R.string.sheng) + cityEdit
                        + GetStrings.getStringid(
                        getApplicationContext(), R.string.shi) + addressEdit;
                // A non-empty list means an address already exists, so it is updated; otherwise a
                // new one is added.
                if (addressList != null && addressList.size() > 0) {
                    updateAddress(nameEdit, numberEdit, localAdd);
                } else {
                    addAddress(nameEdit, numberEdit, localAdd);
                }
                break;
            case R.id.activity_first_exchange_btn_edit: //编辑
                // Switches back to edit mode without clearing the form, so the current values can
                // be changed and saved.
                btn_save.setVisibility(View.VISIBLE);
                ll_submit.setVisibility(View.GONE);
                break;
            case R.id.activity_first_exchange_btn_submit: //提交
                // The order is sent only when the user confirms in ExchangeDialog, which receives
                // the balance, image, name and cost to display.
                ExchangeDialog.ExchangeDialogListener listener = new ExchangeDialog.ExchangeDialogListener() {
                    @Override
                    public void confirm() {
                        submitOrder();
                    }
                };
                ExchangeDialog dialog = new ExchangeDialog(this, mySweat, imgUrl, name, sweat, listener);
                dialog.show();
                break;
        }


    }

    /**
     * Assigned in initView together with the other buttons.
     */
    private Button btn_submit;

    /**
     * 输入框为空时显示下划线，否则隐藏
     */
    private void editListener() {
        // onTextChanged also runs when setAddress fills the fields with setText, so prefilled
        // fields hide their underlines too.
        et_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The underline is visible when the field is empty and INVISIBLE otherwise.
                // INVISIBLE still takes up space, so the layout does not shift while typing.
                if (TextUtils.isEmpty(s)) {
                    line_name.setVisibility(View.VISIBLE);
                } else {
                    line_name.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        et_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s)) {
                    line_number.setVisibility(View.VISIBLE);
                } else {
                    line_number.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        et_provice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s)) {
                    line_province.setVisibility(View.VISIBLE);
                } else {
                    line_province.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        et_city.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s)) {
                    line_city.setVisibility(View.VISIBLE);
                } else {
                    line_city.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        et_address.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s)) {
                    line_address.setVisibility(View.VISIBLE);
                } else {
                    line_address.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }


    @Override
    public void onResume() {
        super.onResume();
        // Paired with MobclickAgent.onPause so the analytics SDK records the time this screen is
        // in the foreground.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
