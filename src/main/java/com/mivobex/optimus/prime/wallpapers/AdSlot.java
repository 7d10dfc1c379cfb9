/*
 * Declares what every banner slot implements: attaching with the current internet status, which
 * AdLoader passes as 1 online or 0 offline, plus checks for showing, enablement and position.
 */
package com.mivobex.optimus.prime.wallpapers;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * A place for a banner ad. attachTo returns whether a banner was attached to the container.
 */
public abstract class AdSlot {
	public abstract boolean attachTo(Activity activity, ViewGroup container, int internetStatus);

	protected abstract boolean shouldShow(Activity activity, View adView);

	protected abstract boolean isEnabled();

	protected abstract int getPosition();
}
