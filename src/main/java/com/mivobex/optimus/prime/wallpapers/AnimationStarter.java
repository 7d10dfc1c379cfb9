/*
 * A Runnable that starts an animation on a view it holds weakly, so a queued starter does not keep
 * a discarded view alive.
 */
package com.mivobex.optimus.prime.wallpapers;

import android.view.View;
import android.view.animation.Animation;

import java.lang.ref.WeakReference;

final class AnimationStarter implements Runnable {
	private final WeakReference<View> viewRef;

	private final Animation animation;

	public AnimationStarter(View view, Animation animation) {
		viewRef = new WeakReference<View>(view);
		this.animation = animation;
	}

	public final void run() {
		View sourceView = viewRef.get();
		if (sourceView != null &&
				animation != null) {
			// Invisible views still animate; only GONE views are skipped.
			if (sourceView.getVisibility() != View.GONE) {
				sourceView.startAnimation(animation);
			}
		}
	}
}
