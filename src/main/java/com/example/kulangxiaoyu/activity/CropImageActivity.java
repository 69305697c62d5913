/*
 * Shows the image at the path passed in the imgURL extra inside a CropImageView, passing the
 * screen width as both of its sizes, and sizes the bars above and below it to share the remaining
 * height. The back button just finishes. The next button crops on a worker thread, saves the
 * bitmap and publishes it through MyApplication fields rather than through the result Intent, then
 * returns RESULT_OK. Callers start it through jump2CropImageActivity so the result arrives in
 * their onActivityResult.
 */
package com.example.kulangxiaoyu.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.kulangxiaoyu.app.MyApplication;
import com.example.kulangxiaoyu.model.ImageItem;
import com.example.kulangxiaoyu.utils.DisplayUtils;
import com.example.kulangxiaoyu.utils.FileUtils;
import com.example.kulangxiaoyu.utils.LogUtil;
import com.example.kulangxiaoyu.utils.MyConstants;
import com.example.kulangxiaoyu.views.CropImageView;
import com.mobkid.coolmove.R;

public class CropImageActivity extends Activity implements View.OnClickListener {

    private static final String TAG = "CropImageActivity";
    public static final String IMGURL="imgURL";
    private CropImageView mCropImage;
    private Drawable placeholderDrawable = null;
    private String imgURL;
    private int screenWidth;
    private int screenHeight;
    private TextView tv_last_step;
    private TextView tv_next_step;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_image);
        mCropImage = (CropImageView) findViewById(R.id.activity_crop_image_crop_image_view);
        RelativeLayout rl=(RelativeLayout) findViewById(R.id.activity_crop_image_rl);
        View view=findViewById(R.id.activity_crop_image_view);
        tv_last_step=(TextView) findViewById(R.id.activity_crop_image_tv_last_step);
        tv_next_step=(TextView) findViewById(R.id.activity_crop_image_tv_next_step);
        tv_last_step.setOnClickListener(this);
        tv_next_step.setOnClickListener(this);
        WindowManager wm=(WindowManager) getSystemService(WINDOW_SERVICE);
        Display display=wm.getDefaultDisplay();
        screenWidth=display.getWidth();
        screenHeight=display.getHeight();
        ViewGroup.LayoutParams lp=rl.getLayoutParams();
        // Each bar gets half the height left over below a screen-width square, less 11dp. On a
        // 1080x1920 screen that is (1920 - 1080) / 2 = 420 px minus the 11dp conversion. The
        // params are edited in place before the first layout pass, which is when they are read.
        lp.height=(screenHeight-screenWidth)/2-DisplayUtils.dip2px(this, 11);
        ViewGroup.LayoutParams params=view.getLayoutParams();
        params.height=(screenHeight-screenWidth)/2-DisplayUtils.dip2px(this, 11);

        imgURL=getIntent().getStringExtra(IMGURL);
        // Without the extra no drawable is set on the crop view.
        if (imgURL!= null) {
            Drawable drawable = Drawable.createFromPath(imgURL);
            mCropImage.setDrawable(drawable, screenWidth, screenWidth);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_crop_image_tv_last_step:
            	finish();
                break;
            case R.id.activity_crop_image_tv_next_step:
            	cropImage1();
                break;
        }
    }
    private void cropImage1() {
        // Disabled before the thread starts so a second tap cannot start another crop; it is not
        // re-enabled because the activity finishes afterwards.
        tv_next_step.setEnabled(false);
        new Thread(new Runnable() {
            public void run() {
                final MyApplication myapp=(MyApplication) getApplication();
            	// The cropped bitmap is kept on the application object, and the saved file's path
            	// goes into mImageItem and selectImgListNew; the caller reads the result from
            	// there, since setResult passes no data Intent.
            	myapp.selectBitmap=mCropImage.getCropImage();
                FileUtils.saveBitmap("MyShareImage.jpg", myapp.selectBitmap);
	        	ImageItem imageItem=new ImageItem();
	        	imageItem.sourcePath= MyConstants.SDCARDPATH+"MyShareImage.jpg";
	        	imageItem.thumbnailPath= MyConstants.SDCARDPATH+"MyShareImage.jpg";
	        	imageItem.isSelected=true;			
	        	myapp.mImageItem=imageItem;	    
	        	myapp.getInstance().selectImgListNew.add(imageItem.sourcePath);
	        	LogUtil.LogE("farley0608", "imageItem.sourcePath="+imageItem.sourcePath);
				setResult(Activity.RESULT_OK);				
				finish();
            }
        }).start();
    }
    /**
     * Passes the image path under IMGURL and starts the crop screen for a result, so requestCode
     * comes back with RESULT_OK once the crop is saved.
     */
    public static void jump2CropImageActivity(Activity context,String Url,int requestCode){
    	LogUtil.LogD("===============","startCrop");
  		Intent intent = new Intent(context, CropImageActivity.class);
  		intent.putExtra(IMGURL,Url);
  		context.startActivityForResult(intent,requestCode);
  	}
}
