// Stand-in for the AppLovin MAX SDK (com.applovin.mediation.nativeAds.MaxNativeAdView): the view a native ad
// is rendered into; it inflates the binder's layout into itself, as the SDK does, and shows the title it is given.
package com.applovin.mediation.nativeAds;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class MaxNativeAdView extends FrameLayout {
    public final MaxNativeAdViewBinder binder;
    public final View mainView;

    public MaxNativeAdView(MaxNativeAdViewBinder binder, Context context) {
        super(context);
        this.binder = binder;
        this.mainView = LayoutInflater.from(context).inflate(binder.layoutResourceId, this, true);
    }

    public TextView getTitleTextView() {
        return (TextView) findViewById(binder.titleTextViewId);
    }

    /** Sets the title view's text (the loader's render does this for a loaded ad). */
    void setTitle(String title) {
        TextView t = getTitleTextView();
        if (t != null) {
            t.setText(title);
        }
    }
}
