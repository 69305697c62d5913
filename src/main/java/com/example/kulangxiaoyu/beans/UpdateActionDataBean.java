package com.example.kulangxiaoyu.beans;

/**
 * Reply to an upload of the real-time screen (上传动作); the screen only keeps a reference.
 */
public class UpdateActionDataBean {
}
