/*
 * A Glide target that shows images in an ImageView and tints them with an optional color matrix.
 * onResourceReady squares near-square still images, then filters and displays the result. It keeps
 * that result so onStart and onStop can run and pause its animation, and so setColorMatrix can
 * refilter it later.
 */
package com.mivobex.optimus.prime.wallpapers;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.bumptech.glide.request.target.SquaringDrawable;

public class ColorMatrixImageViewTarget extends ImageViewTarget<GlideDrawable> {
	private GlideDrawable resource;
	/**
	 * Given to every resource before it starts, so animated drawables loop without end.
	 */
	private int loopCount = GlideDrawable.LOOP_FOREVER;
	private ColorMatrix colorMatrix;

	public ColorMatrixImageViewTarget(ImageView view, ColorMatrix colorMatrix) {
		super(view);
		this.colorMatrix = colorMatrix;
	}

	/**
	 * Calls with a GlideDrawable resolve to this overload, which adds no filter; its callers apply
	 * one first.
	 */
	private void setDrawable(GlideDrawable drawable) {
		this.view.setImageDrawable(drawable);
	}

	public final void setColorMatrix(ColorMatrix colorMatrix) {
		this.colorMatrix = colorMatrix;
		if (resource != null && colorMatrix != null) {
			ColorMatrixColorFilter filter = new ColorMatrixColorFilter(colorMatrix);
			resource.mutate();
			resource.setColorFilter(filter);
			resource.setLoopCount(loopCount);
			setDrawable(resource);
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	public final void setDrawable(Drawable drawable) {
		if (colorMatrix != null) {
			ColorMatrixColorFilter filter = new ColorMatrixColorFilter(colorMatrix);
			// mutate gives the drawable its own state, so the filter does not reach other
			// drawables that share it.
			drawable.mutate();
			drawable.setColorFilter(filter);
		}

		this.view.setImageDrawable(drawable);
	}

	@Override
	public void onResourceReady(GlideDrawable resource,
			GlideAnimation<? super GlideDrawable> transition) {
		if (!resource.isAnimated()) {
			float viewRatio = (float) view.getWidth() / view.getHeight();
			float drawableRatio = (float) resource.getIntrinsicWidth() / resource.getIntrinsicHeight();
			// Both ratios must be within 0.05 of 1. A 200x210 view (0.952) and a 100x100 image
			// (1.0) qualify, so the image is wrapped to the view width. A view with zero height
			// gives an infinite or NaN ratio, which fails the test.
			if (Math.abs(viewRatio - 1f) <= 0.05f && Math.abs(drawableRatio - 1f) <= 0.05f) {
				resource = new SquaringDrawable(resource, this.view.getWidth());
			}
		}

		if (resource != null && colorMatrix != null) {
			ColorMatrixColorFilter filter = new ColorMatrixColorFilter(colorMatrix);
			resource.mutate();

			resource.setColorFilter(filter);
		}

		super.onResourceReady(resource, transition);
		// Stored after display so onStart() and onStop() can start and stop it.
		this.resource = resource;
		resource.setLoopCount(loopCount);
		resource.start();
	}

	@Override
	public void onLoadFailed(Exception e, Drawable errorDrawable) {
		super.onLoadFailed(e, errorDrawable);
	}

	@Override
	protected final void setResource(GlideDrawable resource) {
		// The argument is a GlideDrawable, so the private overload runs and no second filter is
		// added; onResourceReady has already applied one.
		setDrawable(resource);
	}

	@Override
	public final void onStart() {
		if (resource != null) {
			resource.start();
		}
	}

	@Override
	public void onLoadStarted(Drawable placeholder) {
		super.onLoadStarted(placeholder);
	}

	@Override
	public final void onStop() {
		if (resource != null) {
			resource.stop();
		}
	}

	@Override
	public final void onLoadCleared(Drawable placeholder) {
		super.onLoadCleared(placeholder);
	}
}
