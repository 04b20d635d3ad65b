// Stand-in for the Adjust attribution SDK (com.adjust.sdk.OnAdidReadListener): receives the adid.
package com.adjust.sdk;

public interface OnAdidReadListener {
    void onAdidRead(String adid);
}
