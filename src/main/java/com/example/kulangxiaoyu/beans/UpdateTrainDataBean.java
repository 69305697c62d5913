package com.example.kulangxiaoyu.beans;

/**
 * Reply to an upload of the real-time screen (上传训练); the screen only keeps a reference.
 */
public class UpdateTrainDataBean {
}
