/*
 * Stacks a header and a content view and moves both vertically together as the user drags. offset
 * is the content's top edge, between 0 and the header height, and the header always sits directly
 * above it. onLayout places both from offset, setOffset shifts them during drags and animations
 * without a relayout, and settleTo animates to fully open or closed on release. Drags are taken
 * from the children in onInterceptTouchEvent once movement passes the touch slop in a direction
 * that can still move.
 */
package com.example.kulangxiaoyu.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * 顶部可收起的布局：第一个子View是顶部, 第二个是内容。上下拖动时内容带着顶部一起移动,
 * 松手后停在展开或收起。内容里的列表不在顶端时由调用者setTouchMode(false), 拖动交给列表。
 */
public class DragTopLayout extends FrameLayout {

    private int touchSlop;
    /** 内容顶边的位置, 0为收起, 等于顶部高度为展开; -1表示还没布局过 */
    private int offset = -1;
    private int topHeight;
    private boolean touchMode = true;
    private boolean dragging;
    private float downY;
    private float lastY;
    private float lastDy;
    private float dragStartY;
    private int dragStartOffset;
    private ValueAnimator animator;

    public DragTopLayout(Context context) {
        super(context);
        init(context);
    }

    public DragTopLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DragTopLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * @param touchMode true: 本布局可以接管上下拖动; false: 拖动留给内容
     */
    public void setTouchMode(boolean touchMode) {
        this.touchMode = touchMode;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (getChildCount() < 2) {
            return;
        }
        // 内容占满整个高度, 收起后正好铺满
        View content = getChildAt(1);
        // The content is measured at the full height, so it fills the layout when the header is
        // collapsed and extends below the layout when expanded.
        content.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (getChildCount() < 2) {
            super.onLayout(changed, left, top, right, bottom);
            return;
        }
        View topView = getChildAt(0);
        View content = getChildAt(1);
        int newTopHeight = topView.getMeasuredHeight();
        // A first layout or a fully open header stays fully open at the new height. Otherwise the
        // offset is clamped: a header shrinking from 300 to 100 with offset 120 gives 100.
        if (offset < 0 || offset == topHeight) {
            offset = newTopHeight;
        } else {
            offset = Math.min(offset, newTopHeight);
        }
        topHeight = newTopHeight;
        int width = right - left;
        topView.layout(0, offset - topHeight, width, offset);
        content.layout(0, offset, width, offset + content.getMeasuredHeight());
    }

    private void setOffset(float newOffset) {
        // The value is clamped to 0..topHeight, then truncated. Moving both children directly
        // avoids a relayout, and onLayout reuses offset if one happens.
        int target = (int) Math.max(0, Math.min(topHeight, newOffset));
        int dy = target - offset;
        if (dy != 0 && getChildCount() >= 2) {
            offset = target;
            getChildAt(0).offsetTopAndBottom(dy);
            getChildAt(1).offsetTopAndBottom(dy);
        }
    }

    /**
     * 往下拖且顶部没全展开, 或往上拖且顶部没全收起, 才开始接管
     */
    private boolean canDrag(float dy) {
        // A positive dy means the finger moved down, which opens the header, so it is allowed only
        // while the header is not fully open; upward drags need it not fully closed.
        return touchMode && getChildCount() >= 2 && Math.abs(dy) > touchSlop
                && (dy > 0 ? offset < topHeight : offset > 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch stops any settle animation, so the finger takes over at the current
                // position.
                if (animator != null) {
                    animator.cancel();
                }
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && canDrag(ev.getY() - downY)) {
                    startDrag(ev.getY());
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
        }
        // Returning true once dragging starts steals the rest of the gesture from the children.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Claiming the down event keeps later moves coming here when no child took the
                // touch.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && canDrag(ev.getY() - downY)) {
                    startDrag(ev.getY());
                }
                if (dragging) {
                    if (ev.getY() != lastY) {
                        lastDy = ev.getY() - lastY;
                        lastY = ev.getY();
                    }
                    // The offset is measured from the point where dragging began, not the original
                    // down point, so the layout does not jump by the slop distance.
                    setOffset(dragStartOffset + ev.getY() - dragStartY);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // lastDy keeps the last nonzero movement, so a final upward move of 3 pixels
                // closes the header. With no movement, integer half of topHeight decides the
                // nearer end.
                if (dragging) {
                    dragging = false;
                    // 按最后的拖动方向展开或收起, 没动时停在近的一端
                    boolean open = lastDy != 0 ? lastDy > 0 : offset > topHeight / 2;
                    settleTo(open ? topHeight : 0);
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }

    private void startDrag(float y) {
        dragging = true;
        dragStartY = lastY = y;
        dragStartOffset = offset;
        lastDy = 0;
    }

    private void settleTo(int target) {
        animator = ValueAnimator.ofFloat(offset, target);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Float) animation.getAnimatedValue());
            }
        });
        animator.start();
    }
}
