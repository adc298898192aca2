/*
 * Lists products from the other-service endpoint, keeping only those whose city matches the city
 * the fragment was created with. onCreateView reads the city and type from the arguments, looks up
 * the views, and posts both values through NetUtils with a progress dialog showing. The reply
 * arrives in mHandler, which closes the dialog and filters the products into the list shared with
 * FragmentOtherAdapter. When nothing matches, a placeholder text is shown instead of the list.
 */
package com.garmetro.fragment;

import com.garmetro.utils.Path;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.garmetro.R;
import com.garmetro.adapter.FragmentOtherAdapter;
import com.garmetro.utils.NetUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FragmentOtherView extends Fragment{
	public static final String BUDDLE_CITY = "city";
	public static final String BUDDLE_TYPENO = "typeNo";
	private String mCity;
	private String mTypeNo;
	private View view ;
	private ListView content_show ;
	private TextView show_palce ;
	
	ProgressDialog pd ;
	NetUtils utils ;
	FragmentOtherAdapter adapter;
    /**
     * This list is shared with the adapter. The handler refills it in place, so the adapter needs
     * no new data.
     */
    List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
	public static FragmentOtherView newInstance(String city,String typeNo) {
		Bundle bundle = new Bundle();
		bundle.putString(BUDDLE_CITY, city);
		bundle.putString(BUDDLE_TYPENO, typeNo);
		bundle.putString(BUDDLE_CITY, city);
		bundle.putString(BUDDLE_TYPENO, typeNo);
		FragmentOtherView fs = new FragmentOtherView();		
		fs.setArguments(bundle);				
		return fs;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = LayoutInflater.from(getActivity()).inflate(R.layout.fragmet_other, null);
		Bundle bundle = getArguments();
        if(bundle!=null){
            mCity = bundle.getString(BUDDLE_CITY);
            mTypeNo = bundle.getString(BUDDLE_TYPENO);
        }
		// findId must run first, because initData uses the progress dialog and list view it
		// creates.
		findId();
		initData();
		setListener();
		return view;
	}

	@Override
	public void onDestroyView() {
		// The dialog exists from findId onward, so it is already created whenever a view was
		// built.
		pd.dismiss();
		super.onDestroyView();
	}
	
	/**
	 * 寻找控件
	 */
	private void findId(){	
		content_show= (ListView)view.findViewById(R.id.content_show);
		show_palce = (TextView)view.findViewById(R.id.show_palce1);
		pd = new ProgressDialog(getActivity());
	}
	/**
	 * 监听事件
	 */
	private void setListener(){	
		
	}
	/**
	 * 	初始化数据
	 */
	private void initData(){	
		pd.setMessage("load...");
		pd.show();
		// NetUtils reports the result to mHandler as a Message. The adapter below is created only
		// after the post starts, but before any reply is handled.
		utils = new NetUtils(getActivity(), mHandler);
		RequestParams params = new RequestParams();
		params.addBodyParameter("city", mCity);
		params.addBodyParameter("typeNo", mTypeNo);

		 utils.setPost(Path.PATHSOTHERSERVICE, params);
		  adapter = new FragmentOtherAdapter(getActivity(), list);
				content_show.setAdapter(adapter);
	 }
	/**
	 * 接收数据
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Closes the dialog for any message code, while only code 1 updates the list.
			pd.dismiss();
			switch (msg.what) {
			case 1:
				Map<String, Object> map = (Map<String, Object>) msg.obj;
				if (map != null && map.containsKey("products")) {
					List<Map<String, Object>> data = (List<Map<String, Object>>) map.get("products");
					list.clear();
					for (int i = 0; i < data.size(); i++) {
						String city = (String)data.get(i).get("city");
						// Example: with mCity "A" and products from cities A, B and A, two entries
						// are kept. mCity must be non-null here, because equals is called on it.
						if (mCity.equals(city)) {
							list.add(data.get(i));
						}
					}
					if (list.size() > 0) {
						adapter.notifyDataSetChanged();
					} else {								
						show_palce.setVisibility(View.VISIBLE);
						content_show.setVisibility(View.GONE);
					}
				} 
				break;
			}
		}
	};
  
}
