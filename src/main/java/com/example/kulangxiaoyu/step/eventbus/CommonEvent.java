package com.example.kulangxiaoyu.step.eventbus;

/**
 * 步伐训练的 EventBus 事件：type 区分事件，what 为结果（1 成功），msg 为附带的数据
 */
public class CommonEvent<T> {

    public T msg;
    public int what;
    public int type;

    public CommonEvent(T msg, int what, int type) {
        this.msg = msg;
        this.what = what;
        this.type = type;
    }
}
