/*
 * Dialog offering two ways to set a head image, the camera and local options, with the confirm
 * button hidden. Tapping either option calls the matching SetHeadListener method and dismisses,
 * while cancel and confirm forward to onCancel and onConfirm("") when a listener is set.
 */
package com.example.kulangxiaoyu.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.example.kulangxiaoyu.interfaces.BasePopuListener;
import com.mobkid.coolmove.R;

public class SetHeadDialog extends BasePopu{
    private TextView tv_camera;
    private TextView tv_local;
    private SetHeadListener mListener;
    private String title;

    /**
     * Uses a fixed string resource as the title and sets no listener, so every callback is
     * skipped.
     */
    protected SetHeadDialog(Context context) {
        super(context);
        this.title = context.getResources().getString(R.string.dialog_exit_check_title);
    }

    public SetHeadDialog(Context context, String title, SetHeadListener listener){
        super(context);
        this.title = title;
        this.mListener = listener;
    }

    @Override
    public View setContent() {
        View view= View.inflate(mContext,R.layout.dialog_set_head,null);

        tv_local = (TextView) view.findViewById(R.id.tv_local);
        tv_camera = (TextView) view.findViewById(R.id.tv_camera);
        // Both options are routed to onClick below, which first passes the view to BasePopu's
        // handler.
        tv_local.setOnClickListener(this);
        tv_camera.setOnClickListener(this);

        tvTitle.setText(title);
        tvConfirm.setVisibility(View.GONE);

        return view;
    }

    @Override
    public void onConfirm() {

        if (mListener!=null){
            mListener.onConfirm("");
        }
        dismiss();
    }

    @Override
    public void onCancel() {


        if (mListener!=null){
            mListener.onCancel();
        }
        dismiss();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Ids other than the two options do nothing further here.
        switch (v.getId()){
            case R.id.tv_camera:
                if (mListener!=null)
                    mListener.camera();
                dismiss();
                break;

            case R.id.tv_local:
                if (mListener!=null)
                    mListener.fromLocal();
                dismiss();
                break;
        }
    }

    public interface  SetHeadListener extends BasePopuListener{
         void camera();
         void fromLocal();
    }
}
