/*
 * Holds an app name string, a maximum image count and a preferences key as constants.
 */
package com.example.kulangxiaoyu.utils;

/**  常量
 *
 */
public class CustomConstants {


    public final static String APPLICATION_NAME = "myApp";

    // Maximum image size
    public final static int MAX_IMAGE_SIZE = 9;

    public final static String PREF_TEMP_IMAGES = "pref_temp_images";

}
