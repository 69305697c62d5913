/*
 * Full-width dialog that offers a photo choice and a video choice. onCreate inflates the layout,
 * stretches the window to the display width and wires the click handlers. A tap on either choice
 * calls the matching ActionSelector method and then closes the dialog, and a tap on the root
 * layout just closes it.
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
 * selection the video or photo.
 */

public class SelectModePopu extends AlertDialog implements View.OnClickListener {
    private Activity mContext;
    private ActionSelector mSelector;
    FontTextView tvPhoto;
    FontTextView tvVideo;


    /**
     * The Activity is kept so that onCreate can read its display width; the selector may be null.
     */
    public SelectModePopu(Activity context,ActionSelector selector) {
        super(context,R.style.Action_Selection_Popu);
        this.mContext = context;
        this.mSelector = selector;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_select_mode);
        WindowManager manager = mContext.getWindowManager();
        Display display = manager.getDefaultDisplay();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Sets the window width to the whole display width before the attributes are applied.
        params.width = display.getWidth();
        getWindow().setAttributes(params);
        // A tap anywhere on the root layout outside the choices closes the dialog.
        findViewById(R.id.ll_root).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tvPhoto = ((FontTextView) findViewById(R.id.tv_photo));
        tvVideo = ((FontTextView) findViewById(R.id.tv_video));

        tvPhoto.setOnClickListener(this);
        tvVideo.setOnClickListener(this);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void show() {
        super.show();
    }

    /**
     * Callback for the chosen option; each method runs before the dialog closes.
     */
    public interface ActionSelector{
        void photo();
        void video();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_photo:
                // A null selector still closes the dialog, with no callback.
                if (mSelector != null)
                    mSelector.photo();
                this.dismiss();
                break;
            case R.id.tv_video:
                if (mSelector != null)
                    mSelector.video();
                this.dismiss();
                break;
        }
    }
}
