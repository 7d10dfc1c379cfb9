/*
 * Decodes a bitmap from a stream through the platform decoder and keeps that call in one place.
 */
package com.mivobex.optimus.prime.wallpapers;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

final class BitmapDecoder {
	/**
	 * The bitmap in the stream, or null when it cannot be decoded.
	 */
	static Bitmap decode(InputStream in) {
		return BitmapFactory.decodeStream(in);
	}
}
