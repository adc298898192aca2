/*
 * Shows a list of picked images whose last entry is always drawn as an "add" placeholder with no
 * delete badge. Every other entry shows its bitmap and a delete badge. Clicks are reported by
 * calling the owner's Handler.handleMessage directly: what 1 for the last cell, what 2 with the
 * bitmap for any other cell, and what 5 with the index after a delete.
 */
package com.garmetro.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.garmetro.R;
import com.garmetro.model.PublishImg;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ViewHolder")
public class PublishAdapter extends BaseAdapter {
	List<PublishImg> list = new ArrayList<PublishImg>();
	Activity activity = null;
	Handler mHandler;

	public PublishAdapter(List<PublishImg> dataList, Activity activity,Handler mHandler) {
		// Keeps the caller's list by reference, so deletions here also change the caller's data.
		list = dataList;
		this.activity = activity;
		this.mHandler=mHandler; 
	}

	@Override
	public int getCount() {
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.item_image, null);
			holder = new ViewHolder();  
			holder.tv_exit = (ImageView) convertView.findViewById(R.id.my_cancel);
			holder.tv_icon = (ImageView) convertView.findViewById(R.id.my_image);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final PublishImg img = list.get(position);
		// Both branches call setLast for the final position, so the last entry never shows its own
		// icon. For example, with three items, positions 0 and 1 show bitmaps and position 2 shows
		// the plus image.
		if (list.size() == 1) { 
			setLast(holder);
		} 
		else if(list.size()-1==position){
			setLast(holder);
		}
			else{
				    holder.tv_exit.setVisibility(View.VISIBLE);
					holder.tv_icon.setImageBitmap(img.getIcon());
					holder.tv_exit.setImageResource(R.drawable.icon_delete);  
				
			}
			holder.tv_icon.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Message msg = new Message();
					// The position captured at bind time decides the message. The last cell asks
					// for a new image (what 1), and any other cell passes its bitmap (what 2).
					if (list.size() == position + 1) {
						msg.what = 1;
					} else {
						msg.what = 2;
						msg.obj = img.getIcon();
					}
					// handleMessage is called directly instead of sending the message, so the
					// handler runs right away inside onClick, on the click's thread.
					mHandler.handleMessage(msg);
				}
			});
			holder.tv_exit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Message msg = new Message();
					// The item is removed before the handler is told. msg.obj carries the removed
					// index as an Integer, so the handler sees the list already shortened.
					list.remove(position);
					notifyDataSetChanged();
					msg.what = 5;
					msg.obj = position;
					mHandler.handleMessage(msg);
				}
			});
		return convertView;
	}

	private void setLast(ViewHolder holder) {
		holder.tv_exit.setVisibility(View.GONE);
		holder.tv_icon.setImageResource(R.drawable.certification_pic_add);// 最后一个显示加号图片
		holder.tv_icon.setClickable(true);
	}

	static class ViewHolder {
		ImageView tv_icon;
		ImageView tv_exit;
	}
}
