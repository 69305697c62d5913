package com.example.kulangxiaoyu.beans;

/**
 * Kept by MyUnity alongside each received frame, in the same order.
 */
public class GxDataBean {
}
