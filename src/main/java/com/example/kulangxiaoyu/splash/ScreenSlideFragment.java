/*
 * Builds one page of a four-screen introduction: onCreateView reads an integer "position"
 * argument, inflates the matching layout through getLayoutId, and only for position 0 looks up the
 * image and its two texts. On that first screen a runnable posted to the root view stores the
 * image's laid-out Y position in mOriginalXValuesMap, and doFadeAnimation holds the slide-in of
 * those three views.
 */
package com.example.kulangxiaoyu.splash;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.mobkid.coolmove.R;

import java.util.HashMap;

public class ScreenSlideFragment extends Fragment{

    private AnimatorSet mAnimatorSet;
    private ImageView img1, img2, img3, img4;
    private TextView text1, text1_desc,text2,text2_desc,text3,text3_desc, text4,text4_desc;
    /**
     * Keyed by view and filled by getOriginalXValues only when the posted runnable runs, so it is
     * still empty while onCreateView returns.
     */
    private HashMap<ImageView, Float> mOriginalXValuesMap = new HashMap<>();
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Bundle b = getArguments();
        // Bundle.getInt returns 0 for a missing key, so a fragment created without "position"
        // inflates the first screen.
        int position = b.getInt("position");

        // attachToRoot is false because the fragment framework adds the returned view to container
        // itself.
        ViewGroup rootView = (ViewGroup) inflater.inflate(
                getLayoutId(position), container, false);
        // 只有第一屏需要初始化动画相关的View
        if (position == 0) {
            initFirstScreenViews(rootView, savedInstanceState);
        }

        return rootView;
    }
    /**
     * 初始化第一屏动画
     *
     * @param rootView
     * @param savedInstanceState
     */
    private void initFirstScreenViews(ViewGroup rootView, final Bundle savedInstanceState) {
        // These fields are only assigned here, so on positions 1 to 3 img1 and the texts stay
        // null.
        img1 = (ImageView) rootView.findViewById(R.id.img);
        text1 = (TextView) rootView.findViewById(R.id.text);
        text1_desc = (TextView) rootView.findViewById(R.id.desc);

        // 布局完成后记录View的原始位置
        rootView.post(new Runnable() {
            @Override
            public void run() {
                getOriginalXValues(savedInstanceState);
            }
        });


        // The delayed runnable is scheduled only on a fresh creation; a fragment restored with
        // saved state skips it.
        if (savedInstanceState == null) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                }

            }, 700);

        }
    }
    /**
     * 记录View的原始位置
     *
     * @param savedInstanceState
     */
    private void getOriginalXValues(Bundle savedInstanceState) {
        mOriginalXValuesMap.put(img1, img1.getY());
    }
    /**
     * 让所有View渐次执行入场动画
     */
    private void doFadeAnimation() {
        // The image rises from 1920 px below its place to 0 while both texts slide in from 1080 px
        // to the right, each over 700 ms.
        ObjectAnimator imageAnimator = ObjectAnimator.ofFloat(img1, "TranslationY", 1920f, 0f);
        imageAnimator.setDuration(700);

        ObjectAnimator text1Animator = ObjectAnimator.ofFloat(text1, "TranslationX", 1080f, 0f);
        text1Animator.setDuration(700);
        ObjectAnimator text1DescAnimator = ObjectAnimator.ofFloat(text1_desc, "TranslationX", 1080f, 0f);
        text1DescAnimator.setDuration(700);


        mAnimatorSet = new AnimatorSet();
        imageAnimator.setStartDelay(50);
        // All three start together, but the 50 ms start delay makes the image finish at 750 ms,
        // after the texts at 700 ms.
        mAnimatorSet.play(imageAnimator).with(text1Animator).with(text1DescAnimator);

        mAnimatorSet.start();
    }
    /**
     * Maps 0 to 3 onto the four screen layouts; any other position falls through and returns 0.
     */
    private int getLayoutId(int position) {
        int layoutId = 0;
        switch (position) {
            case 0:
                layoutId = R.layout.first_screen;
                break;
            case 1:
                layoutId = R.layout.second_screen;
                break;
            case 2:
                layoutId = R.layout.third_screen;
                break;
            case 3:
                layoutId = R.layout.fouth_screen;
                break;

            default:
                break;
        }
        return layoutId;
    }

}
