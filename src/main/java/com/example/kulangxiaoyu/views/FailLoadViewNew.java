/*
 * Configurable failure view. The two-argument constructor inflates the failloadviewnew layout into
 * this RelativeLayout and keeps its image, two text lines, button and root layout. The public
 * methods change the image, texts, colors, sizes and visibility of those parts. Taps on the root
 * area and taps on the button are handled by separate listeners.
 */
package com.example.kulangxiaoyu.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.kulangxiaoyu.utils.DisplayUtils;
import com.mobkid.coolmove.R;

public class FailLoadViewNew extends RelativeLayout {
    private ImageView iv_erro;
    private TextView tv_erro_one, tv_erro_two;
    private Button btn_erro;
    private RelativeLayout rl_root;

    public FailLoadViewNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.failloadviewnew, this, true);
        iv_erro = (ImageView) findViewById(R.id.iv_erro);
        rl_root = (RelativeLayout) findViewById(R.id.rl_root);
        tv_erro_one = (TextView) findViewById(R.id.tv_erro_one);
        tv_erro_two = (TextView) findViewById(R.id.tv_erro_two);
        btn_erro = (Button) findViewById(R.id.btn_erro);
    }

    public FailLoadViewNew(Context context) {
        // Nothing is inflated here, so every child field stays null; the setters need a view built
        // by the two-argument constructor.
        super(context);
    }

    public void setOnReloadClickListner(OnClickListener l) {
        // The reload listener goes on the root layout, so a tap anywhere in it triggers a reload,
        // independent of the button's own listener.
        rl_root.setOnClickListener(l);
    }

    //设置顶部图片资源
    public void setTopImageResoure(int resourceID) {
        // Set as the background, so the drawable is stretched to the image view's bounds rather
        // than scaled as image content.
        iv_erro.setBackgroundResource(resourceID);
    }

    //设置第一行文字信息
    public void setLineOneText(String text) {
        tv_erro_one.setText(text);
    }

    //设置第一行文字信息是否显示
    public void setLineOneTextVis(boolean visible) {
        if (visible) {
            tv_erro_one.setVisibility(VISIBLE);
        } else {
            // GONE frees the line's layout space, unlike INVISIBLE.
            tv_erro_one.setVisibility(GONE);
        }
    }

    //设置第二行文字信息是否显示
    public void setLineTwoTextVis(boolean visible) {
        if (visible) {
            tv_erro_two.setVisibility(VISIBLE);
        } else {
            tv_erro_two.setVisibility(GONE);
        }
    }

    //设置第一行文字信息颜色与字体大小
    public void setLineOneTextColorAndSize(int color, int textSize) {
        // color is a resource id that is resolved here, not a color value.
        tv_erro_one.setTextColor(getResources().getColor(color));
        // textSize is given in dp and converted with DisplayUtils.dip2px; applying the result in
        // pixel units means the system font-scale setting does not enlarge it.
        tv_erro_one.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(getContext(), textSize));
    }

    //设置第二行文字信息颜色与字体大小
    public void setLineTwoTextColorAndSize(int color, int textSize) {
        tv_erro_two.setTextColor(getResources().getColor(color));
        // Same handling as the first line: color as a resource id, size in dp applied as pixels.
        tv_erro_two.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(getContext(), textSize));
    }

    //设置第二行文字信息
    public void setLineTwoText(String text) {
        tv_erro_two.setText(text);
    }

    //设置按钮是否显示
    public void setButtonVisible(boolean visible) {
        if (visible) {
            btn_erro.setVisibility(VISIBLE);
        } else {
            btn_erro.setVisibility(GONE);
        }
    }

    //设置按钮点击事件
    public void setOnButtonClickListner(OnClickListener l) {
        // This listener is separate from setOnReloadClickListner, which listens on the root
        // layout.
        btn_erro.setOnClickListener(l);
    }

    //设置控件显示隐藏
    public void setVisible(boolean visible) {
        if (visible) {
            this.setVisibility(View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so the hidden view takes no space in its parent.
            this.setVisibility(View.GONE);
        }
    }
}
