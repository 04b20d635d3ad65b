/*
 * Applies view changes to an MrecAdController's adView in one of three modes chosen by type, and
 * must run on the UI thread since Android views may only be changed there. Type 0 syncs the
 * margins, adds the view to the GL view's parent and shows it with auto refresh; type 1 hides it
 * and stops refresh; any other type only syncs the margins. Each mode skips a null adView and
 * logs, rather than throws, any exception.
 */
package app.game;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.pellerio.sol5spdr2.GS60_Android_Application;
import com.pellerio.sol5spdr2.GS60_Android_Main;

public final class MrecViewTask implements Runnable {
    public final int type;
    public final MrecAdController owner;

    public MrecViewTask(MrecAdController owner, int type) {
        super();
        this.type = type;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0: {
                MrecAdController controller = this.owner;

                try {
                    if (controller.adView != null) {
                        // The cast requires adView to hold RelativeLayout params; anything else
                        // throws and is logged by the catch below.
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) controller.adView.getLayoutParams();
                        // left sets the left margin and top the top. Layout is redone
                        // only when one of them changes.
                        if (layoutParams.leftMargin != controller.left || layoutParams.topMargin != controller.top) {
                            layoutParams.leftMargin = controller.left;
                            layoutParams.topMargin = controller.top;
                            controller.adView.setLayoutParams(layoutParams);
                            controller.adView.requestLayout();
                        }

                        if (GS60_Android_Main.instance.glView != null) {
                            ViewGroup parent = (ViewGroup) GS60_Android_Main.instance.glView.getParent();
                            // The index check stops a second addView of a view already in this
                            // parent, which Android rejects with an exception; a null glView
                            // leaves the view where it is.
                            if (parent.indexOfChild(controller.adView) == -1) {
                                parent.addView(controller.adView);
                            }
                        }

                        // Placement is set and auto refresh started on every type-0 run, even when
                        // the view was already showing.
                        controller.adView.setVisibility(View.VISIBLE);
                        (controller.adView).setPlacement("mrec_postgame");
                        (controller.adView).startAutoRefresh();
                    }
                } catch (Exception e) {
                    GS60_Android_Application.logException(e);
                }
                break;
            }
            case 1: {
                MrecAdController controller = this.owner;

                try {
                    if (controller.adView != null) {
                        controller.adView.setVisibility(View.GONE);
                        // Refresh is only stopped for a loaded ad, and the extra parameter is set
                        // before stopAutoRefresh so it is in place when the stop is requested.
                        if (controller.loaded) {
                            controller.adView.setExtraParameter("allow_pause_auto_refresh_immediately", "true");
                            controller.adView.stopAutoRefresh();
                        }
                    }
                } catch (Exception e) {
                    GS60_Android_Application.logException(e);
                }
                break;
            }
            default: {
                MrecAdController controller = this.owner;

                try {
                    if (controller.adView != null) {
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) controller.adView.getLayoutParams();
                        // Same margin sync as type 0 without adding or showing the view, so a view
                        // not yet in a parent is only moved.
                        if (layoutParams.leftMargin != controller.left || layoutParams.topMargin != controller.top) {
                            layoutParams.leftMargin = controller.left;
                            layoutParams.topMargin = controller.top;
                            controller.adView.setLayoutParams(layoutParams);
                            controller.adView.requestLayout();
                        }
                    }
                } catch (Exception e) {
                    GS60_Android_Application.logException(e);
                }
            }
        }
    }
}
