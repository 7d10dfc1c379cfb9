/*
 * A ViewPager that also holds one pending item for its screen and adds no behaviour of its own.
 */
package com.mivobex.optimus.prime.wallpapers;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The photo viewer's pager. pendingItem is a page the screen waits for; selecting a page clears it.
 */
public class PhotoViewPager extends ViewPager {
	Object pendingItem;

	public PhotoViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
