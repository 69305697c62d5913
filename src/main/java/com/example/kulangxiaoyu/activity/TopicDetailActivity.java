/*
 * Shows one social post: it fetches the post by its ID from the server, then fills in the author
 * header, text, images, like and reply counts and the reply list. onCreate binds the views and
 * starts the fetch. The first window focus shows a full-screen loading popup, which the fetch
 * callback dismisses. The parsed PostDetailBean is kept in bean, and its isFriend string in
 * isfriend; both drive the later add or delete friend requests. Posting a comment re-runs the
 * whole fetch to refresh the page, while a like only updates the counter and icon in place.
 */
package com.example.kulangxiaoyu.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.kulangxiaoyu.activity.httputils.BaseRequestParams;
import com.example.kulangxiaoyu.activity.newactivity.PersonmainActiviity1;
import com.example.kulangxiaoyu.adapter.GridviewAdapter;
import com.example.kulangxiaoyu.adapter.ResponselistAdapter;
import com.example.kulangxiaoyu.adapter.StaggeredAdapter;
import com.example.kulangxiaoyu.beans.InfoBean;
import com.example.kulangxiaoyu.beans.PostDetailBean;
import com.example.kulangxiaoyu.http.HttpHandle;
import com.example.kulangxiaoyu.interfaces.OnHttpResultListener;
import com.example.kulangxiaoyu.utils.DisplayUtils;
import com.example.kulangxiaoyu.utils.GetStrings;
import com.example.kulangxiaoyu.utils.LogUtils;
import com.example.kulangxiaoyu.views.CircleImageView;
import com.example.kulangxiaoyu.views.NoScrollGridView;
import com.example.kulangxiaoyu.views.loadingview.LoadingView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lidroid.xutils.HttpUtils;
import com.mobkid.coolmove.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONObject;

public class TopicDetailActivity extends Activity implements OnClickListener {

    private Context mContext;
    protected JSONObject jsonObject;

    /**
     * ID of the post to show, read from the launching intent; every fetch and response request
     * sends it as the postID body parameter.
     */
    private String postID;
    private TextView tv_head;
    private ImageButton ib_backarrow, ib_right;
    private ImageView news_pic;
    private TextView news_time, news_title;
    private CircleImageView touxiang;
    private TextView mingzi;
    private TextView tv_place;
    private TextView tv_zan;
    private EditText et_content;
    private ImageButton ib_send;
    private TextView tv_huifu;
    private RelativeLayout Relative;

    private ListView lv_responselist;
    private ResponselistAdapter mAdapter;
    private NoScrollGridView gridview;
    private GridviewAdapter gridviewAdapter;

    /**
     * Width of the default display in pixels, read once in initView; it sizes both the grid
     * columns and the single-image layout.
     */
    private int screenWidth;

    /**
     * Image URLs of the post. This same list instance is handed to gridviewAdapter, so after
     * laodData adds URLs to it, notifyDataSetChanged is enough for the grid to show them.
     */
    private ArrayList<String> iconlList;
    private Button bt_addfriend;

    private String userIcon;
    private String userID;
    private String userName;

    private PopupWindow lpopupWindow;
    private LoadingView loadingView;
    /**
     * One-shot flag so that only the first window focus change opens the loading popup.
     */
    private boolean isoncreat = true;

    private HttpUtils httpUtils;
    /**
     * Friendship state string from the server; the friend button sends delFriend when it equals
     * "1" and addFriend otherwise, and each success callback overwrites it.
     */
    private String isfriend;

    /**
     * Taken from the "sign" intent extra (default 0); a value of 1 opens the keyboard on the reply
     * box once the post has loaded.
     */
    private int sign = 0;
    protected PostDetailBean bean;

    LinearLayout ll_root;
    RelativeLayout personal_bg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topicdetail);

        mContext = this;
        Intent intent      = getIntent();
        postID = intent.getStringExtra("postID");
        sign = intent.getIntExtra("sign", 0);
        // The list must exist before initView, because the grid adapter is built around this
        // instance.
        iconlList = new ArrayList<String>();
        initView();
        // initView must run first: initData's callback writes into the views that initView looks
        // up.
        initData();
    }


    /**
     * A PopupWindow can only be shown once the activity window is attached, so the loading popup
     * waits for the first focus change instead of being opened in onCreate.
     */
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (isoncreat) {
            showPopupwindow();
            isoncreat = false;
        }
    }

    /**
     * Builds a full-screen, focusable loading overlay centred over the activity. It is used both
     * for the first load and for each addResponse call. Any touch on its content dismisses it, so
     * the user can cancel the wait.
     */
    private void showPopupwindow() {

        View contentView = View.inflate(getApplicationContext(),
                R.layout.layout_loading_popu, null);
        loadingView = (LoadingView) contentView.findViewById(R.id.loadView);
        contentView.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                lpopupWindow.dismiss();
                loadingView.setVisibility(View.GONE);
                // Returning false leaves the touch event unconsumed after the overlay has been
                // dismissed.
                return false;
            }
        });
        lpopupWindow = new PopupWindow(contentView,
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
        lpopupWindow.setTouchable(true);

        lpopupWindow.setTouchInterceptor(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        // PopupWindow needs a background drawable to react to outside touches and dismissal; an
        // empty BitmapDrawable meets that without drawing anything.
        lpopupWindow.setBackgroundDrawable(new BitmapDrawable());
        lpopupWindow.showAtLocation(tv_head, Gravity.CENTER, 0, 0);


    }

    private void initView() {

        ll_root             = (LinearLayout) findViewById(R.id.ll_root);
        personal_bg         = (RelativeLayout) findViewById(R.id.ll_personalhead);
        tv_head             =  (TextView) findViewById(R.id.tv_head);
        tv_head.setText(getString(R.string.topicdetailactivity_text1));

        ib_backarrow        = (ImageButton) findViewById(R.id.ib_backarrow);
        ib_right            = (ImageButton) findViewById(R.id.ib_right);

        ib_right.setVisibility(View.GONE);

        ib_backarrow.setOnClickListener(this);
        Relative = (RelativeLayout) findViewById(R.id.relative);
        touxiang = (CircleImageView) findViewById(R.id.touxiang);
        touxiang.setOnClickListener(this);

        bt_addfriend = (Button) findViewById(R.id.bt_addfriend);
        bt_addfriend.setOnClickListener(this);

        mingzi = (TextView) findViewById(R.id.mingzi);

        tv_place = (TextView) findViewById(R.id.tv_place);

        news_time = (TextView) findViewById(R.id.news_time);
        news_title = (TextView) findViewById(R.id.news_title);

        news_pic = (ImageView) findViewById(R.id.news_pic);
        news_pic.setOnClickListener(this);

        tv_zan = (TextView) findViewById(R.id.tv_zan);
        tv_huifu = (TextView) findViewById(R.id.tv_huifu);
        et_content = (EditText) findViewById(R.id.et_content);
        ib_send = (ImageButton) findViewById(R.id.ib_send);

        gridview = (NoScrollGridView) findViewById(R.id.gridview);
        // Worked example: on a 1080-pixel-wide display where dip2px(95) returns 285, columnWidth
        // is (1080 - 285) / 3 = 265. Each item is then given 265 minus dip2px(6).
        screenWidth = ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getWidth();
        int columnWidth = (screenWidth - DisplayUtils.dip2px(TopicDetailActivity.this,95)) / 3;
        gridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gridviewAdapter = new GridviewAdapter(TopicDetailActivity.this,
                iconlList, columnWidth - DisplayUtils.dip2px(TopicDetailActivity.this,6));
        gridview.setAdapter(gridviewAdapter);
        gridview.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Opens the photo viewer at the tapped cell, with the full URL list, so the user
                // can page through all images.
                imageBrower(position, iconlList);

            }
        });
        ib_send.setOnClickListener(this);
        Relative.setOnClickListener(this);
        tv_huifu.setOnClickListener(this);
        tv_zan.setOnClickListener(this);

        lv_responselist = (ListView) findViewById(R.id.lv_responselist);

        // Walks the whole tree under the root, so that tapping anywhere outside a text field hides
        // the keyboard.
        setupUI(findViewById(R.id.ll_root));
    }

    /**
     * Posts postID to getPostOf32 and fills the page from the reply. It also runs again after a
     * comment is posted, which reloads the whole page, including the reply list.
     */
    private void initData() {
        httpUtils = new HttpUtils();

        BaseRequestParams urlparams = new BaseRequestParams();
        urlparams.addBodyParameter("postID",postID);
        HttpHandle.httpPost("http://appserv.example/SnsController/getPostOf32",urlparams, new OnHttpResultListener() {
            @Override
            public void laodDataSuccess(String jsonString) {
                // The popup exists only after the first focus change, hence the null check; once
                // it exists, each later load also hides it.
                if (lpopupWindow != null) {
                    lpopupWindow.dismiss();
                    loadingView.setVisibility(View.GONE);
                    if (sign == 1) {
                        et_content.requestFocus();
                        InputMethodManager imm = (InputMethodManager) et_content
                                .getContext().getSystemService(
                                        Context.INPUT_METHOD_SERVICE);
                        // HIDE_NOT_ALWAYS toggles the soft keyboard open for the focused reply
                        // box.
                        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

                    }
                }

                // Only fields marked with @Expose in PostDetailBean are read from the JSON; all
                // other fields stay at their defaults.
                Gson gson = new GsonBuilder()
                        .excludeFieldsWithoutExposeAnnotation().create();

                bean = gson.fromJson(jsonString,
                        PostDetailBean.class);

                // isfriend is stored before the ret check, so the friend button's branch follows
                // the server's isFriend even when ret is not "0".
                isfriend = bean.errDesc.isFriend;
                // Only a ret of "0" fills the page; any other value leaves the views as initView
                // set them.
                if (bean.ret.contentEquals("0")) {
                    laodData(bean);
                }

            }
        });
    }

    /**
     * Copies the parsed post into the header views and stores the author's ID, name and icon for
     * the profile clicks. It then picks a single large image or the grid, sets the like state and
     * counts, and builds the reply list.
     */
    private void laodData(PostDetailBean bean) {
        ImageLoader.getInstance().displayImage(bean.errDesc.postDetail.Icon,
                touxiang);

        for (int i = 0; i < bean.errDesc.postDetail.File.size(); i++)
            if (!iconlList.contains(bean.errDesc.postDetail.File.get(i))) {
                iconlList.addAll(bean.errDesc.postDetail.File);
            }
        mingzi.setText(bean.errDesc.postDetail.UserName);
        userID = bean.errDesc.postDetail.UserID;
        userName = bean.errDesc.postDetail.UserName;
        userIcon = bean.errDesc.postDetail.Icon;

        tv_place.setText(bean.errDesc.postDetail.Position);
        news_time.setText(bean.errDesc.postDetail.CreateTime);
        news_title.setText(bean.errDesc.postDetail.Content);

        // "1" means the users are already friends, so the button offers removal. "3" hides the
        // button but keeps its space. Any other value keeps the layout's default label.
        if (bean.errDesc.isFriend.contentEquals("1")) {
            bt_addfriend.setText(getString(R.string.activity_topicdetail_bt_delfriend));
        } else if (bean.errDesc.isFriend.contentEquals("3")) {
            bt_addfriend.setVisibility(View.INVISIBLE);
        }

        // A single image is shown in news_pic, sized from the image's own dimensions. Zero or
        // several images use the grid instead.
        if (iconlList.size() == 1)
        {
            LogUtils.e("Xiaoming---TopicalDetailActivity","iconlList.get(0)=="+iconlList.get(0));
            StaggeredAdapter adapter = new StaggeredAdapter(TopicDetailActivity.this);
            float y = adapter.getheight(iconlList.get(0));
            float x = adapter.getwidth(iconlList.get(0));
            float ivheight;
            float ivwidth;
            // Space available for the image: the screen width minus dip2px(100).
            float param = screenWidth - DisplayUtils.dip2px(TopicDetailActivity.this,100);
            // Landscape images fill the available width, others are 300dp high
            if (x >= y) {
                float param2 = x / param;

                ivwidth = param;

                ivheight = y / param2;
            } else

            {
                // Example of a portrait image, x=600 and y=900: param2 = 3, so the height is
                // dip2px(300) and the width is dip2px(600/3 = 200).
                float param2 = y / 300;
                ivheight = DisplayUtils.dip2px(TopicDetailActivity.this,300);
                ivwidth = DisplayUtils.dip2px(TopicDetailActivity.this,x / param2);
            }
            // The existing LayoutParams object is changed in place; the new width and height take
            // effect when the view is next laid out.
            LayoutParams params = news_pic.getLayoutParams();
            params.width = (int) ivwidth;
            params.height = (int) ivheight;

            ImageLoader.getInstance().displayImage(iconlList.get(0),
                    news_pic);

            news_pic.setVisibility(View.VISIBLE);
            gridview.setVisibility(View.GONE);
        } else

        {
            gridviewAdapter.notifyDataSetChanged();
            gridview.setVisibility(View.VISIBLE);
            news_pic.setVisibility(View.GONE);

        }

        // An already-liked post gets the yellow icon, and the like view is made unclickable so
        // that no second like request can be sent.
        if (bean.errDesc.isLike.contentEquals("1"))

        {
            Drawable drawable = getResources().getDrawable(
                    R.drawable.zanyellow);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                    drawable.getMinimumHeight());

            tv_zan.setCompoundDrawables(drawable, null, null, null);
            tv_zan.setClickable(false);
        }

        // The like count is sent as text; the like callback in addResponse later parses it back to
        // an int to add one.
        tv_zan.setText(bean.errDesc.likeCount);

        tv_huifu.setText(bean.errDesc.responseCount);

        mAdapter = new ResponselistAdapter(getApplicationContext(),
                bean.errDesc.responseList);

        lv_responselist.setAdapter(mAdapter);
        // The list sits inside a larger scrolling layout, so it is given its full content height
        // instead of scrolling on its own.
        setListViewHeightBasedOnChildren(lv_responselist);

    }

    /**
     * Measures every row unconstrained and sets the list's height to the sum of the rows plus one
     * divider between each pair of rows. Example: three rows of 100px with 2px dividers give 300 +
     * 2*2 = 304.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ResponselistAdapter listAdapter = (ResponselistAdapter) listView.getAdapter();
        if (listAdapter == null) {
            return;
        }

        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
            // Passing null as the convertView forces a fresh row view for each measurement.
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight
                + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }

    private void imageBrower(int position, ArrayList<String> iconlList) {
        Intent intent = new Intent(this, CheckPhotoActivity.class);
        // FLAG_ACTIVITY_NEW_TASK starts CheckPhotoActivity in a new task when no existing task
        // matches it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putStringArrayListExtra("urllist", iconlList);
        intent.putExtra("position", position);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {

        Intent intent;
        switch (v.getId()) {

            case R.id.ib_backarrow:
                finish();

                break;
            case R.id.touxiang:
                // The avatar and the header area both open the author's profile, passing the
                // userID stored by laodData.
                intent = new Intent(getApplicationContext(),
                        PersonmainActiviity1.class);
                intent.putExtra("ID", this.userID);
                startActivity(intent);

                break;
            case R.id.news_pic:
                imageBrower(1, iconlList);
                break;
            case R.id.relative:
                intent = new Intent(getApplicationContext(),
                        PersonmainActiviity1.class);
                intent.putExtra("ID", this.userID);
                startActivity(intent);
                break;
            case R.id.bt_addfriend:

                // The branch follows isfriend: a value other than "1" sends addFriend, and "1"
                // sends delFriend. In either case the success callback flips the label and
                // isfriend, so the next tap sends the opposite request.
                if (!isfriend.contentEquals("1")) {
                    BaseRequestParams addfriendparams = new BaseRequestParams();
                    addfriendparams.addBodyParameter("userID", bean.errDesc.postDetail.UserID);
                    HttpHandle.httpPost("http://appserv.example/SnsController/addFriend", addfriendparams, new OnHttpResultListener() {
                        @Override
                        public void laodDataSuccess(String jsonString) {
                            Gson gson = new Gson();
                            InfoBean bean = gson.fromJson(jsonString, InfoBean.class);

                            bt_addfriend.setText(getString(R.string.activity_topicdetail_bt_delfriend));
                            isfriend = "1";

                        }
                    });

                } else {
                    BaseRequestParams addfriendparams = new BaseRequestParams();
                    addfriendparams.addBodyParameter("userID", bean.errDesc.postDetail.UserID);
                    HttpHandle.httpPost("http://appserv.example/SnsController/delFriend", addfriendparams, new OnHttpResultListener() {
                        @Override
                        public void laodDataSuccess(String jsonString) {
                            Gson gson = new Gson();
                            InfoBean bean = gson.fromJson(jsonString, InfoBean.class);

                            bt_addfriend.setText(getString(R.string.activity_topicdetail_bt_addfriend));
                            isfriend = "0";

                        }
                    });

                }

                break;
            case R.id.tv_huifu:
                // Reply gets the same focus-and-keyboard behaviour as opening the page with sign
                // 1.
                et_content.requestFocus();
                InputMethodManager imm = (InputMethodManager) et_content
                        .getContext().getSystemService(
                                Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                break;

            case R.id.tv_zan:

                // Type 1 is a like, sent with the content "0".
                addResponse(1, "0");
                break;
            case R.id.ib_send:
                // The text is trimmed before both the empty check and the upload, so
                // whitespace-only input shows the empty-content toast.
                if (!TextUtils.isEmpty(et_content.getText().toString().trim()))
                    addResponse(0, et_content.getText().toString().trim());
                else
                    Toast.makeText(
                            TopicDetailActivity.this, GetStrings.getStringid(getApplicationContext(), R.string.kong_text1),
                            Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }

    }

    /**
     * Sends a response to the post: type 0 is a comment with its text, and type 1 is a like. The
     * loading popup is shown first. After a comment, the box is cleared, the keyboard hidden and
     * the whole post reloaded through initData, whose callback dismisses the popup. After a like,
     * the popup is dismissed here and the counter and icon are updated locally, with no reload.
     */
    public void addResponse(final int type, final String content) {
        showPopupwindow();
        BaseRequestParams params = new BaseRequestParams();
        params.addBodyParameter("postID", postID);
        params.addBodyParameter("content", content);
        params.addBodyParameter("like", Integer.toString(type));
        params.addBodyParameter("type", Integer.toString(type));
        HttpHandle.httpPost("http://appserv.example/SnsController/addResponse", params, new OnHttpResultListener() {
            @Override
            public void laodDataSuccess(String jsonString) {
                if (type == 0) {

                    et_content.setText("");
                    hideSoftKeyboard(TopicDetailActivity.this);
                    initData();

                    // Sends the analytics event counting comments; the like branch sends
                    // "LikeCount" the same way.
                    MobclickAgent.onEvent(mContext,"CommentCount");
                }

                if (type == 1) {
                    lpopupWindow.dismiss();
                    loadingView.setVisibility(View.GONE);
                    // Example: if the like text reads "12", it becomes "13".
                    tv_zan.setText(Integer.toString(Integer.parseInt(tv_zan
                            .getText().toString()) + 1));
                    Drawable drawable = getResources().getDrawable(
                            R.drawable.zanyellow);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                            drawable.getMinimumHeight());

                    tv_zan.setCompoundDrawables(drawable, null, null, null);
                    tv_zan.setClickable(false);
                    MobclickAgent.onEvent(mContext,"LikeCount");
                }

            }
        });
    }

    /**
     * Hides the keyboard for whichever view currently has focus in the activity, if any.
     */
    public static void hideSoftKeyboard(Activity activity) {
        TopicDetailActivity_New.hideSoftKeyboard(activity);
    }

    /**
     * Recursive walk of the view tree. Each view that is not an EditText gets a touch listener
     * that hides the keyboard on ACTION_UP, and each ViewGroup's children are visited in turn.
     */
    public void setupUI(View view) {

        if (!(view instanceof EditText)) {
            view.setOnTouchListener(new OnTouchListener() {

                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        hideSoftKeyboard(TopicDetailActivity.this);
                    }
                    // Returning false lets taps still reach the view's own click handling, such as
                    // the avatar or the buttons.
                    return false;
                }

            });
        }

        if (view instanceof ViewGroup) {

            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {

                View innerView = ((ViewGroup) view).getChildAt(i);

                setupUI(innerView);
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // The Umeng analytics session tracking needs onResume and onPause to be paired in every
        // activity it measures.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
