// Stand-in for the AppLovin MAX SDK's full-screen ad activity (com.applovin.impl.mediation): a blank view
// over the whole activity while a stand-in interstitial or rewarded ad "shows"; it closes at once.
package com.applovin.impl.mediation;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

public final class FullscreenStandIn {
    private FullscreenStandIn() {
    }

    public static View open(Activity activity) {
        View blank = new View(activity);
        blank.setBackgroundColor(Color.BLACK);
        activity.addContentView(blank, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return blank;
    }

    public static void close(View blank) {
        if (blank.getParent() instanceof ViewGroup) {
            ((ViewGroup) blank.getParent()).removeView(blank);
        }
    }
}
