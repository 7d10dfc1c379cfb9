/*
 * Spaces grid cells evenly, using one dimension resource that is read once when the decoration is
 * made.
 */
package com.mivobex.optimus.prime.wallpapers;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Half the grid spacing on every side of a cell, so neighbouring cells are one spacing apart.
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
	private final int halfSpacing;

	public GridSpacingDecoration(Context context) {
		// Integer halving drops an odd pixel: a spacing of 7px gives 3px on each side, which
		// leaves a 6px gap between cells.
		halfSpacing = context.getResources().getDimensionPixelSize(R.dimen.grid_spacing) / 2;
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent) {
		outRect.set(halfSpacing, halfSpacing, halfSpacing, halfSpacing);
	}
}
