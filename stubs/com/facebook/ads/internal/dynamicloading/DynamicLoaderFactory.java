// Stand-in for the Facebook Audience Network SDK (com.facebook.ads.internal.dynamicloading.DynamicLoaderFactory):
// the loader that makes the SDK's view implementations.
package com.facebook.ads.internal.dynamicloading;

import android.content.Context;
import com.facebook.ads.internal.api.MediaViewApi;

public final class DynamicLoaderFactory {
    public static DynamicLoader makeLoader(Context context) {
        return new DynamicLoader();
    }

    public static final class DynamicLoader {
        public MediaViewApi createMediaViewApi() {
            return new MediaViewApi();
        }
    }
}
