/*
 * Shows account transaction rows from mingxi_item, each with a time, an amount, an Alipay account
 * and a label for the kind of entry. Each map supplies the fields, and row views are reused
 * through a ViewHolder kept in the tag.
 */
package com.garmetro.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garmetro.R;
import com.garmetro.utils.DateUtil;

import java.util.List;
import java.util.Map;

public class MingxiAdapter extends BaseAdapter {
	Activity activity = null;
	List<Map<String, Object>> datalist;
	
	public MingxiAdapter(List<Map<String, Object>> data,Activity mActivity) {
		datalist = data;
		activity = mActivity;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, but getItem and getView still index into it directly.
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
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.mingxi_item, null);
			holder = new ViewHolder();
			holder.tvtime = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tvzhanghao = (TextView) convertView
					.findViewById(R.id.tv_zhanghao);
			holder.tvjine = (TextView) convertView.findViewById(R.id.tv_jine);
			holder.tvsty = (TextView) convertView.findViewById(R.id.tv_sty);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		Map<String, Object> map=datalist.get(position);
		String time = (String) map.get("moneyTime");
		
		
		// moneyTime is a String of seconds. It is parsed and multiplied by 1000 to get
		// milliseconds, so "1600000000" becomes 1600000000000. A null or non-numeric value throws
		// NumberFormatException.
		holder.tvtime.setText(DateUtil.getDate2(Long.parseLong(time)*1000));
		holder.tvjine.setText("" + (String)map.get("moneySum"));
		holder.tvzhanghao.setText("支付宝：" + (String)map.get("alipayNum"));
		// The cast unboxes an Integer, so moneyType must be stored as an Integer. A value of 1
		// shows the income label, and any other value shows the withdrawal label.
		if ((int)map.get("moneyType") == 1) {
			holder.tvsty.setText("收入");
		} else {
			holder.tvsty.setText("提现");
		}

		return convertView;
	}

	static class ViewHolder {
		TextView tvtime;
		TextView tvzhanghao;
		TextView tvjine;
		TextView tvsty;
	}
	

}
