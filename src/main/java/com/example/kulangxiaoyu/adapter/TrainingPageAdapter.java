/*
 * Drives a two-page pager inside MainActivity: page 0 lists stored trail files for the swing type
 * picked in a radio group, and page 1 sends a fixed byte command through MainActivity.sendData
 * every TIME milliseconds. The adapter registers itself with MainActivity as its
 * TrainingPageAdapterListener, so the activity can call onRealTimeChange to stop that repeating
 * runnable. On page 0, tapping a file opens CurveActivity with its contents, the push button opens
 * CurveActivity for the type alone, and a long press opens a popup whose confirm button deletes
 * the file. checkid, the files array and the single TraillistAdapter are shared by these handlers
 * and outlive page rebuilds.
 */
package com.example.kulangxiaoyu.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.example.kulangxiaoyu.activity.CurveActivity;
import com.example.kulangxiaoyu.activity.MainActivity;
import com.example.kulangxiaoyu.interfaces.TrainingPageAdapterListener;
import com.example.kulangxiaoyu.utils.MyConstants;
import com.example.kulangxiaoyu.utils.Utils;
import com.mobkid.coolmove.R;

import java.io.File;
import java.io.FilenameFilter;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class TrainingPageAdapter extends PagerAdapter implements
        View.OnClickListener, RadioGroup.OnCheckedChangeListener, AdapterView.OnItemClickListener, TrainingPageAdapterListener, AdapterView.OnItemLongClickListener {

    Context mContext;
    private TextView tv_null;
    private File[] files;
    private View view;
    interface trainingPageAdapterListener{

	}

	/**
	 * 几个分页控件
	 */

	private RadioGroup radChe;
	private ListView traillist;


	private LinearLayout linear;

	private Button Pushbtn;
	/**
	 * 发送时间间隔
	 */
	private int TIME = 3000;
	private TraillistAdapter traillistAdapter;
	private File file;
	private File[] listFiles;
	/**
	 * Maps each radio button id to the text that a trail file's decoded name must contain to count
	 * as that type; the same text goes to CurveActivity as the type extra.
	 */
	Map<Integer, String> typeMap = new HashMap<>();

	private MainActivity mainactivity;

    public TrainingPageAdapter(Context mContext) {
		this.mContext = mContext;
		// The context must be a MainActivity; any other Context throws ClassCastException here.
		mainactivity = (MainActivity) mContext;
		mainactivity.setTrainingPageAdapterListener(this);
		typeMap.put(R.id.rad1, "高远");
		typeMap.put(R.id.rad2, "扣杀");
		typeMap.put(R.id.rad3, "平抽");
		typeMap.put(R.id.rad4, "平挡");
		typeMap.put(R.id.rad5, "搓球");
		typeMap.put(R.id.rad6, "挑球");
	}

	@Override
	public int getCount() {
		return 2;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		if (position == 0) {
			// Building page 0 while mp exists removes the repeating runnable, stops mp and clears
			// isActrual, so the sends do not continue behind the trail list.
			if (mainactivity.mp !=null){
                onRealTimeChange();
                mainactivity.mp.stop();
                mainactivity.isActrual = false;
            }
			view = View.inflate(mContext,R.layout.pager_trail, null);
			container.addView(view);
			initTrail(view);
			return view;
		}else if (position == 1){
			/**
			 * 设置传感器数据和电池电量和时间
			 */
			view = View.inflate(mContext, R.layout.frag_actrual, null);
			container.addView(view);

			initRealtime(view);
			return view;
        }
		return null;
	}

	/**
	 * 实时数据
	 * @param view
	 */
	private void initRealtime(View view) {
		mainactivity.isActrual = true;
		/**
		 * 放在这启动定时器，在子界面关掉，否则一直处于闭环状态，无法关闭
		 */
		mainactivity.sendData(new byte[]{0x5F,0X60,03,03,0X00,(byte) 0XC5});
		// The command is sent once right away, and the runnable then repeats it; with TIME at 3000
		// the sends fall at 0 s, 3 s, 6 s and so on until onRealTimeChange removes the callback.
		mainactivity.mHandler.postDelayed(runnable, TIME);

	}

	@Override
    public void onRealTimeChange() {
        mainactivity.mHandler.removeCallbacks(runnable);
    }

	Runnable runnable = new Runnable() {

		@Override
		public void run() {
			// The runnable reposts itself before sending, so the cycle continues even when
			// sendData throws, because the exception is caught only after the repost.
			try {
				// handler自带方法实现定时器
				mainactivity.mHandler.postDelayed(this, TIME);
				byte[] sendData = { 0X5F, 0X60, 0X03, 0X03, 0X00, (byte) 0XC5 };
				mainactivity.sendData(sendData);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	int checkid = R.id.rad1;
	/**
	 * 这是Trail部分的
	 */
	private void initTrail(View view) {
		file = new File(MyConstants.trailPath);
		setupViewComponent(view);
		// A page rebuilt after being destroyed has a new ListView, so the existing adapter is
		// attached to it before the files are reloaded.
		if (traillistAdapter != null) {
			traillist.setAdapter(traillistAdapter);
		}
		setTrailinType();
	}

	/**
	 * 按照挥拍类型来显示记录
	 */
	private void setTrailinType() {
		// When the trail directory does not exist, nothing is shown or hidden and the list keeps
		// its previous state.
		if (file.exists()) {
			FilenameFilter filenameFilter = new FilenameFilter() {

				@Override
				public boolean accept(File dir, String filename) {
					try {
						return URLDecoder.decode(filename, "utf8").contains(
								typeMap.get(checkid));
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					return false;
				}
			};
			listFiles = file.listFiles(filenameFilter);
			if (listFiles.length > 0) {
				tv_null.setVisibility(View.GONE);
				traillist.setVisibility(View.VISIBLE);
				files = new File[listFiles.length];
				// The matches are reversed against the order listFiles returns them: three matches
				// a, b, c are listed as c, b, a.
				for (int i = 0; i < files.length; i++) {
					// 倒序排列
					files[i] = listFiles[files.length -i - 1];
				}
				// A TraillistAdapter is made only while none exists; later loads reuse it through
				// setFiles.
				if (traillistAdapter == null) {
					traillistAdapter = new TraillistAdapter(mContext, files);
					traillist.setAdapter(traillistAdapter);
				} else {
					traillistAdapter.setFiles(files);
				}
			} else {
				traillist.setVisibility(View.GONE);
				tv_null.setVisibility(View.VISIBLE);
			}
		}
	}

	private void setupViewComponent(View view) {
		radChe = (RadioGroup) view.findViewById(R.id.radChe);
		// The saved selection is applied before the listener is attached, so no callback fires
		// here; the explicit onCheckedChanged call then does that work, and it needs linear and
		// tv_null looked up first.
		radChe.check(checkid);

		traillist = (ListView) view.findViewById(R.id.list);
		traillist.setOnItemClickListener(this);
		traillist.setOnItemLongClickListener(this);

		linear = (LinearLayout) view.findViewById(R.id.linear);
		Pushbtn = (Button) view.findViewById(R.id.pushbtn);
		tv_null = (TextView) view.findViewById(R.id.tv_null);

		Pushbtn.setOnClickListener(this);
		radChe.setOnCheckedChangeListener(this);
		// Applies the restored selection's background to the new page.
		onCheckedChanged(radChe, checkid);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.pushbtn: {
				Intent intent = new Intent(mContext, CurveActivity.class);
				intent.putExtra("type", typeMap.get(checkid));
				mContext.startActivity(intent);
				break;
			}
            //在listview 长按后出现的popupwindow 点击事件
			case R.id.bt_sure:// 确定按钮，删除长按的轨迹文件
				// longclickItem is the position saved by the last long press; the list is reloaded
				// after the delete so the removed file disappears.
				File file = (File) traillist.getItemAtPosition(longclickItem);
				file.delete();
				setTrailinType();
				wpopupWindow.dismiss();
				break;
			default:
				break;

		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
			case R.id.rad1:
				linear.setBackgroundResource(R.drawable.gyd);
				checkid = R.id.rad1;
				break;
			case R.id.rad2:
				linear.setBackgroundResource(R.drawable.ksd);
				checkid = R.id.rad2;
				break;
			case R.id.rad3:
				linear.setBackgroundResource(R.drawable.pcd);
				checkid = R.id.rad3;
				break;
			case R.id.rad4:
				linear.setBackgroundResource(R.drawable.pdd);
				checkid = R.id.rad4;
				break;
			case R.id.rad5:
				linear.setBackgroundResource(R.drawable.cqd);
				checkid = R.id.rad5;
				break;
			// rad6 only changes checkid; the background set for the previous type stays.
			case R.id.rad6:
				checkid = R.id.rad6;
				break;
			default:
				break;
		}
		// Every selection, including the one replayed by setupViewComponent, reloads the files for
		// the new type.
		setTrailinType();
	}

	protected PopupWindow wpopupWindow;
	CheckBox cb_trailname;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {

		// The previously tapped check box is unchecked before the new one is checked, and the
		// adapter is given the position so that recycled rows redraw the check correctly.
		if (cb_trailname != null) {
			cb_trailname.setChecked(false);
		}
		cb_trailname = (CheckBox) view.findViewById(R.id.cb_trailname);
		cb_trailname.setChecked(true);
		traillistAdapter.setCheckItem(position);
		// islongclick is true while the delete popup is open; because onItemLongClick returns
		// false, a click can still follow a long press, and this test keeps that click from
		// opening the curve.
		if (!islongclick) {
			File item = (File) traillist.getItemAtPosition(position);
			String trailContent = Utils.readFile(item.getAbsolutePath());
			Intent intent = new Intent(mContext, CurveActivity.class);
            try {
                // The second _ part of the decoded name is the same name that TraillistAdapter
                // shows in the check box.
                intent.putExtra("filename", URLDecoder.decode(item.getName(),
                        "utf8").split("_")[1]);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            intent.putExtra("type", typeMap.get(checkid));
			intent.putExtra("trail2show", trailContent);
			mContext.startActivity(intent);

		}

	}

	int longclickItem;
	private boolean islongclick = false;

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
								   long id) {
		// showwindow sets islongclick before this returns, and the position is saved so the
		// confirm button's onClick can read it back.
		showwindow("提示", "您是否要删除该挥速轨迹？", false);
		// 获取当前位置对象
		longclickItem = position;
		return false;
	}

	/**
	 * Opens a full-screen, focusable popup anchored to the page view that instantiateItem inflated
	 * most recently. bt_sure routes to onClick for the delete, bt_nexttime fades the popup out,
	 * and any dismissal clears islongclick.
	 */
	private void showwindow(String title, String content, boolean isinput) {
		islongclick = true;
		final View popupwindow_dialog = View.inflate(mContext,
                R.layout.popupwindow_dialog, null);
		Animation fadeInAnimation = AnimationUtils.loadAnimation(mContext,
				R.anim.fade_in);
		popupwindow_dialog.startAnimation(fadeInAnimation);
		popupwindow_dialog.findViewById(R.id.myProgressBar1);
		EditText tv_devicename = (EditText) popupwindow_dialog
				.findViewById(R.id.et_devicename);
		TextView tv_title = (TextView) popupwindow_dialog
				.findViewById(R.id.tv_title);
		TextView tv_content = (TextView) popupwindow_dialog
				.findViewById(R.id.tv_content);
		if (isinput) {
			tv_title.setText(title);
			tv_devicename.setHint("我的挥拍");
			tv_content.setVisibility(View.GONE);
		} else {
			tv_devicename.setVisibility(View.GONE);
			// An empty title leaves the layout's own title text in place.
			if (!title.isEmpty())
				tv_title.setText(title);
			tv_content.setText(content);
		}
		Button bt_sure = (Button) popupwindow_dialog.findViewById(R.id.bt_sure);
		Button bt_nexttime = (Button) popupwindow_dialog
				.findViewById(R.id.bt_nexttime);
		wpopupWindow = new PopupWindow(popupwindow_dialog,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, true);
		wpopupWindow.setTouchable(true);
		wpopupWindow.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
		wpopupWindow.setBackgroundDrawable(new BitmapDrawable());
		wpopupWindow.showAtLocation(view, Gravity.START, 0, 0);
		wpopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				islongclick = false;
			}
		});
		bt_sure.setOnClickListener(this);

		bt_nexttime.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				goBack(popupwindow_dialog);
			}
		});
	}

	/**
	 * Dismissal waits for the fade-out to end, so the animation plays in full; the dismiss
	 * listener then clears islongclick.
	 */
	public void goBack(View popupwindow_dialog) {
		Animation fadeOutAnimation = AnimationUtils.loadAnimation(mContext,
				R.anim.fade_out);
		fadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				wpopupWindow.dismiss();
			}
		});
		popupwindow_dialog.startAnimation(fadeOutAnimation);
	}
}
