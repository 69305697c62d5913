// Replacement for the esafirm ImagePicker: picks one image from the gallery through an ACTION_PICK intent.
package com.esafirm.imagepicker.features;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;

import com.esafirm.imagepicker.model.Image;

public class ImagePicker {

	private static final int RC_IMAGE_PICKER = 553;

	private final Activity activity;

	private ImagePicker(Activity activity) {
		this.activity = activity;
	}

	public static ImagePicker create(Activity activity) {
		return new ImagePicker(activity);
	}

	/** One image only: ACTION_PICK returns one. */
	public ImagePicker single() {
		return this;
	}

	/** The gallery offers no camera tile. */
	public ImagePicker showCamera(boolean show) {
		return this;
	}

	public void start() {
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setType("image/*");
		activity.startActivityForResult(intent, RC_IMAGE_PICKER);
	}

	public static boolean shouldHandle(int requestCode, int resultCode, Intent data) {
		return requestCode == RC_IMAGE_PICKER && resultCode == Activity.RESULT_OK && data != null;
	}

	public static Image getFirstImageOrNull(Intent data) {
		return data == null || data.getData() == null ? null : new Image(data.getData());
	}
}
