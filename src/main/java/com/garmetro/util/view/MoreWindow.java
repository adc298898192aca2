package com.garmetro.util.view;

import android.widget.PopupWindow;

/**
 * 发布菜单的弹出窗（MainActivity.showPop 用 center_music_more_window 弹出）
 */
public class MoreWindow extends PopupWindow {
}
