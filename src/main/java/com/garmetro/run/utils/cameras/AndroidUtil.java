/*
 * Two static helpers that build the picker UIs CameraUtils shows: an AlertDialog builder listing
 * plain text items, and a bottom-anchored popup inflated from a layout. The caller gets back
 * either the builder, which it must still show, or the already-shown PopupWindow, which it needs
 * to keep in order to dismiss it later.
 */
package com.garmetro.run.utils.cameras;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

public class AndroidUtil {
    /**
     * this dialog just display String[]items
     */
    public static AlertDialog.Builder getListDialogBuilder(Context context, String[] item, String title, DialogInterface.OnClickListener listener){
        // The builder is returned unshown; CameraUtils calls show() on it, and the listener
        // receives the clicked item's index.
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setItems(item, listener);
    }
    /**
     * Inflates the layout into a focusable popup shown at the bottom of the anchor view
     * and attaches the listener to every given TextView item.
     */

    public static PopupWindow showPop(Context context,int layoutRes,int anmiStyleRes,int locationId,int[] itemIds, View.OnClickListener listener){
        // context must be an Activity; the cast throws ClassCastException otherwise, and the
        // activity supplies both the inflater and the anchor view.
        Activity activity = (Activity)context;
        LayoutInflater layoutService = activity.getLayoutInflater();
        View pop = layoutService.inflate(layoutRes, null);
        PopupWindow popupWindow = new PopupWindow(pop, LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setAnimationStyle(anmiStyleRes);
        // The window is shown before the listeners are attached; the loop below only needs the
        // inflated view, not a visible window.
        popupWindow.showAtLocation((View) activity.findViewById(locationId), Gravity.BOTTOM, 0, 0);
        TextView textview;
        for (int i : itemIds) {
            // Every id in itemIds must exist in the inflated layout as a TextView, or the cast or
            // the listener call fails.
            textview = (TextView) pop.findViewById(i);
            textview.setOnClickListener(listener);
        }
        return popupWindow;
    }
}
