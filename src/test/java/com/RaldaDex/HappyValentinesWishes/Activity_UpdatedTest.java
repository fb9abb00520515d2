/*
 * Checks under Robolectric that the update screen shows the LATEST_VER set in Constant. It also
 * checks that tapping update starts a VIEW intent whose data is rate_apps followed by pk.
 */
package com.RaldaDex.HappyValentinesWishes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.example.util.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Activity_UpdatedTest {

    @Test
    public void showsTheNewVersionAndOpensTheStorePage() {
        // The statics are set before the activity is built because onCreate reads them only once.
        Constant.LATEST_VER = "1.1";
        Constant.pk = "com.RaldaDex.HappyValentinesWishes";
        Activity updated = Robolectric.buildActivity(Activity_Updated.class).setup().get();
        assertTrue(((TextView) updated.findViewById(R.id.text)).getText().toString().contains("Version 1.1"));

        updated.findViewById(R.id.update).performClick();
        // Robolectric records started activities instead of launching them, so the intent is read
        // back from the shadow.
        Intent intent = shadowOf(updated).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Constant.rate_apps + Constant.pk, intent.getDataString());
    }
}
