/*
 * Base for wheel adapters that turn an index into a view: getItem and getEmptyItem both reuse the
 * passed view or inflate itemResourceId, then write text through getTextView. Subclasses supply
 * only the item count and text, while index bounds, null text and blank padding cells are handled
 * here. Data set observers are kept in a list created lazily, and the current index is simply
 * stored for the wheel to read back.
 */
package com.example.kulangxiaoyu.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.LinkedList;
import java.util.List;

/**
 * 滚轮文字适配器：每项由 itemResource 布局生成，文字写入其中 id 为 itemTextResource 的 TextView
 * （为 0 时布局本身就是 TextView）。子类提供项数和每项文字。
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {

    protected Context context;
    protected LayoutInflater inflater;
    protected int itemResourceId;
    protected int itemTextResourceId;
    /**
     * Stored exactly as given; it is not checked against getItemsCount.
     */
    private int currentIndex = 0;
    private List<DataSetObserver> datasetObservers;

    protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource) {
        this.context = context;
        this.itemResourceId = itemResource;
        this.itemTextResourceId = itemTextResource;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Views bound after the change use the new id; views already filled keep their existing text.
     */
    public void setItemTextResource(int itemTextResourceId) {
        this.itemTextResourceId = itemTextResourceId;
    }

    /**
     * Text shown for the item at index.
     */
    protected abstract CharSequence getItemText(int index);

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        // An index out of range gives null: with 5 items, both index 5 and index -1 return null.
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        if (convertView == null) {
            convertView = inflater.inflate(itemResourceId, parent, false);
        }
        TextView textView = getTextView(convertView, itemTextResourceId);
        if (textView != null) {
            CharSequence text = getItemText(index);
            // Null text from the subclass is shown as an empty string.
            textView.setText(text == null ? "" : text);
        }
        return convertView;
    }

    /**
     * Positions above the first and below the last item stay blank.
     */
    @Override
    public View getEmptyItem(View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(itemResourceId, parent, false);
        }
        TextView textView = getTextView(convertView, itemTextResourceId);
        if (textView != null) {
            textView.setText("");
        }
        return convertView;
    }

    /**
     * Returns the view itself when the id is 0 and the view is a TextView, and looks the id up
     * when it is not 0. For id 0 on any other view it returns null, so that view is left unfilled.
     * A non-TextView found under the id fails the cast.
     */
    private TextView getTextView(View view, int textResource) {
        if (textResource == 0 && view instanceof TextView) {
            return (TextView) view;
        } else if (textResource != 0) {
            return (TextView) view.findViewById(textResource);
        }
        return null;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        if (datasetObservers == null) {
            datasetObservers = new LinkedList<DataSetObserver>();
        }
        datasetObservers.add(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        // Before any observer is registered the list is null, so this call does nothing.
        if (datasetObservers != null) {
            datasetObservers.remove(observer);
        }
    }

    @Override
    public void setCurrentIndex(int index) {
        this.currentIndex = index;
    }

    @Override
    public int getCurrentIndex() {
        return currentIndex;
    }
}
