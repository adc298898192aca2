/*
 * Abstract base for list adapters whose rows are wrapped in a SlideView. Both constructors store
 * the context, inflater and layout ids, and register the adapter as the list's item click
 * listener, which forwards taps to onClicItem. getMyView builds or recycles a SlideView row tagged
 * with a ViewHolder, which caches child lookups and offers binding and click helpers. The base
 * getCount returns 0 and getView returns null, so a subclass must override them before any row
 * appears.
 */
package com.garmetro.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garmetro.utils.SlideView;
import com.squareup.picasso.Picasso;

public abstract class AllBaseAdapter<T> extends BaseAdapter implements AdapterView.OnItemClickListener {
	private Context mContext;
	private LayoutInflater inflater;
	private int itemResId;
	private int headerResId;

	/**
	 * Sets this adapter as listView's item click listener, replacing any listener set before.
	 */
	public AllBaseAdapter(Context context, ListView listView, int headerResid, int itemResid) {
		mContext = context;
		headerResId = headerResid;
		itemResId = itemResid;
		inflater = LayoutInflater.from(context);
		listView.setOnItemClickListener(this);
	}
	/**
	 * headerResId stays 0 with this constructor.
	 */
	public AllBaseAdapter(Context mContext,ListView view,int lay) {
		super();
		this.mContext = mContext;
		this.itemResId=lay;
		inflater=LayoutInflater.from(mContext);
		view.setOnItemClickListener(this);
	}
	
	public Context getContext(){return mContext;}
	public LayoutInflater getInflager(){return inflater;}
	public int getItemResId() {return itemResId; }
	public int getHeaderResId() {return headerResId;}
	
	@Override
	public int getCount() {return 0;}
	@Override
	public Object getItem(int position) { return null; }
	@Override
	public long getItemId(int position) {return position;}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {return null;}
	
	
	public View getMyView(int position, int resId, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// Recycled views must be SlideViews; this holds for rows produced by this method.
		SlideView slideView=(SlideView) convertView;
		if(slideView==null){
			View itemView=inflater.inflate(resId, parent,false);
			slideView=new SlideView(mContext);
			slideView.setContentView(itemView);
			viewHolder=new ViewHolder(slideView);
			slideView.setTag(viewHolder);
		}else{
			viewHolder =(AllBaseAdapter<T>.ViewHolder) slideView.getTag();
		}
		// Returns the row shell without binding data; callers fill it through the ViewHolder
		// stored as its tag.
		return slideView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		
		// The id argument is dropped; subclasses get only the position.
		onClicItem(position);
	}

	public abstract void onClicItem(int posion);

	public abstract void onClicSectionItem(int position, T object); //点击事件回调

	class ViewHolder {

		private View convertView;
		private SparseArray<View> views;

		public ViewHolder(View convertView) {
			super();
			this.convertView = convertView;
			this.views = new SparseArray<View>();
		}

		@SuppressWarnings("unchecked")
		public <T extends View> T getView(int viewId) {
			View childView = views.get(viewId);
			if (childView == null) {
				childView = convertView.findViewById(viewId);
				views.put(viewId, childView);
			}
			return (T) childView;
		}

		public void setView(AllBaseAdapter<T>.ViewHolder viewHolder, int viewId,Object object) {// viewId为找的id
			TextView tv = viewHolder.getView(viewId);
			// A null value is shown as the text "null". A value that is not a String throws
			// ClassCastException.
			tv.setText(("" + (String) object).trim());// 防止空指针异常
		}
		
		public void setImgBitmap(ViewHolder viewHolder,int viewId,Object object){
			ImageView iv = viewHolder.getView(viewId);
			iv.setImageBitmap((Bitmap) object);
		}
		
		public void setImgPath(Context context,AllBaseAdapter<T>.ViewHolder viewHolder,int viewId,int errorId,Object object){
			ImageView iv = viewHolder.getView(viewId);
			// Picasso loads the URL asynchronously and shows errorId if the load fails.
			Picasso
			.with(context)
			.load((String) object)
			.error(errorId)
			.into(iv);
		}

		public void onDelClick(AllBaseAdapter<T>.ViewHolder viewHolder,final int viewId,final int position){
			ViewGroup ll_del=viewHolder.getView(viewId);
			ll_del.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onDel(position,viewId);
				}
			});
		}
		/**
		 * This also calls onDel, so subclasses must tell the two helpers apart by viewId.
		 */
		public void onViewClick(AllBaseAdapter<T>.ViewHolder viewHolder,final int viewId,final int position){
			View ll_message=viewHolder.getView(viewId);
			ll_message.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onDel(position,viewId);
				}
			});
		}
	}

	public abstract void convertItemView(ViewHolder viewHolder, T object, int position);

	public abstract void slideDel(View slideView, T object);

	public abstract void onDel(int position, int viewId);
}
