/*
 * Shows the user's exercise summary and shares it through OnekeyShare. onCreate reads duration,
 * calories and times from the intent, with 0 as the default. initViews then fills a full page and
 * a card copy, including the avatar from a file when it exists. updateLevelImage then picks an
 * image and text by duration. Choosing a platform in the platform group shares either the card
 * view or the whole page, depending on shareToCard, which can be changed through setShareToCard.
 */
package com.example.kulangxiaoyu.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.mobkid.coolmove.R;
import com.example.kulangxiaoyu.app.MyApplication;
import com.example.kulangxiaoyu.views.CircleImageView;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.text.DecimalFormat;

import com.example.kulangxiaoyu.utils.MyConstants;

/**
 * 分享健康数据
 */
public class ShareHealthActivity extends Activity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

	/**
	 * The whole page that is shared when shareToCard is false.
	 */
	public View shareView;
	private View cardView;
	private ImageButton backButton;
	private RadioGroup rangeGroup;
	private RadioButton defaultRadio;
	private RadioGroup platformGroup;
	private RadioButton qzoneRadio;
	private RadioButton qqRadio;
	private RadioButton wechatRadio;
	private RadioButton momentsRadio;
	private ImageView shareImage;
	private ImageView levelImage;
	private TextView caloriesText;
	private TextView timesText;
	private CircleImageView avatar;
	private CircleImageView cardAvatar;
	private TextView levelText;
	private float duration;
	private TextView durationTextTop;
	private TextView durationTextCard;
	private TextView cardLevelText;
	private int calories;
	private int times;
    private MyApplication app;
	private boolean shareToCard = false;

	private void initViews() {
		this.shareView = findViewById(R.id.share_health_view);
		this.levelImage = (ImageView) findViewById(R.id.share_level_image);
		this.cardView = findViewById(R.id.share_health_card_view);
		// Found by a numeric id; updateLevelImage writes its level text here.
		this.durationTextTop = (TextView) findViewById(2131493920);
		this.cardLevelText = (TextView) findViewById(R.id.card_share_level_text);
		this.rangeGroup = (RadioGroup) findViewById(R.id.share_range_radio);
		// The default option is checked before the listener is attached on the later line, so this
		// initial check does not reach checkedListener.
		this.rangeGroup.check(R.id.default_share_radio);
		this.shareImage = (ImageView) findViewById(R.id.share_screen_image);
		this.avatar = (CircleImageView) findViewById(R.id.action_bar_icon);
		this.levelText = (TextView) findViewById(R.id.share_level_text);
		this.durationTextCard = (TextView) findViewById(R.id.share_duration_text);
		this.cardAvatar = (CircleImageView) findViewById(R.id.card_share_header);
		this.backButton = (ImageButton) findViewById(R.id.share_back);
		// 平台
		this.qzoneRadio = (RadioButton) findViewById(R.id.qzone_radio);
		this.defaultRadio = (RadioButton) findViewById(R.id.default_share_radio);
		this.qqRadio = (RadioButton) findViewById(R.id.qq_radio);
		this.wechatRadio = (RadioButton) findViewById(R.id.wechat_radio);
		this.momentsRadio = (RadioButton) findViewById(R.id.moments_radio);
		this.platformGroup = (RadioGroup) findViewById(R.id.platform_radio);
		this.platformGroup.setOnCheckedChangeListener(this);
		backButton.setOnClickListener(this);
		rangeGroup.setOnCheckedChangeListener(checkedListener);
		TextView sportDuration = (TextView) findViewById(R.id.share_duration_text_top);
		// Duration is shown through formatFloat on both the page and the card.
		sportDuration.setText(this.formatFloat(duration));
		TextView cardDuration = (TextView) findViewById(R.id.card_share_duration_text);
		cardDuration.setText(this.formatFloat(duration));
		caloriesText = (TextView) findViewById(R.id.share_calories);
		caloriesText.setText(Integer.toString((calories)));
		timesText = (TextView) findViewById(R.id.share_frequency);
		timesText.setText(Integer.toString((times)));
		// The avatar is replaced only when the image file exists; otherwise both views keep their
		// layout images.
		File file = new File(MyConstants.IMAGE_FILE_PATH);
		if (file.exists()) {
			Bitmap bitmap = BitmapFactory.decodeFile(MyConstants.IMAGE_FILE_PATH);
			this.avatar.setImageBitmap(bitmap);
			this.cardAvatar.setImageBitmap(bitmap);
		}
	}

	/**
	 * Created when the object is constructed, before onCreate, and given this activity; it is
	 * attached to the range group in initViews.
	 */
	RadioGroup.OnCheckedChangeListener checkedListener = new PlatformCheckListener(
			this);

	/**
	 * The bands are: 0 < d <= 2, 2 < d <= 4, and d > 4. For d = 3.5 only the image changes and
	 * both texts stay as they are. For d = 5 the third image and text are used. For d <= 0, which
	 * includes a missing extra, nothing changes.
	 */
	private void updateLevelImage() {
		if (0 < duration && duration <= 2) {
			levelImage.setImageResource(R.drawable.beyond_myself);
			durationTextTop.setText("还得继续加油才行~");
			cardLevelText.setText("还得继续加油才行~");
		} else if (2 < duration && duration <= 4) {
			levelImage.setImageResource(R.drawable.big_master);
		} else if (4 < duration) {
			levelImage.setImageResource(R.drawable.wander_earth);
			durationTextTop.setText("求挑战求超越");
			cardLevelText.setText("求挑战求超越");
		}
	}

	/**
	 * The pattern "0.#" keeps at most one decimal and drops a zero fraction: 3.0f gives "3" and
	 * 1.5f gives "1.5".
	 */
	private String formatFloat(float value) {
		DecimalFormat decimalFormat = new DecimalFormat("0.#");
		return decimalFormat.format(value);// format 返回的是字符串
	}

	/**
	 * 分享方法
	 *
	 * @param type
	 */
	private void shareTo(String type) {
		OnekeyShare oks = new OnekeyShare();
		oks.disableSSOWhenAuthorize();
		// 分享时Notification的图标和文字
		oks.setNotification(R.drawable.ic_launcher,
				getString(R.string.share_friend));
		oks.setTitle(getString(R.string.share_friend));
		oks.setTitleUrl("http://www.sportshare.example");
		oks.setUrl("http://www.sportshare.example");
		oks.setSiteUrl("http://www.sportshare.example");
		// 分享卡片视图或整页视图
		if (shareToCard) {
			oks.setViewToShare(cardView);
		} else {
			oks.setViewToShare(shareView);
		}
		oks.setText(getString(R.string.share_shuoming));
		oks.setDialogMode();
		oks.setPlatform(type);
		oks.show(this.getApplicationContext());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        app = (MyApplication) getApplication();
		setContentView(R.layout.activity_sharehealth);
		Intent intent = getIntent();
		// Extras are read before initViews, which writes these values into the text views.
		duration = intent.getFloatExtra("sportduration", 0);
		calories = intent.getIntExtra("caloriTotal", 0);
		times = intent.getIntExtra("totaltimes", 0);
		initViews();
		// Runs after initViews because it writes to views found there.
		updateLevelImage();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {

		if (checkedId == R.id.qq_radio) {
			qqRadio.setChecked(false);
			shareTo(QQ.NAME);
		}
		if (checkedId == R.id.qzone_radio) {
			qzoneRadio.setChecked(false);
			shareTo(QZone.NAME);
		}
		if (checkedId == R.id.wechat_radio) {
			wechatRadio.setChecked(false);
			shareTo(Wechat.NAME);
		}
		if (checkedId == R.id.moments_radio) {
			momentsRadio.setChecked(false);
			shareTo(WechatMoments.NAME);
		}
	}

	/**
	 * Static accessors let helper classes read the card view and share image and set shareToCard.
	 */
	public static View getCardView(ShareHealthActivity shareHealthActivity) {
		return shareHealthActivity.cardView;
	}

	public static ImageView getShareImage(ShareHealthActivity shareHealthActivity) {
		return shareHealthActivity.shareImage;
	}

	public static void setShareToCard(ShareHealthActivity shareHealthActivity, boolean share) {
		shareHealthActivity.shareToCard = share;
	}
    public static MyApplication getApp(ShareHealthActivity shareHealthActivity) {
        return shareHealthActivity.app;
    }
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.share_back:
			finish();
			break;

		default:
			break;
		}
	}
}
