/*
 * Binds a list of product maps to rows of item_home_hot and opens a screen when a row is tapped.
 * getView reuses row views through a ViewHolder kept in the view tag, then fills the text and
 * image from the map at that position. Position 0 is handled differently: on tap it opens
 * GuanggaoActivity with type "2" instead of ServDetailsActivity. The prodId field is written only
 * while row 0 is being bound and is read only by row 0's click handler, so the id sent is the one
 * row 0 last bound.
 */
package com.garmetro.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garmetro.R;
import com.garmetro.activity.GuanggaoActivity;
import com.garmetro.activity.ServDetailsActivity;
import com.garmetro.utils.IntentUtils;
import com.squareup.picasso.Picasso;

import java.util.List;
import java.util.Map;

public class FragmentHomeHotAdapter extends BaseAdapter {

	private Context mContext;
	private List<Map<String, Object>> list_msg;
	/**
	 * Product id of row 0. It is set while binding position 0 and sent as a string extra when that
	 * row is clicked.
	 */
	int prodId;
	
	public FragmentHomeHotAdapter(Context context, List<Map<String, Object>> list){
		this.mContext = context;
		this.list_msg = list;
	}
	
	@Override
	public int getCount() {
		return list_msg.size();
	}

	@Override
	public Object getItem(int position) {
		return list_msg.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		
		// Child views are looked up only for a newly inflated row. A recycled row carries its
		// holder in the tag, so it skips findViewById.
		if(convertView == null){
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_home_hot, null);
			holder = new ViewHolder();
			holder.show_icon = (ImageView) convertView.findViewById(R.id.show_icon1);
			holder.show_msg = (TextView) convertView.findViewById(R.id.show_msg1);
			holder.show_title = (TextView) convertView.findViewById(R.id.show_name1);
			holder.show_price = (TextView) convertView.findViewById(R.id.show_price1);
			holder.show_place = (TextView) convertView.findViewById(R.id.show_palce1);
			holder.show_num = (TextView) convertView.findViewById(R.id.show_num1);
			holder.imgXiake=(ImageView) convertView.findViewById(R.id.show_xiake);
			holder.imgClass=(ImageView) convertView.findViewById(R.id.show_class);
			
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		final Map<String, Object> result = list_msg.get(position);
		// The first item is the promoted entry and shows its extra badges
		if(position==0){
			Log.i("dtttttttt", result.toString()+"ssssssss");
			// Numeric values in the map are Doubles, so they are unboxed and truncated to int. For
			// example, 3.0 gives status 3, which shows the imgXiake badge. A missing key throws
			// NullPointerException on unboxing.
			int status=(int) ((Double) result.get("prodStatus")).doubleValue();
			prodId=(int) ((Double) result.get("prodId")).doubleValue();
			if(status==3){
				holder.imgXiake.setVisibility(View.VISIBLE);
			}else{
				holder.imgXiake.setVisibility(View.GONE);
			}
			holder.imgClass.setVisibility(View.VISIBLE);
		}else{
			// Badges are hidden explicitly on the other rows because a recycled view may come from
			// row 0 with them still visible.
			holder.imgXiake.setVisibility(View.GONE);
			holder.imgClass.setVisibility(View.GONE);
		}
		
		Picasso.with(mContext).load((String)result.get("prodImage")).error(R.drawable.icon_error).into(holder.show_icon);
		holder.show_title.setText((String)result.get("prodName"));
		// nickName is converted with toString, so unlike the other fields it need not be a String,
		// but it must be present.
		holder.show_msg.setText(result.get("nickName").toString().trim());
		holder.show_price.setText((String)result.get("price"));
		holder.show_place.setText((String)result.get("city"));
		// buyNum is truncated to an int before the fixed suffix is appended, so 12.0 shows as 12.
		holder.show_num.setText(String.valueOf((int)(((Double) result.get("buyNum")).doubleValue()))+"人经购买");
		
		// A new listener is set on every bind and replaces the one from the row's previous
		// position, so the captured result map matches the row being shown.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(position==0){
					Intent intent = IntentUtils.getIntent(mContext, new GuanggaoActivity());
					// Row 0 sends prodId as a String, while the other rows send an int extra under
					// the same key.
					intent.putExtra("prodId", prodId+"");
					intent.putExtra("type", "2");
					mContext.startActivity(intent);
				}else{
					Intent intent = IntentUtils.getIntent(mContext, new ServDetailsActivity());
					intent.putExtra("prodId", (int)(((Double) result.get("prodId")).doubleValue()));
					mContext.startActivity(intent);
				}
				
			}
		});
		
		return convertView;
	}
	
	class ViewHolder{
		ImageView show_icon;
		TextView show_msg;
		TextView show_title;
		TextView show_price;
		TextView show_place;
		TextView show_num;
		ImageView imgClass;
		ImageView imgXiake;
	}
}
