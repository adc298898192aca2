/*
 * Fills the rows of a fan or followed-user list from AttendList items. Each row shows the avatar
 * loaded by Picasso, the nickname and the level. Row views are reused, and a ViewHolder stored as
 * the view's tag keeps their child views.
 */
package com.garmetro.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garmetro.R;
import com.garmetro.model.AttendList;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 粉丝、关注列表的适配器
 */
public class FanAdapter extends BaseAdapter {
	List<AttendList> list;
	Activity activity;

	public FanAdapter(List<AttendList> dataList, Activity activity) {
		list = dataList;
		this.activity = activity;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows instead of throwing.
		return list == null ? 0 : list.size();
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
			// Inflated with no parent; the tag set below lets a reused view skip the findViewById
			// calls.
			convertView = activity.getLayoutInflater().inflate(R.layout.item_fan, null);
			holder = new ViewHolder();
			holder.image = (ImageView) convertView.findViewById(R.id.fan_item_image);
			holder.name = (TextView) convertView.findViewById(R.id.fan_item_name);
			holder.level = (TextView) convertView.findViewById(R.id.fan_item_level);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		AttendList user = list.get(position);
		// A recycled row's ImageView gets the new URL here.
		Picasso.with(activity).load(user.getImage()).into(holder.image);
		holder.name.setText(user.getNickName());
		// Example: levelId 3 shows "等级：3".
		holder.level.setText("等级：" + user.getLevelId());
		return convertView;
	}

	static class ViewHolder {
		ImageView image;
		TextView name;
		TextView level;
	}
}
