// Stand-in for Glide's transition type (f.a.c): the ready call takes one; this stand-in has no
// transitions, so a resource is shown at once.
package com.bumptech.glide.f.a;

public interface c<R> {
}
