/*
 * Binds a list of order maps to item_order rows. Each row shows the order number, date, price,
 * image and description, and shows action buttons chosen by the numeric orderStatus. Each button
 * POSTs the row's ofId and a new status (3, 4 or 6) to Path.PATHMODIFYORDERSTATUS. When result.msg
 * matches the success text, the callback changes the shared list in place (it sets the status or
 * removes the row) and calls notifyDataSetChanged, so getView rebinds the rows. Tapping a row
 * opens OrderDataActivity with the ofId as a string extra.
 */
package com.garmetro.adapter;

import com.garmetro.utils.Path;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.garmetro.R;
import com.garmetro.activity.OrderDataActivity;
import com.garmetro.utils.DateUtil;
import com.garmetro.utils.NetUtils;
import com.garmetro.utils.ToastUtils;
import com.squareup.picasso.Picasso;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The list passed in is kept by reference, not copied, so the removals and status writes made here
 * are visible to the caller. Numeric values in each map are read as Double, so every number stored
 * in a map must be a Double or the casts throw ClassCastException.
 */
public class ProceedAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Overwritten on every bind, so after binding it holds the id of whichever row was bound last.
	 */
	int ofId;

	private List<Map<String, Object>> listorder;
	FragmentActivity activity = null;

	public ProceedAdapter(List<Map<String, Object>> list, Context mContext,
			FragmentActivity activity) {

		this.mContext = mContext;
		this.listorder = list;
		this.activity = activity;
	}

	@Override
	public int getCount() {
		// Returns the list size. An empty list gives 0, so no rows are drawn.
		return listorder.size() > 0 ? listorder.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return listorder.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder finalVh;
		// A new row inflates the layout and caches its child views in a ViewHolder stored as the
		// view tag. A recycled row gets them back from the tag, which avoids repeated findViewById
		// calls.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_order, null);
			finalVh = new ViewHolder();
			finalVh.orderimg = (ImageView) convertView
					.findViewById(R.id.img_order);

			finalVh.dingdanhao = (TextView) convertView
					.findViewById(R.id.tv_dingdanhao);
			finalVh.xiadanri = (TextView) convertView
					.findViewById(R.id.tv_xiadanri);
			finalVh.what = (TextView) convertView.findViewById(R.id.tv_what);
			finalVh.tvmoney = (TextView) convertView
					.findViewById(R.id.tv_money);
			finalVh.btnju = (Button) convertView
					.findViewById(R.id.btn_refjuse);
			finalVh.accept = (Button) convertView.findViewById(R.id.btn_accept);
			finalVh.btncompl = (Button) convertView.findViewById(R.id.btn_complete);
			finalVh.btnjujueed = (Button) convertView.findViewById(R.id.btn_jujue);
			convertView.setTag(finalVh);
		} else {
			finalVh = (ViewHolder) convertView.getTag();
		}

		Map<String, Object> result = listorder.get(position);
		
		finalVh.dingdanhao.setText((String) result.get("orderNo"));
		String time = (String) result.get("orderTime");
		// orderTime is a string of seconds, so it is multiplied by 1000 to get milliseconds. For
		// example, "60" becomes 60000 ms. A non-numeric string throws NumberFormatException.
		finalVh.xiadanri.setText(
				DateUtil
				.getDate2(Long.parseLong(time) * 1000));
		// Concatenating the Double with an empty string prints Java's default form. For example,
		// 12.5 shows "12.5" and 10 shows "10.0".
		finalVh.tvmoney.setText(((Double) result.get("payPrice")).doubleValue() + "");
		
		Picasso.with(mContext)
				.load((String) result.get("prodImage"))
				.error(R.drawable.icon_error).into(finalVh.orderimg);
		finalVh.what
				.setText(((String) result.get("orderDesc")));
		
		// All four buttons are hidden first because the view may be recycled. A row reused from a
		// status-2 order would otherwise keep showing Refuse and Accept.
		finalVh.btnju.setVisibility(View.GONE);
		finalVh.accept.setVisibility(View.GONE);
		finalVh.btncompl.setVisibility(View.GONE);
		finalVh.btnjujueed.setVisibility(View.GONE);
		// Status 2 shows Refuse and Accept, 3 shows only btnjujueed, and 4 or 5 shows Complete.
		// Any other status leaves every button hidden.
		if (((Double) result.get("orderStatus")
				).intValue()==2) {
			finalVh.btnju.setVisibility(View.VISIBLE);
			finalVh.accept.setVisibility(View.VISIBLE);
			finalVh.btncompl.setVisibility(View.GONE);
		}else if (((Double) result.get("orderStatus")
				).intValue()==3) {
			finalVh.btnju.setVisibility(View.GONE);
			finalVh.accept.setVisibility(View.GONE);
			finalVh.btncompl.setVisibility(View.GONE);
			finalVh.btnjujueed.setVisibility(View.VISIBLE);
		}else if (((Double) result.get("orderStatus")
				).intValue()==4||((Double) result.get("orderStatus")
						).intValue()==5) {
			finalVh.btnju.setVisibility(View.GONE);
			finalVh.accept.setVisibility(View.GONE);
			finalVh.btncompl.setVisibility(View.VISIBLE);
		}


		 ofId=((Double) result.get("ofId")
				).intValue();
		Log.i("11111111111sss", ofId+"111111"); 
		// the listeners below must use this row's order id and data, not the last bound one
		final int rowOfId = ofId;
		final Map<String, Object> rowOrder = result;
		
		
		// Each listener is set again on every bind, replacing the one from the row's previous use.
		// This keeps the click tied to the row now shown.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("ofId", String.valueOf(rowOfId));
				intent.setClass(
						activity,
						OrderDataActivity.class);
				activity
						.startActivity(intent);
				
			}
		});
		// Refuse sends orderStatus 3 for this row's order.
		finalVh.btnju.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (NetUtils.isConnectNet(mContext)) {
					RequestParams request = new RequestParams();

					request.addBodyParameter("ofId", String.valueOf(rowOfId));
					Log.i("11111111111sss", rowOfId+"22222222"); 
					request.addBodyParameter("orderStatus",
							"3");

					HttpUtils http = new HttpUtils();
					// The timeout is given in milliseconds, so 200000 is 200 seconds.
					http.configTimeout(200000);
					http.send(HttpRequest.HttpMethod.POST,
							Path.PATHMODIFYORDERSTATUS,
							request, new RequestCallBack<String>() {

								@Override
								public void onFailure(HttpException arg0,
										String arg1) {
								}

								@Override
								public void onSuccess(ResponseInfo<String> responseInfo) {
									String result = responseInfo.result;
									Log.i("ddddddddd", result+"ssssssss");
									// Parses the body and takes its "result" object. A body
									// without that object throws JSONException, which is only
									// printed, so no toast appears.
									try {
										JSONObject resultJson = new JSONObject(
												result)
												.getJSONObject("result");
										// 判断返回值状态是否成功
										if (resultJson.getString("msg")
												.equals("成功")) {

											// The returned object is discarded. However, if "data"
											// is missing or is not an object, JSONException skips
											// the status update and the toast below.
											resultJson
													.getJSONObject("data");

											// The status is stored as a Double (3.0) so the casts
											// in getView still work. On rebind the row shows only
											// btnjujueed.
											rowOrder.put("orderStatus", 3.0);
											notifyDataSetChanged();
											
											
											ToastUtils.showToast(mContext,
													resultJson.getString("msg"));

										} else {
											ToastUtils.showToast(mContext,
													resultJson.getString("msg"));
										}

									} catch (JSONException e) {
										e.printStackTrace();
									}
								}

							});
				}else {
					ToastUtils.showToast(
							mContext,
							"请链接网络");
				}
				

			}
		});

		// Accept sends orderStatus 4 for this row's order.
		finalVh.accept.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (NetUtils.isConnectNet(mContext)) {
					RequestParams request = new RequestParams();

					request.addBodyParameter("ofId", String.valueOf(rowOfId));
					Log.i("11111111111sss", rowOfId+"22222222"); 
					request.addBodyParameter("orderStatus",
							"4");

					HttpUtils http = new HttpUtils();
					http.configTimeout(200000);
					http.send(HttpRequest.HttpMethod.POST,
							Path.PATHMODIFYORDERSTATUS,
							request, new RequestCallBack<String>() {

								@Override
								public void onFailure(HttpException arg0,
										String arg1) {
								}

								@Override
								public void onSuccess(ResponseInfo<String> responseInfo) {
									String result = responseInfo.result;
									Log.i("ddddddddd", result+"ssssssss");
									try {
										JSONObject resultJson = new JSONObject(
												result)
												.getJSONObject("result");
										// 判断返回值状态是否成功
										if (resultJson.getString("msg")
												.equals("成功")) {

											resultJson
													.getJSONObject("data");
											
											// Writing 4.0 makes the rebind show the Complete
											// button for this row.
											rowOrder.put("orderStatus", 4.0);
											notifyDataSetChanged();
											
											
											ToastUtils.showToast(mContext,
													resultJson.getString("msg"));

										} else {
											ToastUtils.showToast(mContext,
													resultJson.getString("msg"));
										}

									} catch (JSONException e) {
										e.printStackTrace();
									}
								}

							});
				}else {
					ToastUtils.showToast(
							mContext,
							"请链接网络");
				}
				

			
				
			}
		});
		
		// Complete sends orderStatus 6. On success the row is removed from the list instead of
		// having its status updated.
		finalVh.btncompl.setOnClickListener(new View.OnClickListener() {

			
			@Override
			public void onClick(View v) {
				if (NetUtils.isConnectNet(mContext)) {
					RequestParams request = new RequestParams();

					request.addBodyParameter("ofId", String.valueOf(rowOfId));
					Log.i("11111111111sss", rowOfId+"22222222"); 
					request.addBodyParameter("orderStatus",
							"6");

					HttpUtils http = new HttpUtils();
					http.configTimeout(200000);
					http.send(HttpRequest.HttpMethod.POST,
							Path.PATHMODIFYORDERSTATUS,
							request, new RequestCallBack<String>() {

								@Override
								public void onFailure(HttpException arg0,
										String arg1) {
								}

								@Override
								public void onSuccess(ResponseInfo<String> responseInfo) {
									String result = responseInfo.result;
									Log.i("ddddddddd", result+"ssssssss");
									try {
										JSONObject resultJson = new JSONObject(
												result)
												.getJSONObject("result");
										// 判断返回值状态是否成功
										if (resultJson.getString("msg")
												.equals("成功")) {

											resultJson
													.getJSONObject("data");

											
											finalVh.btnju.setVisibility(View.GONE);
											finalVh.accept.setVisibility(View.GONE);
											finalVh.btncompl.setVisibility(View.GONE);
											finalVh.btnjujueed.setVisibility(View.GONE);
											
											finalVh.btncompl.setVisibility(View.VISIBLE);
											
											
											// remove(Object) takes out the first element equal to
											// this row's map. notifyDataSetChanged then rebinds
											// without it, replacing the visibility set just above.
											listorder.remove(rowOrder);
											notifyDataSetChanged();
											ToastUtils.showToast(mContext,
													resultJson.getString("msg"));

										} else {
											ToastUtils.showToast(mContext,
													resultJson.getString("msg"));
										}

									} catch (JSONException e) {
										e.printStackTrace();
									}
								}

							});
				}else {
					ToastUtils.showToast(
							mContext,
							"请链接网络");
				}
				
			}
		});

		return convertView;
	}

	/**
	 * Holds the row's child views so that a recycled row can skip the findViewById lookups.
	 */
	class ViewHolder {

		ImageView orderimg;
		TextView dingdanhao;
		TextView xiadanri;
		TextView what;
		TextView tvmoney;
		Button btnju;
		Button accept;
		Button btncompl;
		Button btnjujueed;
	}
}
