package com.garmetro.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.garmetro.R;
import com.garmetro.activity.EditServiesActivity;
import com.garmetro.activity.ServDetailsActivity;
import com.garmetro.model.SerializableMap;
import com.garmetro.run.utils.cameras.AndroidUtil;
import com.garmetro.utils.IntentUtils;
import com.garmetro.utils.ShareUtil;

import java.util.Map;

/**
 * Lists service items through MyBaseAdapter. convertItemView registers the image and share views
 * via onViewClick, and onDel switches on the view id to handle those two ids. Tapping the image
 * opens an editor (prodStatus 1) or a details screen, started for result code 1. Tapping share
 * stores the row position in a field, shows a popup with share, delete and quit actions, and dims
 * the window until the popup closes. The popup's listener acts on that stored position.
 */
public class ServListAdapter extends MyBaseAdapter<Map<String, Object>>{
    PopupWindow popupWindow;
    /**
     * These are the popup's clickable item ids, passed to AndroidUtil.showPop together with
     * onClickListener.
     */
    int [] itemsRes={R.id.serv_share,R.id.serv_del,R.id.serv_quet};
	public ServListAdapter(Context mContext, ListView listView) {
		super(mContext, listView, R.layout.item_serv_lv);
	}
	
	@Override
	public void onClicSectionItem(int position, Map<String, Object> item) {
	}

	@Override
	public void convertItemView(AllBaseAdapter<Map<String, Object>>.ViewHolder viewholder, Map<String, Object> sectionItem, int position) {
		viewholder.setImgPath(getContext(),viewholder, R.id.serv_lv_img, R.drawable.pic_shop, sectionItem.get("prodImage"));
		viewholder.setView(viewholder, R.id.serv_lv_name, sectionItem.get("prodName"));
		viewholder.onViewClick(viewholder, R.id.serv_lv_img, position);
		viewholder.onViewClick(viewholder, R.id.serv_lv_share, position);
	}

	@Override
	public void slideDel(View v, Map<String, Object> sectionItem) {
	}

    View.OnClickListener onClickListener=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.serv_share:
				ShareUtil.beginShare(getContext());
				break;
			case R.id.serv_del:
				// position here is the field set in onDel when share was tapped, not a parameter.
				// It is an int, so this removes by index.
				mItems.remove(position);
                ServListAdapter.this.notifyDataSetChanged();
				break;
			case R.id.serv_quet:
				
				break;

			default:
				break;
			}
			// The popup is dismissed after any choice, including quit. Its dismiss listener then
			// restores the window alpha.
			popupWindow.dismiss();
		}
	};
	int position;
	@Override
	public void onDel(final int position, int viewId) {
		switch (viewId) {
		case R.id.serv_lv_img:
			Intent intent=null;
			// prodStatus and prodId must be Double values in the map. Status 1 opens the editor
			// with isAdd false and the whole map wrapped in SerializableMap under "params". Any
			// other status opens the details screen.
			if (((Double)mItems.get(position).get("prodStatus")).intValue()==1) {
				intent=IntentUtils.getIntent(getContext(), new EditServiesActivity());
				intent.putExtra("isAdd", false);
				Bundle bundle=new Bundle();
				SerializableMap map=new SerializableMap();
				map.setMap(mItems.get(position));
				bundle.putSerializable("params", map);
				intent.putExtras(bundle);
			}else{
				intent=IntentUtils.getIntent(getContext(), new ServDetailsActivity());
			}
			intent.putExtra("prodId", ((Double)mItems.get(position).get("prodId")).intValue());
			((Activity) getContext()).startActivityForResult(intent, 1);
			break;
		case R.id.serv_lv_share:
			// The position is stored before showing the popup because the popup's listener has no
			// other way to know which row it belongs to.
			this.position=position;
			popupWindow=AndroidUtil.showPop(getContext(), R.layout.pop_dialog_share, R.style.pop_animation, R.id.pop_serv, itemsRes, onClickListener);
			 // Dims the host window to 30% opacity while the popup is open. The casts require
			 // getContext() to be an Activity.
			 WindowManager.LayoutParams wl = ((Activity)getContext()).getWindow().getAttributes();
			  wl.alpha = 0.3f;
			  ((Activity)getContext()).getWindow().setAttributes(wl);
			  popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
					
					@Override
					public void onDismiss() {
						 // Sets alpha back to 1 so the window is fully visible again however the
						 // popup was closed.
						 WindowManager.LayoutParams wl = ((Activity)getContext()).getWindow().getAttributes();
					     wl.alpha = 1f;
					     ((Activity)getContext()).getWindow().setAttributes(wl);
					}
				});
			break;

		default:
			break;
		}
	}
}
