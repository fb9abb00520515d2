// Stand-in for the support library's ActionBarActivity, which no reachable registry serves:
// an Activity, whose theme brings the action bar.
package android.support.v7.app;

import android.app.Activity;

public class ActionBarActivity extends Activity {
}
