/*
 * Runnable with two jobs, chosen by the constructor that built it. Mode 0 places one ad view of a
 * NativeAdPool at a Rect's position and scales it to the Rect's size. Mode 1 passes a view and an
 * int to method E of a BottomSheetBehavior.
 */
package app.game;

import android.view.View;
import android.view.ViewGroup;

import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.pellerio.sol5spdr2.GS60_Android_Application;
import com.pellerio.sol5spdr2.GS60_Android_Main;

public final class NativeAdPositioner implements Runnable {

    public final int mode;
    public final Object target;
    public final int index;
    public final Object data;

    public NativeAdPositioner(NativeAdPool pool, int pos, Rect rect) {
        this.mode = 0;
        this.target = pool;
        this.index = pos;
        this.data = rect;
    }

    public NativeAdPositioner(BottomSheetBehavior sheet, View view, int state) {
        this.mode = 1;
        this.target = sheet;
        this.data = view;
        this.index = state;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0: {
                try {
                    MaxNativeAdView v = (MaxNativeAdView)((NativeAdPool)this.target).adViews.get(this.index);
                    float d = GS60_Android_Main.instance.getResources().getDisplayMetrics().density;
                    // The inverse density turns the rect's pixel size into dp, which is then
                    // compared with the 560x315 dp layout size.
                    float id = 1.0f / d;
                    Rect r = (Rect)this.data;
                    int x = r.x;
                    int y = r.y;
                    float w = r.width;
                    float h = r.height;
                    // the ad view is laid out at 560x315 dp and scaled to the target size
                    v.setPivotX(0.0f);
                    v.setPivotY(0.0f);
                    // Example: at density 2, a 560x315 px rect gives scale 560*0.5/560 = 0.5. The
                    // 1120x630 px view then shows at 560x315 px.
                    v.setScaleX(w * id / 560f);
                    v.setScaleY(id * h / 315f);
                    // The cast assumes the parent uses margin layout params. Any other type
                    // throws, and the exception is only logged.
                    ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams)v.getLayoutParams();
                    lp.leftMargin = x;
                    lp.topMargin = y;
                    lp.width = (int)(560.0f * d);
                    lp.height = (int)(d * 315.0f);
                    v.setLayoutParams(lp);
                }
                catch (Exception e) {
                    GS60_Android_Application.logException(e);
                }
                return;
            }
            default:
                ((BottomSheetBehavior)this.target).E((View)this.data, this.index, false);
                return;
        }
    }
}
