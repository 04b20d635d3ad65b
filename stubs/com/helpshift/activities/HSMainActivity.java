// Stand-in for the Helpshift SDK's main activity.
package com.helpshift.activities;

import android.app.Activity;

public class HSMainActivity extends Activity {
}
