package com.example.kulangxiaoyu.http;

import android.os.Handler;

/**
 * Contract for the server calls. Methods taking a Handler report back through it; the rest have no
 * reply channel in their signature.
 */
public interface CoollangHttpInterface {
    void getSportDataFromService(Handler handler);

    void getTrainReportListData(String index);

    void getTrainReportDetailData(String trainid);

    void getAddress(Handler handler);

    void addAddress(String name, String phone, String address, Handler handler);

    void updateAddress(String addressId, String address, String phone, Handler handler);

    void getUserInfo(Handler handler);

    void saveUserInfo(String nickname, String sex, String birthday, String height, String weight, String goal, String phone, String mail, String wechat, String qq, String sign, Handler handler);

    void athleticRank(String year, String month, String type, Handler handler);

    void Sign(Handler handler);

    void getPrizes(Handler handler);

    void submitOrder(String productId, String addrressId, Handler handler);

    void getOrders(Handler handler);

    void getTask(Handler handler);

    void getOrderDetail(String orderId, Handler handler);

    void updateTrainData(String type, String name, String calorie, String time, String codeUrl, String videoUrl);

    void updateActionData(String actionType, String trainId, String actionTime, String actionGroup, String restTime, String trainType, String introduction);

    void getActionSettingData(); //获取动作设置数据
}
