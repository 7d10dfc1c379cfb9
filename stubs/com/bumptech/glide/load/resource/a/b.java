// Stand-in for Glide's shown drawable (load.resource.a.b): a drawable over another one (the
// decoded bitmap), animated when that one is.
package com.bumptech.glide.load.resource.a;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

public class b extends Drawable implements Animatable {
    private final Drawable inner;

    public b(Drawable inner) {
        this.inner = inner;
    }

    /** Whether the drawable is animated. */
    public boolean a() {
        return inner instanceof b ? ((b) inner).a() : inner instanceof Animatable;
    }

    /** The loop count of an animation; a still image has none. */
    public void a(int loopCount) {
    }

    @Override
    public void start() {
        if (a()) {
            ((Animatable) inner).start();
        }
    }

    @Override
    public void stop() {
        if (a()) {
            ((Animatable) inner).stop();
        }
    }

    @Override
    public boolean isRunning() {
        return a() && ((Animatable) inner).isRunning();
    }

    @Override
    public Drawable mutate() {
        inner.mutate();
        return this;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        inner.setBounds(bounds);
    }

    @Override
    public void draw(Canvas canvas) {
        inner.draw(canvas);
    }

    @Override
    public int getIntrinsicWidth() {
        return inner.getIntrinsicWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return inner.getIntrinsicHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        inner.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        inner.setColorFilter(colorFilter);
    }

    @Override
    public ColorFilter getColorFilter() {
        return inner.getColorFilter();
    }

    @Override
    public int getOpacity() {
        return inner.getOpacity();
    }
}
