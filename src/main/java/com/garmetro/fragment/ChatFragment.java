/*
 * A message list loaded page by page from a server into an XSlideListView, with pull-to-refresh
 * and load-more. Each row is wrapped in a SlideView that slides open to show a delete button.
 * mLastSlideViewWithStatusOn holds the open row so that opening another one shrinks it. Deleting
 * posts the row's msgId and drops the item once the server confirms. Tapping a row opens
 * MessageDateActivity with that message's fields.
 */
package com.garmetro.fragment;

import com.garmetro.utils.Path;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.garmetro.R;
import com.garmetro.activity.MessageDateActivity;
import com.garmetro.utils.DateUtil;
import com.garmetro.utils.NetUtils;
import com.garmetro.utils.SetUtils;
import com.garmetro.utils.ToastUtils;
import com.garmetro.widget.SlideListView;
import com.garmetro.widget.SlideView;
import com.garmetro.widget.XSlideListView;
import com.squareup.picasso.Picasso;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatFragment extends Fragment implements SlideView.OnSlideListener {
	
	private XSlideListView mListView;
	private SlideAdapter mSlideAdapter;
	/**
	 * The row most recently reported open (status 2); it is shrunk when a different row starts
	 * sliding.
	 */
	private SlideView mLastSlideViewWithStatusOn;
	/**
	 * Backing list read by SlideAdapter; it is created in onCreateView before the adapter is
	 * built.
	 */
	private List<MessageItem> mMessageItems;
	View view;
	Activity activity;
	Context context;
	/**
	 * Next page to request; reset on refresh and advanced in addMessages only when a page is not
	 * empty.
	 */
	int pageNum = 1;

	@SuppressWarnings("deprecation")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.chatfragment, null);
		mMessageItems = new ArrayList<MessageItem>();
		// initView must run first, because initEvent and initData use mListView and the context it
		// sets.
		initView();
		initEvent();
		initData();

		return view;
	}

	private void initEvent() {
		// Passes the icon URL, nickname, time and content as extras; msgid is not passed.
		mListView.setMyOnItemOnClickListener(new SlideListView.MyOnItemOnClickListener() {
			
			@Override
			public void onMyItemClick(View view, int position) {
				Intent intent=new Intent();
				intent.putExtra("item1", mMessageItems.get(position).iconRes);
				intent.putExtra("item2", mMessageItems.get(position).title);
				intent.putExtra("item3", mMessageItems.get(position).time);
				intent.putExtra("item4", mMessageItems.get(position).msg);
				intent.setClass(getActivity(), MessageDateActivity.class);
				getActivity().startActivity(intent);
				
			}
		});
		mListView.setPullRefreshEnable(true);
		mListView.setPullLoadEnable(true);
		mListView.setXListViewListener(new XSlideListView.IXListViewListener() {

			@Override
			public void onRefresh() {

				// Page 1 makes addMessages clear the current rows.
				pageNum = 1;
				initData();
			}

			@Override
			public void onLoadMore() {
				
				// pageNum already names the next page.
				initData();
			}
		});

	}

	private void initData() {
		
		if (NetUtils.isConnectNet(context)) {
			RequestParams request = new RequestParams();
			request.addBodyParameter("userId",
					SetUtils.getSP(context).getString("userId", ""));
			request.addBodyParameter("pageNum", String.valueOf(pageNum));
			HttpUtils http = new HttpUtils();
			// Timeout in milliseconds, here 200 seconds.
			http.configTimeout(200000);
			http.send(HttpRequest.HttpMethod.POST,
					Path.PATHLOOKMESSAGES,
					request, new RequestCallBack<String>() {

						@Override
						public void onFailure(HttpException error, String message) {
							// Both indicators are stopped because the callback does not know
							// whether a refresh or a load-more started it.
							mListView.stopRefresh();
							mListView.stopLoadMore();
							ToastUtils.showToast(context, "请链接网络");
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {

							String result = responseInfo.result;
							Log.i("ddddddddd", result + "ssssssss");
							try {
								// Stopped before parsing, so a JSONException below still leaves
								// the list idle.
								mListView.stopRefresh();
								mListView.stopLoadMore();
								JSONObject object = new JSONObject(result)
										.getJSONObject("result");
								if (object.getString("msg").equals("成功")) {

									JSONObject dataObj = object
											.getJSONObject("data");
									// getJSONArray throws when msgs is missing, which lands in the
									// catch below with the list unchanged.
									JSONArray msgArray = dataObj
											.getJSONArray("msgs");
								
										addMessages(msgArray);

									Log.i("sddddddd",
											object.getString("msg")
													+ "1111111111111");
									ToastUtils.showToast(context,
											object.getString("msg"));
								} else {
									ToastUtils.showToast(context,
											object.getString("msg"));
								}

							} catch (JSONException e) {

								e.printStackTrace();
							}

						}
					});
		} else {
			ToastUtils.showToast(context, "请链接网络");
		}

	}

	/**
	 * An empty array changes nothing: the list is not cleared and pageNum does not move, so a
	 * refresh that returns no messages keeps the old rows. Example: page 1 with 10 messages clears
	 * the list, adds 10 and sets pageNum to 2.
	 */
	private void addMessages(JSONArray msgArray) throws JSONException {
		if(msgArray.length()>0){
			if (pageNum == 1)
				mMessageItems.clear();
			pageNum++;
			for (int i = 0; i < msgArray.length(); i++) {
				JSONObject obj=msgArray.getJSONObject(i);
				MessageItem messageItem = new MessageItem();
				// optString yields an empty string for a missing key instead of throwing.
				messageItem.iconRes = obj.optString("image");
				messageItem.title = obj.optString("nickName");
				messageItem.msg = obj.optString("content");
				messageItem.time = obj.optString("sendTime");
				messageItem.msgid=obj.optString("msgId");
				mMessageItems.add(messageItem);
				
			}
			loadMore();
		}
		
	}


	private void initView() {
		// The application context is used for the network check, toasts and Picasso loads.
		context = getActivity().getApplicationContext();
		mListView = (XSlideListView) view.findViewById(R.id.list);
		mSlideAdapter = new SlideAdapter();
		mListView.setAdapter(mSlideAdapter);
		
	}

	/**
	 * Only tells the adapter to redraw from mMessageItems.
	 */
	private void loadMore() {
		mSlideAdapter.notifyDataSetChanged();
	}

	/**
	 * One message row; the inherited slideView field is set in getView to the row view currently
	 * showing it.
	 */
	public class MessageItem extends SlideListView.SlidViewBean implements Serializable {

	
		public String iconRes;
		public String title;
		public String msg;
		public String time;
		public String msgid;
		

	}

	
	@Override
	public void onAttach(Activity activity) {
		this.activity=activity;
		super.onAttach(activity);
	}



	@Override
	public void onSlide(View view, int status) {
		
		if (mLastSlideViewWithStatusOn != null
				&& mLastSlideViewWithStatusOn != view) {
			mLastSlideViewWithStatusOn.shrink();
		}

		// status 2: the item has been slid open
		if (status == 2) {
			mLastSlideViewWithStatusOn = (SlideView) view;
			
		}		
		mListView.setViewStatus(status);
		
	}

	private class SlideAdapter extends BaseAdapter {
		private LayoutInflater mInflater;

		SlideAdapter() {
			super();
			mInflater = getActivity().getLayoutInflater();
		}

		@Override
		public int getCount() {
			return mMessageItems.size();
		}

		@Override
		public Object getItem(int position) {
			return mMessageItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A recycled convertView is always a SlideView built below, with its ViewHolder in the
			// tag.
			SlideView slideView = (SlideView) convertView;
			ViewHolder holder ;
			if (slideView == null) {
				View itemView = mInflater.inflate(R.layout.chatlist_item, null);
				slideView = new SlideView(getActivity(),R.layout.slide_view_merge,R.id.view_content);
				slideView.setMainContentView(itemView);
				holder = new ViewHolder(slideView);
				// The revealed right part is half the list's right-view width minus 60; for
				// example 400 gives 140.
				slideView.setmHolderWidth(mListView.getRightViewWidth()/2-60, holder.llRightPart);
				slideView.setOnSlideListener(new SlideView.OnSlideListener() {
					
					@Override
					public void onSlide(View view, int status) {
						if (mLastSlideViewWithStatusOn != null
								&& mLastSlideViewWithStatusOn != view) {
							mLastSlideViewWithStatusOn.shrink();
						}

						// status 2: the item has been slid open
						if (status == 2) {
							mLastSlideViewWithStatusOn = (SlideView) view;
							
						}		
						mListView.setViewStatus(status);
					}
				});
				slideView.setTag(holder);
			} else {
				holder = (ViewHolder) slideView.getTag();
			}
			MessageItem item = mMessageItems.get(position);
			// A recycled row may still be slid open from its old item, so it is closed when
			// rebound.
			item.slideView = slideView;
			item.slideView.shrink();

			 Picasso
			    .with(context)
			    .load(item.iconRes)
			    .error(R.drawable.icon_error)      
			    .into(holder.icon);
			holder.title.setText(item.title);
			holder.msg.setText(item.msg);
			// sendTime is in seconds
			holder.time.setText(DateUtil.getDate2(Integer.parseInt(item.time)*1000L));
			
			// A new listener on each bind captures the position this row shows right now.
			holder.delete.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					// The open row is closed and the list status reset before the request,
					// whatever its outcome.
					if (mLastSlideViewWithStatusOn != null) {
						mLastSlideViewWithStatusOn.smoothScrollTo(0, 0);
						mListView.setViewStatus(0);
					}
					deleteMessage(position);
				}
			});
			return slideView;
		}
		private class ViewHolder  {
			public ImageView icon;
			public TextView title;
			public TextView msg;
			public TextView time;
			public TextView delete;
			public LinearLayout llRightPart;

			private ViewHolder(View view) {
				icon = (ImageView) view.findViewById(R.id.icon);
				title = (TextView) view.findViewById(R.id.title);
				msg = (TextView) view.findViewById(R.id.msg);
				time = (TextView) view.findViewById(R.id.time);
				delete = (TextView) view.findViewById(R.id.delete);
				llRightPart = (LinearLayout) view.findViewById(R.id.llRightPart);
			}

		}
		


	}

	/**
	 * The item object is captured now and removed by identity on success, so a list that changed
	 * during the request still loses the right entry.
	 */
	private void deleteMessage(final int position) {
		final MessageItem item = mMessageItems.get(position);
		if (NetUtils.isConnectNet(context)) {
			RequestParams request = new RequestParams();
			Log.i("sssssssssssss", mMessageItems.size()+"--"+mMessageItems.get(position).msgid);
			request.addBodyParameter("msgId", mMessageItems.get(position).msgid);
			HttpUtils http = new HttpUtils();
			http.configTimeout(200000);
			http.send(HttpRequest.HttpMethod.POST,
					Path.PATHDELETEMESSAGE,
					request, new RequestCallBack<String>() {

						@Override
						public void onFailure(HttpException error, String message) {
				
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {

							String result = responseInfo.result;
							Log.i("ddddddddd", result + "ssssssss");
							try {
								// Stopping both indicators here ends any refresh or load-more that
								// was still running.
								mListView.stopRefresh();
								mListView.stopLoadMore();
								JSONObject object = new JSONObject(result)
										.getJSONObject("result");
								if (object.getString("msg").equals("成功")) {
									mMessageItems.remove(item);
									mSlideAdapter.notifyDataSetChanged();

									ToastUtils.showToast(context,
											object.getString("msg"));
								} else {
									ToastUtils.showToast(context,
											object.getString("msg"));
								}

							} catch (JSONException e) {

								e.printStackTrace();
							}

						}
					});
		} else {
			ToastUtils.showToast(context, "请链接网络");
		}
		
	}
}
