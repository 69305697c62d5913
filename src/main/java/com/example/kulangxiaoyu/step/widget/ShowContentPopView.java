/*
 * Wraps a full-screen PopupWindow that shows a message with a confirm row and an optional cancel
 * button, all built once in the constructor. Callers set the text, visibility and listeners and
 * then call show, which centers the popup over the activity's decor view. A tap on the bare
 * background, the default cancel handler or disMiss each play fade and scale exit animations. The
 * window itself is then dismissed 300 ms later through MyApplication's main-thread handler.
 * onCreate looks up each view once, and every setter uses those views, so setters may be called
 * before or after show.
 */
package com.example.kulangxiaoyu.step.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.kulangxiaoyu.app.MyApplication;
import com.mobkid.coolmove.R;

public class ShowContentPopView {
    /**
     * The activity supplies the inflater, resources, animations and the decor view that show
     * anchors to.
     */
    private Activity context;
    private PopupWindow pop;
    private TextView tvContent,tvSure,tvCancel;
    private RelativeLayout rlSure;
    private View lineBtn;
    private LinearLayout rl_devicelist;
    private RelativeLayout rl_pop;

    public ShowContentPopView(Activity context){
        this.context=context;
        onCreate();
    }

    private void onCreate() {
        // Inflating against a throwaway LinearLayout with attach false lets the root's layout
        // params resolve without adding the view to any parent.
        final View view= LayoutInflater.from(context).inflate(R.layout.layout_pop_show_content,new LinearLayout(context),false);
        // MATCH_PARENT both ways makes the popup cover the whole window, so the root view spans
        // the screen and receives taps that fall outside the content.
        pop=new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        //点击外部消失的设置
        pop.setOutsideTouchable(true);
        //设置背景
        pop.setBackgroundDrawable(new BitmapDrawable());
        //设置获取焦点
        pop.setFocusable(true);
        // A tap on the root that no clickable child consumes closes the popup through the animated
        // disMiss path.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                disMiss();
            }
        });
        tvContent = (TextView) view.findViewById(R.id.tv_content_pop_show_info);
        tvSure = (TextView) view.findViewById(R.id.tv_sure_charge_pop_show_info);
        tvCancel = (TextView) view.findViewById(R.id.tv_cancle_charge_pop_show_info);
        rlSure = (RelativeLayout) view.findViewById(R.id.rl_sure_charge_pop_show);
        lineBtn = view.findViewById(R.id.line_btn_pop_show_info);
        rl_devicelist = (LinearLayout) view.findViewById(R.id.rl_devicelist);
        rl_pop = (RelativeLayout) view.findViewById(R.id.rl_pop);
        rl_devicelist.startAnimation(AnimationUtils.loadAnimation(context,R.anim.alpha_in));
        rl_pop.startAnimation(AnimationUtils.loadAnimation(context,R.anim.scale_in));
        // This default closes with the animation; setOnCancelClickListener replaces it, and a
        // replacement listener must then close the popup itself.
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupwindowDismiss(rl_devicelist,rl_pop,context);
            }
        });
    }

    /**
     * Null content clears the label instead of handing null to the TextView.
     */
    public void setContent(String content){
        if(content!=null)
        {
            tvContent.setText(content);
        }
        else
        {
            tvContent.setText("");
        }

    }

    /**
     * visible takes View.VISIBLE, INVISIBLE or GONE, and the divider follows the cancel button so
     * the two stay in step; setCancelTextVisibility does the same.
     */
    public void setCancelAndLineVisible(int visible)
    {
        tvCancel.setVisibility(visible);
        lineBtn.setVisibility(visible);
    }

    public void setOnSureClickListener(View.OnClickListener l)
    {
        rlSure.setOnClickListener(l);
    }

    public void setOnCancelClickListener(View.OnClickListener l)
    {
        tvCancel.setOnClickListener(l);
    }

    /**
     * Makes the popup a single-button dialog: cancel and divider become GONE, and the listener
     * goes on the whole rlSure row, not only its label.
     */
    public void setOnlyBtnClickListener(String btnText,View.OnClickListener listener){
        tvCancel.setVisibility(View.GONE);
        lineBtn.setVisibility(View.GONE);
        tvSure.setText(btnText);
        rlSure.setOnClickListener(listener);
    }

    /**
     * Bounds must be set to the drawable's minimum size, because setCompoundDrawables, unlike the
     * WithIntrinsicBounds variant, uses the bounds as given and draws nothing without them.
     */
    public void setSureLeftDrawable(int ResID,String text)
    {
        Drawable sureDrawable= context.getResources().getDrawable(ResID);
        sureDrawable.setBounds(0,0,sureDrawable.getMinimumWidth(),sureDrawable.getMinimumHeight());
        tvSure.setCompoundDrawables(sureDrawable,null,null,null);
        tvSure.setText(text);
    }

    public void setSureText(String text)
    {
        tvSure.setText(text);
    }

    public void setCancelText(String text)
    {
        tvCancel.setText(text);
    }

    public void setCancelTextVisibility(int isVisible)
    {
        tvCancel.setVisibility(isVisible);
        lineBtn.setVisibility(isVisible);
    }

    /**
     * The isShowing guard makes repeat calls no-ops, so a visible popup is never shown a second
     * time.
     */
    public void show()
    {
        if(!pop.isShowing())
            pop.showAtLocation(context.getWindow().getDecorView(),Gravity.CENTER,0,0);

    }

    public boolean isShowing(){
        return pop.isShowing();
    }

    /**
     * Only an open popup is animated out; when hidden, this does nothing.
     */
    public void disMiss()
    {
        if(pop.isShowing())
        {
            popupwindowDismiss(rl_devicelist,rl_pop,context);
        }
    }

    /**
     * Starts the exit animations on the two given views and delays the real dismiss by 300 ms so
     * they can play; any OnDismissListener fires then, not at this call.
     */
    void popupwindowDismiss(View devices_list, View editDevices, Context context)
    {
        devices_list.startAnimation(AnimationUtils.loadAnimation(context,R.anim.alpha_out));
        editDevices.startAnimation(AnimationUtils.loadAnimation(context,R.anim.scale_out));
        MyApplication.getInstance().getMainThreadHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                pop.dismiss();
            }
        },300);
    }

    /**
     * The listener runs when the window really closes, which is 300 ms after an animated close
     * starts.
     */
    public void setDismissListener(PopupWindow.OnDismissListener listener)
    {
        pop.setOnDismissListener(listener);
    }


}
