/*
 * A Gallery with only the XML-inflation constructor, which passes the attributes through and adds
 * no behaviour.
 */
package com.garmetro.viewpage;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * 引导图片的Gallery
 */
public class GuideGallery extends Gallery {
	public GuideGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
