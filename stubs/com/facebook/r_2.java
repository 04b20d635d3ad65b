// Stand-in for the Facebook Android SDK (obfuscated com.facebook.r_2, GraphRequestBatch.Callback).
package com.facebook;

public interface r_2 {
    void a(s_2 batch);
}
