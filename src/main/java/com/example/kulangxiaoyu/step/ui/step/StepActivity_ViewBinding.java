/*
 * Wires StepActivity to its layout. The constructor assigns each view field from source and
 * attaches debouncing click listeners, keeping every clickable view in a field of its own. unbind
 * reverses this by nulling the activity's fields, detaching those listeners and dropping target. A
 * binding can be released only once.
 */
package com.example.kulangxiaoyu.step.ui.step;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.kulangxiaoyu.step.widget.MySeekBar;
import com.mobkid.coolmove.R;

/**
 * Binds the StepActivity views by id and routes the clicks of the back, start, step point,
 * setting, voice and title views to onClick(View), and tv_title_step to onClick(). A missing
 * required view throws while binding.
 */
public class StepActivity_ViewBinding implements Unbinder {
	/**
	 * Non-null from construction until unbind; null marks a released binding.
	 */
	private StepActivity target;

	/**
	 * Kept only so unbind can remove their listeners; tvTitleStepView has no matching field in
	 * StepActivity.
	 */
	private View tvStarttestView;
	private View tvTitleView;
	private View tvSteppointView;
	private View llBackView;
	private View tvStepsettingView;
	private View tvVoiceView;
	private View tvTitleStepView;

	public StepActivity_ViewBinding(StepActivity target) {
		// Looks views up in the whole window, so it must run after setContentView.
		this(target, target.getWindow().getDecorView());
	}

	/**
	 * Every id below must exist in source. findRequiredView throws, naming the field, when one is
	 * absent, and castView or findRequiredViewAsType throws when the view has another type.
	 */
	public StepActivity_ViewBinding(final StepActivity target, View source) {
		this.target = target;

		// Reused for each clickable view, so the same instance serves both the field cast and the
		// listener.
		View view;
		// Views without a click handler are found and cast in one call.
		target.rlBallpark = Utils.findRequiredViewAsType(source, R.id.rl_ballpark, "field 'rlBallpark'", RelativeLayout.class);
		target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
		// seek is cast to the custom MySeekBar class, so the check is against that type.
		target.seek = Utils.findRequiredViewAsType(source, R.id.seek, "field 'seek'", MySeekBar.class);
		target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tvTips'", TextView.class);
		view = Utils.findRequiredView(source, R.id.tv_starttest, "field 'tvStarttest' and method 'onClick'");
		target.tvStarttest = Utils.castView(view, R.id.tv_starttest, "field 'tvStarttest'", TextView.class);
		tvStarttestView = view;
		// DebouncingOnClickListener ignores further clicks until the current one is handled, so a
		// quick double tap runs onClick once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				// p0 is the clicked view, which lets StepActivity.onClick(View) tell the six
				// buttons apart by id.
				target.onClick(p0);
			}
		});
		// Views are looked up in this order; the first missing id stops binding with an exception
		// and leaves the later fields unset.
		target.myStep = Utils.findRequiredViewAsType(source, R.id.my_step, "field 'myStep'", ImageView.class);
		target.dot1 = Utils.findRequiredViewAsType(source, R.id.dot1, "field 'dot1'", ImageView.class);
		target.dot2 = Utils.findRequiredViewAsType(source, R.id.dot2, "field 'dot2'", ImageView.class);
		target.dot3 = Utils.findRequiredViewAsType(source, R.id.dot3, "field 'dot3'", ImageView.class);
		target.dot4 = Utils.findRequiredViewAsType(source, R.id.dot4, "field 'dot4'", ImageView.class);
		target.dot5 = Utils.findRequiredViewAsType(source, R.id.dot5, "field 'dot5'", ImageView.class);
		target.dot6 = Utils.findRequiredViewAsType(source, R.id.dot6, "field 'dot6'", ImageView.class);
		target.dot7 = Utils.findRequiredViewAsType(source, R.id.dot7, "field 'dot7'", ImageView.class);
		target.dot8 = Utils.findRequiredViewAsType(source, R.id.dot8, "field 'dot8'", ImageView.class);
		target.myStepDot1 = Utils.findRequiredViewAsType(source, R.id.my_step_dot1, "field 'myStepDot1'", ImageView.class);
		target.myStepDot2 = Utils.findRequiredViewAsType(source, R.id.my_step_dot2, "field 'myStepDot2'", ImageView.class);
		target.myStepDot3 = Utils.findRequiredViewAsType(source, R.id.my_step_dot3, "field 'myStepDot3'", ImageView.class);
		target.myStepDot4 = Utils.findRequiredViewAsType(source, R.id.my_step_dot4, "field 'myStepDot4'", ImageView.class);
		target.myStepDot5 = Utils.findRequiredViewAsType(source, R.id.my_step_dot5, "field 'myStepDot5'", ImageView.class);
		target.myStepDot6 = Utils.findRequiredViewAsType(source, R.id.my_step_dot6, "field 'myStepDot6'", ImageView.class);
		target.myStepDot7 = Utils.findRequiredViewAsType(source, R.id.my_step_dot7, "field 'myStepDot7'", ImageView.class);
		target.myStepDot8 = Utils.findRequiredViewAsType(source, R.id.my_step_dot8, "field 'myStepDot8'", ImageView.class);
		target.ivDevice = Utils.findRequiredViewAsType(source, R.id.iv_device, "field 'ivDevice'", ImageView.class);
		// The title is both a field and a click target routed to the same onClick(View).
		view = Utils.findRequiredView(source, R.id.tv_title, "field 'tvTitle' and method 'onClick'");
		target.tvTitle = Utils.castView(view, R.id.tv_title, "field 'tvTitle'", TextView.class);
		tvTitleView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.tv_steppoint, "field 'tvSteppoint' and method 'onClick'");
		target.tvSteppoint = Utils.castView(view, R.id.tv_steppoint, "field 'tvSteppoint'", TextView.class);
		tvSteppointView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'onClick'");
		target.llBack = Utils.castView(view, R.id.ll_back, "field 'llBack'", LinearLayout.class);
		llBackView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		target.llDevice = Utils.findRequiredViewAsType(source, R.id.ll_device, "field 'llDevice'", LinearLayout.class);
		view = Utils.findRequiredView(source, R.id.tv_stepsetting, "field 'tvStepsetting' and method 'onClick'");
		target.tvStepsetting = Utils.castView(view, R.id.tv_stepsetting, "field 'tvStepsetting'", TextView.class);
		tvStepsettingView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.tv_voice, "field 'tvVoice' and method 'onClick'");
		target.tvVoice = Utils.castView(view, R.id.tv_voice, "field 'tvVoice'", TextView.class);
		tvVoiceView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		// Bound only for its click; the activity keeps no field for this view.
		view = Utils.findRequiredView(source, R.id.tv_title_step, "method 'onClick'");
		tvTitleStepView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				// Calls the onClick overload without a View, unlike the other six listeners.
				target.onClick();
			}
		});
	}

	@Override
	public void unbind() {
		// Copying to a local lets this.target be cleared before the fields are nulled.
		StepActivity target = this.target;
		// A second call throws, because the first call already nulled target.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		// Nulling the fields drops the activity's hold on the views; code that uses them after
		// unbind reads null.
		target.rlBallpark = null;
		target.tvCount = null;
		target.seek = null;
		target.tvTips = null;
		// The clickable fields are nulled here as fields; their listeners are removed separately
		// below.
		target.tvStarttest = null;
		target.myStep = null;
		target.dot1 = null;
		target.dot2 = null;
		target.dot3 = null;
		target.dot4 = null;
		target.dot5 = null;
		target.dot6 = null;
		target.dot7 = null;
		target.dot8 = null;
		target.myStepDot1 = null;
		target.myStepDot2 = null;
		target.myStepDot3 = null;
		target.myStepDot4 = null;
		target.myStepDot5 = null;
		target.myStepDot6 = null;
		target.myStepDot7 = null;
		target.myStepDot8 = null;
		target.ivDevice = null;
		target.tvTitle = null;
		target.tvSteppoint = null;
		target.llBack = null;
		target.llDevice = null;
		target.tvStepsetting = null;
		target.tvVoice = null;

		// Each listener captures target, so removing them lets the activity be freed even if the
		// views live on.
		tvStarttestView.setOnClickListener(null);
		// Nulling each saved view after removing its listener leaves this binding with no view
		// references.
		tvStarttestView = null;
		tvTitleView.setOnClickListener(null);
		tvTitleView = null;
		tvSteppointView.setOnClickListener(null);
		tvSteppointView = null;
		llBackView.setOnClickListener(null);
		llBackView = null;
		tvStepsettingView.setOnClickListener(null);
		tvStepsettingView = null;
		tvVoiceView.setOnClickListener(null);
		tvVoiceView = null;
		tvTitleStepView.setOnClickListener(null);
		tvTitleStepView = null;
	}
}
