/*
 * Shows a menu dialog as wide as the screen and turns a tap on one of its three entries into a
 * call on the ActionSelector given to the constructor. The layout and listeners are set up in
 * onCreate, which runs when the dialog is first shown. The selector is called while the menu is
 * still open.
 */
package com.example.kulangxiaoyu.views;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.mobkid.coolmove.R;

/**
 * The "+" menu of the main screen: real-time exercise, video recording or an action course. The
 * chosen entry goes to the selector, which closes the menu itself.
 */
public class ActionSelectionPopu extends AlertDialog implements View.OnClickListener {
    private Activity mContext;
    private ActionSelector mSelector;

    public ActionSelectionPopu(Activity context, ActionSelector selector) {
        super(context, R.style.Action_Selection_Popu);
        this.mContext = context;
        this.mSelector = selector;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_action_selection);
        // Widens the dialog window to the default display's width. The new width takes effect only
        // once the attributes are written back through setAttributes.
        WindowManager manager = mContext.getWindowManager();
        Display display = manager.getDefaultDisplay();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = display.getWidth();
        getWindow().setAttributes(params);
        // Tapping outside the entries closes the menu.
        findViewById(R.id.ll_root).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.tv_exercise).setOnClickListener(this);
        findViewById(R.id.tv_step).setOnClickListener(this);
        findViewById(R.id.tv_action).setOnClickListener(this);
    }

    /**
     * Each method serves one entry: exercise for tv_exercise, step for tv_step and action for
     * tv_action.
     */
    public interface ActionSelector {
        void exercise();
        void step();
        void action();
    }

    @Override
    public void onClick(View v) {
        // With no selector, a tap on any entry only closes the menu.
        if (mSelector == null) {
            dismiss();
            return;
        }
        // Any other view id falls through without effect, and the menu stays open.
        switch (v.getId()) {
            case R.id.tv_exercise:
                mSelector.exercise();
                break;
            case R.id.tv_step:
                mSelector.step();
                break;
            case R.id.tv_action:
                mSelector.action();
                break;
        }
    }
}
