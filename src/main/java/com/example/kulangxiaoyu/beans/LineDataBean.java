package com.example.kulangxiaoyu.beans;

import java.util.List;

/**
 * One practice swing's speed and force curves, uploaded as JSON (LinePointInfo).
 */
public class LineDataBean {

    public String BattingPointIndex;
    public String CreateTime;
    public String DeviceName;
    public String Type;
    public PointTotal PointTotal;

    public class PointTotal {
        public List<String> speed;
        public List<String> force;
    }
}
