/*
 * Gathers string constants that other code can use as keys; a constant carries no data itself, so
 * the code that stores a value and the code that reads it must use the same constant.
 */
package com.example.kulangxiaoyu.utils;

public class IntentConstants {
    /**
     * 获取相册中的所有Radio的相关常量
     */
    public static final String EXTRA_BUCKET_NAME = "buck_name";
    /**
     * 相册中的图片是通过上一个Activity传入的，此处是从上一个Activity从获取的所有图片的list
     */
    public static final String EXTRA_IMAGE_LIST = "image_list";
    /**
     * 相册中的图片是通过上一个Activity传入的，此处是从上一个Activity从获取的所有图片的数量
     */
    public static final String EXTRA_IMAGE_LIST_SIZE = "image_list_size";
    public static final String EXTRA_CAN_ADD_IMAGE_SIZE = "can_add_image_size";
    /**
     * 获取用户选中的相册图片，用户在该相册中选择一个图片返回的时候，在这里放置当前点击表示的是哪一个图片
     */
    public static final String EXTRA_CURRENT_IMG_POSITION = "current_img_position";
    public static final String CLASSTYPE="classtype";
    public static final String PICTUREURI = "pictureURI";


}
