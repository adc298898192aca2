/*
 * Shows a photo grid from maps. Each cell loads prodImage with Picasso and shows the praiseNum and
 * commentNum values. Cells reuse their views, and a ViewHolder kept in the view tag holds the
 * three child views.
 */
package com.garmetro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garmetro.R;
import com.squareup.picasso.Picasso;

import java.util.List;
import java.util.Map;

/**
 * 照片网格的适配器：图片、点赞数、评论数
 */
public class GridAdapter extends BaseAdapter {
	Context context;
	/**
	 * Each map needs a String under prodImage. The two counts can be of any type, because they are
	 * only joined into text.
	 */
	List<Map<String, Object>> list;

	public GridAdapter(Context context, List<Map<String, Object>> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Only new cells are inflated. Reused cells take their child views from the tag, so
			// every call ends with one bound view.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_grid, null);
			holder = new ViewHolder();
			holder.img = (ImageView) convertView.findViewById(R.id.grid_item_img);
			holder.praise = (TextView) convertView.findViewById(R.id.grid_item_praise);
			holder.comment = (TextView) convertView.findViewById(R.id.grid_item_comment);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Map<String, Object> map = list.get(position);
		// The cast needs prodImage to be a String.
		Picasso.with(context).load((String) map.get("prodImage")).into(holder.img);
		// 返回详情页后这两个数是字符串，列表里是整数
		holder.praise.setText("赞 " + map.get("praiseNum"));
		holder.comment.setText("评论 " + map.get("commentNum"));
		return convertView;
	}

	static class ViewHolder {
		ImageView img;
		TextView praise;
		TextView comment;
	}
}
