/*
 * Binds each post in a list of PostListData to a recycled feed row: avatar, name, time, location,
 * text, device brand, like and comment counts, and a photo area laid out by how many image URLs
 * the post has. A ViewHolder kept in the row's tag caches its views, so getView only rebinds data.
 * Taps lead out of the row: the avatar goes through jump2Activity, images through imageBrower,
 * share posts an EventBus event picked by the constructor's whichthis value, and the like ripple
 * calls dianzan or quxiaozan. Those two POST with the shared cookie store and, on a success body,
 * update both the row's TextView and the backing list, while the adapter-wide canClick flag holds
 * back further like taps until the pending request returns.
 */
package com.example.kulangxiaoyu.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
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
import com.example.kulangxiaoyu.beans.PushedBeans;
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

public class PushListAdapter extends BaseAdapter {
    private Context context;
    private List<PushedBeans.PushedData.PostListData> listViewData;
    private int numColumns;
    /**
     * Screen width in pixels; stays 1080 only when the constructor gets a null context. Every
     * photo cell width and the single-image size are derived from it.
     */
    private int screenWidth = 1080;
    private boolean ispersonmain = false;
    private HttpUtils httpUtils;
    /**
     * One flag for the whole adapter, not per row: cleared when a like ripple completes and set
     * again in both success and failure callbacks, so at most one like or unlike request is in
     * flight across all rows.
     */
    private boolean canClick = true;
    /**
     * Compared against EventBusMark constants in the share handler to choose which event type is
     * posted.
     */
    private int whosAdapter;
    /**
     * Height cap for a single image, three fifths of the screen width: a 1080 screen gives 648.
     */
    private int maxHeight = 1;
    /**
     * The width read here fixes photo sizes for the adapter's lifetime; whichthis is kept as
     * whosAdapter for the share handler.
     */
    public PushListAdapter(Context context,
                           List<PushedBeans.PushedData.PostListData> listViewData, int whichthis) {
        this.context = context;
        this.listViewData = listViewData;
        if (context != null) {
            Display display = ((WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            screenWidth = display.getWidth();
            maxHeight = screenWidth * 3 / 5;
        }
        whosAdapter = whichthis;
    }

    /**
     * When true, avatar taps open nothing.
     */
    public void setType(boolean ispersonmain) {
        this.ispersonmain = ispersonmain;
    }

    public int getCount() {
        return listViewData.size();
    }
    public Object getItem(int position) {
        return listViewData.get(position);
    }
    public long getItemId(int position) {
        return position;
    }
    /**
     * Rows are recycled, so every view whose state depends on the post is set on each call,
     * listeners included; each listener captures this call's position and newsData.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewholder;
        // First use of this row view: inflate it and look up all child views once, storing them in
        // the tag for later calls.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.trands_list_item,
                    null);
            viewholder = new ViewHolder();
            viewholder.imgHead = (CircleImageView) convertView
                    .findViewById(R.id.imgHead);
            viewholder.tv_name = (TextView) convertView
                    .findViewById(R.id.trands_name);
            viewholder.tv_posttime = (TextView) convertView
                    .findViewById(R.id.trands_posttime);
            viewholder.tv_position = (TextView) convertView
                    .findViewById(R.id.trands_position);
            viewholder.trands_comment = (TextView) convertView
                    .findViewById(R.id.trands_comment);
            viewholder.gv_photo = (NoScrollGridView) convertView
                    .findViewById(R.id.trands_photo);
            viewholder.gv_photo1 = (NoScrollGridView) convertView
                    .findViewById(R.id.trands_photo1);
            viewholder.trands_commentnum = (TextView) convertView
                    .findViewById(R.id.trands_commentnum);
            viewholder.tv_like = (TextView) convertView
                    .findViewById(R.id.trands_like);
            viewholder.tv_share = (TextView) convertView
                    .findViewById(R.id.trands_share);
            viewholder.trands_device = (TextView) convertView
                    .findViewById(R.id.trands_device);
            viewholder.album_image = (ImageView) convertView
                    .findViewById(R.id.album_image);
            viewholder.iv_post = (ImageView) convertView
                    .findViewById(R.id.iv_post);
            viewholder.rl_like = (RippleView) convertView
                    .findViewById(R.id.rl_like);
            viewholder.rl_share = convertView.findViewById(R.id.rl_share);
            convertView.setTag(viewholder);
        } else {
            viewholder = (ViewHolder) convertView.getTag();
        }

        // Post text is limited to six lines in the row.
        viewholder.trands_comment.setMaxLines(6);
        final PushedBeans.PushedData.PostListData newsData = listViewData.get(position);

        /**
         * 删除
         */
        viewholder.iv_post.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //删除
                new DeleteDialog(context,newsData.getUserID(),newsData.getID()).show();
            }
        });
        // Placeholder first, so a recycled row does not show the previous post's avatar while the
        // new one loads.
        viewholder.imgHead.setImageResource(R.drawable.logosmall);
        /**
         * 头像显示
         */
        ImageLoader.getInstance().displayImage(
                newsData.getIcon(), viewholder.imgHead);
        viewholder.imgHead.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!ispersonmain) {
                    jump2Activity("个人主页", 0, position);
                }
            }
        });
        viewholder.tv_name.setText(newsData.getUserName());
        String postTimeString = "";
        // Only in Chinese mode does an empty creation time become the "just now" text; otherwise
        // the raw value is shown as it is, empty or not.
        if (MyApplication.getInstance().isChinese) {
            postTimeString= newsData.getCreateTime();
            if (TextUtils.isEmpty(newsData.getCreateTime())){
                postTimeString = "刚刚";
            }
        } else {
            postTimeString = newsData.getCreateTime();
        }
        viewholder.tv_posttime.setText(postTimeString);
        viewholder.tv_position.setText(newsData.getPosition());
        // Empty content hides the text view so the row collapses; both branches set visibility
        // because the view may be recycled.
        if (TextUtils.isEmpty(newsData.getContent())) {
            viewholder.trands_comment.setVisibility(View.GONE);
        } else {
            viewholder.trands_comment.setVisibility(View.VISIBLE);
            viewholder.trands_comment.setText(newsData.getContent());
        }
        viewholder.tv_like.setText(newsData.getResponseLike());
        LogUtils.i("isLike===========" + newsData.getIsLike());
        // The enabled state of tv_like stands for "liked": an isLike of "0" disables it, any other
        // value enables it. The ripple handler reads this state back to choose between unliking
        // and liking.
        if ("0".equalsIgnoreCase(newsData.getIsLike())) {
            viewholder.tv_like.setEnabled(false);
        } else {
            viewholder.tv_like.setEnabled(true);
        }
        viewholder.rl_like.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                // Taps while a request is pending are dropped. Enabled means liked, so the tap
                // unlikes; disabled sends a like with value 1.
                if (canClick) {
                    canClick = false;
                    if (viewholder.tv_like.isEnabled()) {
                        quxiaozan(viewholder.tv_like, position);
                    } else {
                        dianzan(1, viewholder.tv_like, position);
                    }
                }
            }
        });
        viewholder.trands_commentnum.setText(newsData.getResponseTotal());
        // Cleared before the photo branch so a recycled row does not keep an earlier post's single
        // image.
        viewholder.album_image.setImageResource(R.drawable.transparent);
        //设备名
        if (!newsData.getBrand().isEmpty()) {
            viewholder.trands_device.setText(newsData.getBrand());
        } else {
            viewholder.trands_device.setText("");
        }
        /**
         * 图片展示部分
         */
        if (newsData.getFile().size() > 0) {
            viewholder.gv_photo1.setVisibility(View.VISIBLE);
            viewholder.gv_photo.setVisibility(View.VISIBLE);
            // Column count by file count: 1, 2 and 3 files use that many columns, 4 and 5 use 2, 6
            // or more use 3; so 4 photos form a 2x2 grid.
            switch (newsData.getFile().size()) {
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
            //动态调整显示图片大小
            int MulMGridviewWidth = screenWidth / numColumns;
            // One photo skips both grids and shows album_image, sized from dimensions carried in
            // the URL itself.
            if (newsData.getFile().size() == 1) {
                viewholder.gv_photo1.setVisibility(View.GONE);
                viewholder.gv_photo.setVisibility(View.GONE);
                viewholder.album_image.setImageResource(R.drawable.transparent);
                viewholder.album_image.setVisibility(View.VISIBLE);
                ViewGroup.LayoutParams layoutParams = viewholder.album_image.getLayoutParams();
                // Width is taken from the four characters after "width=" and height from
                // everything after "height=" to the end of the URL, each turned into an int by
                // StringUtils.judgePostTime.
                int width = StringUtils.judgePostTime(newsData.getFile().get(0).substring(
                        newsData.getFile().get(0).indexOf("width=") + 6,
                        newsData.getFile().get(0).indexOf("width=") + 10));
                int height = StringUtils.judgePostTime(newsData.getFile().get(0).substring(
                        newsData.getFile().get(0).indexOf("height=") + 7, newsData.getFile().get(0).length()));
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                layoutParams.width = screenWidth;
                // Scales to full screen width keeping the aspect ratio, then caps it: on a 1080
                // screen an 800x600 image gives 600*1080/800 = 810, capped to 648; a 1000x500
                // image gives 540 and is kept.
                int height1 = height * screenWidth / width;
                if (height1 > maxHeight) {
                    layoutParams.height = maxHeight;
                } else {
                    layoutParams.height = height1;
                }
                viewholder.album_image.setLayoutParams(layoutParams);
                ImageLoader.getInstance().displayImage(newsData.getFile().get(0) , viewholder.album_image);
                viewholder.album_image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The cast requires getFile() to return an ArrayList.
                        imageBrower(0, (ArrayList<String>) newsData.getFile());
                    }
                });
            } else if (newsData.getFile().size() == 5) {
                viewholder.album_image.setVisibility(View.GONE);
                int MulGridviewWidth1 = screenWidth / (numColumns + 1);  // 调整最后一行的图片
                viewholder.gv_photo1.setVisibility(View.VISIBLE);
                viewholder.gv_photo1.setNumColumns(numColumns + 1);
                viewholder.gv_photo1.setHorizontalSpacing(10);
                viewholder.gv_photo1.setVerticalSpacing(10);
                viewholder.gv_photo.setAdapter(new GridviewAdapter(context, newsData.getFile().subList(0, 2), MulMGridviewWidth));
                viewholder.gv_photo1.setAdapter(new GridviewAdapter(context, newsData.getFile().subList(2, 5), MulGridviewWidth1));
                viewholder.gv_photo1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int location, long id) {
                        // Positions in the bottom grid start at 0, so 2 is added to map them back
                        // to indexes in the full list for the viewer.
                        imageBrower(location + 2, (ArrayList<String>) newsData.getFile());
                    }
                });
            } else {
                viewholder.album_image.setVisibility(View.GONE);
                viewholder.gv_photo1.setVisibility(View.GONE);
                viewholder.gv_photo.setAdapter(new GridviewAdapter(context, newsData.getFile(), MulMGridviewWidth));
            }
            //点击事件
            viewholder.gv_photo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int location, long id) {
                    imageBrower(location, (ArrayList<String>) newsData.getFile());
                }
            });
        } else {
            //隐藏多图的布局
            viewholder.album_image.setVisibility(View.GONE);
            viewholder.gv_photo1.setVisibility(View.GONE);
            viewholder.gv_photo.setVisibility(View.GONE);
        }

        //分享
        viewholder.rl_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(context, "MomentsShare");
                if (whosAdapter == EventBusMark.JIAOLIU_TRENDS) {
                    EventBus.getDefault().post(new EventBusMark(newsData, 1, EventBusMark.PUSHSHARE));
                } else if (whosAdapter == EventBusMark.PERSON_TRENDS) {
                    EventBus.getDefault().post(new EventBusMark(newsData, 1, EventBusMark.PERSON_TRENDS));
                } else if (whosAdapter == EventBusMark.OTHER_PERSON_TRENDS) {
                    EventBus.getDefault().post(new EventBusMark(newsData, 1, EventBusMark.OTHER_PERSON_TRENDS));
                } else if (whosAdapter == EventBusMark.PUSHEDSHARE) {
                    EventBus.getDefault().post(new EventBusMark(newsData, 1, EventBusMark.PUSHEDSHARE));
                }
            }
        });
        // Share is hidden outside Chinese mode.
        if (!MyApplication.getInstance().isChinese) {
            viewholder.rl_share.setVisibility(View.GONE);
        }
        return convertView;
    }
    //点赞
    private void dianzan(final int deletaLike, final TextView textView, final int position) {
        // Sends a like for the post at position, with deletaLike as both the like and type values
        // and content "0". Success is judged only by the body containing "ret":"0"; then the
        // TextView is enabled (liked) and the new count and isLike "1" are written to listViewData
        // too, so a later rebind shows the same state.
        final BaseRequestParams requestParams = new BaseRequestParams();
        requestParams.addBodyParameter("postID", listViewData.get(position).getID());
        requestParams.addBodyParameter("content", "0");
        requestParams.addBodyParameter("like", Integer.toString(deletaLike));
        requestParams.addBodyParameter("type", Integer.toString(deletaLike));
        httpUtils = new HttpUtils();
        httpUtils.configCookieStore(Utils.cookieStore);
        httpUtils.send(HttpRequest.HttpMethod.POST,
                "http://sns.server.example/SnsController/addResponse",
                requestParams, new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        canClick = true;
                    }
                    @Override
                    public void onSuccess(ResponseInfo<String> arg0) {
                        if (arg0.result.contains("\"ret\":\"0\"")) {
                            textView.setEnabled(true);
                            listViewData.get(position).setIsLike("1");
                            // The new count comes from the text now shown, so "12" becomes 13; the
                            // TextView must hold a plain integer.
                            int like = Integer.parseInt(textView.getText().toString()) + 1;
                            textView.setText(like + "");
                            listViewData.get(position).setResponseLike(like + "");
                            MobclickAgent.onEvent(context, "LikeCount");
                        }
                        // Restored whatever the body says, so a rejected like can be tapped again.
                        canClick = true;
                    }
                });
    }

    private void quxiaozan(final TextView textView, final int position) {
        // Mirror of dianzan against the deleteLike endpoint, sending only postID: on success it
        // writes isLike "0", lowers the shown count (13 becomes 12) in both view and list, and
        // disables the TextView.
        final BaseRequestParams requestParams = new BaseRequestParams();
        requestParams.addBodyParameter("postID",
                listViewData.get(position).getID());
        httpUtils = new HttpUtils();
        httpUtils.configCookieStore(Utils.cookieStore);
        httpUtils.send(HttpRequest.HttpMethod.POST,
                "http://sns.server.example/SnsController/deleteLike",
                requestParams, new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        canClick = true;
                    }
                    @Override
                    public void onSuccess(ResponseInfo<String> arg0) {
                        if (arg0.result.contains("\"ret\":\"0\"")) {
                            listViewData.get(position).setIsLike("0");
                            int like = Integer.parseInt(textView.getText().toString()) - 1;
                            textView.setText(like + "");
                            listViewData.get(position).setResponseLike(like + "");
                            textView.setEnabled(false);
                            MobclickAgent.onEvent(context, "LikeCount");
                        }
                        canClick = true;
                    }
                });
    }

    /**
     * Opens the photo viewer on the full URL list, starting at index postion.
     * FLAG_ACTIVITY_NEW_TASK lets startActivity run from a context that is not an Activity.
     */
    private void imageBrower(int postion, ArrayList<String> urls) {
        Intent intent = new Intent(context, CheckPhotoActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putStringArrayListExtra("urllist", urls); // 图片url地址数组
        intent.putExtra("position", postion); // 当前显示第几张图片
        intent.putExtras(new Bundle());
        context.startActivity(intent);
    }

    /**
     * Stores position under "currentItem" in preferences before starting. The profile label opens
     * PersonmainActiviity1 with the post's user ID; the topic-detail label opens
     * TopicDetailActivity_New with the post ID and sign. Labels are compared ignoring case.
     */
    private void jump2Activity(String activityString, int sign, int position) {
        Intent intent = new Intent();
        PreferencesUtils.putInt(context, "currentItem", position);
        if ("个人主页".equalsIgnoreCase(activityString)) {
            intent.setClass(context, PersonmainActiviity1.class);
            intent.putExtra("ID", listViewData.get(position).getUserID());
        } else if ("话题详情".equalsIgnoreCase(activityString)) {
            intent.setClass(context, TopicDetailActivity_New.class);
            intent.putExtra("postID", listViewData.get(position).getID());
            intent.putExtra("sign", sign);
        }
        context.startActivity(intent);
    }
    /**
     * Views looked up once per inflated row and kept in its tag; gv_photo1 is used only as the
     * bottom grid for five photos.
     */
    class ViewHolder {
        CircleImageView imgHead;
        public TextView tv_name;
        public TextView tv_posttime;
        public TextView tv_position;
        public TextView trands_comment;
        public TextView trands_commentnum;
        public GridView gv_photo;
        public NoScrollGridView gv_photo1;
        public TextView tv_like;
        public TextView tv_share;
        public RippleView rl_like;
        public View rl_share;
        public TextView trands_device;
        ImageView album_image;
        ImageView iv_post;
    }
}
