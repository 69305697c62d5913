/*
 * Only laodDataSuccess is abstract; onFailure and laodDataerroy default to no-ops.
 */
package com.example.kulangxiaoyu.interfaces;

public abstract class OnHttpResultListener {
    public void onFailure(){};
    public abstract void laodDataSuccess(String responseInfo);

    public  void laodDataerroy(String msg){};
}
