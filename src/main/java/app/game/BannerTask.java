/*
 * Runs one banner view action on the UI thread, chosen by mode. Mode 0 starts auto-refresh when
 * nothing has loaded yet and settles a pending load with the loaded flag. Mode 1 attaches the view
 * beside the GL view and shows it with refresh on. Any other value hides the view and, if loaded,
 * pauses refresh at once; scheduleHide posts mode 2.
 */
package app.game;

import android.view.View;
import android.view.ViewGroup;

import com.pellerio.sol5spdr2.GS60_Android_Application;
import com.pellerio.sol5spdr2.GS60_Android_Main;

public final class BannerTask implements Runnable {
    public final int mode;
    public final BannerAd target;

    public BannerTask(BannerAd bannerAd, int mode) {
        this.mode = mode;
        this.target = bannerAd;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0: {
                BannerAd bannerAd = this.target;
                if (!bannerAd.loaded) {
                    bannerAd.adView.startAutoRefresh();
                }
                boolean success = bannerAd.loaded;
                if (bannerAd.state == 1) {
                    // Only a load still in state 1 is settled; success is the loaded flag, so a
                    // banner that has never loaded settles as failed.
                    bannerAd.setLoadResult(success, false);
                    return;
                }
                return;
            }
            case 1: {
                BannerAd bannerAd = this.target;
                try {
                    if (bannerAd.adView != null) {
                        View glView = GS60_Android_Main.instance.glView;
                        if (glView != null) {
                            // The banner is added to the GL view's parent, and indexOfChild keeps
                            // it from being added twice.
                            ViewGroup adContainer = (ViewGroup) glView.getParent();
                            if (adContainer.indexOfChild(bannerAd.adView) == -1) {
                                adContainer.addView(bannerAd.adView);
                            }
                        }
                        // 0 is View.VISIBLE; refresh restarts each time the banner is shown.
                        bannerAd.adView.setVisibility(0);
                        bannerAd.adView.startAutoRefresh();
                        return;
                    }
                    return;
                } catch (Exception e) {
                    GS60_Android_Application.logException(e);
                    return;
                }
            }
            default: {
                BannerAd bannerAd = this.target;
                try {
                    if (bannerAd.adView != null) {
                        // 8 is View.GONE, so the hidden banner takes no layout space.
                        bannerAd.adView.setVisibility(8);
                        if (bannerAd.loaded) {
                            bannerAd.adView.setExtraParameter("allow_pause_auto_refresh_immediately", "true");
                            bannerAd.adView.stopAutoRefresh();
                            return;
                        }
                        return;
                    }
                    return;
                } catch (Exception e) {
                    GS60_Android_Application.logException(e);
                    return;
                }
            }
        }
    }
}
