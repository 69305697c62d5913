/*
 * Draws five bitmaps in a row, a large middle one with two smaller ones on each side, and animates
 * a small bitmap moving from the centre towards the inner right slot. The five resource ids come
 * from XML attributes. onDraw decodes them on every pass, lays out the slot coordinates only on
 * the first pass, and starts a single MyThread. That thread advances mx, sets M2lo so the middle
 * slot shows the small bitmap, and calls postInvalidate after each step. When it finishes it sets
 * leftone so the inner right slot shows that bitmap too.
 */
package com.example.kulangxiaoyu.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import com.example.kulangxiaoyu.app.MyApplication;
import com.mobkid.coolmove.R;

import java.io.IOException;
import java.io.InputStream;

public class CurveView extends View{

	private int bigWidth,smallWidth,lWidth;
	private int mx=0,my=0;
	private int lox=0,loy=0,ltx=0,lty=0;
	private int rox=0,roy=0,rtx=0,rty=0;
	private Context mContext;
	private Boolean isfrist = true;
	private Boolean leftone=false;
	private Boolean open=true;
	private float scaleWidth = 1;
	private float scaleHeight = 1;
	private Boolean M2lo = false;
	private double scale=1;
	private Bitmap ks_Bmp_small;
	private Bitmap resizeBmp;
	private  Bitmap mBitmap;
	private MyThread myThread;
	public CurveView(Context context) {
		super(context);
		this.mContext=context;
		
	}
	public int Msrcmiddle=0;
	public int Msrcleftone=0;
	public int Msrclefttwo=0;
	public int Msrcrightone=0;
	public int Msrcrighttwo=0;
	
	public CurveView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Attributes are looked up with a null namespace, so the XML must give them without a
		// prefix; a missing attribute yields resource id 0.
		int Msrcmiddle = attrs.getAttributeResourceValue(null, "Msrcmiddle", 0);
		int Msrcleftone = attrs.getAttributeResourceValue(null, "Msrcleftone", 0);
		int Msrclefttwo = attrs.getAttributeResourceValue(null, "Msrclefttwo", 0);
		int Msrcrightone = attrs.getAttributeResourceValue(null, "Msrcrightone", 0);
		int Msrcrighttwo = attrs.getAttributeResourceValue(null, "Msrcrighttwo", 0);
		this.Msrcmiddle = Msrcmiddle;
		this.Msrcleftone = Msrcleftone;
		this.Msrclefttwo = Msrclefttwo;
		this.Msrcrightone = Msrcrightone;
		this.Msrcrighttwo = Msrcrighttwo;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		Paint paint = new Paint();  
		InputStream is1 = getResources().openRawResource(Msrcmiddle);
		InputStream is2 = getResources().openRawResource(Msrcleftone);
		InputStream is3 = getResources().openRawResource(Msrclefttwo);
		InputStream is4 = getResources().openRawResource(Msrcrightone);
		InputStream is5 = getResources().openRawResource(Msrcrighttwo);
		mBitmap = BitmapFactory.decodeStream(is1);
		Bitmap bitmop_l_o = BitmapFactory.decodeStream(is2);
		Bitmap bitmop_l_t = BitmapFactory.decodeStream(is3);
		Bitmap bitmop_r_o = BitmapFactory.decodeStream(is4);
		Bitmap bitmop_r_t = BitmapFactory.decodeStream(is5);
		closeStream(is1);
		closeStream(is2);
		closeStream(is3);
		closeStream(is4);
		closeStream(is5);
	
		bigWidth = mBitmap.getWidth();
		smallWidth = bitmop_l_o.getWidth();
		int bigHeight = mBitmap.getHeight();
		int sHeight_l_o = bitmop_l_o.getHeight();
		int sWidth_l_o = bitmop_l_o.getWidth();
		
		WindowManager wm= (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE); 
		lWidth=wm.getDefaultDisplay().getWidth();  
		
		// Worked layout: with lWidth 1080, bigWidth 300 and smallWidth 200, mx is 390, lox 190,
		// ltx -10, rox 690 and rtx 890, while my centres the middle bitmap vertically in a 580 px
		// band.
		if(isfrist){//防止多次刷新都重新赋值，致使动画停止
			mx = ((lWidth)/2)-bigWidth/2;
			my = (580-bigHeight)/2;
			lox=mx-smallWidth;loy=193;
			ltx=lox-smallWidth;lty=100;
			rox=lWidth/2+bigWidth/2;roy=193;
			rtx=rox+smallWidth;rty=100;
		    isfrist=false;
		}
	    
		InputStream ksmall =  getResources().openRawResource(R.drawable.real_ks);
		InputStream pcsmall =  getResources().openRawResource(R.drawable.real_pc);
		InputStream pdsmall =  getResources().openRawResource(R.drawable.real_pd);
		InputStream cqsmall =  getResources().openRawResource(R.drawable.real_cq);
		InputStream tqsmall =  getResources().openRawResource(R.drawable.real_tq);
		InputStream gysmall =  getResources().openRawResource(R.drawable.real_gy);
		// This bitmap replaces the middle image while the animation runs and the inner right image
		// once it ends.
		ks_Bmp_small =  BitmapFactory.decodeStream(ksmall);
		closeStream(ksmall);
		closeStream(pcsmall);
		closeStream(pdsmall);
		closeStream(cqsmall);
		closeStream(tqsmall);
		closeStream(gysmall);
		
		if(M2lo){
			canvas.drawBitmap(ks_Bmp_small, mx, my, paint);
		}else{
			canvas.drawBitmap(mBitmap, mx, my, paint);
		}
		canvas.drawBitmap(bitmop_l_o, lox, loy, paint);
		canvas.drawBitmap(bitmop_l_t, ltx, lty, paint);
		if(leftone){
			canvas.drawBitmap(ks_Bmp_small, rox, roy, paint);
		}else{
			canvas.drawBitmap(bitmop_r_o, rox, roy, paint);
		}
		canvas.drawBitmap(bitmop_r_t, rtx, rty, paint);		
		Log.d(MyApplication.TAG, "canvas.drawBitmap"+mx);
		// open is cleared as soon as the thread starts, so later redraws never start a second one.
		if((myThread == null)&&open){                                                
			myThread = new MyThread();  
			myThread.start();     
			open = false;
			Log.d(MyApplication.TAG, "diaoyong yici"+mx);
		}
	}
	
	class MyThread extends Thread {  
        @Override  
        public void run() {  
            super.run();
            // mx restarts from the centre using smallWidth; with lWidth 1080, smallWidth 200 and
            // rox 690 it starts at 440, and the loop runs 84 steps of 3 px, about 2.5 s at 30 ms
            // per step.
            mx = ((lWidth)/2)-smallWidth/2;
			while (mx<=rox) {
					// scale is read only by SetAnimal and has no effect on what onDraw draws.
					scale-=0.00003;
					mx+=3;
					Log.d(MyApplication.TAG, "while(true){"+mx);
					M2lo = true;
					postInvalidate();
					try {
						Thread.sleep(30);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
			}
			// Set after the loop so the next onDraw swaps the inner right image for the small
			// bitmap.
			leftone = true;
			postInvalidate();
 
        }
 
    }
	/**
	 * Closes the stream and logs any IOException instead of rethrowing it.
	 */
	private static void closeStream(InputStream is) {
		try {
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	/**
	 * 设置动画大小
	 */
	public void SetAnimal()
	{
		// Needs onDraw to have run first so that ks_Bmp_small is set, and that bitmap must be at
		// least 480 px on each side; scaleWidth and scaleHeight compound with scale on every call.
		Matrix matrix = new Matrix();  
		scaleWidth=(float)(scaleWidth*scale);  
		scaleHeight=(float)(scaleHeight*scale);     
		matrix.setScale(scaleWidth, scaleHeight);  
		resizeBmp = Bitmap.createBitmap(ks_Bmp_small, 0, 0, 480, 480, matrix, true);  
	}
}
