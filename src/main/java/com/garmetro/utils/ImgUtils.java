/*
 * Encodes a bitmap as a JPEG byte array at quality 100; JPEG keeps no alpha channel.
 */
package com.garmetro.utils;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class ImgUtils {
	public static byte[] bitToByte(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		return out.toByteArray();
	}
}
