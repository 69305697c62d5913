/*
 * A bottom dialog for training settings: an interval choice, a movement mode and a duration
 * slider. onCreate binds the views through ButterKnife and wires the slider, then initView loads
 * the current values from MyApplication into the controls and the local fields. Changes only
 * update mTimeSpace, mMode and mStepTime. onDismiss writes all three back to MyApplication, along
 * with the interval text, and posts a CommonEvent on EventBus. The mode buttons are enabled only
 * when the course ID is "-1".
 */
package com.example.kulangxiaoyu.step.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.kulangxiaoyu.app.MyApplication;
import com.example.kulangxiaoyu.step.constant.Constants;
import com.example.kulangxiaoyu.step.eventbus.CommonEvent;
import com.example.kulangxiaoyu.step.utils.ToastUtils;
import com.example.kulangxiaoyu.step.widget.MySecondSeekbar;
import com.mobkid.coolmove.R;

import de.greenrobot.event.EventBus;

/**
 * 训练设置的dialog
 */
public class StepSetting extends Dialog implements DialogInterface.OnDismissListener {
    private static final String TAG =StepSetting.class.getSimpleName();

    @BindView(R.id.rb_free)
    RadioButton mRbFree;
    @BindView(R.id.rb_run)
    RadioButton mRbRun;
    @BindView(R.id.rb_back)
    RadioButton mRbBack;
    @BindView(R.id.rb_twosides)
    RadioButton mRbTwosides;
    @BindView(R.id.ll_rg)
    LinearLayout mLlRg;
    @BindView(R.id.mode_radio)
    RadioGroup modeRadio;
    @BindView(R.id.space_radio)
    RadioGroup stepsettingRadio;
    @BindView(R.id.seekbar)
    MySecondSeekbar seekbar;
    @BindView(R.id.tv_testtime)
    TextView tvTesttime;
    /**
     * Holds one of Constants.TimeSpace_0 to TimeSpace_3; onDismiss multiplies it by 20 for the
     * "ms" label.
     */
    private int mTimeSpace;
    /**
     * Duration in seconds: 120 plus 30 per slider step.
     */
    private int mStepTime;
    /**
     * 0 to 3 match rb_free, rb_run, rb_back and rb_twosides; it stays 0 if no stored mode matches.
     */
    private int mMode;
    private Context mContext;
    /**
     * "-1" enables the mode buttons; any other value disables them.
     */
    private String mCourseID;

    public StepSetting(Context context, String courseID) {
        super(context, R.style.dialog1);
        this.mContext = context;
        this.mCourseID = courseID;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_stepsetting);
        ButterKnife.bind(this);
        // initSeekBar runs first so its listener is in place when initView's setTarget changes the
        // progress; initView also sets the label and mStepTime directly, for when progress does
        // not change.
        initSeekBar();
        initView();
    }

    private void initView() {
        //间距设置
        stepsettingRadio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId){
                    case R.id.rb_1:
                        mTimeSpace= Constants.TimeSpace_0;
                        break;
                    case R.id.rb_2:
                        mTimeSpace=Constants.TimeSpace_1;
                        break;
                    case R.id.rb_3:
                        mTimeSpace=Constants.TimeSpace_2;
                        break;
                    case R.id.rb_4:
                        mTimeSpace=Constants.TimeSpace_3;
                        break;
                }
            }
        });
        //模式设置
        setModeRadioCheckChangeed();
        // The mode listener was registered just above, so this check fires it and copies the
        // stored mode into mMode.
        if (MyApplication.getInstance().mode == 0) {
            modeRadio.check(R.id.rb_free);
        } else if (MyApplication.getInstance().mode == 1) {
            modeRadio.check(R.id.rb_run);
        } else if (MyApplication.getInstance().mode == 2) {
            modeRadio.check(R.id.rb_back);
        } else if (MyApplication.getInstance().mode == 3) {
            modeRadio.check(R.id.rb_twosides);
        }
        // For any ID but "-1", all four mode buttons are disabled and a click on the mLlRg
        // container shows the cannot_edit toast.
        if ("-1".equals(mCourseID)) {
            mRbFree.setEnabled(true);
            mRbRun.setEnabled(true);
            mRbBack.setEnabled(true);
            mRbTwosides.setEnabled(true);
        } else {
            mLlRg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ToastUtils.showToast(R.string.cannot_edit);
                }
            });
            mRbFree.setEnabled(false);
            mRbRun.setEnabled(false);
            mRbBack.setEnabled(false);
            mRbTwosides.setEnabled(false);
        }

        // mTimeSpace is set directly as well, because check fires the listener only when the
        // checked id changes; an unmatched stored value leaves it at 0.
        if (MyApplication.getInstance().timeSpace == Constants.TimeSpace_0) {
            mTimeSpace = Constants.TimeSpace_0;
            stepsettingRadio.check(R.id.rb_1);
        } else if (MyApplication.getInstance().timeSpace == Constants.TimeSpace_1) {
            mTimeSpace = Constants.TimeSpace_1;
            stepsettingRadio.check(R.id.rb_2);
        } else if (MyApplication.getInstance().timeSpace == Constants.TimeSpace_2) {
            mTimeSpace = Constants.TimeSpace_2;
            stepsettingRadio.check(R.id.rb_3);
        } else if (MyApplication.getInstance().timeSpace == Constants.TimeSpace_3) {
            mTimeSpace = Constants.TimeSpace_3;
            stepsettingRadio.check(R.id.rb_4);
        }
        // Any stepTime that is not a whole minute is shown with an extra "30s", which fits the
        // 30-second slider steps: 150 gives "2m30s", 180 gives "3m".
        if (MyApplication.getInstance().stepTime%60==0) {
            tvTesttime.setText("训练时长:" + MyApplication.getInstance().stepTime/60 + "m");
            MyApplication.getInstance().stepTimeStr = (MyApplication.getInstance().stepTime/60) + "m";
        } else {
            tvTesttime.setText("训练时长:" + MyApplication.getInstance().stepTime/60 + "m" + "30s");
            MyApplication.getInstance().stepTimeStr = MyApplication.getInstance().stepTime/60 + "m" + "30s";
        }
        mStepTime = MyApplication.getInstance().stepTime;
        // Inverse of the slider formula: stepTime 150 gives (150 - 120) / 30 = progress 1.
        seekbar.setTarget((MyApplication.getInstance().stepTime-120)/30);
        setOnDismissListener(this);
    }



    private void setModeRadioCheckChangeed() {
        modeRadio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_free:
                        mMode = 0;
                        break;
                    case R.id.rb_run:
                        mMode = 1;
                        break;

                    case R.id.rb_back:
                        mMode = 2;
                        break;
                    case R.id.rb_twosides:
                        mMode = 3;
                        break;
                }

            }
        });
    }

    private void initSeekBar() {
        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress 0 maps to 120 s and each step adds 30 s; for example progress 3 gives
                // 210 s, and 210 % 60 = 30 yields "3m30s". stepTimeStr is written to MyApplication
                // at once, while stepTime waits for onDismiss.
                int playTime = (progress*30+120);
                if (playTime%60==0) {
                    tvTesttime.setText("训练时长:"+playTime/60+"m");
                    MyApplication.getInstance().stepTimeStr = playTime/60 + "m" ;
                } else {
                    tvTesttime.setText("训练时长:"+playTime/60+"m"+"30s");
                    MyApplication.getInstance().stepTimeStr = playTime/60 +"m"+ "30s";
                }
                mStepTime = (progress*30+120);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * The window attributes are set before super.show so the dialog opens full width at the bottom
     * with the dialog_enter_exit animations; zero decor padding lets it reach both edges.
     */
    @Override
    public void show() {
        Window dialogWindow = getWindow();
        dialogWindow.setWindowAnimations(R.style.dialog_enter_exit);
        WindowManager.LayoutParams p = getWindow().getAttributes();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);    //消除边距
        p.width = ViewGroup.LayoutParams.MATCH_PARENT;
        p.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        onWindowAttributesChanged(p);
        dialogWindow.setGravity(Gravity.BOTTOM);
        this.setCanceledOnTouchOutside(true);
        super.show();
    }

    /**
     * Only closes the dialog; saving happens in onDismiss.
     */
    @OnClick(R.id.rl_dialogfinish)
    public void onClick() {
        dismiss();
    }

    /**
     * Runs on every dismissal, whether from the finish row, an outside tap or back, so the chosen
     * values are saved however the dialog closes.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        MyApplication.getInstance().stepTime = mStepTime;
        MyApplication.getInstance().timeSpace = mTimeSpace;
        // For example, mTimeSpace 2 gives "40ms".
        MyApplication.getInstance().timeSpaceStr = (mTimeSpace*20)+"ms";
        MyApplication.getInstance().mode = mMode;
        Log.e(TAG, "**" + MyApplication.getInstance().stepTime + "**" + MyApplication.getInstance().timeSpace);
        EventBus.getDefault().post(new CommonEvent("", 1, 0));
    }
}
