/*
 * Binds each post in a shared list of feed entries to a recycled row showing author, time, text,
 * like and comment counts, device brand and a photo layout chosen by picture count. Tapping the
 * avatar opens a profile screen, tapping a photo opens a full-size photo viewer, tapping the like
 * area sends a like or unlike POST, and tapping share posts an EventBus event tagged with the
 * adapter's kind. Like requests update both the row's text view and the list entry, so a later
 * rebind of a recycled row shows the new count. The canClick flag allows only one like request in
 * flight across the whole adapter.
 */
package com.example.kulangxiaoyu.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.kulangxiaoyu.activity.CheckPhotoActivity;
import com.example.kulangxiaoyu.activity.TopicDetailActivity_New;
import com.example.kulangxiaoyu.activity.httputils.BaseRequestParams;
import com.example.kulangxiaoyu.activity.newactivity.PersonmainActiviity1;
import com.example.kulangxiaoyu.app.MyApplication;
import com.example.kulangxiaoyu.beans.TrendingInfoBean;
import com.example.kulangxiaoyu.dialog.DeleteDialog;
import com.example.kulangxiaoyu.utils.EventBusMark;
import com.example.kulangxiaoyu.utils.PreferencesUtils;
import com.example.kulangxiaoyu.utils.StringUtils;
import com.example.kulangxiaoyu.utils.Utils;
import com.example.kulangxiaoyu.views.CircleImageView;
import com.example.kulangxiaoyu.views.NoScrollGridView;
import com.example.kulangxiaoyu.views.RippleView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.mobkid.coolmove.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ExchangeTrendsAdapter extends BaseAdapter {

	private List<TrendingInfoBean.NewsData> listViewData;
	private Context context;
	/**
	 * Default used when no context is given; the constructor replaces it with the display width in
	 * pixels, and it drives every photo width in the row.
	 */
	private int screenWidth = 1080;
	/**
	 * Scratch value recomputed in each getView call from the photo count; it carries nothing
	 * between rows.
	 */
	private int numColumns;
	/**
	 * Cap on a single photo's height: three fifths of the screen width, e.g. 1080 * 3 / 5 = 648;
	 * it stays 1 when no context is given.
	 */
	private int maxHeight;
	/**
	 * When true, tapping an avatar does nothing; set through setType.
	 */
	private boolean ispersonmain = false;
	private HttpUtils httpUtils;
	/**
	 * Compared against the EventBusMark kind constants to tag share events; a value matching none
	 * of them makes a share tap post nothing.
	 */
	private int whosAdapter;
	/**
	 * Cleared when a like or unlike request starts and set again in both callbacks, so taps on any
	 * row during a pending request are ignored.
	 */
	private boolean canClick=true;

	public ExchangeTrendsAdapter(Context context, List<TrendingInfoBean.NewsData> listViewData, int whosAdapter) {
		maxHeight = 1;
		this.listViewData = listViewData;
		this.context = context;
		if (context != null) {
			screenWidth = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
					.getWidth();
			maxHeight = (screenWidth * 3) / 5;
		}
		this.whosAdapter = whosAdapter;
	}

	public void setType(boolean isPersonMain) {
		this.ispersonmain = isPersonMain;
	}

	@Override
	public int getCount() {
		return listViewData.size();
	}

	@Override
	public Object getItem(int position) {
		return listViewData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder viewholder;
		if (convertView == null) {
			convertView = View.inflate(this.context, R.layout.trands_list_item, null);
			viewholder = new ViewHolder();
			viewholder.imgHead = (CircleImageView) convertView.findViewById(R.id.imgHead);
			viewholder.tv_name = (TextView) convertView.findViewById(R.id.trands_name);
			viewholder.tv_posttime = (TextView) convertView.findViewById(R.id.trands_posttime);
			viewholder.tv_position = (TextView) convertView.findViewById(R.id.trands_position);
			viewholder.trands_comment = (TextView) convertView.findViewById(R.id.trands_comment);
			viewholder.gv_photo = (NoScrollGridView) convertView.findViewById(R.id.trands_photo);
			viewholder.gv_photo1 = (NoScrollGridView) convertView.findViewById(R.id.trands_photo1);
			viewholder.trands_commentnum = (TextView) convertView.findViewById(R.id.trands_commentnum);
			viewholder.tv_like = (TextView) convertView.findViewById(R.id.trands_like);
			viewholder.tv_share = (TextView) convertView.findViewById(R.id.trands_share);
			viewholder.trands_device = (TextView) convertView.findViewById(R.id.trands_device);
			viewholder.album_image = (ImageView) convertView.findViewById(R.id.album_image);
			viewholder.iv_post = (ImageView) convertView.findViewById(R.id.iv_post);
			viewholder.rl_like = (RippleView) convertView.findViewById(R.id.rl_like);
			viewholder.rl_share = convertView.findViewById(R.id.rl_share);
			convertView.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}
		// Reset on each bind because the view may be recycled from another row.
		viewholder.trands_comment.setMaxLines(6);
		final TrendingInfoBean.NewsData entity = listViewData.get(position);
		
		//删帖弹窗监听
		viewholder.iv_post.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Passes the post's author ID and post ID to the dialog; the listener is replaced
				// on every bind so it always refers to this row's entity.
				new DeleteDialog(context, entity.UserID, entity.ID).show();
			}
		});
		
		// Placeholder first, so a recycled view does not show the previous author's avatar while
		// the new one loads.
		viewholder.imgHead.setImageResource(R.drawable.logosmall);
		ImageLoader.getInstance().displayImage(entity.Icon, viewholder.imgHead);
		viewholder.imgHead.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!ispersonmain) {
					jump2Activity("个人主页", 0, position);
				}
			}
		});

		viewholder.tv_name.setText(entity.UserName);
		
		// In the Chinese build an empty creation time shows a fixed placeholder text; otherwise
		// the raw CreateTime is shown as is.
		if (MyApplication.getInstance().isChinese) {
			String postTime = entity.CreateTime;
			if (TextUtils.isEmpty(entity.CreateTime)) {
				postTime = "刚刚";
			}else{
				postTime = entity.CreateTime;
			}
			viewholder.tv_posttime.setText(postTime);
		}else{
			viewholder.tv_posttime.setText(entity.CreateTime);
		}
				

		viewholder.tv_position.setText(entity.Position);

		// Content must be non-null; blank or whitespace-only content hides the text view, while
		// non-blank content is shown untrimmed.
		String str = entity.Content.trim();
		if (TextUtils.isEmpty(str)) {
			viewholder.trands_comment.setVisibility(View.GONE);
		} else {
			viewholder.trands_comment.setVisibility(View.VISIBLE);
			viewholder.trands_comment.setText(entity.Content);
		}

		viewholder.tv_like.setText(entity.responseLike);
		LogUtils.i("isLike===========" + entity.isLike);
		// The enabled state of the like text doubles as the liked flag: isLike "0" leaves it
		// disabled, any other value enables it, and the ripple handler reads it back to choose
		// between unlike and like.
		if ("0".equalsIgnoreCase(entity.isLike)) {
			viewholder.tv_like.setEnabled(false);
		} else {
			viewholder.tv_like.setEnabled(true);
		}
		
		viewholder.rl_like.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
			
			@Override
			public void onComplete(final RippleView rippleView) {
				// canClick is restored in the request callbacks, not here.
				if (canClick) {
					canClick=false;
					if (viewholder.tv_like.isEnabled()) {
						//取消点赞
						quxiaozan(viewholder.tv_like, position);
					}else{
						dianzan(1, viewholder.tv_like, position);
					}					
				}
			}
		});
		
        viewholder.trands_commentnum.setText(entity.responseTotal);
        viewholder.album_image.setImageResource(R.drawable.transparent);
        // Brand must be non-null; an empty brand leaves the text view unchanged.
        if (!entity.brand.isEmpty()) {
			viewholder.trands_device.setText(entity.brand);
		}
        //相册图片处理
        if (entity.File.size() > 0) {
            viewholder.gv_photo1.setVisibility(View.VISIBLE);
            viewholder.gv_photo.setVisibility(View.VISIBLE);
            
            // Column count by photo count: 1, 2 and 3 stay on one row; 4 becomes 2x2; 5 uses 2 for
            // the lower grid; 6 and more use 3.
            switch (entity.File.size()) {
                case 1:
                    numColumns = 1;
                    break;
                case 2:
                    numColumns = 2;
                    break;
                case 3:
                    numColumns = 3;
                    break;
                case 4:
                    numColumns = 2;
                    break;
                case 5:
                    numColumns = 2;
                    break;
                case 6:
                    numColumns = 3;
                    break;
                default:
                    numColumns = 3;
            }
            viewholder.gv_photo.setNumColumns(numColumns);
            viewholder.gv_photo.setHorizontalSpacing(10);
            viewholder.gv_photo.setVerticalSpacing(10);
            // Each cell is a square of screen width over the column count, e.g. 4 photos on a 1080
            // screen: 1080 / 2 = 540 pixels.
            int gridviewWidth = screenWidth / numColumns;
            // A single photo skips both grids and is drawn full width in album_image, with its
            // height taken from the width and height values in its URL.
            if (entity.File.size() == 1) {
                viewholder.gv_photo1.setVisibility(View.GONE);
                viewholder.gv_photo.setVisibility(View.GONE);
                viewholder.album_image.setImageResource(R.drawable.transparent);
                viewholder.album_image.setVisibility(View.VISIBLE);
                ViewGroup.LayoutParams layoutParams = viewholder.album_image.getLayoutParams();

                // Takes the four characters after "width=" and the rest of the URL after
                // "height=", converting each through StringUtils.judgePostTime; the URL must
                // contain both keys.
                int widthnow = StringUtils.judgePostTime(
                        entity.File.get(0).substring(entity.File.get(0).indexOf("width=") + 6, entity.File.get(0).indexOf("width=") + 10));
                int heightnow = StringUtils.judgePostTime(entity.File.get(0).substring(entity.File.get(0).indexOf("height=") + 7, entity.File.get(0).length()));
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                layoutParams.width = screenWidth;

                // Keeps the aspect ratio, then caps it: an 800x600 photo on a 1080 screen scales
                // to 1080 * 600 / 800 = 810, above the 648 cap, so the height becomes 648.
                int scaledHeight = (layoutParams.width * heightnow) / widthnow;
                if (scaledHeight > maxHeight) {
                    layoutParams.height = maxHeight;
                } else {
                    layoutParams.height = scaledHeight;
                }
                viewholder.album_image.setLayoutParams(layoutParams);

                ImageLoader.getInstance().displayImage(entity.File.get(0), viewholder.album_image);
                viewholder.album_image.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The cast requires File to be an ArrayList at runtime.
                        imageBrower(0, (ArrayList<String>) entity.File);
                    }
                });
            } else if (entity.File.size() == 5) {
                viewholder.album_image.setVisibility(View.GONE);

                int gridviewWidth1 = screenWidth / (numColumns + 1);

                viewholder.gv_photo1.setVisibility(View.VISIBLE);
                viewholder.gv_photo1.setNumColumns(numColumns + 1);
                viewholder.gv_photo1.setHorizontalSpacing(10);
                viewholder.gv_photo1.setVerticalSpacing(10);

                viewholder.gv_photo.setAdapter(new GridviewAdapter(context, entity.File.subList(3, 5), gridviewWidth));
                viewholder.gv_photo1.setAdapter(new GridviewAdapter(context, entity.File.subList(0, 3), gridviewWidth1));

                viewholder.gv_photo1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position2, long id) {
                        // Adds 2 to the tapped index before opening the viewer on the full list.
                        imageBrower(position2 + 2, (ArrayList<String>) entity.File);
                    }
                });
            } else {
                // Two, three, four, or six and more photos go into gv_photo alone.
                viewholder.album_image.setVisibility(View.GONE);
                viewholder.gv_photo1.setVisibility(View.GONE);
                viewholder.gv_photo.setAdapter(new GridviewAdapter(context, entity.File, gridviewWidth));
            }
            // Set in every multi-photo case; the tapped index is passed unchanged to the viewer
            // along with the full list.
            viewholder.gv_photo.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position3, long id) {
                    imageBrower(position3, (ArrayList<String>) entity.File);
                }
            });
        } else {
            // No photos hides all three photo views, since a recycled row may have shown some.
            viewholder.album_image.setVisibility(View.GONE);
            viewholder.gv_photo1.setVisibility(View.GONE);
            viewholder.gv_photo.setVisibility(View.GONE);
        }
        
        viewholder.rl_share.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Counts the share in analytics, then posts an EventBusMark carrying the post, 1
				// and this adapter's kind for a subscriber to handle.
				MobclickAgent.onEvent(context, "MomentsShare");
				
	            if (whosAdapter == EventBusMark.JIAOLIU_TRENDS) {
					EventBus.getDefault().post(new EventBusMark(entity, 1,EventBusMark.JIAOLIU_TRENDS));
				}else if (whosAdapter == EventBusMark.PERSON_TRENDS) {
					EventBus.getDefault().post(new EventBusMark(entity, 1, EventBusMark.PERSON_TRENDS));
				}else if (whosAdapter == EventBusMark.OTHER_PERSON_TRENDS) {
					EventBus.getDefault().post(new EventBusMark(entity, 1,EventBusMark.OTHER_PERSON_TRENDS));
				}
			}
		});
        
        //国际版屏蔽分享
        if (!MyApplication.getInstance().isChinese) {
			viewholder.rl_share.setVisibility(View.GONE);
		}

		return convertView;
	}

	/**
	 * Caches the row's views in the row's tag so recycled rows skip findViewById.
	 */
	class ViewHolder {
		CircleImageView imgHead;
		public TextView tv_name;
		public TextView tv_posttime;
		public TextView tv_position;
		public TextView trands_comment;
		public TextView trands_commentnum;
		public TextView tv_like;
		public TextView tv_share;
		public GridView gv_photo;
		public NoScrollGridView gv_photo1;
		public TextView trands_device;
		ImageView iv_post;
		ImageView album_image;
		
		public RippleView rl_like;
		public View rl_share;
	}

	/**
	 * Adds a like by POSTing the post ID, content "0", and type as both like and type, using the
	 * shared cookie store for the session. On a response containing "ret":"0", it enables the like
	 * text, marks the entry liked and increments the count parsed from the text view, e.g. "12"
	 * becomes "13". canClick is reset whether the request succeeds or fails.
	 */
	private void dianzan(int type, final TextView tv_like, final int postionn) {

		BaseRequestParams params = new BaseRequestParams();
		params.addBodyParameter("postID", listViewData.get(postionn).ID);
		params.addBodyParameter("content", "0");
		params.addBodyParameter("like", Integer.toString(type));
		params.addBodyParameter("type", Integer.toString(type));
		httpUtils = new HttpUtils();
		httpUtils.configCookieStore(Utils.cookieStore);
		httpUtils.send(HttpRequest.HttpMethod.POST, "http://appserv.example/SnsController/addResponse", params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						canClick=true;
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						if (arg0.result.contains("\"ret\":\"0\"")) {
							tv_like.setEnabled(true);
							listViewData.get(postionn).isLike = "1";
							int i = Integer.parseInt(tv_like.getText().toString());
							tv_like.setText((i + 1 + ""));
							listViewData.get(postionn).responseLike = i + 1 + "";
							MobclickAgent.onEvent(context, "LikeCount");
						}
						canClick=true;
					}
				});
	}

	/**
	 * Mirrors dianzan: it POSTs only the post ID to deleteLike. On success, it disables the like
	 * text, sets isLike to "0" and decrements the parsed count.
	 */
	private void quxiaozan(final TextView tv_like, final int position) {
		BaseRequestParams params2 = new BaseRequestParams();
		params2.addBodyParameter("postID", listViewData.get(position).ID);
		httpUtils = new HttpUtils();
		httpUtils.configCookieStore(Utils.cookieStore);
		httpUtils.send(HttpRequest.HttpMethod.POST, "http://appserv.example/SnsController/deleteLike", params2,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						canClick=true;
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						if (arg0.result.contains("\"ret\":\"0\"")) {
							tv_like.setEnabled(false);
							listViewData.get(position).isLike = "0";
							int i = Integer.parseInt(tv_like.getText().toString());
							tv_like.setText((i - 1 + ""));
							listViewData.get(position).responseLike = i - 1 + "";
							MobclickAgent.onEvent(context, "LikeCount");
						}
						canClick=true;
					}
				});
	}

	/**
	 * 大图浏览
	 * 
	 * @param position
	 * @param urls2
	 */
	private void imageBrower(int position, ArrayList<String> urls2) {
		// Opens the photo viewer on the full URL list at the given index; FLAG_ACTIVITY_NEW_TASK
		// lets startActivity work when context is not an Activity.
		Intent intent = new Intent(context, CheckPhotoActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putStringArrayListExtra("urllist", urls2);
		intent.putExtra("position", position);
		Bundle bundle = new Bundle();
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

	/**
	 * Saves the tapped row index under currentItem in preferences. It then opens the profile of
	 * the post's author, or, for the other remark, the post's detail screen with sign.
	 */
	private void jump2Activity(String remark, int sign, int position) {
		Intent intent = new Intent();
		PreferencesUtils.putInt(context, "currentItem", position);
		if ("个人主页".equalsIgnoreCase(remark)) {
			intent.setClass(context, PersonmainActiviity1.class);
			intent.putExtra("ID", listViewData.get(position).UserID);
		} else if ("话题详情".equalsIgnoreCase(remark)) {
			intent.setClass(context, TopicDetailActivity_New.class);
			intent.putExtra("postID", listViewData.get(position).ID);
			intent.putExtra("sign", sign);
		}
		context.startActivity(intent);
	}

}
