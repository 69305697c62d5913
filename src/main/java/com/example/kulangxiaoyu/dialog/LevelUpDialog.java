/*
 * Shows a centered level-up message with the new level's name and badge. The constructor stores
 * the level and levelNo strings. The first show() sets the window's size, padding, animation and
 * gravity, then runs onCreate, which inflates the layout and fills the views. initView builds a
 * colored HTML tip from both strings and picks the name and badge drawable by parsing level as an
 * integer. The close button only dismisses.
 */
package com.example.kulangxiaoyu.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobkid.coolmove.R;

public class LevelUpDialog extends Dialog implements View.OnClickListener {
	private Context mContext;
	private ImageButton close_dialog;
	/**
	 * level must parse as a decimal integer; levelNo is inserted into the tip text exactly as
	 * given.
	 */
	private String level,levelNo;
	private TextView tips, level_name;
	private ImageView level_img;

	public LevelUpDialog(Context context, int themeResId, String level,String levelNo) {
		super(context, themeResId);
		this.mContext = context;
		this.level = level;
		this.levelNo = levelNo;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_level_up);
		initView();
	}

	private void initView() {

		close_dialog = (ImageButton) findViewById(R.id.close_dialog);
		tips = (TextView) findViewById(R.id.tips);
		level_name = (TextView) findViewById(R.id.level_name);
		level_img = (ImageView) findViewById(R.id.level_img);
		close_dialog.setOnClickListener(this);
		// Three font spans are concatenated and parsed once by Html.fromHtml, so levelNo appears
		// in a different color from the text around it. For example, level "3" with levelNo "12"
		// gives up1 + "12" + up2 + "3" + up3.
		String befor = "<font color='#003b3f'>" + mContext.getString(R.string.dialog_level_up1) + "</font>";
		String behind = "<font color='#ecb962'>" + levelNo + "</font>";
		String explan = "<font color='#003b3f'>" + mContext.getString(R.string.dialog_level_up2) + level + mContext.getString(R.string.dialog_level_up3) + "</font>";
		tips.setText(Html.fromHtml(befor + behind + explan));


		// Integer.parseInt throws NumberFormatException for an empty or non-numeric level, so
		// creation fails. A number outside 1 to 9 matches no case and leaves the layout's own name
		// and image.
		switch (Integer.parseInt(level)) {
			case 1:
				level_name.setText(mContext.getString(R.string.pkrank_lv1_name));
				// Each case pairs the pkrank_lvN_name string with the lv_N drawable, which is set
				// as the view's background rather than its image source.
				level_img.setBackground(mContext.getResources().getDrawable(R.drawable.lv_1));
				break;
			case 2:
				level_name.setText(mContext.getString(R.string.pkrank_lv2_name));
				level_img.setBackground(mContext.getResources().getDrawable(R.drawable.lv_2));
				break;
			case 3:
				level_name.setText(mContext.getString(R.string.pkrank_lv3_name));
				level_img.setBackground(mContext.getResources().getDrawable(R.drawable.lv_3));
				break;
			case 4:
				level_name.setText(mContext.getString(R.string.pkrank_lv4_name));
				level_img.setBackground(mContext.getResources().getDrawable(R.drawable.lv_4));
				break;
			case 5:
				level_name.setText(mContext.getString(R.string.pkrank_lv5_name));
				level_img.setBackground(mContext.getResources().getDrawable(R.drawable.lv_5));
				break;
			case 6:
				level_name.setText(mContext.getString(R.string.pkrank_lv6_name));
				level_img.setBackground(mContext.getResources().getDrawable(R.drawable.lv_6));
				break;
			case 7:
				level_name.setText(mContext.getString(R.string.pkrank_lv7_name));
				level_img.setBackground(mContext.getResources().getDrawable(R.drawable.lv_7));
				break;
			case 8:
				level_name.setText(mContext.getString(R.string.pkrank_lv8_name));
				level_img.setBackground(mContext.getResources().getDrawable(R.drawable.lv_8));
				break;
			case 9:
				level_name.setText(mContext.getString(R.string.pkrank_lv9_name));
				level_img.setBackground(mContext.getResources().getDrawable(R.drawable.lv_9));
				break;
		}
	}

	@Override
	public void show() {
		// Attributes are applied before super.show(), which is also when onCreate first runs, so
		// the layout is inflated into a window that is already configured.
		Window window = getWindow();
		window.getDecorView().setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams lay = window.getAttributes();
		lay.width = WindowManager.LayoutParams.WRAP_CONTENT;
		lay.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(lay);
		window.setWindowAnimations(R.style.mystyle);
		window.setGravity(Gravity.CENTER);
		super.show();
	}

	@Override
	public void onClick(View view) {
		// Only the close button is registered with this listener, so only its id is handled.
		switch (view.getId()) {
			case R.id.close_dialog:
				dismiss();
				break;
		}
	}
}
