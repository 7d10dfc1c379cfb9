// Stand-in for Glide's ImageView target base (f.b.c): shows the placeholder when a load starts,
// the resource when it is ready, the error drawable when it fails.
package com.bumptech.glide.f.b;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public abstract class c {
    protected final ImageView a_5;

    public c(ImageView view) {
        a_5 = view;
    }

    /** Shows a drawable in the view. */
    public void a(Drawable drawable) {
        a_5.setImageDrawable(drawable);
    }

    /** The load started: shows the placeholder. */
    public void b(Drawable placeholder) {
        a_5.setImageDrawable(placeholder);
    }

    /** The load failed: shows the error drawable. */
    public void a(Exception e, Drawable errorDrawable) {
        a_5.setImageDrawable(errorDrawable);
    }

    /** The load was cleared: shows the placeholder. */
    public void c(Drawable placeholder) {
        a_5.setImageDrawable(placeholder);
    }

    /** The resource is ready: it is shown at once. */
    public void a(Object resource, com.bumptech.glide.f.a.c transition) {
        a(resource);
    }

    /** Shows the resource. */
    protected abstract void a(Object resource);

    /** The page started. */
    public abstract void b();

    /** The page stopped. */
    public abstract void c();
}
