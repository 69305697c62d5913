/*
 * Wraps the android.hardware.Camera API as a singleton. It opens one camera, chooses a preview
 * size and starts the preview. When recording is flagged, it keeps a rolling buffer of about three
 * seconds of NV21 preview frames. capture copies that buffer, saves the oldest frame as a JPEG
 * thumbnail, stores a CaptureVideoBean row, shows the thumbnail, and then encodes the frames to an
 * mp4 on an AsyncTask, reporting the number of pending encodes through TaskListener. Calls must
 * run in order: setRecord and openCamera before startPreview, because initCamera reads mIsRecord,
 * and stopCamera last.
 */
package com.example.kulangxiaoyu.capture;

import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;
import android.util.Size;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.widget.ImageView;

import com.example.kulangxiaoyu.beans.CaptureVideoBean;
import com.example.kulangxiaoyu.db.DataBaseUtils;
import com.example.kulangxiaoyu.utils.MyConstants;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CameraManager {
    public interface TaskListener {
        void onAddTask();

        void onTaskFinish();

        void onTaskChange(int num);
    }

    private static final String TAG = CameraManager.class.getSimpleName();
    /**
     * Created on the first getInstance call and reused after that.
     */
    private static CameraManager sInstance = null;

    private CameraPreviewCallback mCameraPreviewCallback;
    private Camera.Size mPreviewSize;
    private TaskListener mListener;
    private Camera mCamera;
    /**
     * Passed both to Camera.open and to Camera.getCameraInfo, so the display orientation is
     * computed for the camera that was opened.
     */
    private int mCameraID;
    /**
     * Makes a second startPreview a no-op until stopCamera clears the flag.
     */
    private boolean mIsPreviewing;
    /**
     * Only initCamera reads this flag, so changing it after the preview has started has no effect
     * until the next start.
     */
    private boolean mIsRecord;

    private CameraManager() {
    }

    public static CameraManager getInstance() {
        if (sInstance == null) {
            sInstance = new CameraManager();
        }
        return sInstance;
    }

    public void setRecord(boolean isRecord) {
        this.mIsRecord = isRecord;
    }


    public Camera.Size getPreviewSize() {
        return mPreviewSize;
    }


    public void openCamera(boolean isBackCamera) {
        // Still open after a pause without a stop (the surface and its preview stay; leaving the
        // screen destroys the surface, which stops the camera): it is not opened twice.
        if (mCamera != null) {
            return;
        }
        mCameraID = isBackCamera ? Camera.CameraInfo.CAMERA_FACING_BACK
                : Camera.CameraInfo.CAMERA_FACING_FRONT;
        // If opening by id returns null, Camera.open() is tried next, and it returns the first
        // back-facing camera or null; a null from both paths ends in the exception.
        mCamera = Camera.open(mCameraID);
        if (mCamera == null) {
            mCamera = Camera.open();
        }
        if (mCamera == null) {
            throw new RuntimeException("Open camera error");
        }
    }

    /**
     * When no camera is open, nothing happens and mIsPreviewing stays false; a failure to attach
     * the surface is rethrown unchecked.
     */
    public void startPreview(int orientation, SurfaceHolder holder, int width, int height) {
        if (mIsPreviewing) {
            return;
        }
        if (mCamera != null) {
            try {
                mCamera.setPreviewDisplay(holder);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            initCamera(orientation, width, height);
        }
    }

    private void initCamera(int orientation, int width, int height) {
        if (mCamera != null) {
            Camera.Parameters parameters = mCamera.getParameters();
            // The larger side is passed as width so the target is landscape, like the sizes the
            // camera lists: a 1080x1920 surface gives 1920x1080, a ratio of about 1.78.
            mPreviewSize = getOptimalPreviewSize(parameters.getSupportedPreviewSizes(),
                    Math.max(height, width), Math.min(height, width));
            Log.e(TAG, "preview width=" + mPreviewSize.width + " height=" + mPreviewSize.height);
            int imageFormat = ImageFormat.NV21;
            try {
                parameters.setPreviewFormat(imageFormat);
                parameters.setPreviewSize(mPreviewSize.width, mPreviewSize.height);
                parameters.setRecordingHint(true);
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                mCamera.cancelAutoFocus();
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
                    mCamera.enableShutterSound(false);
                }
                mCamera.setParameters(parameters);
            } catch (Exception e) {
                e.printStackTrace();
                // setParameters applies all values or none, so after a failure the size the camera
                // really uses is read back; this keeps the YuvImage and encoder dimensions equal
                // to the frame data.
                mPreviewSize = mCamera.getParameters().getPreviewSize();
            }
            if (mIsRecord) {
                // At 30 frames per second the buffer holds 90 frames.
                framerate = parameters.getPreviewFrameRate();
                // keep about three seconds of frames
                limitSize = framerate * 3;
                mCameraPreviewCallback = new CameraPreviewCallback();
                // Without added buffers, each preview frame arrives in its own byte array, so the
                // queued arrays are not overwritten later.
                mCamera.setPreviewCallback(mCameraPreviewCallback);
            }
            mCamera.setDisplayOrientation(getCameraDisplayOrientation(orientation));
            mCamera.startPreview();
            mIsPreviewing = true;
            Log.w("==帧率==", framerate + ":" + limitSize);
        }
    }

    private Size videoSize;

    /**
     * Returns degrees for setDisplayOrientation; the front branch also undoes the mirror. Example:
     * front sensor at 270 with ROTATION_0 gives (270+0)%360 = 270, then (360-270)%360 = 90.
     */
    public int getCameraDisplayOrientation(int orientation) {
        Camera.CameraInfo info =
                new Camera.CameraInfo();
        Camera.getCameraInfo(mCameraID, info);
        int rotation = 0;
        switch (orientation) {
            case Surface.ROTATION_0:
                rotation = 0;
                break;
            case Surface.ROTATION_90:
                rotation = 90;
                break;
            case Surface.ROTATION_180:
                rotation = 180;
                break;
            case Surface.ROTATION_270:
                rotation = 270;
                break;
        }
        // Example for a back camera: sensor orientation 90 and ROTATION_270 give (90-270+360)%360 = 180.
        // An unknown rotation value counts as 0.
        int result;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            result = (info.orientation + rotation) % 360;
            result = (360 - result) % 360;
        } else {
            result = (info.orientation - rotation + 360) % 360;
        }
        return result;
    }


    /**
     * Among the filtered sizes, keeps one within 0.1 of the target ratio whose height is closest
     * to h, with the earliest size winning ties because the test is strict. Example: for a
     * 1920x1080 target (1.78), 1280x720 is 360 away and 1920x1080 is 0 away, so 1920x1080 wins.
     */
    private Camera.Size getOptimalPreviewSize(List<Camera.Size> sizes, int w, int h) {
        final double ASPECT_TOLERANCE = 0.1;
        double targetRatio = (double) w / h;

        Camera.Size optimalSize = null;
        double minDiff = Double.MAX_VALUE;

        int targetHeight = h;

        // false keeps 16:9 sizes as well as 4:3 ones.
        List<Camera.Size> sourceList = getFilterSize(sizes, false);

        for (Camera.Size size : sourceList) {
            double ratio = (double) size.width / size.height;
            if (Math.abs(ratio - targetRatio) > ASPECT_TOLERANCE) continue;
            if (Math.abs(size.height - targetHeight) < minDiff) {
                optimalSize = size;
                minDiff = Math.abs(size.height - targetHeight);
            }
        }
        // no size matches the aspect ratio: take the closest height
        if (optimalSize == null) {
            minDiff = Double.MAX_VALUE;
            for (Camera.Size size : sourceList) {
                if (Math.abs(size.height - targetHeight) < minDiff) {
                    optimalSize = size;
                    minDiff = Math.abs(size.height - targetHeight);
                }
            }
        }
        return optimalSize;
    }

    // keeps 4:3 sizes, plus 16:9 ones unless excluded; falls back to all sizes
    public List<Camera.Size> getFilterSize(List<Camera.Size> sizes, boolean isGreaterNinePointFive) {
        List<Camera.Size> sourceList = new ArrayList<>();
        for (Camera.Size size : sizes) {
            // The test uses exact equality on height/width: 640x480 gives 0.75 and 1280x720 gives
            // exactly 0.5625, while a size such as 854x480 matches neither.
            double ratio = (double) size.height / size.width;
            if (ratio == (double) 3 / 4) {
                sourceList.add(size);
            }
            if (!isGreaterNinePointFive && ratio == 0.5625) {
                sourceList.add(size);
            }
        }
        if (sourceList.size() == 0) {
            // The fallback is the caller's own list, not a copy.
            sourceList = sizes;
        }
        return sourceList;
    }

    /**
     * Clearing the callbacks before stopPreview and release means no frame is delivered to a
     * released camera, and resetting mCamera to null lets openCamera open the camera again.
     */
    public void stopCamera() {
        mIsPreviewing = false;
        mIsRecord = false;
        if (mCameraPreviewCallback != null) {
            mCameraPreviewCallback.close();
        }
        if (mCamera != null) {
            mCamera.setPreviewCallback(null);
            mCamera.setPreviewCallbackWithBuffer(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    private int framerate = 30;
    private int limitSize = framerate * 3;
    /**
     * Holds at most limitSize frames, oldest first; capture works on a copy of it.
     */
    public List<byte[]> YUVQueue = new ArrayList<byte[]>();

    class CameraPreviewCallback implements Camera.PreviewCallback {

        private CameraPreviewCallback() {

        }

        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            // drop the oldest frame once the buffer is full
            if (YUVQueue.size() >= limitSize) {
                // With limitSize 90, the 91st frame first removes index 0, and the ArrayList
                // shifts the rest down.
                YUVQueue.remove(0);
            }
            YUVQueue.add(data);
        }

        void close() {

        }
    }

    /**
     * The copy keeps frames that arrive later out of this clip. An empty buffer returns before any
     * file, database row or task is made.
     */
    public void capture(CaptureVideoBean videoBean, ImageView imageView) {
        List<byte[]> frames = new ArrayList<>();
        Log.e(TAG, "capture" + YUVQueue.size());
        frames.addAll(YUVQueue);
        if (frames.size() == 0) {
            return;
        }
        String thumbPath = getBitmap(frames.get(0));
        videoBean.setThumb(thumbPath);
        // String.replace swaps every "jpg" in the whole path, directory included, the same way
        // MyTask derives its output path.
        videoBean.setVideUrl(thumbPath.replace("jpg", "mp4"));
        DataBaseUtils.insert(videoBean);
        ImageLoader.getInstance().displayImage("file://" + thumbPath, imageView);

        new MyTask(thumbPath).execute(frames);
        // One entry is added for each task started, so the list size is the number of encodes
        // still running.
        taskList.add("1");
        if (mListener!=null){
            mListener.onAddTask();
        }
    }

    private List<String> taskList = new ArrayList<>();

    public void setTaskListener(TaskListener taskListener) {
        this.mListener = taskListener;
    }

    public class MyTask extends AsyncTask<List<byte[]>, Integer, Boolean> {


        private String path;

        public MyTask(String path) {
            this.path = path.replace("jpg", "mp4");

        }

        @Override
        protected Boolean doInBackground(List<byte[]>... params) {
            // mPreviewSize and framerate are read when the task runs, so they must still describe
            // the captured frames at that point.
            if (params[0].size() > 0) {
                new AVcodec(mPreviewSize.width,
                        mPreviewSize.height, framerate, path).encodeFrame(params[0]);
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            Log.w("==onPostExecute==", "==onPostExecute==");
            // Runs on the main thread and removes one entry per finished task; onTaskFinish fires
            // only when the count reaches zero.
            if (taskList.size()>0){
                taskList.remove(0);
            }
            if (mListener !=null){
                mListener.onTaskChange(taskList.size());
                if (taskList.size()==0){
                    mListener.onTaskFinish();
                }
            }
        }
    }

    /**
     * Names the JPEG by the current time in milliseconds. The returned path joins VideoPath and
     * the name with no separator, while File inserts one, so VideoPath must end with a separator
     * for the two to match. If the file already exists, or an IOException occurs, the same path is
     * still returned.
     */
    public String getBitmap(byte[] data) {
        String name = System.currentTimeMillis() + ".jpg";
        YuvImage image = null;
        File dir = new File(MyConstants.VideoPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File outFile = new File(MyConstants.VideoPath, name);
        if (!outFile.exists()) {
            try {
                outFile.createNewFile();
                // The preview format is NV21, as set in initCamera, unless that call failed.
                image = new YuvImage(data, mCamera.getParameters().getPreviewFormat(), mPreviewSize.width, mPreviewSize.height, null);
                FileOutputStream fileOutputStream = new FileOutputStream(outFile);
                try {
                    image.compressToJpeg(new Rect(0, 0, image.getWidth(), image.getHeight()), 90, fileOutputStream);
                } finally {
                    fileOutputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }


        return MyConstants.VideoPath + name;
    }

}
