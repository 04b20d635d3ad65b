/*
 * Applies one change to a NativeAdPool's container view, chosen by action. It can hide the
 * container, add it to the GL view's parent and request ads, update its margins and size, or
 * release its child views; any other code shows it. Because it changes Android views, it has to
 * run on the UI thread.
 */
package app.game;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.pellerio.sol5spdr2.GS60_Android_Application;
import com.pellerio.sol5spdr2.GS60_Android_Main;

// Runnable that applies one view-container change, selected by its action.
public final class ViewTask implements Runnable {

	static final int TASK_SET_GONE = 0;
	static final int TASK_ADD_VIEW = 1;
	static final int TASK_UPDATE_VIEW = 2;
	static final int TASK_RELEASE_VIEWS = 3;

	public final int action;
	public final NativeAdPool target;

	public ViewTask(NativeAdPool target, int action) {
		this.action = action;
		this.target = target;
	}

	@Override
	public final void run() {
		NativeAdPool m = this.target;

		switch (this.action) {
		case TASK_SET_GONE:
			try{
				m.container.setVisibility(View.GONE);
			}catch (Exception e){
				GS60_Android_Application.logException(e);
			}
			break;

		// This branch has no try/catch, so a failure such as adding a container that already has a
		// parent propagates out of run.
		case TASK_ADD_VIEW: {
			FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(m.bannerWidth, m.bannerHeight);
			// leftMargin is the negated bannerX and topMargin is bannerY as is; TASK_UPDATE_VIEW
			// uses the same mapping.
			fl.leftMargin = -m.bannerX;
			fl.topMargin = m.bannerY;
			ViewGroup parent = (ViewGroup) GS60_Android_Main.instance.glView.getParent();
			parent.addView(m.container, fl);

			// playerName is set before requestAds, which runs with the container already attached.
			m.playerName = "init_app";
			m.requestAds();
			break;
		}

		case TASK_UPDATE_VIEW: {
			try{
				ViewGroup.MarginLayoutParams mp = (ViewGroup.MarginLayoutParams) m.container.getLayoutParams();
				mp.leftMargin = -m.bannerX;
				mp.topMargin = m.bannerY;
				mp.width = m.bannerWidth;
				mp.height = m.bannerHeight;
				// The new margins and size take effect only after requestLayout.
				m.container.requestLayout();
			}catch (Exception e){
				GS60_Android_Application.logException(e);
			}
			break;
		}

		case TASK_RELEASE_VIEWS: {
            try {
                m.adViews.clear();
                m.container.removeAllViews();
                m.container.setVisibility(View.GONE);
                // Ads are requested again right after the views are cleared and hidden.
                m.requestAds();
            } catch (Exception e) {
                GS60_Android_Application.logException(e);
            }
			break;
		}

		default:

			try{
				m.container.setVisibility(View.VISIBLE);
			}catch (Exception e){
				GS60_Android_Application.logException(e);
			}
			break;
		}
	}
}
