/*
 * Connects ReportActivity's fields to its layout. The constructor looks up each required view
 * under the source view, assigns it to the activity and routes clicks on ll_back through a
 * debouncing listener to onClick. unbind nulls those fields and removes the listener.
 */
package com.example.kulangxiaoyu.step.ui.report;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mobkid.coolmove.R;

public class ReportActivity_ViewBinding implements Unbinder {
	private ReportActivity target;

	private View llBackView;

	public ReportActivity_ViewBinding(ReportActivity target) {
		// Searches from the window's decor view, so it needs the content view already set, as in
		// onCreate after setContentView.
		this(target, target.getWindow().getDecorView());
	}

	public ReportActivity_ViewBinding(final ReportActivity target, View source) {
		this.target = target;

		View view;
		target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
		view = Utils.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'onClick'");
		target.llBack = Utils.castView(view, R.id.ll_back, "field 'llBack'", LinearLayout.class);
		// Kept so unbind can remove the click listener after the activity field has been cleared.
		llBackView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick();
			}
		});
		target.totalTime = Utils.findRequiredViewAsType(source, R.id.total_time, "field 'totalTime'", TextView.class);
		target.totalTimes = Utils.findRequiredViewAsType(source, R.id.total_times, "field 'totalTimes'", TextView.class);
		target.responseTime = Utils.findRequiredViewAsType(source, R.id.response_time, "field 'responseTime'", TextView.class);
		target.completeTime = Utils.findRequiredViewAsType(source, R.id.complete_time, "field 'completeTime'", TextView.class);
		target.reportList = Utils.findRequiredViewAsType(source, R.id.report_list, "field 'reportList'", RecyclerView.class);
		target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
		target.llDevice = Utils.findRequiredViewAsType(source, R.id.ll_device, "field 'llDevice'", LinearLayout.class);
	}

	@Override
	public void unbind() {
		ReportActivity target = this.target;
		// A second unbind call throws because target is nulled on the first.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.tvTitle = null;
		target.llBack = null;
		target.totalTime = null;
		target.totalTimes = null;
		target.responseTime = null;
		target.completeTime = null;
		target.reportList = null;
		target.ivBack = null;
		target.llDevice = null;

		llBackView.setOnClickListener(null);
		llBackView = null;
	}
}
