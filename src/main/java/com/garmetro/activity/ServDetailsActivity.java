/*
 * Shows one service's details. prodId comes from the launching intent and is posted with the
 * stored userId. The reply reaches mHandler as a map under what == 1, and the handler fills the
 * product and photographer views. The handler also keeps the image list, id and prodDesc, which
 * buy forwards to SubmitServOrdActivity.
 */
package com.garmetro.activity;

import com.garmetro.utils.Path;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.garmetro.R;
import com.garmetro.utils.DateUtil;
import com.garmetro.utils.NetUtils;
import com.garmetro.utils.SetUtils;
import com.garmetro.widget.CircleImageView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ServDetailsActivity extends Activity implements View.OnClickListener {
	ImageButton back;
	TextView title;
	TextView tv_name, tv_time, tv_place, tv_money, tv_xserv, tv_xqwork;
	ImageView img_servj;
	RequestParams params;
	ProgressDialog pd;
	/**
	 * Starts empty, so buy returns early until the detail reply has replaced it.
	 */
	List<String> img=new ArrayList<>();
	List<Map<String,Object>> dataList;
	NetUtils utils;
	int id;
	String prodDesc;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_serv_detail);
		initView();
		addEvent();
	}

	private void initView() {
		pd=new ProgressDialog(this);
		dataList = new ArrayList<>();
		back = (ImageButton) findViewById(R.id.top_back);
		title = (TextView) findViewById(R.id.top_name);
		back.setOnClickListener(this);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_place = (TextView) findViewById(R.id.tv_place);
		tv_money = (TextView) findViewById(R.id.tv_money);
		tv_xserv = (TextView) findViewById(R.id.tv_xserv);
		tv_xqwork = (TextView) findViewById(R.id.tv_xqwork);
		img_servj = (ImageView) findViewById(R.id.img_servj);
	}

	private void addEvent() {
		pd.setMessage("load...");
		title.setText("服务详情");
		getDatas();
	}


	//获取详情页数据
	private void getDatas() {
		utils=new NetUtils(ServDetailsActivity.this,mHandler);
		// A missing extra gives -1, which is sent as the string "-1".
		int prodId = getIntent().getIntExtra("prodId", -1);
		params=new RequestParams();
		params.addBodyParameter("prodId",String.valueOf(prodId));
		params.addBodyParameter("userId", SetUtils.getSP(this).getString("userId",""));
		pd.show();
		utils.setPost(Path.PATHSERVICEDETAIL,params);
	}

	//立即购买
	public void buy(View v) {
		// Guards the img.get(0) below while no images have arrived.
		if (img.isEmpty())
			return;
		Intent intent=new Intent(ServDetailsActivity.this, SubmitServOrdActivity.class);
		intent.putExtra("images",img.get(0));
		intent.putExtra("name",tv_name.getText().toString().trim());
		intent.putExtra("money",tv_money.getText().toString().trim());
		intent.putExtra("prodId",String.valueOf(id));
		intent.putExtra("prodDesc",prodDesc);
		startActivity(intent);
	}

	@Override
	public void onClick(View view) {
		// Only the back button is registered with this listener, so any click closes the screen.
		finish();
	}



	private Handler mHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {pd.dismiss();
			switch (msg.what){
				case 1:
					Map<String,Object> map= (Map<String, Object>) msg.obj;

					//获取商品信息查看列表
					Map<String,Object> product= (Map<String, Object>) map.get("product");
					// Replaces the initial empty list; the first URL is shown in image1 and later
					// passed on by buy.
					img= (List<String>) product.get("images");
					Picasso.with(ServDetailsActivity.this).load(img.get(0)).error(R.drawable.icon_error).into((ImageView) findViewById(R.id.image1));
					String prodTime= (String) product.get("prodTime");
					prodDesc= (String) product.get("prodDesc");
					// Numbers in the map arrive as Double, so a prodId of 12.0 is truncated to 12.
					id= (int) ((Double) product.get("prodId")).doubleValue();
					// prodTime is a string of seconds. The 1000L factor keeps the product in long
					// arithmetic: 1500000000 * 1000 would overflow an int, while 1500000000 *
					// 1000L gives 1500000000000 ms.
					String date= DateUtil.getDate2(Integer.parseInt(prodTime)*1000L);
					tv_name.setText((String)product.get("prodName"));
					tv_time.setText(date);
					tv_place.setText((String)product.get("address"));
					tv_money.setText((String)product.get("price"));

					//获取摄影师信息查看列表
					if (product.containsKey("user")){
						// The user block is optional; without it the photographer views keep their
						// layout defaults.
						Map<String,Object> user= (Map<String, Object>) product.get("user");
						if (user.containsKey("image")){
							Picasso.with(ServDetailsActivity.this).load((String) user.get("image")).error(R.drawable.icon_error).into((CircleImageView) findViewById(R.id.img_serv));
						}
						// A missing cardLabel shows the fallback text instead.
						if (user.containsKey("cardLabel")){
							tv_xqwork.setText((String) user.get("cardLabel"));
						}else {
							tv_xqwork.setText("暂无标签");//暂无标签
						}
						tv_xserv.setText((String) user.get("nickName"));
						// levelId arrives as a Double such as 3.0, becomes 3 and then "3",
						// selecting userinfo_level3. Values outside 1 to 7 leave the image
						// unchanged.
						int levelId= (int) ((Double) user.get("levelId")).doubleValue();
						if (String.valueOf(levelId).equals("1")) {
							img_servj.setImageResource(R.drawable.userinfo_level1);
						}else if (String.valueOf(levelId).equals("2")){
							img_servj.setImageResource(R.drawable.userinfo_level2);
						}else if (String.valueOf(levelId).equals("3")){
							img_servj.setImageResource(R.drawable.userinfo_level3);
						}else if (String.valueOf(levelId).equals("4")){
							img_servj.setImageResource(R.drawable.userinfo_level4);
						}else if (String.valueOf(levelId).equals("5")){
							img_servj.setImageResource(R.drawable.userinfo_level5);
						}else if (String.valueOf(levelId).equals("6")){
							img_servj.setImageResource(R.drawable.userinfo_level6);
						}else if (String.valueOf(levelId).equals("7")){
							img_servj.setImageResource(R.drawable.userinfo_level7);
						}
					}
					break;
			}
		}
	};
}
