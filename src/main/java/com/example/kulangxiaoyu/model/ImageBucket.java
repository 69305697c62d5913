/*
 * Carries one public list, imageList, which stays null until a caller assigns it.
 */
package com.example.kulangxiaoyu.model;

import java.util.List;

/**
 * 相册里的一个文件夹及其图片
 */
public class ImageBucket {
	public List<ImageItem> imageList;
}
