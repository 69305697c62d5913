/*
 * Hosts a prize dialog for one grid position read from a static prize bean. The page sets no
 * layout of its own and lives only as long as the dialog does. Missing data or an out-of-range
 * position closes the page at once.
 */
package com.example.kulangxiaoyu.activity.newactivity;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Window;

import com.example.kulangxiaoyu.beans.PrizesBean;
import com.example.kulangxiaoyu.dialog.AwardDialog;
import com.mobkid.coolmove.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 奖品详情：MySweatActivity 奖品格子里第 position 个奖品（取自 MySweatActivity.mPrizesBean）。
 * 详情和兑换入口就是 AwardDialog，本页只是它的透明宿主，对话框关闭时本页一起关闭。
 */
public class AwardActivity extends Activity {

    private AwardDialog mAwardDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults to the first prize when the extra is absent.
        int position = getIntent().getIntExtra("position", 0);
        PrizesBean prizesBean = MySweatActivity.mPrizesBean;
        // 进程被回收后重建时奖品列表已不在, 没有可显示的奖品就直接关闭
        if (prizesBean == null || prizesBean.errDesc == null || prizesBean.errDesc.Prizes == null
                || position >= prizesBean.errDesc.Prizes.size()) {
            finish();
            return;
        }
        mAwardDialog = new AwardDialog(this, R.style.dialog_sign_in, prizesBean, position);
        mAwardDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Touching outside does not close the dialog, so only back or the dialog's own actions end
        // the page.
        mAwardDialog.setCanceledOnTouchOutside(false);
        // 返回键取消、兑换时 dismiss 都会走到这里; 兑换页在 dismiss 之后才启动, 不受 finish 影响
        mAwardDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
                // A fade replaces the default transition when the page closes.
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        });
        mAwardDialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Dismisses a dialog that is still open before the activity is destroyed, so its window is
        // not leaked.
        if (mAwardDialog != null && mAwardDialog.isShowing()) {
            mAwardDialog.dismiss();
        }
        super.onDestroy();
    }
}
