// Stand-in for the Facebook Android SDK (obfuscated com.facebook.m, GraphRequest.Callback).
package com.facebook;

public interface m {
    void a(t_2 response);
}
