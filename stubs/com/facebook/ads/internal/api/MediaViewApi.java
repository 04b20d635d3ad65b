// Stand-in for the Facebook Audience Network SDK (com.facebook.ads.internal.api.MediaViewApi): the media
// view's implementation; initialize binds it to its view.
package com.facebook.ads.internal.api;

import com.facebook.ads.MediaView;

public class MediaViewApi {
    public MediaView view;
    public AdViewConstructorParams params;

    public void initialize(AdViewConstructorParams params, MediaView view) {
        this.params = params;
        this.view = view;
    }
}
