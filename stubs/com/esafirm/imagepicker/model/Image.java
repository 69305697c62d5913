// Replacement for the esafirm image picker's Image: a picked image, by its content Uri.
package com.esafirm.imagepicker.model;

import android.net.Uri;

public class Image {

	private final Uri uri;

	public Image(Uri uri) {
		this.uri = uri;
	}

	public Uri getUri() {
		return uri;
	}
}
