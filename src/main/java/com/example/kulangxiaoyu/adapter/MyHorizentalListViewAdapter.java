/*
 * Supplies image rows for a horizontal list of photo addresses. Each image is sized from the
 * screen width measured once in the constructor, and the row at selectIndex is marked selected.
 */
package com.example.kulangxiaoyu.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.mobkid.coolmove.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MyHorizentalListViewAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private List<String> photoList;
    /**
     * -1 selects nothing. setSelectIndex only stores the index, so the highlight changes the next
     * time getView runs for the affected rows.
     */
    private int selectIndex = -1;
	private int width;
	Bitmap iconBitmap;

    public MyHorizentalListViewAdapter(Context context, List<String> list){
        this.mContext = context;
        this.photoList = list;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		// Screen width in pixels, read once, so it is not updated if the display size changes
		// later.
		width = display.getWidth();
        mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    class ViewHolder{
        private ImageView mImage;
    }
    
    @Override
    public int getCount() {
        return photoList.size();
    }

    @Override
    public Object getItem(int position) {
        return photoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.horizontal_list_item, null);
			holder.mImage = (ImageView) convertView.findViewById(R.id.img_list_item);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Selection is set on both branches because a recycled row can still carry the selected
		// state of its previous position.
		if (position == selectIndex) {
			convertView.setSelected(true);
		} else {
			convertView.setSelected(false);
		}
		ViewGroup.LayoutParams params = holder.mImage.getLayoutParams();
		new StaggeredAdapter(mContext);
		// A single photo takes the full width at 7/8 height; otherwise each image is a 7/8-width
		// square. With a 1080 px screen that gives 1080x945 or 945x945. The layout params are
		// changed in place.
		if (photoList.size() == 1) {
			params.width = width;
			params.height = params.width*7/8;
		}else {
			params.width = width*7/8;
			params.height = params.width;
		}
		
		ImageLoader.getInstance().displayImage(photoList.get(position), holder.mImage);
		return convertView;
    }

    public void setSelectIndex(int i){ selectIndex = i;}
}
