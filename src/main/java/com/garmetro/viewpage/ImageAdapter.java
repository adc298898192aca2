/*
 * Gallery adapter for banner images. The item count always comes from imageUrls. When tag is 1,
 * each position shows a local drawable chosen by cycling through imgs. Otherwise Picasso loads the
 * URL at that position. Rows are inflated once from view_banner and then reused through
 * convertView.
 */
package com.garmetro.viewpage;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.garmetro.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ImageAdapter extends BaseAdapter {
	/*
	 * 数组，存放Gallery的本地图片
	 */
	public static Integer[] imgs = { R.drawable.pic_shop,R.drawable.icon_toursim,
			R.drawable.bg , R.drawable.icon_toursim, R.drawable.pic_shop};

	private List<String> imageUrls;
	private Context context;
	ImageView imageView;
	Uri uri;
	Intent intent;
	private ImageAdapter self;
	private int tag;

	/**
	 * The no-argument Handler binds to the Looper of the thread that builds the adapter, so
	 * construction must happen on a thread with a Looper. Message code 0 refreshes the list
	 * through self, and other codes fall through.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(final Message msg) {
			try {
				switch (msg.what) {
					case 0:
						self.notifyDataSetChanged(); // 刷新数据
						break;
				}
				super.handleMessage(msg);
			}catch (Exception e){

			}
		};
	};

	public ImageAdapter(List<String> imageUrls,
			Context context, int tag) {
		this.imageUrls = imageUrls;
		this.context = context;
		this.self = this;
		this.tag = tag;
	}

	/**
	 * 获取图片的个数
	 */
	@Override
	public int getCount() {
		// imageUrls must be non-null. Its size sets the count even in local-drawable mode, so the
		// list length decides how many banners appear.
		return imageUrls.size();
	}

	/**
	 * 每个Item的内容
	 */
	@Override
	public Object getItem(int position) {
		return imageUrls.get(position);
	}

	/**
	 * 每个Item的id
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 创建一个ImageView视图
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.view_banner,null);
			Gallery.LayoutParams params = new Gallery.LayoutParams(
					Gallery.LayoutParams.WRAP_CONTENT,
					Gallery.LayoutParams.WRAP_CONTENT);
			convertView.setLayoutParams(params);
			// The tag is the shared static imgs array, not a per-row holder.
			convertView.setTag(imgs);
		}

		imageView = (ImageView) convertView.findViewById(R.id.gallery_image);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);

		if (tag == 1) {
			// With 5 local images, position 7 shows imgs[7 % 5] = imgs[2], so positions wrap
			// around the array.
			imageView.setImageResource(imgs[position % imgs.length]);
		} else {


			Log.i("sdsdsdsds",position+"----"+position%imgs.length+"----"+imageUrls.size());

			Picasso.with(context).load(imageUrls.get(position)).into(imageView);
		}
		return convertView;
	}

}
