/*
 * onConfirm carries a message string; onCancel carries nothing at all.
 */
package com.example.kulangxiaoyu.interfaces;

public interface BasePopuListener {
    public void onConfirm(String message);
    public void onCancel();

}
