/*
 * Lists the user's own services in itme_myserv rows, showing the image, buyer count, city and
 * title from each map. The name line shows the nickName saved in SharedPreferences through
 * SetUtils, so every row shows the same name. Row views are reused through a ViewHolder in the
 * tag.
 */
package com.garmetro.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.garmetro.R;
import com.garmetro.utils.SetUtils;
import com.squareup.picasso.Picasso;

import java.util.List;
import java.util.Map;

public class MyServeAdapter extends BaseAdapter {
	Activity activity = null;
	List<Map<String, Object>> datalist;

	public MyServeAdapter(List<Map<String, Object>> data, Activity mActivity) {
		datalist = data;
		activity = mActivity;
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return datalist == null ? 0 : datalist.size();
	}

	@Override
	public Object getItem(int position) {
		return datalist.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		// Lookups run only for newly inflated rows. Recycled rows take the holder from the tag.
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.itme_myserv, null);
			holder = new ViewHolder();
			
			holder.serimg = (ImageView) convertView.findViewById(R.id.myserv_img);
			holder.serexit = (ImageView) convertView.findViewById(R.id.myserv_exit);
			holder.tvplace = (TextView) convertView.findViewById(R.id.myserv_place);
			holder.tvcity = (TextView) convertView.findViewById(R.id.myserv_city);
			holder.tvtitle = (TextView) convertView.findViewById(R.id.myserv_title);
			holder.tvname = (TextView) convertView.findViewById(R.id.myserv_name);
			
			convertView.setTag(holder);
			
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		Map<String, Object> map = datalist.get(position);
		
		
		// Values are joined into strings without conversion. If buyNum is a Double it shows with
		// its decimal, such as 5.0, and a missing key shows the word null.
		holder.tvplace.setText(map.get("buyNum")+"人已购买");
		holder.tvcity.setText(""+map.get("city"));
		holder.tvtitle.setText(""+map.get("prodName"));
		// SharedPreferences is read on every bind. When no nickName is stored, an empty string is
		// shown.
		holder.tvname.setText(""+SetUtils.getSP(activity).getString("nickName", ""));
		
		String imageUrl=(String) map.get("prodImage");
		
		BitmapUtils bitmapUtils=new BitmapUtils(activity);
		
		// Picasso loads the image into the row asynchronously and shows icon_error if loading
		// fails.
		Picasso.with(activity).load(imageUrl).error(R.drawable.icon_error).into(holder.serimg);
		


		return convertView;
	}

	static class ViewHolder {
		ImageView serimg;
		ImageView serexit;
		TextView tvplace;
		TextView tvcity;
		TextView tvtitle;
		TextView tvname;

	}
}
