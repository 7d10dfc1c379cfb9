// Stand-in for the Flurry analytics SDK's session listener (b): a() runs when a session starts.
package com.flurry.android;

public interface b {
    void a();
}
