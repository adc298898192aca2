package com.garmetro.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Captures the calling activity's whole window into a PNG in the cache directory and returns that
 * file's path.
 */
public class FileUtils {
	/**
	 * 截取当前界面，保存为图片，返回图片路径
	 */
	public static String saveScreen(Context context) {
		// The context must be an Activity. The decor view must already be laid out: a zero width
		// or height makes createBitmap throw.
		View view = ((Activity) context).getWindow().getDecorView();
		// ARGB_8888 uses 4 bytes per pixel. For example, a 1080×1920 window takes about 8.3 MB.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		// The same file name is used on every call, so each capture overwrites the last one.
		File file = new File(context.getCacheDir(), "screen.png");
		try {
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// The path is returned even when writing failed.
		return file.getPath();
	}
}
