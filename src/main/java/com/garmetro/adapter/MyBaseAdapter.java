/*
 * Generic adapter that keeps its items in an in-memory list and leaves row layout and binding to
 * the superclass hooks. getView asks getMyView for the row and reads its ViewHolder from the tag.
 * It then passes the item to slideDel and convertItemView. Clicks and deletions both look up
 * positions in this same list.
 */
package com.garmetro.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

public  abstract class MyBaseAdapter<T> extends AllBaseAdapter<T> {

	/**
	 * Starts empty. It is filled only by addItems and shrunk only by onDel.
	 */
	List<T> mItems = new ArrayList<T>();
	
	public MyBaseAdapter(Context context, ListView mListView, int itemResId) {
		super(context, mListView, itemResId);

	}

	@Override
	public int getCount() {

		return mItems == null ? 0 : mItems.size();
	}

	@Override
	public Object getItem(int position) {

		return mItems.get(position);
	}

	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view=getMyView(position, getItemResId(), convertView, parent);
		// Depends on getMyView having stored a ViewHolder as the view's tag.
		ViewHolder holder=(ViewHolder) view.getTag();
		T t=mItems.get(position);
		slideDel(view, t);
		convertItemView(holder, t, position);
		return view;
	}

	
	public void addItems(List<T> lists) {
		// The argument must not be null. An empty list adds nothing but still triggers a refresh.
		if (lists.size() > 0) {
			for (T s : lists) {
				mItems.add(s);
			}
		}
		notifyDataSetChanged();
	}
	
	@Override
	public void onClicItem(int positon) {
		T item=mItems.get(positon);
		// Null entries are not passed on to onClicSectionItem.
		if(item!=null){
			onClicSectionItem(positon, item);
		}		
	}
	
	@Override
	public void onDel(int position,int viewId) {

		// viewId is ignored. The item at position is removed and the list is redrawn. An
		// out-of-range position throws IndexOutOfBoundsException.
		mItems.remove(position);
		notifyDataSetChanged();
	}	

}
