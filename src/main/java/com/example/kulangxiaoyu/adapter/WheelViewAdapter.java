/*
 * Declares the contract a wheel-style picker uses to get its item views, an empty-state view and
 * change notifications from a data source. It also stores a current index so the adapter and the
 * wheel can agree on which item is chosen.
 */
package com.example.kulangxiaoyu.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public interface WheelViewAdapter
{
    /**
     * 获得Item的数量
     */
    public int getItemsCount();

    /**
     * 获得对应Item的 视图View（如TextView）
     */
    public View getItem(int index, View convertView, ViewGroup parent);

    /**
     * 空数据时，展示的空视图.如用户之前没有选择过数据，那么刚进去选择数据时就需要一个空视图
     */
    public View getEmptyItem(View convertView, ViewGroup parent);

    /**
     * 注册一个观察者
     */
    public void registerDataSetObserver(DataSetObserver observer);

    /**
     * 注销一个观察者
     */
    public void unregisterDataSetObserver(DataSetObserver observer);

    /**
     * Only the storage of the chosen index is declared here; the interface sets no range for it.
     */
    public void setCurrentIndex(int index);

    public int getCurrentIndex();
}
