/*
 * Lets the user compose a post of text, a place and up to nine images, then uploads it all as one
 * multipart POST. Picked images live in lists on the shared application object (selectImgListtemp,
 * selectImgList, mImageItem), which onResume merges into mDataList for the grid. The grid cell one
 * past the last image opens ImageChooseActivity, and any other cell opens ImageZoomActivity. On
 * send, postTopic decodes each image through startPhotoZoom, which leaves its result in the photo
 * field, recompresses it into a numbered cache file and adds it to the request, then adds the text
 * fields on the UI thread and sends. Back, cancel and success paths clear the shared lists so the
 * next visit starts empty.
 */
package com.example.kulangxiaoyu.activity;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.kulangxiaoyu.adapter.ImagePublishAdapter;
import com.example.kulangxiaoyu.app.MyApplication;
import com.example.kulangxiaoyu.model.ImageItem;
import com.example.kulangxiaoyu.utils.DisplayUtils;
import com.example.kulangxiaoyu.utils.EventBusMark;
import com.example.kulangxiaoyu.utils.GetStrings;
import com.example.kulangxiaoyu.utils.LogUtil;
import com.example.kulangxiaoyu.utils.MyConstants;
import com.example.kulangxiaoyu.utils.Utils;
import com.example.kulangxiaoyu.views.loadingview.LoadingView;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.mobkid.coolmove.R;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.cookie.Cookie;

/**
 * Handles clicks on the back arrow and the send button through onClick.
 */
public class PostActivity extends Activity implements View.OnClickListener {
    private static final String TAG = "PostActivity";
    private EditText et_content;
    /**
     * Labels for the local-album and camera choices, loaded from string resources in onCreate.
     */
    private String[] items;
    private static final String IMAGE_FILE_NAME = "image.jpg";
    // 请求码
    private static final int IMAGE_REQUEST_CODE = 0;
    private static final int RESULT_REQUEST_CODE = 2;
    private RelativeLayout ll_personalhead;
    private TextView tv_head;
    private ImageButton ib_backarrow;
    private TextView ib_right;
    private EditText tv_place;
    private GridView mGridView;
    private ImagePublishAdapter mAdapter;
    /**
     * Rebuilt on each onResume; the adapter holds this same list, so notifyDataChanged redraws
     * after it changes, and its order decides each image's userfileN number in the upload.
     */
    public List<ImageItem> mDataList;
    private MyApplication application;
    protected ValueCallback<Uri> mUploadMessage;
    private static final int FILECHOOSER_RESULTCODE = 1;
    private WebView myWebView;
    private PopupWindow lpopupWindow;
    private LoadingView loadingView;
    private ImageItem bitmap;
    private HttpUtils httpUtils;
    private RequestParams param;
    private Gson gson;
    public static final String POST_SUCESS = "PostActivity";
    private Context mContext;
    /**
     * Comes from the "title" extra, is shown as a #topic# hint and is sent as the subject; null
     * becomes "" before sending.
     */
    private String topic = "";
    /**
     * Scratch bitmap that startPhotoZoom and getImageToView write and doInBackground reads right
     * after the call, so the decode and the read must stay in that order.
     */
    private Bitmap photo;
    private String compressPath;
    private static final String IMAGE_FILECACHE_PATH = MyConstants.SDCARDPATH + "MyImgcache.jpg";// 限制图片大小缓存路径

    Cookie cookie;
    private static final int REQ_CAMERA = 2;
    private static final int REQ_CHOOSE = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post);
        mContext = this;
        items = new String[] {GetStrings.getStringid(mContext, R.string.dialog_set_head_tv_local),
            GetStrings.getStringid(mContext, R.string.dialog_set_head_tv_camera)};
        // The extra defaults to -1 when the caller passes none, which clears any stale selection
        // so a fresh entry starts empty; with a value such as 5 the existing selection is kept.
        int canAddImageSize = getIntent().getIntExtra("can_add_image_size", -1);
        topic = getIntent().getStringExtra("title");
        application = (MyApplication) getApplication();
        if (canAddImageSize == -1) {
            if (application.selectImgList != null)
                application.selectImgList.clear();
        }
        mDataList = new ArrayList<ImageItem>();
        initView();
    }

    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // The temp snapshot replaces the list first, then newly picked images and the single
        // mImageItem are appended; the clear only runs when selectImgListtemp is non-null.
        if(application.selectImgListtemp!=null){
            mDataList.clear();
        	mDataList.addAll(application.selectImgListtemp);
        }
        if (application.selectImgList != null) {
            mDataList.addAll(application.selectImgList);
        }
        if (application.mImageItem != null)
        	mDataList.add(application.mImageItem);
        notifyDataChanged();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.LogE("photo", "onDestroy+application.selectImgList.size="+(application.selectImgList.size()));
        if (application.selectImgList != null)
        	application.selectImgList.clear();
    }

    private void initView() {
        ll_personalhead = (RelativeLayout) findViewById(R.id.ll_personalhead);
        ll_personalhead.setBackgroundColor(getResources().getColor(
                R.color.text_color_new_gray));
        tv_head = (TextView) findViewById(R.id.tv_head);
        ib_backarrow = (ImageButton) findViewById(R.id.ib_backarrow);
        ib_backarrow.setImageResource(R.drawable.btn_back);
        ib_right = (TextView) findViewById(R.id.ib_right);
        et_content = (EditText) findViewById(R.id.et_content);
        if (topic != null && !"".equalsIgnoreCase(topic)){
        	et_content.setHint("#"+topic+"#");
        	}
        tv_place = (EditText) findViewById(R.id.tv_place);
        tv_place.setText(application.city);
        mGridView = (GridView) findViewById(R.id.gridview);
        mGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        // Fits four cells per row: with a 1080 px screen and 40 dp being 120 px, (1080 - 120) / 4
        // = 240, then 5 dp (15 px) less gives 225 px per cell.
        int width = ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getWidth();
        int itemWidth = (width - DisplayUtils.dip2px(this, 40)) / 4;
        itemWidth = itemWidth - DisplayUtils.dip2px(this, 5);

        mAdapter = new ImagePublishAdapter(this, mDataList, itemWidth);
        mGridView.setAdapter(mAdapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {

                // Position equal to the list size is the add cell after the last image; the
                // current images are saved to selectImgListtemp so onResume can restore them when
                // the chooser returns, and mImageItem is cleared so it is not added twice.
                if (position == getDataSize()) {
                	application.selectImgListtemp.clear();
                	application.selectImgListtemp.addAll(mDataList);
                	application.mImageItem = null;
                    showDialog();
                } else {
                    // The whole list goes as a Serializable extra with the tapped index; clearing
                    // selectImgListtemp means the next onResume rebuilds mDataList from
                    // selectImgList and mImageItem alone.
                    Intent intent = new Intent(PostActivity.this,
                            ImageZoomActivity.class);
                    intent.putExtra("image_list",
                            (Serializable) mDataList);
                    intent.putExtra("current_img_position", position);
                    startActivity(intent);
                    application.selectImgListtemp.clear();
                    application.mImageItem = null;
                }
            }

        });
        ib_right.setOnClickListener(this);
        ib_backarrow.setOnClickListener(this);
        httpUtils = new HttpUtils();
        gson = new Gson();
        param = new RequestParams();
    }

    private int getDataSize() {
        // Null-safe size, so a missing list counts as zero images.
        return mDataList == null ? 0 : mDataList.size();
    }

    private void notifyDataChanged() {
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // Leaving clears all three shared selections so they do not show up in the next post.
        case R.id.ib_backarrow:
        	setResult(RESULT_CANCELED);
            if (application.selectImgList != null)
            	application.selectImgList.clear();
            if (application.selectImgListtemp != null)
            	application.selectImgListtemp.clear();
            application.mImageItem = null;
            finish();
            break;
        case R.id.ib_right:
            // At least one image is required; the button is disabled until a failed send
            // re-enables it, so repeated taps cannot start several uploads, and the result code
            // set here is replaced by 1 on success.
            if (mDataList.size() > 0) {
                ib_right.setClickable(false);
                postTopic();
                setResult(100);
            } else {
                Toast.makeText(mContext, getString(R.string.post_img_not_null), Toast.LENGTH_LONG).show();
            }
            break;
        }
    }
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
    	// The hardware back key does the same cleanup as the back arrow and still defers to the
    	// default handling, which finishes the activity.
    	if (keyCode == KeyEvent.KEYCODE_BACK) {
    	setResult(RESULT_CANCELED);
    	if (application.selectImgList != null)
    		application.selectImgList.clear();
    	if (application.selectImgListtemp != null)
    		application.selectImgListtemp.clear();
    	application.mImageItem = null;
    	}
    	return super.onKeyDown(keyCode, event);
	}

	

    /**
     * 显示加载中的弹窗
     */
    @SuppressWarnings("deprecation")
    private void showPopupwindow() {
        // Shows a full-screen, focusable loading popup below tv_head while the upload runs; it is
        // dismissed in both network callbacks.
        View loadingPopu = View.inflate(getApplicationContext(),
                R.layout.layout_loading_popu, null);
        loadingView = (LoadingView) loadingPopu.findViewById(R.id.loadView);
        lpopupWindow = new PopupWindow(loadingPopu, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);

        lpopupWindow.setTouchable(true);
        lpopupWindow.setTouchInterceptor(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                return false;
                // 这里如果返回true的话，touch事件将被拦截
                // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
            }

        });
        lpopupWindow.setBackgroundDrawable(new BitmapDrawable()); // 要为popupwindow设置一个背景才有效
        // 设置popupWindow显示的位置，参照View为tv_head
        lpopupWindow.showAsDropDown(tv_head);
        loadingView.setVisibility(View.VISIBLE);

    }

    private void postTopic() {
        
        // onPreExecute and onPostExecute run on the UI thread, so views are only read there, while
        // image decoding and compression happen in doInBackground.
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // A fresh RequestParams on each send keeps files and fields from an earlier failed
                // attempt out of the retry.
                param = new RequestParams();
                showPopupwindow();
            }

            @Override
            protected Void doInBackground(Void... params) {

                // Each image gets its own cache file by index: the third image is written to
                // MyImgcache2.jpg and sent as userfile3; photo is reset first so a failed decode
                // skips that image instead of resending the previous bitmap.
                for (int i = 0; i < mDataList.size(); i++) {

                    File file = new File(mDataList.get(i).sourcePath);
                    photo = null;
                    startPhotoZoom(Uri.fromFile(file));
                    File cacheFile = new File(MyConstants.SDCARDPATH + "MyImgcache"+i+".jpg");
                    
                    if(cacheFile.exists()){
                    	cacheFile.delete();
                    }
                    // Creates the cache directory if it does not exist yet, before any write.
                    cacheFile.getParentFile().mkdirs();// 新用户的目录可能还没有
                    if(photo != null){
                    	LogUtil.LogE("小林--doInBackground", "photo=="+photo.getHeight());
                    	// compressBmpToFile returns null when the write fails, and that image is
                    	// then left out of the request.
                    	cacheFile = compressBmpToFile(photo, cacheFile);
                        if (cacheFile != null)
                            param.addBodyParameter("userfile" + (i + 1), cacheFile);// 图片参数
                    }
                }

                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
                // Content is trimmed; position uses the typed place when it is not blank,
                // otherwise the city stored on the application.
                final String content = et_content.getText().toString().trim();
                
                if(topic == null){
                	topic = "";
                }
                
                param.addBodyParameter("subject", topic);
                param.addBodyParameter("content", content);
                if(!TextUtils.isEmpty(tv_place.getText().toString().trim())){
                	param.addBodyParameter("position", tv_place.getText().toString().trim());
                }else{
                	param.addBodyParameter("position", application.city);
                }

                // Uses the shared cookie store so the request carries the logged-in session; the
                // socket timeout is 30 seconds.
                httpUtils.configCookieStore(Utils.cookieStore);
                httpUtils.configSoTimeout(30000);
                httpUtils.send(
                        HttpRequest.HttpMethod.POST,
                        "http://appserv.example/SnsController/addPostMultiPhotoForAndroid",
                                param,
                                new RequestCallBack<String>() {

                                    @Override
                                    public void onFailure(HttpException arg0,
                                            String arg1) {
                                        // Closes the loading popup and re-enables send so the user
                                        // can retry.
                                        if(lpopupWindow!=null){
                                        	lpopupWindow.dismiss();
                                        	loadingView.stopAnimation();
                                        }
                                        ib_right.setClickable(true);
                                        LogUtil.LogE("小林--doInBackground", "onFailure=="+arg1);
                                    }

                                    @Override
                                    public void onSuccess(ResponseInfo<String> arg0) {
                                    	MobclickAgent.onEvent(getApplicationContext(), "ReleaseMoment");
                                        LogUtil.LogE("小林--doInBackground",
                                                "onSuccess==" + arg0.result);
                                        if(lpopupWindow!=null){
                                        	lpopupWindow.dismiss();
                                        	loadingView.stopAnimation();
                                        }
                                        // Success is judged by a plain substring match on the raw
                                        // response text rather than by parsing it; on a match the
                                        // result code becomes 1, shared selections are cleared,
                                        // and two events are posted so subscribers can refresh
                                        // before the activity finishes.
                                        if (arg0.result.contains("\"ret\":\"0\"")) {
                                        	setResult(1);
                                            MobclickAgent.onEvent(mContext, "PostCount");
                                        	application.selectImgListtemp.clear();
                                        	application.mImageItem = null;
                                            EventBus.getDefault().post(
                                                    new EventBusMark("1", 1,EventBusMark.SHARE_SUCECCSE));
                                            EventBus.getDefault().post(POST_SUCESS);
                                            finish();
                                        } else {
                                            // On any other reply a toast is shown and the raw
                                            // response is logged after converting its unicode
                                            // escapes.
                                            Toast.makeText(PostActivity.this,
                                                    GetStrings.getStringid(mContext, R.string.activity_post_et_content2),Toast.LENGTH_SHORT).show();
                                            LogUtil.LogE("小林--onSuccess",
                                                    "发送失败,"+ Utils.unicodeToUtf8(arg0.result));
                                        }
                                    }

                                });

            }

        }.execute();

    }
    
    /**
     * Encodes at quality 90, then while the result is over 500 KB and options is above zero
     * re-encodes at 90, 80 and so on down to 10, so there are at most nine retries; the size uses
     * whole KB, so 512,000 bytes (500) stops the loop while 513,024 bytes (501) does not.
     */
    public File compressBmpToFile(Bitmap bmp, File file){
        int options = 90;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        bmp.compress(Bitmap.CompressFormat.JPEG, 90, baos);        //质量压缩方法，这里90表示90%，把压缩后的数据存放在baos中
        while ( (baos.toByteArray().length / 1024)>500 && options > 0) {     //循环判断是否大于500kb,大于继续压缩
        	LogUtils.e("小林--compressBmpToFile   baos.toByteArray().length="+baos.toByteArray().length/1024);
            baos.reset();       //重置baos,清空baos
            //第一个参数 ：图片格式 ，第二个参数： 图片质量，100为最高，0为最差，第三个参数：保存压缩后的数据的流
            bmp.compress(Bitmap.CompressFormat.JPEG, options, baos);     
            options -= 10;        //每次都减少10
            LogUtils.e("小林--compressBmpToFile   :"+baos.toByteArray().length/1024);
        }
        // On a write error the partial file is deleted and null is returned; the stream is closed
        // in finally either way.
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            fos.write(baos.toByteArray());
            fos.flush();
        } catch (Exception e) {
            e.printStackTrace();
            file.delete();
            return null;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return file;
    }

    /**
     * 质量压缩
     * 
     * @param bitmap
     * @return
     */
    private Bitmap compressImage(Bitmap bitmap) {

        // Same quality-stepping idea as compressBmpToFile but starting from quality 100, returning
        // a bitmap decoded from the final JPEG bytes; the size is unchanged and only the JPEG
        // quality drops.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);        //质量压缩方法，这里100表示不压缩，把压缩后的数据存放到ByteArrayOutputStream中
        int options = 90;

        while (baos.toByteArray().length / 1024 > 500) {    //循环判断如果压缩后图片是否大于500kb,大于继续压缩        
        	LogUtils.i("~~~~~~~~~~~~~~~~~~~~~~~~" + baos.toByteArray().length/1024);
        	baos.reset();        //重置baos即让下一次的写入覆盖之前的内容
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);    //这里压缩options%，把压缩后的数据存放到baos中
            options -= 10;                                                                            //每次都减少10
            LogUtils.i("~~~~~~~~~~~~~~~~~~~~~~~~" + baos.toByteArray().length/1024);
        }

        ByteArrayInputStream fis = new ByteArrayInputStream(baos.toByteArray());
        return BitmapFactory.decodeStream(fis, null, null);

    }

    /**
     * 获取可选择图片的数量
     * 
     * @return
     */
    private int getAvailableSize() {
        // Nine images at most; with 4 already chosen this gives 5, and a count above nine clamps
        // to 0.
        int availSize = 9 - mDataList.size();
        if (availSize >= 0) {
            return availSize;
        }
        return 0;
    }

    private void showDialog() {
        	// Started without a result request; whatever is picked comes back through the
        	// application lists that onResume reads.
        	Intent intent1 = new Intent(PostActivity.this, ImageChooseActivity.class);  
        	intent1.putExtra("can_add_image_size", getAvailableSize());
        	startActivity(intent1);  
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // 结果码不等于取消时候
        if (resultCode != RESULT_CANCELED) {
            // Both cases only fill the photo field; a cancelled result is ignored.
            switch (requestCode) {
            case IMAGE_REQUEST_CODE:
                startPhotoZoom(data.getData());
                break;
            case RESULT_REQUEST_CODE:
                if (data != null) {
                    getImageToView(data);
                }
                break;
            }

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The EXIF angle is read from uri.getPath(), so it is found only when that path is a real file
     * path, as for the file Uris built in doInBackground.
     */
    public void startPhotoZoom(Uri uri) {
    	LogUtil.LogE("小林--startPhotoZoom", "uri="+uri);
        ContentResolver resolver = getContentResolver();
        try {
        	final int orientation = getExifOrientation(uri.getPath());
            InputStream imageStream = resolver.openInputStream(uri);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // inSampleSize 2 halves each side and RGB_565 uses 2 bytes per pixel: a 4000x3000
            // photo decodes to 2000x1500, about 6,000,000 bytes.
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            options.inPurgeable = true;
            options.inInputShareable = true;
            options.inJustDecodeBounds = false;
            options.inSampleSize = 2;
            photo = BitmapFactory.decodeStream(imageStream,null,options);
            // Rotates by the EXIF angle so the upload matches how the camera saw the scene; a zero
            // angle keeps the decoded bitmap as is.
            if (orientation != 0)
            {
                Matrix m = new Matrix();
                m.postRotate(orientation);
                photo = Bitmap.createBitmap(photo, 0, 0,photo.getWidth(), photo.getHeight(), m, true);
            }
            try {
				imageStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }  
    }

    /**
     * 读取返回的图片数据
     * 
     * @param data
     */
    private void getImageToView(Intent data) {
        // Same decode and rotate steps as startPhotoZoom, but the Uri comes from the returned
        // Intent.
        Uri uri = data.getData();
        ContentResolver resolver = getContentResolver();
        try {
        	final int orientation = getExifOrientation(uri.getPath());
        	InputStream imageStream = resolver.openInputStream(uri);
        	BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            options.inPurgeable = true;
            options.inInputShareable = true;
            options.inJustDecodeBounds = false;
            options.inSampleSize = 2;
            photo = BitmapFactory.decodeStream(imageStream,null,options);
            // 获得了带有旋转角度的Bitmap对象
            if (orientation != 0)
            {
                Matrix m = new Matrix();
                m.postRotate(orientation);
                photo = Bitmap.createBitmap(photo, 0, 0,photo.getWidth(), photo.getHeight(), m, true);
            }
            try {
				imageStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }  
    }

    /**
     * Maps only the three rotation tags to 90, 180 or 270 degrees; an unreadable file, a missing
     * tag or a flipped orientation all give 0, so no rotation is applied.
     */
    private int getExifOrientation(String filepath) {
        int degree = 0;
        ExifInterface exif = null;
        try {
            exif = new ExifInterface(filepath);
        } catch (IOException ex) {
        }
        if (exif != null) {
            // -1 is the default when the tag is missing, which leaves degree at 0.
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
            if (orientation != -1) {
                // We only recognize a subset of orientation tag values.
                switch (orientation) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        degree = 90;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        degree = 180;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        degree = 270;
                        break;
                }

            }
        }
        return degree;
    }
}
