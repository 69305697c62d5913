/*
 * Lets the user type feedback and sends it to the server as a "remark" form field in a POST made
 * with xUtils HttpUtils. Tapping the confirm button sends only if the text box is not empty. On
 * success the screen shows a thanks toast and closes; on failure it shows a toast and stays open
 * with the text still typed, so the user can send again.
 */
package com.example.kulangxiaoyu.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.example.kulangxiaoyu.activity.httputils.BaseRequestParams;
import com.example.kulangxiaoyu.utils.GetStrings;
import com.example.kulangxiaoyu.utils.TranslucentSystemBarUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.mobkid.coolmove.R;

public class FeedBackActivity extends Activity implements View.OnClickListener {

    private ImageButton ib_backarrow;
    private TextView tv_head;
    private EditText et_advice;
    private Button bt_sure;

    /**
     * A single HttpUtils instance is created in onCreate and reused for every send.
     */
    private HttpUtils httpUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        TranslucentSystemBarUtils.translucentSystemBar(true,false,this,R.color.daohanglan);
        //返回
        ib_backarrow = (ImageButton) findViewById(R.id.ib_backarrow);
        ib_backarrow.setOnClickListener(this);
        //标题
        tv_head = (TextView) findViewById(R.id.tv_head);
        tv_head.setText(GetStrings.getStringid(this, R.string.setting10));
        //内容
        et_advice = (EditText) findViewById(R.id.et_advice);
        bt_sure = (Button) findViewById(R.id.bt_sure);
        bt_sure.setOnClickListener(this);
        httpUtils = new HttpUtils();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ib_backarrow:
                finish();
                break;
            case R.id.bt_sure:
                // Empty input is ignored without a message. Text of only spaces is not empty and
                // is sent.
                if (!et_advice.getText().toString().isEmpty()){
                    sendFeedback(et_advice.getText().toString());
                }
                break;
        }
    }

    /**
     * 发送feedback
     * @param s 意见
     */
    private void sendFeedback(String s) {
        BaseRequestParams params = new BaseRequestParams();
        params.addBodyParameter("remark", s);
        // The send is asynchronous; each tap on the confirm button starts a separate request.
        httpUtils.send(HttpRequest.HttpMethod.POST, "http://appserv.sportapp.example/FeedbackController/addRemark", params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                    // The screen stays open and keeps the typed text, so the user can tap send
                    // again.
                    Toast.makeText(FeedBackActivity.this, GetStrings.getStringid(getApplicationContext(), R.string.activity_help_text1), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                    // Any successful HTTP response counts as success: the body is not checked
                    // before the screen closes.
                    Toast.makeText(FeedBackActivity.this, GetStrings.getStringid(getApplicationContext(), R.string.activity_help_text2), Toast.LENGTH_SHORT).show();
                        finish();
            }
        });
    }


}
