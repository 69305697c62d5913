/*
 * Shows a PK reward summary from a PKAwardBean. initView chooses which of the ranking, progress
 * and last-week texts are visible from State and CurNumber and fills them with resource strings
 * plus bean values. The score is always shown. Closing dismisses and posts a refresh event on
 * EventBus.
 */
package com.example.kulangxiaoyu.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import com.example.kulangxiaoyu.beans.PKAwardBean;
import com.example.kulangxiaoyu.utils.EventBusMark;
import com.mobkid.coolmove.R;

import de.greenrobot.event.EventBus;

public class RewardDialog extends Dialog implements android.view.View.OnClickListener{
	
	private Context mContext;
	private ImageButton close_dialog;
	private TextView paiming;
	private TextView jinbu;
	private TextView shangzhou;
	private TextView reward_name;
	private TextView task_cantent_num;
	/**
	 * The default instance is always replaced by the constructor argument, which must hold an
	 * ErrDesc.
	 */
	private PKAwardBean awardBean = new PKAwardBean();
	
	public RewardDialog(Context mContext, int theme,PKAwardBean awardBean) {
        super(mContext, theme);
        this.mContext=mContext;
        this.awardBean = awardBean;
    }

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_pk_reward);
        initView();
    }

    private void initView() {
    	close_dialog = (ImageButton) findViewById(R.id.close_dialog);
    	paiming = (TextView) findViewById(R.id.paiming);
    	jinbu = (TextView) findViewById(R.id.jinbu);
    	shangzhou = (TextView) findViewById(R.id.shangzhou);
    	reward_name = (TextView) findViewById(R.id.reward_name);
    	task_cantent_num = (TextView) findViewById(R.id.task_cantent_num);
    	close_dialog.setOnClickListener(this);
    	// State and CurNumber must be numeric strings, or parseInt throws while the dialog is
    	// created.
    	String state = awardBean.getErrDesc().getState();
    	int curNumber = Integer.parseInt(awardBean.getErrDesc().getCurNumber());
    	// A nonzero State shows only the ranking line. Below 20, CurNumber fills the reward name
    	// and PreNumber the ranking; from 20 up, both keep their layout text. State "3" replaces
    	// the ranking with the got-it string; for example, State "3" and CurNumber "5" give
    	// pk_award1 + "5".
    	if(Integer.parseInt(state)!=0){
    		paiming.setVisibility(View.VISIBLE);
    		jinbu.setVisibility(View.INVISIBLE);
    		shangzhou.setVisibility(View.INVISIBLE);
    		if(curNumber<20){
    			reward_name.setText(mContext.getString(R.string.pk_award1)+curNumber);
    			paiming.setText(mContext.getString(R.string.pk_award2)
    					+awardBean.getErrDesc().getPreNumber());
    			if(awardBean.getErrDesc().getState().contentEquals("3")){
    				paiming.setText(mContext.getString(R.string.pk_text_start_gotit));
    			}
    		}
    	}else{
    		paiming.setVisibility(View.INVISIBLE);
    		jinbu.setVisibility(View.VISIBLE);
    		shangzhou.setVisibility(View.VISIBLE);
    		// With State 0, a CurNumber below 20 shows the progress (Diff) and last-week lines.
    		// Otherwise the layout switches to the ranking style, with the Diff text moved into
    		// reward_name.
    		if(curNumber<20){
    		reward_name.setText(mContext.getString(R.string.pk_award1)+curNumber);
    		jinbu.setText(mContext.getString(R.string.pk_task3)+awardBean.getErrDesc().getDiff()+mContext.getString(R.string.pk_task3_num));
    		shangzhou.setText(mContext.getString(R.string.pk_award2)+awardBean.getErrDesc().getPreNumber());
    		}else {
    			paiming.setVisibility(View.VISIBLE);
    			jinbu.setVisibility(View.INVISIBLE);
    			shangzhou.setVisibility(View.INVISIBLE);
    			reward_name.setText(mContext.getString(R.string.pk_task3)+awardBean.getErrDesc().getDiff()+mContext.getString(R.string.pk_task3_num));
    			paiming.setText(mContext.getString(R.string.pk_award2)+awardBean.getErrDesc().getPreNumber());
			}
    	}
    	
    	task_cantent_num.setText(awardBean.getErrDesc().getScore());
	}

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
			// Uses the same codes (1, REFRESH_PK_FRAGMENT) as PkVictorDialog's close event, with "0"
			// as the text.
			EventBus.getDefault().post(
					new EventBusMark("0", 1, EventBusMark.REFRESH_PK_FRAGMENT));
			break;

		default:
			break;
		}
	}

}
