package com.example.kulangxiaoyu.views;

import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ScrollView;

/**
 * Each check returns true when the view is null or at its top, meaning the parent may take the
 * scroll gesture.
 */
public class AttachUtil {

    /***
     * 解决滑动冲突的判断方法
     * 
     * @param parentView
     * @return true 代表父视图可以获取到滑动事件， false 父视图不应获取滑动事件
     */
    public static boolean isAdapterViewAttach(AbsListView parentView) {
        if (parentView == null) {
            return true;
        }
        if (parentView.getChildCount() <= 0) {
            return true;
        }

        if (parentView.getFirstVisiblePosition() > 0) {
            return false;
        }

        // The first row is attached here; a negative top means it is partly scrolled
        // out above the list.
        int top = parentView.getChildAt(0).getTop();

        if (top < 0) {
            return false;
        }

        return true;
    }

    /***
     * 解决滑动冲突的判断方法
     * 
     * @param parentView
     * @return true 代表父视图可以获取到滑动事件， false 父视图不应获取滑动事件
     */
    public static boolean isScrollViewAttach(ScrollView parentView) {
        if (parentView == null) {
            return true;
        }
        int top = parentView.getScrollY();

        if (top <= 0) {
            return true;
        }

        return false;
    }

    /***
     * 解决滑动冲突的判断方法
     * 
     * @param parentView
     * @return true 代表父视图可以获取到滑动事件， false 父视图不应获取滑动事件
     */
    public static boolean isScrollViewAttach(GridView parentView) {
        if (parentView == null) {
            return true;
        }
        if (!isAdapterViewAttach(parentView)) {
            return false;
        }
        // Also uses the view's own scroll offset, after the positions of its children.
        float top = parentView.getScrollY();

        if (top <= 0) {
            return true;
        }

        return false;
    }
    /***
     * 解决WebView和父视图滑动的冲突问题
     * 
     * @param parentView
     * @return 当值为true时，表示WebView不获取滑动时间，交给父控件,false 表示WebView获取处理滑动事件
     */
    public static boolean isWebViewAttach(WebView parentView) {
        if (parentView == null)
            return true;
        int y = parentView.getScrollY();
        if (y <= 0) {
            return true;
        }

        return false;
    }
}
