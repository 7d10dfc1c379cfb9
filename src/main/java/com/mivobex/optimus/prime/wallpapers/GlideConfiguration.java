package com.mivobex.optimus.prime.wallpapers;

import com.bumptech.glide.f_2;
import com.bumptech.glide.load.DecodeFormat;

public class GlideConfiguration implements com.bumptech.glide.d.a
{
	@Override
	public void a(f_2 builder)
	{
		// Decode images as ARGB_8888, four bytes per pixel, favouring quality over memory.
		builder.g=DecodeFormat.PREFER_ARGB_8888;
	}
}
