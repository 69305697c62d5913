/*
 * Static helpers that build view animations: a fade-out that swaps an ImageView's drawable when it
 * ends, and left or right slides whose distance is converted with DisplayUtils.dip2px. The slide
 * helpers only return the animation, and the caller starts it on a view.
 */
package com.example.kulangxiaoyu.utils;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.mobkid.coolmove.R;

public class AnimUtils {

	/**
	 * 图片淡出动画
	 * @param imageView
	 * @param drawableId
	 * @param _context
	 */
	public static void imgFadeOut(final ImageView imageView, final int drawableId, final Context _context) {
		// The duration defined in the fade_out resource is overridden to 300 ms.
		Animation fadeOut = AnimationUtils.loadAnimation(_context, R.anim.fade_out);
		fadeOut.setDuration(300);
		fadeOut.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {

			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				// The new drawable is set only when the fade ends, so the old image fades out and
				// the new one then appears at once, without a fade-in.
				imageView.setImageResource(drawableId);
			}
		});
		imageView.startAnimation(fadeOut);
	}
	
	
	public static TranslateAnimation getTranslateToLeft(Context context,int distance){
		// Moves only along x, from 0 to minus the converted distance; fillAfter keeps the view
		// drawn at the end position after the 500 ms run.
		TranslateAnimation animation = new TranslateAnimation(0,-(DisplayUtils.dip2px(context, distance)), 0, 0);
		animation.setDuration(500);
		animation.setFillAfter(true);
		animation.setFillBefore(false);
		return animation;
	}
	
	public static TranslateAnimation getTranslateToRight(Context context,int distance){
		// Mirror of getTranslateToLeft with a positive x offset.
		TranslateAnimation animation = new TranslateAnimation(0,DisplayUtils.dip2px(context, distance), 0, 0);
		animation.setDuration(500);
		animation.setFillAfter(true);
		animation.setFillBefore(false);
		return animation;
	}
}
