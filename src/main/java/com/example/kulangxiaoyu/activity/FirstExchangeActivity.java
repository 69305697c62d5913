/*
 * Lets the user enter a delivery address and redeem one prize, taking the prize image, name, cost
 * and the user's balance as string extras set by jump2FirstExchangeActivity. On creation it
 * fetches saved addresses; if any come back, the first fills the form and the save button gives
 * way to edit and submit. Saving adds or updates the address, and submitting confirms through
 * ExchangeDialog before posting prizeID with addressID. A successful order swaps the form for a
 * success panel, after which back navigation leads to the exchange record screen. Server replies
 * arrive through Handler callbacks keyed on msg.what.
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
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.kulangxiaoyu.beans.AddressBean;
import com.example.kulangxiaoyu.dialog.ExchangeDialog;
import com.example.kulangxiaoyu.dialog.ExchangeSucceedDialog;
import com.example.kulangxiaoyu.http.CoollangHttpIml;
import com.example.kulangxiaoyu.utils.ControlInputUtils;
import com.example.kulangxiaoyu.utils.GetStrings;
import com.example.kulangxiaoyu.views.FailLoadViewNew;
import com.google.gson.Gson;
import com.mobkid.coolmove.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 第一次兑换页面
 */
public class FirstExchangeActivity extends Activity implements OnClickListener {
	private ImageButton ib_return,ib_right;
	private ImageView iv_exchange;
	private EditText et_name, et_number, et_provice,et_city,et_address;
	private View line_name, line_number, line_province,line_city,line_address;
	private RelativeLayout rl;
	private Button btn_save, btn_edit, btn_submit;
	private TextView tv_exchange_name, tv_sweat;
	private LinearLayout ll_exchange,ll_submit;
	private TextView tv_right,tv_title;
	/**
	 * name and sweat are the prize's display name and cost, and mySweat is the user's amount; all
	 * arrive as strings, and sweat and mySweat are parsed as integers once an order succeeds.
	 */
	private String name,sweat;
	private String imgUrl, prizeID,mySweat;
	/**
	 * Address the order ships to; set from the first loaded address or from the reply to
	 * addAddress, and null until one of those happens.
	 */
	private String addressID;
	private AddressBean addressBean;
	/**
	 * Addresses from the last getAddress reply; only the first entry is shown, and a non-empty
	 * list makes save update rather than add.
	 */
	private List<AddressBean.Address> addressList;
	private Gson gson;
	/**
	 * Extra keys written by jump2FirstExchangeActivity and read back in onCreate, so both sides
	 * must use these same constants.
	 */
	private static final String MYSWEAT="mySweat";
	private static final String IMGURL="imgUrl";
	private static final String NAME="name";
	private static final String SWEAT="sweat";
	private static final String PRISEID="priseID";
	/**
	 * Set only when the success dialog is confirmed; from then on the back arrow leads to the
	 * exchange record screen instead of just closing.
	 */
	private boolean exchange_success=false;
	private FailLoadViewNew failloadview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_first_exchange);

		// Extras are read before initView because initView displays imgUrl, name and sweat;
		// initFailLoadView uses tv_right, which initView looks up, so it has to come after.
		Intent intent=getIntent();
		mySweat=intent.getStringExtra(MYSWEAT);
		imgUrl=intent.getStringExtra(IMGURL);
		name=intent.getStringExtra(NAME);
		sweat=intent.getStringExtra(SWEAT);
		prizeID=intent.getStringExtra(PRISEID);
		initView();
		initFailLoadView();
		// The address request goes last so its reply fills views that already exist.
		getAddress();
	}

	//成功界面
	private void initFailLoadView(){
		 // The panel starts hidden and is shown only from the success dialog's confirm in
		 // submitOrder; its image and text are set once here.
		 failloadview= (FailLoadViewNew) findViewById(R.id.failloadviewnew);
		failloadview.setVisible(false);
		// tv_right gets its text and is made visible in the success path of submitOrder; both it
		// and the panel's reload button lead to the record screen.
		tv_right.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finishAndGoToExchangeRecord();
			}
		});
		failloadview.setTopImageResoure(R.drawable.exchange_success);
		failloadview.setLineOneText(getString(R.string.exchange_success1));
		failloadview.setLineTwoTextVis(false);
		failloadview.setOnReloadClickListner(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finishAndGoToExchangeRecord();
			}
		});
	}

	/**
	 * Starts this screen with the five string extras; mySweat and sweat must be decimal integers
	 * for the remaining-amount sum computed after an order.
	 */
	public static void jump2FirstExchangeActivity(Context context,String mySweat,String imgUrl,String name,String sweat,String priseID){
		Intent i=new Intent(context,FirstExchangeActivity.class);
		i.putExtra(MYSWEAT,mySweat);
		i.putExtra(IMGURL,imgUrl);
		i.putExtra(NAME,name);
		i.putExtra(SWEAT,sweat);
		i.putExtra(PRISEID,priseID);
		context.startActivity(i);
	}

	// 初始化
	private void initView() {
		ib_return = (ImageButton) findViewById(R.id.ib_backarrow);
		ll_exchange= (LinearLayout) findViewById(R.id.ll_exchange);
		tv_title = (TextView) findViewById(R.id.tv_head);
		ib_right= (ImageButton) findViewById(R.id.ib_right);
		tv_right=(TextView)findViewById(R.id.tv_right);
		// Only the back arrow, the background layout and the three buttons are routed to onClick
		// below.
		ib_return.setOnClickListener(this);
		tv_title.setText(getResources().getString(R.string.exchange));
		ib_right.setVisibility(View.GONE);
		rl = (RelativeLayout) findViewById(R.id.activity_first_exchange_rl);
		rl.setOnClickListener(this);
		iv_exchange = (ImageView) findViewById(R.id.activity_first_exchange_iv_change);
		tv_exchange_name = (TextView) findViewById(R.id.activity_first_exchange_tv_name);
		tv_sweat = (TextView) findViewById(R.id.activity_first_exchange_tv_sweat);
		// Universal Image Loader fetches and sets the prize image asynchronously.
		ImageLoader.getInstance().displayImage(imgUrl, iv_exchange);
		tv_exchange_name.setText(name);
		tv_sweat.setText(sweat);

		et_name = (EditText) findViewById(R.id.activity_first_exchange_et_name);
		et_number = (EditText) findViewById(R.id.activity_first_exchange_et_number);
		et_provice= (EditText) findViewById(R.id.activity_first_exchange_et_province);
		et_city= (EditText) findViewById(R.id.activity_first_exchange_et_city);
		et_address= (EditText) findViewById(R.id.activity_first_exchange_et_address);
		
		line_name = findViewById(R.id.line_name);
		line_number = findViewById(R.id.line_number);
		line_province = findViewById(R.id.line_province);
		line_city=findViewById(R.id.line_city);
		line_address=findViewById(R.id.line_address);
		
		btn_save = (Button) findViewById(R.id.activity_first_exchange_btn_save);
		ll_submit= (LinearLayout)findViewById(R.id.activity_first_exchange_ll_submit);
		btn_edit = (Button) findViewById(R.id.activity_first_exchange_btn_edit);
		btn_submit = (Button) findViewById(R.id.activity_first_exchange_btn_submit);
		btn_save.setOnClickListener(this);
		btn_edit.setOnClickListener(this);
		btn_submit.setOnClickListener(this);

		// Watchers are attached before getAddress can fill the fields, so prefilled text also
		// hides the underlines.
		editListener();
	}

	//配置地址
	private void setAddress(){
		// The keyboard opens on the name field whether or not an address was found.
		ControlInputUtils.showSoftInputView(this,et_name);
		// Only the first address is used; with an empty or missing list the form stays blank and
		// the save button is shown so a new address can be added.
		if(addressList!=null&&addressList.size()>0){
			btn_save.setVisibility(View.GONE);
			ll_submit.setVisibility(View.VISIBLE);
			AddressBean.Address address=addressList.get(0);
			et_name.setText(address.Name);
			et_number.setText(address.Phone);
			// The stored address is one string built by the save branch of onClick as province,
			// sheng string, city, shi string, detail. Splitting with limit 2 reverses it: for
			// province A, city B and detail C, s1 holds A and then B plus shi plus C, and s2 then
			// holds B and C.
			String[] s1=address.Address.split(GetStrings.getStringid(getApplicationContext(),R.string.sheng),2);
			// Everything after the first shi reaches et_address.
			String[] s2=s1[1].split(GetStrings.getStringid(getApplicationContext(),R.string.shi),2);
			et_provice.setText(s1[0]);
			et_city.setText(s2[0]);
			et_address.setText(s2[1]);
			addressID=address.ID;
			// Moves the cursor to the end of the prefilled name so typing appends rather than
			// inserting at the start.
			CharSequence text = et_name.getText();
			if (text instanceof Spannable) {
				Spannable spanText = (Spannable) text;
				Selection.setSelection(spanText, text.length());
			}
		}else{
			btn_save.setVisibility(View.VISIBLE);
			ll_submit.setVisibility(View.GONE);
		}

	}

	//获取地址
	private void getAddress(){
		// gson is created here and used only by this handler.
		gson=new Gson();
		CoollangHttpIml coollangHttpIml=new CoollangHttpIml();
		coollangHttpIml.getAddress(new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what){
					case 1:
						// what 1 carries the address JSON in msg.obj; the list in errDesc becomes
						// the new addressList.
						addressBean=gson.fromJson(msg.obj.toString(),AddressBean.class);
						// Clearing empties the previous list object before the field is pointed at
						// the new one.
						if(addressList!=null){
							addressList.clear();
						}
						addressList=addressBean.errDesc;
						setAddress();
						break;
					case 0:
						// what 0 and -1 show two different no-network messages and leave the form
						// untouched.
						Toast.makeText(FirstExchangeActivity.this, GetStrings.getStringid(getApplicationContext(),R.string.nonet), Toast.LENGTH_SHORT).show();
						break;
					case -1:
						Toast.makeText(FirstExchangeActivity.this,GetStrings.getStringid(getApplicationContext(),R.string.nonet1), Toast.LENGTH_SHORT).show();
						break;
					default:
						break;
				}
			}
		});
	}

	//添加地址
	private void addAddress(String name,String phone,String address){
		CoollangHttpIml coollangHttpIml=new CoollangHttpIml();
		// On what 1 the reply object is kept as addressID, which makes submitting possible and
		// turns the next save into an update; what 0 and -1 only show a message.
		coollangHttpIml.addAddress(address, name, phone, new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
					case 0:
						Toast.makeText(FirstExchangeActivity.this, GetStrings.getStringid(getApplicationContext(),R.string.dialog_fail), Toast.LENGTH_SHORT).show();
						break;
					case 1:
						btn_save.setVisibility(View.GONE);
						ll_submit.setVisibility(View.VISIBLE);
						addressID = msg.obj.toString();
						Toast.makeText(FirstExchangeActivity.this, GetStrings.getStringid(getApplicationContext(),R.string.dialog_save), Toast.LENGTH_SHORT).show();
						break;
					case -1:
						Toast.makeText(FirstExchangeActivity.this,GetStrings.getStringid(getApplicationContext(),R.string.nonet1), Toast.LENGTH_SHORT).show();
						break;
					default:
						break;
				}
			}
		});
	}

	//编辑地址
	private void updateAddress(String name,String phone,String address){
		CoollangHttpIml coollangHttpIml=new CoollangHttpIml();
		// Sends the new address text, name and phone; on what 1 it switches back to edit and
		// submit without touching addressID.
		coollangHttpIml.updateAddress(address, name, phone, new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
					case 0:
						Toast.makeText(FirstExchangeActivity.this, GetStrings.getStringid(getApplicationContext(),R.string.modifyfail), Toast.LENGTH_SHORT).show();
						break;
					case 1:
						btn_save.setVisibility(View.GONE);
						ll_submit.setVisibility(View.VISIBLE);
						Toast.makeText(FirstExchangeActivity.this, GetStrings.getStringid(getApplicationContext(),R.string.modifyok), Toast.LENGTH_SHORT).show();
						break;
					case -1:
						Toast.makeText(FirstExchangeActivity.this,GetStrings.getStringid(getApplicationContext(),R.string.nonet1), Toast.LENGTH_SHORT).show();
						break;
					default:
						break;
				}
			}
		});
	}

	//提交订单
	private void submitOrder(){
		CoollangHttpIml coollangHttpIml=new CoollangHttpIml();
		// Posts the prize and the chosen address; codes 18001 to 18005 each map to their own
		// message, and -1 to the no-network one.
		coollangHttpIml.submitOrder(prizeID, addressID, new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what){
					case 1:  //兑换订单成功
						// The remaining amount is computed locally rather than read from the
						// reply: with mySweat 500 and sweat 120 the dialog shows 380. Both must
						// parse as ints, or parseInt throws NumberFormatException.
						int sweat1=Integer.parseInt(mySweat)-Integer.parseInt(sweat);
						String str1=getResources().getString(R.string.exchange_succeed);
						String str2=getResources().getString(R.string.remain)+String.valueOf(sweat1)+getResources().getString(R.string.sweat);
						ExchangeSucceedDialog dialog=new ExchangeSucceedDialog(FirstExchangeActivity.this, str1, str2, new ExchangeSucceedDialog.ExchangeSucceedListenenr() {
							@Override
							public void confirm() {
										// Confirming swaps the form for the success panel and
										// turns tv_right into a save-labelled link to the record
										// screen.
										exchange_success=true;
										ll_exchange.setVisibility(View.GONE);
										failloadview.setVisible(true);
										tv_right.setVisibility(View.VISIBLE);
										tv_right.setText(getString(R.string.save));
										tv_title.setText(getResources().getString(R.string.exchange_success));
							}
						});
						dialog.show();
						break;
					case 18001:
						Toast.makeText(FirstExchangeActivity.this,GetStrings.getStringid(getApplicationContext(),R.string.tijiaook1),Toast.LENGTH_SHORT).show();
						break;
					case 18002:
						Toast.makeText(FirstExchangeActivity.this,GetStrings.getStringid(getApplicationContext(),R.string.tijiaook2),Toast.LENGTH_SHORT).show();
						break;
					case 18003:
						Toast.makeText(FirstExchangeActivity.this,GetStrings.getStringid(getApplicationContext(),R.string.tijiaook3),Toast.LENGTH_SHORT).show();
						break;
					case 18004:
						Toast.makeText(FirstExchangeActivity.this,GetStrings.getStringid(getApplicationContext(),R.string.tijiaook4),Toast.LENGTH_SHORT).show();
						break;
					case 18005:
						Toast.makeText(FirstExchangeActivity.this,GetStrings.getStringid(getApplicationContext(),R.string.tijiaook5),Toast.LENGTH_SHORT).show();
						break;
					case -1:
						Toast.makeText(FirstExchangeActivity.this,GetStrings.getStringid(getApplicationContext(),R.string.nonet1), Toast.LENGTH_SHORT).show();
						break;
					default:
						break;
				}
			}
		});
	}

	private void finishAndGoToExchangeRecord(){
		// finish only marks this screen to close, so the lines after it still run, opening the
		// record screen and logging an analytics event under the key ExchangeRecord.
		finish();
		Intent i=new Intent(getApplicationContext(), ExchangeRecordActivity.class);
		startActivity(i);
		MobclickAgent.onEvent(getApplicationContext(), "ExchangeRecord");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_backarrow:    //返回
			// After a completed order, back opens the record list instead of returning to the
			// previous screen.
			if(exchange_success){  //如果兑换成功就跳转到订单记录页面
				finishAndGoToExchangeRecord();
			}else{
				finish();
			}
			break;
		case R.id.activity_first_exchange_rl:  //控制键盘输入收起
			// Tapping the background dismisses the keyboard.
			ControlInputUtils.hideSoftInputView(this);
			break;
		case R.id.activity_first_exchange_btn_save:  //保存填写信息
			String name1=et_name.getText().toString().trim();
			String number1=et_number.getText().toString().trim();
			String province1=et_provice.getText().toString().trim();
			String city1=et_city.getText().toString().trim();
			String address1=et_address.getText().toString().trim();
			// All five fields are trimmed and must be non-empty before anything is sent.
			if(TextUtils.isEmpty(name1)||TextUtils.isEmpty(number1)||TextUtils.isEmpty(province1)||TextUtils.isEmpty(city1)||TextUtils.isEmpty(address1)){
				Toast.makeText(this, GetStrings.getStringid(getApplicationContext(),R.string.xinxi), Toast.LENGTH_SHORT).show();
			}else{
				String sheng=GetStrings.getStringid(getApplicationContext(),R.string.sheng);
				String shi=GetStrings.getStringid(getApplicationContext(),R.string.shi);
				// Built in the order setAddress later splits it: province A, city B and detail C
				// become A, sheng, B, shi, C joined together.
				String totalAddress=province1+sheng+city1+shi+address1;
				// A loaded or already added address means this save edits it; otherwise a new one
				// is created. addressList is set only by getAddress.
				if(addressID!=null||(addressList!=null&&addressList.size()>0)){
					updateAddress(name1,number1,totalAddress);
				}else{
					addAddress(name1,number1,totalAddress);
				}
			}
			break;
		case R.id.activity_first_exchange_btn_edit:   //编辑信息
			// Edit only swaps the buttons back; nothing is sent until save is pressed again.
			btn_save.setVisibility(View.VISIBLE);
			ll_submit.setVisibility(View.GONE);
			break;
		case R.id.activity_first_exchange_btn_submit:  //提交信息
			// This check reads the untrimmed text of three fields; the order itself sends only
			// prizeID and addressID, not the form text.
			if(et_name.getText().toString().isEmpty()||et_number.getText().toString().isEmpty()||et_address.getText().toString().isEmpty()){
				Toast.makeText(getApplicationContext(), "信息不可为空", Toast.LENGTH_SHORT).show();
			}else{
				// The dialog is given the same prize values shown on the page, and submitOrder
				// runs only from its confirm callback.
				ExchangeDialog dialog=new ExchangeDialog(this, mySweat, imgUrl, name, sweat, new ExchangeDialog.ExchangeDialogListener() {
					@Override
					public void confirm() {
						submitOrder();
					}
				});
				dialog.show();
			}
			break;
		default:
			break;
		}
	}

	//监听输入框
	private void editListener(){
		// Each of the five watchers hides its field's underline while text is present and shows it
		// again when the field is emptied; INVISIBLE keeps the line's space so the layout does not
		// shift.
		et_name.addTextChangedListener(new TextWatcher() {
			// 输入前
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
			}
			//输入时
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
				if (!TextUtils.isEmpty(s)) {
					line_name.setVisibility(View.INVISIBLE);
				} else {
					line_name.setVisibility(View.VISIBLE);
				}

			}
			//输入后
			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		et_number.addTextChangedListener(new TextWatcher() {
			// 输入前
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
			}
			//输入时
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
				if (!TextUtils.isEmpty(s)) {
					line_number.setVisibility(View.INVISIBLE);
				} else {
					line_number.setVisibility(View.VISIBLE);
				}

			}
			//输入后
			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		et_provice.addTextChangedListener(new TextWatcher() {
			// 输入前
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
			}
			//输入时
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
				if (!TextUtils.isEmpty(s)) {
					line_province.setVisibility(View.INVISIBLE);
				} else {
					line_province.setVisibility(View.VISIBLE);
				}

			}
			//输入后
			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		et_city.addTextChangedListener(new TextWatcher() {
			// 输入前
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
			}
			//输入时
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
				if (!TextUtils.isEmpty(s)) {
					line_city.setVisibility(View.INVISIBLE);
				} else {
					line_city.setVisibility(View.VISIBLE);
				}

			}
			//输入后
			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		et_address.addTextChangedListener(new TextWatcher() {
			// 输入前
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
			}
			//输入时
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
				if (!TextUtils.isEmpty(s)) {
					line_address.setVisibility(View.INVISIBLE);
				} else {
					line_address.setVisibility(View.VISIBLE);
				}

			}
			//输入后
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// The paired onResume and onPause calls let the Umeng analytics SDK measure the time this
		// screen is in front.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
