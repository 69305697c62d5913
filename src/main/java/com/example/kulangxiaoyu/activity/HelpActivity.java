/*
 * Shows the help screen, with a header, a row label that depends on language and two rows: one
 * opens a web page and one opens a full-screen feedback popup. onCreate binds the views and routes
 * the back arrow and both rows through the shared mClickListener. showPopupwindow builds the popup
 * each time it opens, and its confirm button hands non-empty text to sendFeedback. sendFeedback
 * posts the text with the httpUtils instance created in onCreate, and both outcomes of the post
 * end in a toast.
 */
package com.example.kulangxiaoyu.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.example.kulangxiaoyu.activity.httputils.BaseRequestParams;
import com.example.kulangxiaoyu.app.MyApplication;
import com.example.kulangxiaoyu.utils.GetStrings;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.mobkid.coolmove.R;
import com.umeng.analytics.MobclickAgent;

/**
 * Help screen. One row opens the website in DataWebActivity, and the other opens a popup whose text is
 * posted to the server as feedback.
 */
public class HelpActivity extends Activity {

    private HttpUtils httpUtils;
    private LinearLayout ll1;
    private LinearLayout ll2;
    private ImageButton ib_backarrow;
    private ImageButton ib_right;
    private PopupWindow mpopupWindow;
    private EditText et_devicename;
    private TextView tv_head;// 标题
    private TextView txt1;
    private ImageView img1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        ib_backarrow = (ImageButton) findViewById(R.id.ib_backarrow);
        ib_right = (ImageButton) findViewById(R.id.ib_right);
        tv_head = (TextView) findViewById(R.id.tv_head);

        tv_head.setText(GetStrings.getStringid(getApplicationContext(),
                R.string.set_ll4));
        ll1 = (LinearLayout) findViewById(R.id.ll1);
        ll2 = (LinearLayout) findViewById(R.id.ll2);
        // INVISIBLE rather than GONE keeps the right button's space in the header layout, so the
        // title stays where it is.
        ib_right.setVisibility(View.INVISIBLE);
        txt1 = (TextView) findViewById(R.id.txt1);
        img1 = (ImageView) findViewById(R.id.img1);
        // isChinese picks between the text label txt1 and the image img1; exactly one of the two
        // is visible.
        if (!MyApplication.getInstance().isChinese) {
            txt1.setVisibility(View.VISIBLE);
            img1.setVisibility(View.GONE);
        } else {
            txt1.setVisibility(View.GONE);
            img1.setVisibility(View.VISIBLE);
        }
        ll1.setOnClickListener(mClickListener);
        ll2.setOnClickListener(mClickListener);
        ib_backarrow.setOnClickListener(mClickListener);
        // sendFeedback sends through this instance; onCreate always runs before any row can be
        // tapped, so it exists by then.
        httpUtils = new HttpUtils();
    }

    // 添加友盟统计的APP计算
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * One listener serves the back arrow and both rows by switching on the clicked view's id; any
     * other id does nothing.
     */
    View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ib_backarrow:
                    finish();
                    break;
                case R.id.ll1:
                    Intent intent = new Intent(HelpActivity.this,
                            DataWebActivity.class);
                    // DataWebActivity receives the page to load under "url" and its header text
                    // under "title".
                    intent.putExtra("url", "http://www.sportapp.example");

                    intent.putExtra("title", GetStrings.getStringid(
                            getApplicationContext(),
                            R.string.activity_help_liaojie));
                    startActivity(intent);
                    break;

                case R.id.ll2:
                    showPopupwindow();
                    break;

            }

        }
    };

    /**
     * Builds a new popup on each call and stores it and its text field in mpopupWindow and
     * et_devicename, which the button listeners below read when tapped.
     */
    private void showPopupwindow() {
        View contentView = View.inflate(getApplicationContext(),
                R.layout.popupwindow_feedback, null);

        View popDevice = contentView.findViewById(R.id.rt_popdevice);
        et_devicename = (EditText) contentView.findViewById(R.id.et_devicename);
        Button bt_sure = (Button) contentView.findViewById(R.id.bt_sure);
        // MATCH_PARENT in both directions fills the space below the anchor, and the focusable flag
        // set to true lets the popup take key input so the text field can be typed into.
        mpopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        mpopupWindow.setTouchable(true);
        // Returning false lets every touch reach the popup's own views as usual.
        mpopupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        // A background drawable is set so the platform can dismiss the popup on back press; an
        // empty BitmapDrawable adds nothing visible.
        mpopupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Anchored under the header title, so the header stays visible above the popup.
        mpopupWindow.showAsDropDown(tv_head);
        bt_sure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Empty text closes the popup without a request; text made only of spaces is not
                // empty and is still sent.
                if (!et_devicename.getText().toString().isEmpty()) {
                    // 反馈到服务器
                    sendFeedback(et_devicename.getText().toString());
                }
                mpopupWindow.dismiss();
            }
        });
        // Tapping the rt_popdevice view closes the popup without sending anything.
        popDevice.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mpopupWindow.dismiss();

            }
        });
    }

    /**
     * Posts the text as the "remark" body parameter. The reply body is never read: any response
     * the library treats as success shows the success toast.
     */
    private void sendFeedback(String text) {
        BaseRequestParams params = new BaseRequestParams();
        params.addBodyParameter("remark", text);
        httpUtils.send(HttpRequest.HttpMethod.POST, "http://appserv.sportapp.example/FeedbackController/addRemark",
                params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                // Network or server errors show the activity_help_text1 message; the popup is
                // already closed by then, because dismiss runs right after the request starts.
                Toast.makeText(
                        HelpActivity.this,
                        GetStrings.getStringid(getApplicationContext(),
                                R.string.activity_help_text1), Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                Toast.makeText(
                        HelpActivity.this,
                        GetStrings.getStringid(getApplicationContext(),
                                R.string.activity_help_text2), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
