/*
 * Adapter for order rows waiting for an evaluation, backed by a list of maps. getView recycles an
 * item_order row, fills in the order number, date, price, image and description, and uses appFlag
 * to choose which action button appears. A tap on the row opens OrderDataActivity, and the eval
 * button opens EvalDataActivity; both receive the row's ofId as a string extra. orderTime must be
 * a String of seconds, and payPrice, appFlag and ofId must be Doubles.
 */
package com.garmetro.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.garmetro.R;
import com.garmetro.activity.EvalDataActivity;
import com.garmetro.activity.OrderDataActivity;
import com.garmetro.utils.DateUtil;
import com.squareup.picasso.Picasso;

import java.util.List;
import java.util.Map;

/**
 * @Description:待评价订单adapter
 */

public class EvaluateAdapter extends BaseAdapter {
    FragmentActivity activity;
    private Context mContext;
    private List<Map<String, Object>> listorder;
    /**
     * Rewritten on each bind; the listeners below read the final copy instead.
     */
    int ofId;
    public EvaluateAdapter(List<Map<String, Object>> list, Context mContext, FragmentActivity activity) {
        this.mContext = mContext;
        this.listorder = list;
        this.activity=activity;
    }

    @Override
    public int getCount() {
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {
            // This is the same item_order layout ComleteAdapter uses; the buttons a row does not
            // need are hidden below.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_order, null);
            vh = new ViewHolder();
            vh.orderimg = (ImageView) convertView.findViewById(R.id.img_order);// 图片
            vh.dingdanhao = (TextView) convertView.findViewById(R.id.tv_dingdanhao);// 订单id
            vh.xiadanri = (TextView) convertView.findViewById(R.id.tv_xiadanri);// 下单日
            vh.what = (TextView) convertView.findViewById(R.id.tv_what);// 订单描述
            vh.tvmoney = (TextView) convertView.findViewById(R.id.tv_money);// 钱
            vh.btnju = (Button) convertView.findViewById(R.id.btn_refjuse);
            vh.accept = (Button) convertView.findViewById(R.id.btn_accept);
            vh.eval = (Button) convertView.findViewById(R.id.btn_eval);
            vh.btncompl = (Button) convertView.findViewById(R.id.btn_complete);
            vh.btnjujueed=(Button) convertView.findViewById(R.id.btn_jujue);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        Map<String, Object> listOne = listorder.get(position);
        vh.dingdanhao.setText
                ((String) listOne.get("orderNo"));//订单id
        String time=(String)listOne.get("orderTime") ;
        // Seconds are scaled to milliseconds, so "60" becomes 60000. Text that is not numeric
        // throws NumberFormatException.
        vh.xiadanri.setText
                (DateUtil.getDate2(Long.parseLong(time)*1000));//下单日
        vh.tvmoney.setText
                (""+((Double)listOne.get("payPrice")).doubleValue());//金额
        //加载网络图片
        Picasso
                .with(mContext)
                .load((String)listOne.get("prodImage"))
                .error(R.drawable.icon_error)
                .into(vh.orderimg);
        vh.what.setText
                ((String)listOne.get("orderDesc"));
        // appFlag arrives as a Double: 1.0 becomes 1 and shows only the eval button. Any other
        // value, such as 0.0 or 2.0, shows only btnjujueed labelled "已评价". Both branches set all
        // five buttons, so a recycled row never keeps the previous row's state.
        int appflag =(int)(double)listOne.get("appFlag");
        if(appflag==1){
            vh.btnju.setVisibility(View.GONE);
            vh.accept.setVisibility(View.GONE);
            vh.btncompl.setVisibility(View.GONE);
            vh.btnjujueed.setVisibility(View.GONE);
            vh.eval.setVisibility(View.VISIBLE);
        }else {
            vh.btnju.setVisibility(View.GONE);
            vh.accept.setVisibility(View.GONE);
            vh.btncompl.setVisibility(View.GONE);
            vh.btnjujueed.setVisibility(View.VISIBLE);
            vh.btnjujueed.setText("已评价");
            vh.eval.setVisibility(View.GONE);
        }

        // The Double is truncated to int, so 7.0 becomes 7; a missing key throws
        // NullPointerException.
        ofId = (int)(double)listOne.get("ofId");
        final int itemOfId = ofId;
        // Replaced on each bind, so a recycled row opens the details of the order it currently
        // shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent();
                intent.putExtra("ofId",String.valueOf(itemOfId));
                intent.setClass(activity,OrderDataActivity.class);
                activity.startActivity(intent);
            }
        });
        // The eval button is visible only when appFlag is 1, so this listener fires only for those
        // rows.
        vh.eval.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent();
                intent.putExtra("ofId",String.valueOf(itemOfId));
                intent.setClass(activity,EvalDataActivity.class);
                activity.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * Holds the views looked up once per inflated row, so rebinding a recycled row skips
     * findViewById.
     */
    class ViewHolder {
        ImageView orderimg;
        TextView dingdanhao, xiadanri, what, tvmoney;
        Button btnju, accept, eval, btncompl,btnjujueed;
    }
}
