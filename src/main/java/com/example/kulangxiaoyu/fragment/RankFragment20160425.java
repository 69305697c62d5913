/*
 * Shows a ranking screen: a tab strip bound to a ViewPager of three titled pages supplied by
 * RankAdapter0425. A drop-down popup lets the user pick one of three rows (week, mouth, totle),
 * and each choice calls notifyData with the chosen index and the current tab. Two fields hold this
 * state between callbacks: chacewitchpage follows the selected tab, and chanceType remembers which
 * popup row to mark. The wechatrank button first asks the server whether a device MAC is bound,
 * then fetches a QR ticket and opens an official-account profile through the WeChat SDK. EventBus
 * registration in onActivityCreated is paired with unregistration in onDestroyView.
 */
package com.example.kulangxiaoyu.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.example.kulangxiaoyu.adapter.RankAdapter0425;
import com.example.kulangxiaoyu.app.MyApplication;
import com.example.kulangxiaoyu.beans.UserConfigBean;
import com.example.kulangxiaoyu.beans.WxjumpBean;
import com.example.kulangxiaoyu.http.HttpHandle;
import com.example.kulangxiaoyu.interfaces.OnHttpResultListener;
import com.example.kulangxiaoyu.utils.EventBusMark;
import com.example.kulangxiaoyu.utils.GetStrings;
import com.example.kulangxiaoyu.views.PagerSlidingTabStrip;
import com.google.gson.Gson;
import com.mobkid.coolmove.R;
import com.tencent.mm.sdk.modelbiz.JumpToBizProfile;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;

public class RankFragment20160425 extends BaseFragment implements View.OnClickListener{

	private PagerSlidingTabStrip tabs;

	private DisplayMetrics dm;
	private LinearLayout datetochance;
	private ViewPager rank_viewpager;
	private RankAdapter0425 mRankAdapter;
	/**
	 * Index of the tab last selected (0–2), passed as the second argument to notifyData.
	 */
	private int chacewitchpage=0;
	private View view;
	private TextView witchChance;
	/**
	 * Popup row to mark as chosen (0–2). It starts at 0, so the first popup marks the week row.
	 */
	private int chanceType=0;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = View.inflate(getActivity(),R.layout.fragment_rank_20160425, null);
		return view;
	}

	private String UserID;
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Paired with the unregister in onDestroyView. EventBus throws if a subscriber is
		// registered twice without unregistering in between.
		EventBus.getDefault().register(this);
		regToWx();
		initView();
	
	}
	
	private void regToWx() {
		// 通过WXAPIFactory工厂，获取IWXAPI的实例
		api = WXAPIFactory.createWXAPI(getContext(), APP_ID, true);
		api.registerApp(APP_ID); 

	}

	private void initView() {
		// Titles come from the application context, so they do not depend on the fragment's own
		// resources.
		Context context = MyApplication.getInstance();
		  String[] titles={context.getString(R.string.leiji_txt0),
					context.getString(R.string.leiji_txt3),
					context.getString(R.string.leiji_txt1)
			};
		
		 rank_viewpager = (ViewPager) view.findViewById(R.id.rank_viewpager);
		 tabs = (PagerSlidingTabStrip) view.findViewById(R.id.exchange_tabs);
		 datetochance=(LinearLayout)view.findViewById(R.id.datetochance);
		 witchChance=(TextView)view.findViewById(R.id.witchChance);
		 dm = getResources().getDisplayMetrics();
		 wechatrank=(Button)view.findViewById(R.id.wechatrank);
		 
		 mRankAdapter = new RankAdapter0425(getActivity(),titles);
		 rank_viewpager.setCurrentItem(0);
		 rank_viewpager.setAdapter(mRankAdapter);
		 tabs.setViewPager(rank_viewpager);
		 // Keeps chacewitchpage in step with the visible tab, so the next popup choice refreshes
		 // that page.
		 tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

				@Override
				public void onPageScrollStateChanged(int arg0) {

				}

				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {

				}

				@Override
				public void onPageSelected(int arg0) {

					switch (arg0) {
					case 0:
						chacewitchpage=0;
						
						rank_viewpager.setCurrentItem(0);
						break;
					case 1:
						chacewitchpage=1;
						rank_viewpager.setCurrentItem(1);
						break;
					case 2:
						chacewitchpage=2;
						rank_viewpager.setCurrentItem(2);
						break;

					}

				}
			});
		 setTabsValue();
		 datetochance.setOnClickListener(this);
		 wechatrank.setOnClickListener(this);
		 if(!MyApplication.getInstance().isChinese){
			 // INVISIBLE hides the button but keeps its space in the layout, unlike GONE.
			 wechatrank.setVisibility(View.INVISIBLE);
		 }
	}

	/**
	 * Both branches disable expansion; non-Chinese locales also drop the tab and divider padding.
	 * Text size is 15sp, for example 45px at a scaled density of 3.0.
	 */
	private void setTabsValue() {
		if(MyApplication.getInstance().isChinese()){
			// 设置Tab是自动填充满屏幕的
			tabs.setShouldExpand(false);
		}else{
			tabs.setShouldExpand(false);
			tabs.setTabPaddingLeftRight(0);
			tabs.setDividerPadding(0);
		}
		// 设置Tab的分割线是透明的
		tabs.setDividerColor(Color.TRANSPARENT);
		// 设置Tab底部线的高度
		tabs.setUnderlineHeight((int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 0, dm));
		// 设置Tab底部线的颜色
		tabs.setUnderlineColorResource(R.color.tabs_underline_color);
		// 设置Tab Indicator的高度
		tabs.setIndicatorHeight((int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 1, dm));
		// 设置Tab标题文字的大小
	
		tabs.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15,
				dm));
		// 设置Tab Indicator的颜色
		tabs.setIndicatorColor(Color.parseColor("#ff6900"));
		// 设置选中Tab文字的颜色
		tabs.setSelectedTextColor(Color.parseColor("#ff6900"));
		tabs.setTextColor(getResources().getColor(R.color.bantouming));
		tabs.setTabBackground(0);
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.datetochance:
			// The arrow flips up while the popup is open. setCompoundDrawables draws nothing
			// sensible without explicit bounds, hence setBounds.
			Drawable drawable= getResources().getDrawable(R.drawable.up_arrow);
			drawable.setBounds(0, 0,
					drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			witchChance.setCompoundDrawables(null, null, drawable, null);
			showPopuwindow() ;
			break;
		case R.id.wechatrank:
			isBind();
			break;
		}
	}
	
	private int index=0;
private PopupWindow mpopupWindow;
	/**
	 * Builds a new popup from the layout on each open, so the row mark always reflects chanceType.
	 * For example, on tab 1 picking the mouth row calls notifyData(1, 1) and sets chanceType to 1.
	 */
	private void showPopuwindow() {
		View view = View.inflate(getContext(), R.layout.popupwiindow_chace_date, null);
		RelativeLayout week= (RelativeLayout)view.findViewById(R.id.week);
		RelativeLayout mouth= (RelativeLayout)view.findViewById(R.id.mouth);
		RelativeLayout totle= (RelativeLayout)view.findViewById(R.id.totle);
		final ImageView week_img= (ImageView)view.findViewById(R.id.week_img);
		final ImageView mouth_img= (ImageView)view.findViewById(R.id.mouth_img);
		final ImageView totle_img= (ImageView)view.findViewById(R.id.totle_img);
	
		switch (chanceType) {
		case 0:
		
			week_img.setBackground(getResources().getDrawable(R.drawable.tochanced));
			break;
		case 1:
			mouth_img.setBackground(getResources().getDrawable(R.drawable.tochanced));
			break;
		case 2:
			totle_img.setBackground(getResources().getDrawable(R.drawable.tochanced));
			break;

		}
		 // A single down-arrow drawable shared by all three row listeners.
		 final Drawable drawable= getResources().getDrawable(R.drawable.down_arraw);
		 drawable.setBounds(0, 0,
					drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
		 
		 week.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					index = 0;
					mRankAdapter.notifyData(index,chacewitchpage);
					// Dismissing also runs the dismiss listener, which sets the down arrow again.
					mpopupWindow.dismiss();
					witchChance.setText(getString(R.string.viewpager_athietic_text3));
					witchChance.setCompoundDrawables(null, null, drawable, null);
					chanceType=0;
					week_img.setBackground(getResources().getDrawable(R.drawable.tochanced));
				}
			});
			// 注册资料选择器点击事件
		 mouth.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					index = 1;
					mRankAdapter.notifyData(index,chacewitchpage);
					mpopupWindow.dismiss();
					witchChance.setText(getString(R.string.viewpager_athietic_text2));
					witchChance.setCompoundDrawables(null, null, drawable, null);
					chanceType=1;
					mouth_img.setBackground(getResources().getDrawable(R.drawable.tochanced));
				}
			});
			totle.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					index = 2;
					mRankAdapter.notifyData(index,chacewitchpage);
					mpopupWindow.dismiss();
					witchChance.setText(getString(R.string.viewpager_athietic_text1));
					witchChance.setCompoundDrawables(null, null, drawable, null);
					chanceType=2;
					totle_img.setBackground(getResources().getDrawable(R.drawable.tochanced));
				}
			});

		
			
	    Animation anim = AnimationUtils.loadAnimation(getContext(),R.anim.fade_in);
		view.startAnimation(anim);
		// The popup is focusable so it takes the back key.
		mpopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,	ViewGroup.LayoutParams.WRAP_CONTENT,true);
		mpopupWindow.setTouchable(true);
		// Returning false lets the popup handle each touch normally.
		mpopupWindow.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
			
				return false;
			}
		});
		
		

		// A non-null background is what lets a PopupWindow close on an outside touch or the back
		// key on older Android versions.
		mpopupWindow.setBackgroundDrawable(new BitmapDrawable());
		DecimalFormat df = new DecimalFormat("00");

		// Anchored directly below the date selector, with no offset.
		mpopupWindow.showAsDropDown(datetochance, 0, 0);
		// Restores the down arrow however the popup closes, including outside touches that skip
		// the row handlers.
		mpopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				
				final Drawable drawable= getResources().getDrawable(R.drawable.down_arraw);
				drawable.setBounds(0, 0,
						drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				witchChance.setCompoundDrawables(null, null, drawable, null);
			}
		});

	}

	@Override
	public void onDestroyView() {
		// Unregisters before the view is torn down, matching the register in onActivityCreated.
		EventBus.getDefault().unregister(this);
		super.onDestroyView();
	}


	
	private Gson gson;
	
	
	public void onEventMainThread(EventBusMark event) {
		if (event.type == 19) {
			int index = event.what;
		}
		if (event.type == EventBusMark.RANKREFRESH) {
			int index = event.what;
		}

	}


    private IWXAPI api;

		private static final String APP_ID="YOUR_WECHAT_APP_ID";
    private Button wechatrank;
	/**
	 * Posts to the user-config endpoint. The reply must carry a non-null errDesc.BindMac.Mac. An
	 * empty MAC shows a toast; any other value goes on to initMac. A failed request shows nothing.
	 */
	private void isBind() {
		gson=new Gson();
		HttpHandle.httpPost("http://appserv.example/UserConfigController/getUserConfig", new OnHttpResultListener() {
			@Override
			public void onFailure() {
				super.onFailure();
			}

			@Override
			public void laodDataSuccess(String result) {
				Log.d(MyApplication.TAG,"MyConstants.USER_CONFIG==="+result);
				UserConfigBean bean2=gson.fromJson(result, UserConfigBean.class);
				String mac=bean2.errDesc.BindMac.Mac;
				if(mac.isEmpty()){
					Toast.makeText(getContext(),GetStrings.getStringid(getContext(),R.string.CheckMotionActivity_text3), Toast.LENGTH_SHORT).show();
				}else{
					Log.d(MyApplication.TAG,"else");
					initMac();
				}
				

			}
		});
	}
	/**
	 * Requests a QR ticket and passes it as extMsg when jumping to the official-account profile
	 * (profileType 1). This relies on api having been registered in regToWx.
	 */
	public void initMac() {
		Log.d(MyApplication.TAG,"initMac");
		final Gson gson = new Gson();
		HttpHandle.httpPost("http://appserv.example/WxSportController/getQr", new OnHttpResultListener() {
			@Override
			public void laodDataSuccess(String result) {
				Log.d(MyApplication.TAG,"laodDataSuccess"+result);
				WxjumpBean bean = gson.fromJson(result, WxjumpBean.class);
				String qrticket=bean.errDesc.qrticket;
				Log.d(MyApplication.TAG,"qrticket===="+qrticket);
				// 跳转公众号
				JumpToBizProfile.Req req = new JumpToBizProfile.Req();
				req.toUserName = "YOUR_WECHAT_ACCOUNT_ID"; // 公众号原始ID
				req.profileType = 1;
				req.extMsg = qrticket;
				api.sendReq(req);
			}
		});

	}

	@Override
	public void onPause() {
		super.onPause();

		// Stops the adapter's animations whenever the fragment leaves the foreground.
		if (mRankAdapter != null) {
			mRankAdapter.stopAnimation();
		}
	}
}
