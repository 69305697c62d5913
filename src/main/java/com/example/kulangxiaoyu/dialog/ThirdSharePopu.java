/*
 * A full-width share sheet anchored at the bottom of the screen, with four ripple buttons. When a
 * ripple completes, the matching shareListener method is called and the sheet is dismissed. The
 * window gravity, padding and size are set in onCreate before the content view is inflated.
 */
package com.example.kulangxiaoyu.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.example.kulangxiaoyu.views.RippleView;
import com.mobkid.coolmove.R;

/**
 * @Description :第三方分享Popu
 */
public class ThirdSharePopu extends AlertDialog implements RippleView.OnRippleCompleteListener{
    private RippleView rvWeChat;
    private RippleView rvPengYouQuan;
    private RippleView rvQQ;
    private RippleView rvQZone;
    /**
     * May be null; each callback is guarded, and the sheet still dismisses.
     */
    private shareListener mListener;


    public ThirdSharePopu(Context context,shareListener mListener) {
        super(context, R.style.shareDialog);
        this.mListener = mListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window dialogWindow = getWindow();
        // Bottom gravity, together with MATCH_PARENT width and zero decor padding, makes the sheet
        // span the screen edge to edge.
        dialogWindow.setGravity(Gravity.BOTTOM); //设置底部显示
        View decorView = dialogWindow.getDecorView();
        decorView.setPadding(0, 0, 0, 0); //设置填充

        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); //获取对话框当前的参数值
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;  //设置宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT; //设置高度
        dialogWindow.setAttributes(lp);

        setContentView(R.layout.popu_share);
        rvWeChat = (RippleView) findViewById(R.id.rv_wechat);
        rvPengYouQuan = (RippleView) findViewById(R.id.rv_pengYouQuan);
        rvQQ = (RippleView) findViewById(R.id.rv_qq);
        rvQZone = (RippleView) findViewById(R.id.rv_qZone);

        // The same listener serves all four buttons and tells them apart by view id in onComplete.
        rvWeChat.setOnRippleCompleteListener(this);
        rvPengYouQuan.setOnRippleCompleteListener(this);
        rvQQ.setOnRippleCompleteListener(this);
        rvQZone.setOnRippleCompleteListener(this);
    }

    @Override
    public void onComplete(RippleView rippleView) {
        // The callback runs before dismiss. An id that is not listed does nothing and leaves the
        // sheet open.
        switch (rippleView.getId()) {
            case R.id.rv_wechat:
                if (mListener != null) mListener.weChat();
                dismiss();
                break;
            case R.id.rv_pengYouQuan:
                if (mListener != null) mListener.pengYouQuan();
                dismiss();
                break;
            case R.id.rv_qq:
                if (mListener != null) mListener.QQ();
                dismiss();
                break;
            case R.id.rv_qZone:
                if (mListener != null) mListener.QZone();
                dismiss();
                break;
        }
    }


    /**
     *分享监听接口
     */
    public interface shareListener{
        void weChat();
        void pengYouQuan();
        void QQ();
        void QZone();
    }
}
