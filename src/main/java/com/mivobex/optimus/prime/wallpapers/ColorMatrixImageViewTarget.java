package com.mivobex.optimus.prime.wallpapers;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * Glide view target that applies an optional colour matrix filter to each drawable it shows. It
 * keeps the last resource so it can be filtered again, started or stopped.
 */
public class ColorMatrixImageViewTarget extends com.bumptech.glide.f.b.c {
	private com.bumptech.glide.load.resource.a.b resource;
	/**
	 * Passed to the resource each time it is shown or filtered again.
	 */
	private int loopCount = -1;
	private ColorMatrix colorMatrix;

	public ColorMatrixImageViewTarget(ImageView view, ColorMatrix colorMatrix) {
		super(view);
		this.colorMatrix = colorMatrix;
	}

	private void setDrawable(com.bumptech.glide.load.resource.a.b drawable) {
		this.a_5.setImageDrawable(drawable);
	}

	/**
	 * The matrix is stored even when nothing is shown yet, so the next drawable gets it. A null
	 * matrix leaves the current filter in place.
	 */
	public final void setColorMatrix(ColorMatrix colorMatrix) {
		this.colorMatrix = colorMatrix;
		if (resource != null && colorMatrix != null) {
			ColorMatrixColorFilter filter = new ColorMatrixColorFilter(colorMatrix);
			// Mutating first keeps the filter from reaching other drawables that share the same
			// state.
			resource.mutate();
			resource.setColorFilter(filter);
			resource.a(loopCount);
			setDrawable(resource);
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	public final void a(Drawable drawable) {
		if (colorMatrix != null) {
			ColorMatrixColorFilter filter = new ColorMatrixColorFilter(colorMatrix);
			drawable.mutate();
			drawable.setColorFilter(filter);
		}

		this.a_5.setImageDrawable(drawable);
	}

	public void showResource(com.bumptech.glide.load.resource.a.b resource,
			com.bumptech.glide.f.a.c<? super com.bumptech.glide.load.resource.a.b> transition) {
		if (!resource.a()) {
			// For a 500x520 view the ratio is about 0.96, within 0.05 of 1. A zero height gives an
			// infinite or NaN ratio, which fails the check.
			float viewRatio = (float) a_5.getWidth() / a_5.getHeight();
			float drawableRatio = (float) resource.getIntrinsicWidth() / resource.getIntrinsicHeight();
			if (Math.abs(viewRatio - 1f) <= 0.05f && Math.abs(drawableRatio - 1f) <= 0.05f) {
				resource = new com.bumptech.glide.f.b.h(resource, this.a_5.getWidth());
			}
		}

		if (resource != null && colorMatrix != null) {
			ColorMatrixColorFilter filter = new ColorMatrixColorFilter(colorMatrix);
			resource.mutate();

			resource.setColorFilter(filter);
		}

		super.a(resource, (com.bumptech.glide.f.a.c) transition);
		// Stored after display so b() and c() can start and stop it.
		this.resource = resource;
		resource.a(loopCount);
		resource.start();
	}

	@Override
	public void a(Exception e, Drawable errorDrawable) {
		super.a(e, errorDrawable);
	}

	@Override
	protected final void a(Object resource) {
		setDrawable((com.bumptech.glide.load.resource.a.b) resource);
	}

	@Override
	public void a(Object resource, com.bumptech.glide.f.a.c transition) {
		showResource((com.bumptech.glide.load.resource.a.b) resource, transition);
	}

	@Override
	public final void b() {
		if (resource != null) {
			resource.start();
		}
	}

	@Override
	public void b(Drawable placeholder) {
		super.b(placeholder);
	}

	@Override
	public final void c() {
		if (resource != null) {
			resource.stop();
		}
	}

	@Override
	public final void c(Drawable errorDrawable) {
		super.c(errorDrawable);
	}
}
