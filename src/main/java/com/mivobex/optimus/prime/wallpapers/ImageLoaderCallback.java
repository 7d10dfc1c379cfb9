/*
 * Delivers a thumbnail that was loaded in the background to the view that asked for it, matched by
 * the view's tag.
 */
package com.mivobex.optimus.prime.wallpapers;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * Shows a loaded thumbnail only while the view still waits for the same asset: a recycled view's
 * tag names another one.
 */
final class ImageLoaderCallback implements ImageLoader.ImageCallback {
	private final ImageView imageView;
	private final String assetPath;

	ImageLoaderCallback(ImageView imageView, String assetPath) {
		this.imageView = imageView;
		this.assetPath = assetPath;
	}

	@Override
	public void onBitmapLoaded(BitmapDrawable drawable) {
		if (assetPath.equals(imageView.getTag())) {
			imageView.setImageDrawable(drawable);
			// Clearing the tag marks the view as served, so a later callback for the same asset
			// finds no match and leaves the view alone.
			imageView.setTag(null);
		}
	}
}
