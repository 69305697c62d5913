/*
 * Declares the server calls the app makes for sport data, training reports, delivery addresses,
 * the user profile, athletic rankings, sign-in, prizes, orders, tasks, training uploads and action
 * settings. Most methods take an Android Handler through which an implementation can hand results
 * back. The training-report, training-upload, action-upload and action-setting calls take none.
 */
package com.example.kulangxiaoyu.http;

import android.os.Handler;

public interface CoollangHttpInterface {
    void getSportDataFromService(Handler handler);

    void getTrainReportListData(String index);

    void getTrainReportDetailData(String trainid);

    void getAddress(Handler handler);

    void addAddress(String address, String name, String phone, Handler handler);

    void updateAddress(String address, String name, String phone, Handler handler);

    void getUserInfo(Handler handler);

    /**
     * Every profile field, including height, weight, birthday and sport age, is passed as a
     * String.
     */
    void saveUserInfo(String username, String icon, String sex, String birthday, String height, String weight, String signature, String address, String right_hand, String brand, String sport_age, Handler handler);

    void athleticRank(String type, String sportClass, String page, Handler handler);

    void Sign(Handler handler);

    void getPrizes(Handler handler);

    void submitOrder(String productId, String addrressId, Handler handler);

    void getOrders(Handler handler);

    void getTask(Handler handler);

    void getOrderDetail(String orderId, Handler handler);

    void updateTrainData(String classID, String amount, String duration, String date, String maxSpeed, String detail);

    void updateActionData(String typeID, String targetAmount, String amount, String duration, String date, String maxSpeed, String detail);

    void getActionSettingData(); //获取动作设置数据
}
