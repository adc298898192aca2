/*
 * Adapter for completed-order rows backed by a list of maps. getView recycles an item_order row
 * through a ViewHolder and fills in the order number, date, price, image and description. It hides
 * re_order and makes a tap on the row open OrderDataActivity with the order's ofId as a string
 * extra. The map values must have fixed types: orderTime a String of seconds, payPrice a Double,
 * and ofId a Double.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garmetro.R;
import com.garmetro.activity.OrderDataActivity;
import com.garmetro.utils.DateUtil;
import com.squareup.picasso.Picasso;

import java.util.List;
import java.util.Map;

/**
 * @Description:已完成订单适配器
 */
public class ComleteAdapter extends BaseAdapter {
    private Context mContext;
    private List<Map<String, Object>> listcomlete;
    FragmentActivity activity;
    /**
     * Overwritten on every getView call, so it holds the last row bound, not the row that was
     * tapped.
     */
    int ofId;
    public ComleteAdapter(List<Map<String, Object>> list, Context mContext, FragmentActivity activity) {
        this.mContext = mContext;
        this.listcomlete = list;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return listcomlete.size() > 0 ? listcomlete.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return listcomlete.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {
            // With a null parent, the layout params on item_order's root view are not applied.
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
            vh.reorder=(RelativeLayout) convertView.findViewById(R.id.re_order);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        Map<String, Object> listOne = listcomlete.get(position);
        vh.dingdanhao.setText
                ((String) listOne.get("orderNo"));//订单id
        // orderTime is a String of seconds and is multiplied by 1000 to get milliseconds; "60"
        // becomes 60000. Non-numeric text throws NumberFormatException, and a missing key throws
        // NullPointerException.
        String time=(String)listOne.get("orderTime") ;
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
        // The re_order layout is hidden on every completed row.
        vh.reorder.setVisibility(View.GONE);
        // ofId is stored as a Double and truncated to int, so 42.0 becomes 42; a missing key
        // throws NullPointerException.
        ofId = (int)(double)listOne.get("ofId");
        // A final copy is captured so each listener keeps its own row's id; a recycled row gets a
        // new listener on its next bind.
        final int itemOfId = ofId;
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent();
                intent.putExtra("ofId",String.valueOf(itemOfId));
                intent.setClass(activity,OrderDataActivity.class);
                activity.startActivity(intent);
            }
        });

        return convertView;
    }

    /**
     * Caches the row's child views so recycled rows skip findViewById.
     */
    class ViewHolder {
        ImageView orderimg;
        TextView dingdanhao, xiadanri, what, tvmoney;
        RelativeLayout reorder;
        Button btnju, accept, eval, btncompl,btnjujueed;
    }
}
