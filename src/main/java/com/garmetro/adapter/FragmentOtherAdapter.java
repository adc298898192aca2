/*
 * Binds product maps to rows of item_home and opens ServDetailsActivity with the row's product id
 * when a row is tapped. getView recycles row views through a ViewHolder stored in the view tag and
 * fills each field from the map at that position. The seller nickname is read from a nested "user"
 * map when that map is present. Rows share no state apart from the list and context passed to the
 * constructor.
 */
package com.garmetro.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garmetro.R;
import com.garmetro.activity.ServDetailsActivity;
import com.garmetro.utils.IntentUtils;
import com.squareup.picasso.Picasso;

import java.util.List;
import java.util.Map;

public class FragmentOtherAdapter extends BaseAdapter {
	
	private Context mContext;
	private List<Map<String, Object>> list_msg;
	
	public FragmentOtherAdapter(Context context,List<Map<String, Object>> list) {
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
		// Child views are looked up only when a new row is inflated. Reused rows get their holder
		// back from the tag.
		if(convertView == null){
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_home, null);
			holder = new ViewHolder();
			
			holder.show_icon = (ImageView) convertView.findViewById(R.id.show_icon);
			holder.show_msg = (TextView) convertView.findViewById(R.id.show_msg);
			holder.show_title = (TextView) convertView.findViewById(R.id.show_name);
			holder.show_price = (TextView) convertView.findViewById(R.id.show_price);
			holder.show_place = (TextView) convertView.findViewById(R.id.show_palce);
			holder.show_num = (TextView) convertView.findViewById(R.id.show_num);
			
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		final Map<String, Object> result = list_msg.get(position);
		
		Picasso.with(mContext).load((String)result.get("prodImage")).error(R.drawable.icon_error).into(holder.show_icon);
		holder.show_title.setText((String)result.get("prodName"));
		// When the map has no "user" entry, the nickname view is left untouched, so a recycled row
		// keeps the text from its previous item.
		if(result.containsKey("user")){
			holder.show_msg.setText((String)((Map<String, Object>)result.get("user")).get("nickName"));
		}
		holder.show_price.setText((String)result.get("price"));
		holder.show_place.setText((String)result.get("city"));
		// buyNum is a Double truncated to int before the suffix is added, so 7.0 becomes 7.
		holder.show_num.setText(String.valueOf((int)(((Double) result.get("buyNum")).doubleValue()))+"人经购买");
		
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = IntentUtils.getIntent(mContext, new ServDetailsActivity());
				// The id is converted from Double to an int extra, so the receiving activity must
				// read it as an int.
				intent.putExtra("prodId", (int)(((Double) result.get("prodId")).doubleValue()));
				mContext.startActivity(intent);
				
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
	}

}
