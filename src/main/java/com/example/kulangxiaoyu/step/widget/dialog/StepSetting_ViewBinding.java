/*
 * Binds StepSetting's annotated view fields by looking up each id in a source view, and routes
 * clicks on rl_dialogfinish to StepSetting.onClick through a debouncing listener. unbind clears
 * those fields and the listener; a second call throws IllegalStateException.
 */
package com.example.kulangxiaoyu.step.widget.dialog;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.kulangxiaoyu.step.widget.MySecondSeekbar;
import com.mobkid.coolmove.R;

public class StepSetting_ViewBinding implements Unbinder {
  private StepSetting target;

  private View rlDialogfinishView;

  public StepSetting_ViewBinding(StepSetting target) {
    // This form searches the dialog window's decor view, so setContentView must already have run,
    // as it does before ButterKnife.bind in onCreate.
    this(target, target.getWindow().getDecorView());
  }

  public StepSetting_ViewBinding(final StepSetting target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has another type, and names the field in
    // the message.
    target.mRbFree = Utils.findRequiredViewAsType(source, R.id.rb_free, "field 'mRbFree'", RadioButton.class);
    target.mRbRun = Utils.findRequiredViewAsType(source, R.id.rb_run, "field 'mRbRun'", RadioButton.class);
    target.mRbBack = Utils.findRequiredViewAsType(source, R.id.rb_back, "field 'mRbBack'", RadioButton.class);
    target.mRbTwosides = Utils.findRequiredViewAsType(source, R.id.rb_twosides, "field 'mRbTwosides'", RadioButton.class);
    target.mLlRg = Utils.findRequiredViewAsType(source, R.id.ll_rg, "field 'mLlRg'", LinearLayout.class);
    target.stepsettingRadio = Utils.findRequiredViewAsType(source, R.id.space_radio, "field 'stepsettingRadio'", RadioGroup.class);
    target.seekbar = Utils.findRequiredViewAsType(source, R.id.seekbar, "field 'seekbar'", MySecondSeekbar.class);
    target.tvTesttime = Utils.findRequiredViewAsType(source, R.id.tv_testtime, "field 'tvTesttime'", TextView.class);
    target.modeRadio = Utils.findRequiredViewAsType(source, R.id.mode_radio, "field 'modeRadio'", RadioGroup.class);
    view = Utils.findRequiredView(source, R.id.rl_dialogfinish, "method 'onClick'");
    rlDialogfinishView = view;
    // The debouncing listener filters out rapid repeat clicks, so onClick and dismiss are not
    // triggered twice in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    StepSetting target = this.target;
    // A null target marks bindings that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRbFree = null;
    target.mRbRun = null;
    target.mRbBack = null;
    target.mRbTwosides = null;
    target.mLlRg = null;
    target.stepsettingRadio = null;
    target.seekbar = null;
    target.tvTesttime = null;
    target.modeRadio = null;

    // Removing the listener drops its reference to the dialog along with the view reference.
    rlDialogfinishView.setOnClickListener(null);
    rlDialogfinishView = null;
  }
}
