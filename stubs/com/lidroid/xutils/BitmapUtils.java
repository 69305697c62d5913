// Replacement for xUtils 2 BitmapUtils: shows a URL's image in an ImageView through Universal Image Loader.
package com.lidroid.xutils;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class BitmapUtils {

	private final ImageLoader loader = ImageLoader.getInstance();

	public BitmapUtils(Context context) {
		if (!loader.isInited()) {
			loader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
		}
	}

	public void display(ImageView container, String uri) {
		loader.displayImage(uri, container);
	}
}
