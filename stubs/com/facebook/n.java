// Stand-in for an outside SDK's obfuscated type (Facebook SDK, com.facebook.n): writes one key/value pair of
// a request's parameters.
package com.facebook;

public interface n {
    void m(String key, String value);
}
