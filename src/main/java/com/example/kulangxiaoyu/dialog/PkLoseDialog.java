/*
 * Shows the result card after a PK match, with both players' avatars, levels and speeds, and
 * offers a rematch. On creation it fills the views from the UserInfo and AddSpeedBean. It also
 * starts a background thread that turns one avatar black and white, and requests the daily task
 * data to show remaining chances and score. Closing posts a refresh event with the level-up data.
 * The rematch button requests a new opponent and opens a StartPkDialog with it and the task data.
 * mHandler carries the converted bitmap from the worker thread back to the views.
 */
package com.example.kulangxiaoyu.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.example.kulangxiaoyu.beans.AddSpeedBean;
import com.example.kulangxiaoyu.beans.KillPkEveryDayTaskBean;
import com.example.kulangxiaoyu.beans.PkUserBean;
import com.example.kulangxiaoyu.beans.UserInfo;
import com.example.kulangxiaoyu.http.HttpHandle;
import com.example.kulangxiaoyu.interfaces.OnHttpResultListener;
import com.example.kulangxiaoyu.utils.EventBusMark;
import com.example.kulangxiaoyu.utils.LogUtil;
import com.example.kulangxiaoyu.utils.Utils;
import com.example.kulangxiaoyu.views.CircleImageView;
import com.google.gson.Gson;
import com.mobkid.coolmove.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

public class PkLoseDialog extends Dialog implements View.OnClickListener {
    private TextView pk_other_speed,chance,sweate,pk_myself_name,pk_other_name,pk_myself_speed;
    private Context mContext;
    private ImageButton close_dialog;
    private Button aginepk;
    private CircleImageView person_icon,person_icon_myself;
    /**
     * Source of the player's own icon and name; its errDesc must be non-null.
     */
    private UserInfo userConfigBean;
    private AddSpeedBean addSpeedBean;
    private PkUserBean pkUserBean;
    private Gson gson;
    /**
     * Filled only when the task request succeeds; the rematch path passes it on to StartPkDialog.
     */
    private KillPkEveryDayTaskBean taskBean;
    /**
     * Written on the worker thread and read in mHandler; only one of the two is set per dialog,
     * chosen by the match result.
     */
    private Bitmap myBitmap,otherBitmap;
    public PkLoseDialog(Context context, int themeResId, UserInfo mConfigBean, AddSpeedBean bean) {
        super(context, themeResId);
        this.mContext = context;
        this.userConfigBean = mConfigBean;
        this.addSpeedBean = bean;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_pk_lose);
        // Gson is created before initData so the task callback can parse its reply.
        gson = new Gson();
        initView();
        initData();
    }
    private void initView() {
        pk_other_speed = (TextView) findViewById(R.id.pk_other_speed);
        aginepk= (Button) findViewById(R.id.aginepk);
        chance = (TextView) findViewById(R.id.chance);
        person_icon = (CircleImageView) findViewById(R.id.person_icon);
        person_icon_myself = (CircleImageView) findViewById(R.id.person_icon_myself);
        pk_myself_speed = (TextView) findViewById(R.id.pk_myself_speed);
        pk_myself_name = (TextView) findViewById(R.id.pk_myself_name);
        pk_other_name = (TextView) findViewById(R.id.pk_other_name);
        sweate = (TextView) findViewById(R.id.sweate);
        close_dialog = (ImageButton) findViewById(R.id.close_dialog);
        close_dialog.setOnClickListener(this);
        aginepk.setOnClickListener(this);
        // ImageLoader shows both avatars in color first; the worker thread later replaces one of
        // them with a grayscale copy.
        ImageLoader.getInstance().displayImage(userConfigBean.errDesc.Icon, person_icon_myself);
        ImageLoader.getInstance().displayImage(addSpeedBean.getErrDesc().getPKUser().getIcon(), person_icon);
        // The opponent label has the form "Lv <level> <name>", e.g. "Lv 4 " followed by the user
        // name.
        pk_other_name.setText("Lv "+ addSpeedBean.getErrDesc().getPKUser().getLevel()+" "+addSpeedBean.getErrDesc().getPKUser().getUserName());
        // Speeds are shown as returned with "Km/h" appended, so "12.5" becomes "12.5Km/h".
        pk_myself_speed.setText(addSpeedBean.getErrDesc().getMySpeed()+"Km/h");
        pk_other_speed.setText(addSpeedBean.getErrDesc().getPKUser().getSpeed()+"Km/h");
        // The thread reads addSpeedBean and userConfigBean, so both must be set before onCreate.
        new Thread(networkTask).start();


    }

    private void initData() {
        // The task reply sets the player's level label, the remaining daily chances and the score,
        // and decides whether rematch stays enabled.
        HttpHandle.httpPost("http://appserv.sportserver.example/SmashRankController/getTask", new OnHttpResultListener() {
            @Override
            public void laodDataSuccess(String result) {
                taskBean = gson.fromJson(result,KillPkEveryDayTaskBean.class);
                pk_myself_name.setText("Lv "+taskBean.getErrDesc().getLevel()+" "+userConfigBean.errDesc.UserName);
                LogUtil.LogD("PK扣杀","addSpeedBean.getErrDesc().getDateSmashTimes()result="+taskBean.getErrDesc().getDateSmashTimes());
                // parseInt throws on a non-numeric value. A count below 1 disables rematch: "0"
                // disables the button, while "2" leaves it enabled.
                if(Integer.parseInt(taskBean.getErrDesc().getDateSmashTimes())<1){
                    aginepk.setEnabled(false);
                }
                chance.setText(mContext.getString(R.string.pk_dialog_pkNum1)+taskBean.getErrDesc().getDateSmashTimes()+mContext.getString(R.string.pk_dialog_pkNum2));
                sweate.setText(taskBean.getErrDesc().getScore());
            }
        });
    }

    @Override
    public void show() {
        // The same window setup as the other PK dialogs, applied before super.show() so the first
        // frame is centered and wrap-content.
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
        switch (view.getId()) {
            case R.id.close_dialog:
                dismiss();
                String levelup = "0";
                // Only an exact "1" counts as a level-up; any other value sends "0".
                if(addSpeedBean.getErrDesc().getLevelUp().contentEquals("1")){
                    levelup = "1";
                }
                // The event text joins the flag, level and levelUpNo with dashes; e.g. a level-up
                // to level 3 with number 5 gives "1-3-5".
                EventBus.getDefault().post(new EventBusMark(levelup +"-"+addSpeedBean.getErrDesc().getLevel()+"-"+addSpeedBean.getErrDesc().getLevelUpNo(), 1, EventBusMark.REFRESH_PK_FRAGMENT));
                break;
            case R.id.aginepk:
                // This dialog closes before the opponent request, so the next dialog is opened
                // from the callback.
                dismiss();
                HttpHandle.httpPost("http://appserv.sportserver.example/SmashRankController/getPKUser", new OnHttpResultListener() {
                    @Override
                    public void laodDataSuccess(String result) {
                        LogUtil.LogD("PK扣杀","获取PK人员信息result="+result);
                        pkUserBean = gson.fromJson(result, PkUserBean.class);
                        // The new dialog receives the same user, the fetched opponent and the last
                        // task data.
                        PkStart(userConfigBean,pkUserBean,taskBean);
                    }
                });

                break;
        }
    }
    private void PkStart(UserInfo mConfigBean, PkUserBean bean, KillPkEveryDayTaskBean taskBean){
        StartPkDialog pkDialog = new StartPkDialog(mContext, R.style.dialog_pk_start,mConfigBean,bean,taskBean);
        // requestWindowFeature must come before show(), because window features can't be changed
        // once the content is created.
        pkDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pkDialog.setCanceledOnTouchOutside(false);
        pkDialog.show();

    }

    /**
     * Bound to the thread that constructs the dialog, so handleMessage runs there and can update
     * views.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // what 1 means the opponent's bitmap was converted; any other value means the player's
            // own.
            if (msg.what == 1) {
                person_icon.setImageBitmap(otherBitmap);
            }else{
                person_icon_myself.setImageBitmap(myBitmap);
            }
        }
    };
    // Loads one avatar off the main thread and shows it in black and white
    Runnable networkTask = new Runnable() {

        @Override
        public void run() {
            Message message =new Message();
            // A result of "1" greys the opponent's avatar and any other value greys the player's
            // own; e.g. "0" fills myBitmap.
            if(addSpeedBean.getErrDesc().getResult().contentEquals("1")){
                 otherBitmap=Utils.convertToBlackWhite(Utils.url2Bitmap(addSpeedBean.getErrDesc().getPKUser().getIcon()));
                message.what=1;
            }else{
                myBitmap =Utils.convertToBlackWhite(Utils.url2Bitmap(userConfigBean.errDesc.Icon));
                message.what=0;
            }
            // A new Message is built for each run and sent to mHandler, so the ImageView is set on
            // the handler's thread rather than here.
            mHandler.sendMessage(message);
        }
    };
}
