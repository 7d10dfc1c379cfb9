// Stand-in for Glide's squaring drawable (f.b.h): draws the wrapped drawable as a square of the
// given side.
package com.bumptech.glide.f.b;

import com.bumptech.glide.load.resource.a.b;

public class h extends b {
    private final int side;

    public h(b wrapped, int side) {
        super(wrapped);
        this.side = side;
    }

    @Override
    public int getIntrinsicWidth() {
        return side;
    }

    @Override
    public int getIntrinsicHeight() {
        return side;
    }
}
