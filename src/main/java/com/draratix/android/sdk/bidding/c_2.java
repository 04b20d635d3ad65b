/*
 * Contract for one suspending call that takes two strings and yields an Object.
 */
package com.draratix.android.sdk.bidding;

import D7.f_2;

public interface c_2 {
    Object a(String str, String str2, f_2 continuation);
}
