/*
 * Connects the app's firmware update screen to the Nordic DFU library through the hook that names
 * the activity its notification opens.
 */
package no.nordicsemi.android.nrftoolbox.dfu;

import android.app.Activity;

import com.example.kulangxiaoyu.activity.DeviceUpdateActivity;

import no.nordicsemi.android.dfu.DfuBaseService;

/**
 * 固件升级服务：升级过程由 DfuBaseService 完成，通知栏点击后回到升级界面
 */
public class DfuService extends DfuBaseService {

    @Override
    protected Class<? extends Activity> getNotificationTarget() {
        return DeviceUpdateActivity.class;
    }
}
