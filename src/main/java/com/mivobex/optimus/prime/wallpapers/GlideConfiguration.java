/*
 * Glide module that sets the bitmap decode preference to ARGB_8888, which favors full-color
 * bitmaps over the smaller RGB_565 format, and registers no extra components.
 */
package com.mivobex.optimus.prime.wallpapers;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.module.GlideModule;

public class GlideConfiguration implements GlideModule
{
	@Override
	public void applyOptions(Context context, GlideBuilder builder)
	{
		builder.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888);
	}

	@Override
	public void registerComponents(Context context, Glide glide)
	{
		// The module registers no components.
	}
}
