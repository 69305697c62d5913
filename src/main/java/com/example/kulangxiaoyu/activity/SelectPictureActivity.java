/*
 * Shows a blurred copy of the app's stored bitmap behind two option tiles that slide up shortly
 * after each resume. The blur runs on a worker thread and its result is posted back to the UI
 * thread. Tapping the backdrop closes the screen, the picture tile opens PostActivity, and the
 * camera tile asks PermissionGen for camera and microphone access under request code 100, whose
 * success handler opens ScreenRecordActivity. onActivityResult copies a picked picture into DCIM,
 * passes it to CropImageActivity, and closes once the crop has left a selected bitmap in
 * MyApplication.
 */
package com.example.kulangxiaoyu.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.example.kulangxiaoyu.activity.PostActivity;
import com.example.kulangxiaoyu.activity.newactivity.ScreenRecordActivity;
import com.example.kulangxiaoyu.app.MyApplication;
import com.example.kulangxiaoyu.utils.DealPictureUtils;
import com.example.kulangxiaoyu.utils.GetStrings;
import com.example.kulangxiaoyu.views.Blur;
import com.mobkid.coolmove.R;

import java.io.File;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

/**
 * 上传视频，弹出的对话框选择图片
 * 要获取拍照和录屏的权限
 * 这里进入录屏界面了
 */
public class SelectPictureActivity extends Activity implements View.OnClickListener {


    /**
     * Intent extra key. A non-empty value makes a successful crop continue into PostActivity.
     */
    public static final String FROMCLASS = "fromClass";
    private RelativeLayout rl_1;
    private RelativeLayout rl_2;
    private LinearLayout ll_root;
    private RelativeLayout rl_pictrue;
    private RelativeLayout rl_camera;
    private ImageView iv_bcg;
    private File vFile;
    private String path = "";
    private String fromClass;

    private static final String TAG = "SelectPictureActivity";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_pictrue);
        fromClass = getIntent().getStringExtra(FROMCLASS);
        initView();
        app = (MyApplication) getApplication();
        // The bitmap is read from MyApplication before the thread starts. If it is null, no blur
        // is made and the background stays as the layout set it.
        oldBitmap = app.bitmap;
        // 在后台线程模糊背景图，完成后回到主线程显示
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (oldBitmap != null) {
                    // newBitmap is written here and read in the Runnable posted below, which is
                    // queued only after this assignment.
                    newBitmap = new Blur().fastblur(oldBitmap, 20, iv_bcg);
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (newBitmap != null) {
                            iv_bcg.setImageBitmap(newBitmap);
                        }
                    }
                });
            }
        }).start();
    }

    private void initView() {
        iv_bcg = (ImageView) findViewById(R.id.activity_select_picture_iv_bcg);
        ll_root = (LinearLayout) findViewById(R.id.ll_root);
        rl_1 = (RelativeLayout) findViewById(R.id.activity_select_rl_1);
        rl_2 = (RelativeLayout) findViewById(R.id.activity_select_rl_2);
        rl_pictrue = (RelativeLayout) findViewById(R.id.activity_select_rl_pictrue);
        rl_camera = (RelativeLayout) findViewById(R.id.activity_select_rl_camera);
        ll_root.setOnClickListener(this);
        rl_pictrue.setOnClickListener(this);
        rl_camera.setOnClickListener(this);
        // The tiles start invisible and are revealed by handler, so they do not flash on screen
        // before they slide in.
        rl_1.setVisibility(View.INVISIBLE);
        rl_2.setVisibility(View.INVISIBLE);
    }

    private Bitmap oldBitmap;
    private Bitmap newBitmap;
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            rl_1.setVisibility(View.VISIBLE);
            rl_2.setVisibility(View.VISIBLE);
            // Moves each tile from 900 px below its final spot up to that spot, overshooting
            // slightly. One animation object drives both tiles, so they move in step.
            TranslateAnimation tAnim = new TranslateAnimation(0.0F, 0.0F, 900.0F, 0.0F);
            tAnim.setDuration(500);
            tAnim.setInterpolator(new OvershootInterpolator());
            rl_1.startAnimation(tAnim);
            rl_2.startAnimation(tAnim);
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Runs the reveal 500 ms after every resume, so returning to this screen replays the
        // slide.
        handler.sendEmptyMessageDelayed(0, 500);
    }

    private MyApplication app;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_root:
                finish();
                break;
            case R.id.activity_select_rl_pictrue:
                Intent in3 = new Intent(this, PostActivity.class);
                startActivity(in3);
                finish();
                break;
            case R.id.activity_select_rl_camera:
                // PermissionGen reports the outcome through the methods annotated with request
                // code 100 below.
                PermissionGen.needPermission(SelectPictureActivity.this,100,
                        new String[]{
                        Manifest.permission.CAMERA,
                        Manifest.permission.RECORD_AUDIO, }
                );
                break;
        }
    }

    private static final int CAMERA = 1;
    private static final int PICTRUE = 2;
    private static final int SCREENSHOT = 3;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        switch (requestCode) {
            case PICTRUE:
                // 88 is the result code the picker uses to return a file path in the pictureURI
                // extra.
                if (resultCode == 88) {
                    String pictureURI = data.getStringExtra("pictureURI");
                    Log.e(TAG, "pictureURI=" + pictureURI);
                    // The picture is copied under a fixed name into the public DCIM folder, and
                    // the crop result comes back under SCREENSHOT.
                    File oldFile = new File(pictureURI);
                    File externalStoragePublicDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
                    File newFile = new File(externalStoragePublicDirectory, "kulangxiaoyu.jpg");
                    File mFile = DealPictureUtils.copyFile(oldFile, newFile);
                    if (mFile != null) {
                        CropImageActivity.jump2CropImageActivity(this, mFile.getPath(), SCREENSHOT);
                    } else {
                        // A null copy shows an error toast and leaves this screen open.
                        Toast.makeText(getApplicationContext(), GetStrings.getStringid(
                                getApplicationContext(), R.string.personaldate_text3),
                                Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case SCREENSHOT:
                if (resultCode == RESULT_OK) {
                    // The crop screen leaves its output in MyApplication.selectBitmap; without it,
                    // this screen stays open.
                    if (app.selectBitmap != null) {
                        finish();
                        // finish only marks this activity to close, so the PostActivity start
                        // below still happens.
                        if (!TextUtils.isEmpty(fromClass)) {
                            //有来源类时进入PostActivity
                            Intent intent = new Intent(this, PostActivity.class);
                            startActivity(intent);
                        }
                    }
                }
                break;
        }
    }

    protected void jump2PostActivity() {
        Intent intent = new Intent(getApplicationContext(), PostActivity.class);
        int can_add_image_size = 0;
        // Passes 0 under can_add_image_size to the started PostActivity.
        intent.putExtra("can_add_image_size", can_add_image_size);
        startActivity(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.w("==授权问题==", "onRequestPermissionsResult");
        // Forwards the system result to PermissionGen, which calls doSomething or doFailSomething
        // for request code 100.
        PermissionGen.onRequestPermissionsResult(SelectPictureActivity.this,requestCode,permissions,grantResults);
    }

    @PermissionSuccess(requestCode = 100)
    public void doSomething(){
        Log.w("==授权问题==", "PermissionSuccess");
        // Both permissions granted: opens screen recording and closes this chooser.
        Intent intent = new Intent(SelectPictureActivity.this,ScreenRecordActivity.class);
        startActivity(intent);
        finish();
    }

    @PermissionFail(requestCode = 100)
    public void doFailSomething() {
        Toast.makeText(this, "Contact permission is not granted", Toast.LENGTH_SHORT).show();
    }

}
