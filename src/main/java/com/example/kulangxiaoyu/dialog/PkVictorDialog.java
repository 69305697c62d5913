/*
 * Shows the outcome of a PK match: both players' icons, levels, names and speeds come from the
 * AddSpeedBean passed in, while the user's own level, remaining daily chances and score come from
 * a task request made in onCreate. onCreate runs initView before initData because the HTTP
 * callback writes into views that initView looks up. A worker thread fetches one player's icon,
 * turns it black and white, and hands it to mHandler, which sets it on the view. Closing posts a
 * REFRESH_PK_FRAGMENT event on EventBus. The again button dismisses, asks the server for a new
 * opponent and opens StartPkDialog with the cached task data.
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

public class PkVictorDialog extends Dialog implements android.view.View.OnClickListener
{

	private Context mContext;
	private Button aginepk;
	private CircleImageView person_icon_myself;
	private CircleImageView person_icon;
	private TextView pk_other_speed;
	private TextView pk_myself_speed;
	private TextView pk_myself_name;
	private TextView pk_other_name;
	private TextView sweate;
	private TextView chance;
	private ImageButton close_dialog;
	/**
	 * Set only by the task request's success callback and null until then; the again-PK callback
	 * passes whatever it holds on to StartPkDialog.
	 */
	private KillPkEveryDayTaskBean taskBean;
	private AddSpeedBean addSpeedBean;
	private UserInfo userConfigBean;
	/**
	 * Runs on its own thread because Utils.url2Bitmap is given an icon URL. If the match Result is
	 * "1" it greys the opponent's icon and sends what=1; any other Result greys the user's own
	 * icon and sends what=0. So one of the two colour icons set by ImageLoader in initView is
	 * later replaced by a black-and-white copy.
	 */
	Runnable networkTask = new Runnable()  
    {  
        @Override  
        public void run()  
        {  
        	// One message per run; its what value alone tells mHandler which bitmap field was
        	// filled.
        	Message message = new Message();
        	 if(addSpeedBean.getErrDesc().getResult().contentEquals("1")){
        		// 这里进行 http请求.访问网络  
                Bitmap bitmap = Utils.url2Bitmap(addSpeedBean.getErrDesc().getPKUser().getIcon());
                otherBitmap = Utils.convertToBlackWhite(bitmap);
                message.what=1;
        	 }else{
        		 Bitmap bitmap = Utils.url2Bitmap(userConfigBean.errDesc.Icon);
                 myBitmap = Utils.convertToBlackWhite(bitmap);
                 message.what=0;
        	 }
        	 mHandler.sendMessage(message);
        	// 请求完毕后给主线程发送消息  
        }  
    };  
  
    /**
     * Built with the no-argument constructor, so it is bound to the Looper of the thread that
     * creates the dialog, and handleMessage runs there and may touch views. what==1 means
     * otherBitmap is ready; any other value means myBitmap is.
     */
    private Handler mHandler = new Handler(){  
        @Override  
        public void handleMessage(Message msg)  
        {  
            super.handleMessage(msg);  
            // 在这里更新UI 
            if(msg.what==1){
            	person_icon.setImageBitmap(otherBitmap);
            }else{
            	person_icon_myself.setImageBitmap(myBitmap);
            }
        }  
    };
	/**
	 * otherBitmap and myBitmap are written by networkTask before sendMessage and read only in
	 * mHandler.handleMessage.
	 */
	private Bitmap otherBitmap;
	
	private Gson gson;
	private Bitmap myBitmap;
	private PkUserBean pkUserBean;
	
	/**
	 * Only stores the arguments; nothing is read until onCreate. initView dereferences both beans
	 * at once, so userConfigBean.errDesc and the AddSpeedBean's ErrDesc and PKUser must be
	 * present.
	 */
	public PkVictorDialog(Context mContext, int theme ,UserInfo userConfigBean , AddSpeedBean bean) {
        super(mContext, theme);
        this.mContext=mContext;
        this.userConfigBean=userConfigBean;
        this.addSpeedBean=bean;
       
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_pk_victor);
        gson=new Gson();
        initView();
        initData();
        
    }

    /**
     * The success callback parses the reply into taskBean and shows "Lv <level> <user name>" for
     * the user. It disables the again button when DateSmashTimes parses below 1, then fills the
     * chance and score texts. DateSmashTimes must be a numeric string, or parseInt throws inside
     * the callback.
     */
    private void initData() {
    	String url="http://appserv.example/SmashRankController/getTask";
    	HttpHandle.httpPost(url, new OnHttpResultListener() {
			
			@Override
			public void laodDataSuccess(String result) {
				taskBean = gson.fromJson(result, KillPkEveryDayTaskBean.class);	
				pk_myself_name.setText("Lv "+taskBean.getErrDesc().getLevel()+" "+userConfigBean.errDesc.UserName);
				LogUtil.LogD("PK扣杀", "addSpeedBean.getErrDesc().getDateSmashTimes()result="+taskBean.getErrDesc().getDateSmashTimes());
				if(Integer.parseInt(taskBean.getErrDesc().getDateSmashTimes())<1){
					aginepk.setEnabled(false);
				}
				
				// For example, a DateSmashTimes of "3" gives pk_dialog_pkNum1 + "3" +
				// pk_dialog_pkNum2.
				String pkNum=mContext.getString(R.string.pk_dialog_pkNum1)+taskBean.getErrDesc().getDateSmashTimes()+mContext.getString(R.string.pk_dialog_pkNum2);
				chance.setText(pkNum);
				sweate.setText(taskBean.getErrDesc().getScore());	
			}
		});
    	
		
	}

	private void initView() {
    	sweate = (TextView) findViewById(R.id.sweate);
    	aginepk = (Button) findViewById(R.id.aginepk);
    	chance = (TextView) findViewById(R.id.chance);
    	pk_other_speed = (TextView) findViewById(R.id.pk_other_speed);
    	pk_myself_speed = (TextView) findViewById(R.id.pk_myself_speed);
    	pk_myself_name = (TextView) findViewById(R.id.pk_myself_name);
    	pk_other_name = (TextView) findViewById(R.id.pk_other_name);
    	close_dialog = (ImageButton) findViewById(R.id.close_dialog);
    	person_icon = (CircleImageView)findViewById(R.id.person_icon);
    	person_icon_myself = (CircleImageView)findViewById(R.id.person_icon_myself);
    	close_dialog.setOnClickListener(this);
    	aginepk.setOnClickListener(this);
    	ImageLoader.getInstance().displayImage(userConfigBean.errDesc.Icon, person_icon_myself);
    	ImageLoader.getInstance().displayImage(addSpeedBean.getErrDesc().getPKUser().getIcon(), person_icon);
    	pk_other_name.setText("Lv "+addSpeedBean.getErrDesc().getPKUser().getLevel()+" "+addSpeedBean.getErrDesc().getPKUser().getUserName());
    	pk_myself_speed.setText(addSpeedBean.getErrDesc().getMySpeed()+"Km/h");
    	pk_other_speed.setText(addSpeedBean.getErrDesc().getPKUser().getSpeed()+"Km/h");
    	   // Started last, after every view is found, so the handler never sets a bitmap on a view
    	   // that is still unassigned.
    	   new Thread(networkTask).start();  
    	
	}

	/**
	 * Sizes the window to its content, centres it and applies the mystyle animation before the
	 * base class shows it; the attributes must be set before super.show().
	 */
	@Override
    public void show() {
        Window dialogWindow = this.getWindow();
        dialogWindow.getDecorView().setPadding(0, 0, 0 , 0);
        WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        p.width = android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
        p.height = android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(p);
        dialogWindow.setWindowAnimations(R.style.mystyle); // 添加动画
        dialogWindow.setGravity(Gravity.CENTER);// 设置dialog在布局中的位置
        super.show();
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.close_dialog:
			dismiss();
			// winIsNo becomes "1" only when LevelUp is exactly "1", else "0". For example, LevelUp
			// "1", Level "5" and LevelUpNo "2" post the text "1-5-2".
			String winIsNo="0";
			if(!addSpeedBean.getErrDesc().getLevelUp().contentEquals("1")){
			}else{
				winIsNo="1";
			}
			EventBus.getDefault().post(
					new EventBusMark(winIsNo+"-"+addSpeedBean.getErrDesc().getLevel()
							+"-"+addSpeedBean.getErrDesc().getLevelUpNo(), 1, EventBusMark.REFRESH_PK_FRAGMENT));
			break;

		case R.id.aginepk:
			// The dialog is dismissed before the opponent request, so the next dialog is opened
			// later from the callback using mContext, not from this dialog.
			dismiss();
				HttpHandle.httpPost("http://appserv.example/SmashRankController/getPKUser", new OnHttpResultListener(){

					@Override
					public void laodDataSuccess(String result) {
						LogUtil.LogD("PK扣杀","获取PK人员信息result="+result );
					pkUserBean = gson.fromJson(result, PkUserBean.class);
					
					PkStart(userConfigBean, pkUserBean, taskBean);

					}
					
				});
	
			break;
		default:
			break;
		}
	}

	 /**
	  * Opens the start dialog with no title bar; taps outside it do not cancel it.
	  */
	 private void PkStart(UserInfo userInfo, PkUserBean pkUserInfo, KillPkEveryDayTaskBean taskBean) {
		    StartPkDialog dialog = new StartPkDialog(mContext, R.style.dialog_pk_start, userInfo, pkUserInfo,taskBean);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		}
	 
}
