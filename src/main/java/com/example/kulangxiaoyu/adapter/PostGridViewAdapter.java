/*
 * Shows a grid of chosen local photos followed by an add button, capped at nine cells. getCount
 * and isShowAddItem agree that the add button sits at index size and disappears once nine photos
 * are present. getView inflates a fresh cell each time; for photo cells it decodes the file
 * through startPhotoZoom, which reads the EXIF orientation and rotates the half-size bitmap
 * upright. MyNotify swaps in a new list and cell size.
 */
package com.example.kulangxiaoyu.adapter;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.example.kulangxiaoyu.utils.LogUtil;
import com.mobkid.coolmove.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class PostGridViewAdapter extends BaseAdapter {
	private List<String> mDataListNew = new ArrayList<String>();

	private Context mContext;
	/** 每个格子的宽高 **/
	private int gridviewWidth;

	public PostGridViewAdapter(Context context, List<String> dataList, int width) {
		this.gridviewWidth = width;
		this.mContext = context;
		// The list is held by reference, so changes the caller makes show up on the next refresh.
		this.mDataListNew = dataList;
	}
	
	public void MyNotify(List<String> dataList, int width) {
		this.gridviewWidth = width;
		this.mDataListNew = dataList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// For example, null gives 1 (only the add button), three photos give 4, and nine photos
		// give 9 with no add button.
		if (mDataListNew == null) {
			return 1;
		} else if (mDataListNew.size() == 9) {
			return 9;
		} else { // 这里的多1是因为 要添加最后一个添加的按钮
			return mDataListNew.size() + 1;
		}
	}

	@Override
	public Object getItem(int position) {
		if (mDataListNew != null && mDataListNew.size() == 9) {
			return mDataListNew.get(position);
		} else {
			// Below nine photos, position p maps to photo p, and the add button position returns null.
			if (mDataListNew != null && (position >= 0)
					&& (position < mDataListNew.size())) {
				return mDataListNew.get(position);
			}
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView;
		// convertView is ignored: each call inflates a new cell and, for photos, decodes the
		// bitmap again.
		rowView = View.inflate(mContext, R.layout.item_publish, null);
		ImageView image = (ImageView) rowView.findViewById(R.id.item_grid_image);
		ViewGroup.LayoutParams localLayoutParams = image.getLayoutParams();
		// Cells are square with side gridviewWidth.
		localLayoutParams.height = localLayoutParams.width = gridviewWidth;
		
		if (isShowAddItem(position)) { // 判断是不需要显示为最后一个添加的按钮
			LogUtil.LogE("PostGridViewAdapter","position="+ position);
			image.setImageResource(R.drawable.post_add_0608);
		} else {
			String path = mDataListNew.get(position);
			// Wrapping the path as a file URI lets startPhotoZoom open it through the
			// ContentResolver and also read EXIF data from uri.getPath().
			Uri imageUri = Uri.fromFile(new File(path));
			Bitmap photoBitmap = startPhotoZoom(imageUri);
			image.setImageBitmap(photoBitmap);
		}
		return rowView;
	}
	

	private int getExifOrientation(String filepath) {
		int degree = 0;
		ExifInterface exif = null;
		try {
			// If the file can't be read for EXIF, exif stays null and the photo is treated as
			// unrotated.
			exif = new ExifInterface(filepath);
		} catch (IOException ex) {

		}
		if (exif != null) {
			final int orientation = exif.getAttributeInt(
					ExifInterface.TAG_ORIENTATION, -1);
			// A missing tag (-1) or any other value, including mirrored ones, leaves degree at 0.
			if (orientation != -1) {
				// We only recognize a subset of orientation tag values.
				switch (orientation) {
				case ExifInterface.ORIENTATION_ROTATE_90:
					degree = 90;
					break;

				case ExifInterface.ORIENTATION_ROTATE_180:
					degree = 180;
					break;

				case ExifInterface.ORIENTATION_ROTATE_270:
					degree = 270;
					break;
				}
			}
		}

		return degree;
	}

	public Bitmap startPhotoZoom(Uri uri) {
		Bitmap photoBitmap = null;
		int angle = getExifOrientation(uri.getPath());
		ContentResolver cr = mContext.getContentResolver();

		InputStream in = null;
		try {
			in = cr.openInputStream(uri);
			BitmapFactory.Options option = new BitmapFactory.Options();
			// RGB_565 uses 2 bytes per pixel, and inSampleSize 2 halves each dimension, so a
			// 4000x3000 photo decodes to 2000x1500, a quarter of the pixels.
			option.inPreferredConfig = Bitmap.Config.RGB_565;
			option.inPurgeable = true;
			option.inInputShareable = true;
			option.inJustDecodeBounds = false;
			option.inSampleSize = 2;

			photoBitmap = BitmapFactory.decodeStream(in, null, option);
			// The rotation is applied to the already decoded bitmap, so 90 and 270 swap its width
			// and height.
			if (angle != 0) {
				Matrix matrix = new Matrix();
				matrix.postRotate(angle);
				photoBitmap = Bitmap.createBitmap(photoBitmap, 0, 0,
						photoBitmap.getWidth(), photoBitmap.getHeight(), matrix,
						true);
			}

		} catch (FileNotFoundException e) {

			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		// Null when the stream couldn't be opened.
		return photoBitmap;
	}

	/**
	 * True only for the index just past the last photo. With nine photos getCount stops at 9, so
	 * index 9 is never asked for.
	 */
	private boolean isShowAddItem(int position) {
		int size = mDataListNew == null ? 0 : mDataListNew.size();
		return position == size;
	}

	static class ViewHolder {
		ImageView imageIv;
	}

}
