/*
 * Keeps the system bars hidden: whenever the insets applied to a view report the system bars as
 * visible, the listener asks the activity's static helper to hide them on the stored window.
 */
package app.game;

import android.content.SharedPreferences;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;

import com.pellerio.sol5spdr2.GS60_Android_Main;

public final class SystemBarsInsetsListener implements View.OnApplyWindowInsetsListener {

    public final GS60_Android_Main activity;
    public final Window window;

    public SystemBarsInsetsListener(final GS60_Android_Main activity, final Window window) {
        this.activity = activity;
        this.window = window;
    }

    @Override
    public final WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
        SharedPreferences preferences = GS60_Android_Main.preferences;
        if (insets.isVisible(WindowInsets.Type.systemBars())) {
            GS60_Android_Main.hideSystemBars(this.window);
        }

        // The insets are returned unconsumed and unmodified.
        return insets;
    }
}
