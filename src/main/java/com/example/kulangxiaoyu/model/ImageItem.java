/*
 * Serializable record of one image's ids, paths, date and selection; contentUri is transient, so
 * deserialization leaves it null.
 */
package com.example.kulangxiaoyu.model;

import android.net.Uri;

import java.io.Serializable;

public class ImageItem implements Serializable {
	public String imageId;
	public String thumbnailPath;
	public String sourcePath;

	public long date;
	public transient Uri contentUri;

	public boolean isSelected =false;

	private static final long serialVersionUID = -7188270558443739436L;

}
