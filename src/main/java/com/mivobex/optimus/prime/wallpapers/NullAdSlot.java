/*
 * An ad slot that never attaches or shows anything: attachTo returns false, and the slot reports
 * itself as disabled, never shown and at position 0.
 */
package com.mivobex.optimus.prime.wallpapers;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public final class NullAdSlot extends AdSlot {
	@Override
	public final boolean attachTo(Activity activity, ViewGroup container, int internetStatus) {
		return false;
	}

	@Override
	protected final boolean shouldShow(Activity activity, View adView) {
		return false;
	}

	@Override
	protected final boolean isEnabled() {
		return false;
	}

	@Override
	protected final int getPosition() {
		return 0;
	}
}
