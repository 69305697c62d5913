/*
 * Shows a match card between the current user and an opponent, filled from the three beans passed
 * in, and starts a round when the user taps start. onCreate registers with EventBus, builds the
 * views, then fetches the application object. Tapping start writes a command to the connected BLE
 * device and arms a flag. The first POST_REALTIMES_TO_PK event with what 1 after arming is turned
 * into a speed and posted to the server, and the reply decides whether a victory or a loss dialog
 * replaces this one. Two boolean flags gate that handoff, and onStop unregisters from EventBus.
 */
package com.example.kulangxiaoyu.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.example.kulangxiaoyu.activity.httputils.BaseRequestParams;
import com.example.kulangxiaoyu.app.MyApplication;
import com.example.kulangxiaoyu.beans.AddSpeedBean;
import com.example.kulangxiaoyu.beans.KillPkEveryDayTaskBean;
import com.example.kulangxiaoyu.beans.PkUserBean;
import com.example.kulangxiaoyu.beans.UserInfo;
import com.example.kulangxiaoyu.http.HttpHandle;
import com.example.kulangxiaoyu.interfaces.OnHttpResultListener;
import com.example.kulangxiaoyu.utils.EventBusMark;
import com.example.kulangxiaoyu.utils.GetStrings;
import com.example.kulangxiaoyu.utils.LogUtil;
import com.example.kulangxiaoyu.utils.MyConstants;
import com.example.kulangxiaoyu.utils.Utils;
import com.example.kulangxiaoyu.views.CircleImageView;
import com.google.gson.Gson;
import com.mobkid.coolmove.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

/**
 * 类的功能描述：开始比赛对话框
 */
public class StartPkDialog extends Dialog implements View.OnClickListener {

    /**
     * Used for strings and toasts, and as the context of the result dialog opened after this one
     * is dismissed.
     */
    private Context mContext;
    private UserInfo userConfigBean;
    private PkUserBean pkUserBean;
    private KillPkEveryDayTaskBean taskBean;
    private ImageButton close_dialog;
    private CircleImageView person_icon;
    private TextView pk_muself_name;
    private TextView pk_other_name;
    private Button startpk;
    private TextView sweateSeft;
    private TextView pleseSwing;
    private MyApplication app;
    private TextView thisdayChane;
    private int sign;
    private CircleImageView person_icon_other;

    /**
     * Stays true until an event has been accepted. Together with isstartSwing it lets only one
     * speed per tap reach loadActualData.
     */
    private boolean isFristSwing = true;
    /**
     * Set by the start tap and cleared when an event is taken, so events that arrive before the
     * tap are ignored.
     */
    private boolean isstartSwing = false;

    /**
     * Only stores the beans; the views are filled in onCreate, which dereferences taskBean,
     * pkUserBean and userConfigBean.
     */
    public StartPkDialog(Context context,
                         int theme,
                         UserInfo userConfigBean,
                         PkUserBean pkUserBean,
                         KillPkEveryDayTaskBean taskBean) {
        super(context, theme);
        this.mContext = context;
        this.userConfigBean = userConfigBean;
        this.pkUserBean = pkUserBean;
        this.taskBean = taskBean;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onStop; onEventMainThread is delivered on the UI thread.
        EventBus.getDefault().register(this);
        setContentView(R.layout.dialog_pk_start);
        initView();
        // Assigned after initView; sendData and onClick read it, and both run only after onCreate
        // has returned.
        app = MyApplication.getInstance();
    }

    //给设备发数据
    public void sendData(byte[] value) {
        // With no connected device nothing is written and only a toast is shown.
        if (app.cubicBLEDevice != null) {
            app.cubicBLEDevice.writeValue(MyConstants.SUUID_WRITE, MyConstants.CUUID_WRITE, value);
        } else {
            Toast.makeText(mContext, GetStrings.getStringid(mContext, R.string.CheckMotionActivity_text1), Toast.LENGTH_SHORT).show();
        }
    }

    private void initView() {
        close_dialog = (ImageButton) findViewById(R.id.close_dialog);
        thisdayChane = (TextView) findViewById(R.id.thisdayChane);
        person_icon = (CircleImageView) findViewById(R.id.person_icon);
        person_icon_other = (CircleImageView) findViewById(R.id.person_icon_other);
        pk_muself_name = (TextView) findViewById(R.id.pk_muself_name);
        pk_other_name = (TextView) findViewById(R.id.pk_other_name);
        sweateSeft = (TextView) findViewById(R.id.sweateSeft);
        pleseSwing = (TextView) findViewById(R.id.pleseSwing);
        startpk = (Button) findViewById(R.id.startpk);

        close_dialog.setOnClickListener(this);
        startpk.setOnClickListener(this);

        // The score string is shown as it is and parsed again below for the start threshold.
        sweateSeft.setText(taskBean.getErrDesc().getScore());
        //今日剩余PK次数
        String content = mContext.getString(R.string.pk_dialog_pkNum1) + taskBean.getErrDesc().getDateSmashTimes() + mContext.getString(R.string.pk_dialog_pkNum2);
        thisdayChane.setText(content);
        //我等级和名字
        pk_muself_name.setText("Lv " + taskBean.getErrDesc().getLevel() + " " + userConfigBean.errDesc.UserName);
        //对方等级和名字
        pk_other_name.setText("Lv " + pkUserBean.getErrDesc().getLevel() + " " + pkUserBean.getErrDesc().getUserName());
        //我的头像
        ImageLoader.getInstance().displayImage(userConfigBean.errDesc.Icon, person_icon);
        //对方头像
        ImageLoader.getInstance().displayImage(pkUserBean.getErrDesc().getIcon(), person_icon_other);

        // Threshold check: a score of "49" disables start and shows a long toast, while "50"
        // enables it.
        if (Integer.parseInt(taskBean.getErrDesc().getScore()) < 50) {
            startpk.setEnabled(false);
            Toast.makeText(mContext, GetStrings.getStringid(mContext, R.string.pk_need_sweate), Toast.LENGTH_LONG).show();
        } else {
            startpk.setEnabled(true);
        }
    }


    @Override
    public void show() {
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        View decorView = dialogWindow.getDecorView();
        // Zero decor padding lets the WRAP_CONTENT size fit the layout itself; the attributes are
        // set before super.show so they apply when the window first appears.
        decorView.setPadding(0, 0, 0, 0);
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        dialogWindow.setAttributes(lp);
        dialogWindow.setWindowAnimations(R.style.mystyle); //设置窗口弹出动画
        //设置居中显示
        dialogWindow.setGravity(Gravity.CENTER);
        super.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_dialog:
                dismiss();
                break;
            case R.id.startpk:
                // Hiding the start button stops a second tap and swaps the remaining-count text
                // for the swing prompt.
                startpk.setVisibility(View.INVISIBLE);
                thisdayChane.setVisibility(View.INVISIBLE);
                pleseSwing.setVisibility(View.VISIBLE);
                // Without a device nothing is sent here and no toast appears, but the flag below
                // is still armed.
                if (app.cubicBLEDevice != null) {
                    byte[] motion = {0x5F, 0x60, 0x03, 0x03, 0x00, (byte) 0xC5};
                    sendData(motion);
                }
                // Arms onEventMainThread to accept the next realtime event.
                isstartSwing = true;
                break;
        }
    }

    /**
     * eventbus
     *
     * @param event
     */
    public void onEventMainThread(EventBusMark event) {
        LogUtil.LogD("PK扣杀", "event.type=" + event.type);
        // Only events with type POST_REALTIMES_TO_PK and what 1 are handled. All others are only
        // logged.
        if (event.type == EventBusMark.POST_REALTIMES_TO_PK) {
            switch (event.what) {
                case 1:
                    // Both flags must be true, so events before the tap, or after one has already
                    // been accepted, are dropped.
                    if (isFristSwing && isstartSwing) {
                        isFristSwing = false;
                        isstartSwing = false;
                        loadActualData(event.data);
                    }
                    break;

            }
        }
    }

    /**
     * 接口加载真实数据
     *
     * @param value
     */
    private void loadActualData(byte[] value) {
        final Gson gson = new Gson();
        // The speed comes from bytes 4 and 5 of the payload, so the payload must hold at least six
        // bytes.
        int speed = Utils.extrackCount(value[4], value[5]);
        LogUtil.LogD("PK扣杀", "我的速度=" + speed);

        BaseRequestParams params = new BaseRequestParams();
        params.addBodyParameter("speed", Integer.toString(speed));
        // The speed is sent as the body parameter "speed".
        HttpHandle.httpPost("http://api.example/SmashRankController/addSpeed", params, new OnHttpResultListener() {
            @Override
            public void onFailure() {
                super.onFailure();
                // Both flags return to true, so the next qualifying event posts again without
                // another tap.
                isFristSwing = true;
                isstartSwing = true;
            }

            @Override
            public void laodDataSuccess(String result) {
                LogUtil.LogD("PK扣杀", "ADD_SPEEDresult=" + result);
                // The reply is parsed into AddSpeedBean, and this dialog closes before the result
                // dialog opens on the same context.
                AddSpeedBean bean = gson.fromJson(result, AddSpeedBean.class);
                dismiss();
                // "1" counts as a win; any other result value leads to the loss dialog.
                if (bean.getErrDesc().getResult().contentEquals("1")) {//赢了
                    PkVictor(bean);
                } else {
                    PkLose(bean);
                }
            }
        });


    }

    /**
     * pk赢
     *
     * @param bean
     */
    private void PkVictor(AddSpeedBean bean) {

        PkVictorDialog dialog = new PkVictorDialog(mContext, R.style.dialog_pk_victor, userConfigBean, bean);
        // The window feature is requested before show, because Android needs features requested
        // before content is added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * pk输
     *
     * @param bean
     */
    private void PkLose(AddSpeedBean bean) {
        PkLoseDialog dialog = new PkLoseDialog(mContext, R.style.dialog_pk_lose, userConfigBean, bean);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    @Override
    protected void onStop() {
        // Stops event delivery so later realtime events no longer reach this dialog.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }


}
