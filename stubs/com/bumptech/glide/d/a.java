// Stand-in for Glide's module interface (d.a): a module applies its options to the builder.
package com.bumptech.glide.d;

import com.bumptech.glide.f_2;

public interface a {
    void a(f_2 builder);
}
