/*
 * Tests the home screen against a local server reading stubs/server/data, and against a closed
 * port. It also tests the alert icon rule and the range of Constant.random. setUp fills in the
 * path constants that the splash would otherwise set from the server's settings, so MainActivity
 * can start on its own.
 */
package com.RaldaDex.HappyValentinesWishes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.server.AppServer;
import com.example.util.AlertDialogManager;
import com.example.util.Constant;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.net.ServerSocket;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final Host host = new Host();

    @Before
    public void setUp() {
        // SplashActivityTest expects these same values after the splash has read the settings.
        Constant.LATEST = "/api/latest.php";
        Constant.SERVER_IMAGE_CATEGORY_THUMB = "/images/thumbs/";
        Constant.r_consent = "PERSONALIZED";
    }

    @Test
    public void theMainScreenShowsTheServersImagesTheBannerAndTheNativeAd() throws Exception {
        AppServer server = new AppServer(new File("stubs/server/data"));
        Host.pointAt(server);
        Activity main = host.start(MainActivity.class);
        // The server is stopped only after start has settled, so the requests checked below were
        // made while the app ran.
        server.stop();

        GridView grid = (GridView) main.findViewById(R.id.grid);
        // Four children mean each of the data's four entries became a cell. A drawable on the
        // fourth cell shows that the image download reached its view.
        assertEquals(4, grid.getChildCount());
        assertNotNull(((ImageView) grid.getChildAt(3)).getDrawable());
        for (String image : new String[]{"love/heart_pink.png", "love/heart_red.png", "roses/rose_purple.png", "roses/rose_yellow.png"}) {
            // Each expected path is SERVER_IMAGE_CATEGORY_THUMB followed by a category folder and
            // a file name.
            assertTrue(image, server.requests.contains("/images/thumbs/" + image));
        }

        TextView banner = (TextView) ((ViewGroup) main.findViewById(R.id.banner)).getChildAt(0);
        assertEquals("Ad", banner.getText().toString());
        UnifiedNativeAdView ad = (UnifiedNativeAdView) ((ViewGroup) main.findViewById(R.id.native_ad)).getChildAt(0);
        assertEquals("Test ad", ((TextView) ad.getHeadlineView()).getText().toString());
        // The price and store views must be INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, ad.getPriceView().getVisibility());
        assertEquals(View.INVISIBLE, ad.getStoreView().getVisibility());
    }

    @Test
    public void withTheServerDownAnAlertShowsWithTheFailIcon() throws Exception {
        // Binding port 0 takes a free port. Closing the socket leaves nothing listening there, so
        // the connection is refused quickly.
        try (ServerSocket socket = new ServerSocket(0)) {
            Constant.SERVER_URL = "http://127.0.0.1:" + socket.getLocalPort();
        }
        host.start(MainActivity.class);
        ShadowAlertDialog alert = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("Server error", alert.getTitle().toString());
        // The false status passed by MainActivity must give R.drawable.fail.
        assertEquals(R.drawable.fail, alert.getIconId());
    }

    @Test
    public void anAlertWithoutAStatusHasNoIcon() throws Exception {
        // A null status must give no icon, which reads as id 0.
        new AlertDialogManager().showAlertDialog(Robolectric.buildActivity(Activity.class).setup().get(), "Title", "Message", null);
        assertEquals(0, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getIconId());
    }

    @Test
    public void randomStaysWithinItsBoundsAndReachesBoth() {
        boolean low = false;
        boolean high = false;
        // Both bounds are inclusive. If values are uniform over the four possible values, missing
        // one end in 500 draws has a chance of (3/4)^500, which is negligible.
        for (int i = 0; i < 500; i++) {
            int value = Constant.random(2, 5);
            assertTrue(value >= 2 && value <= 5);
            low |= value == 2;
            high |= value == 5;
        }
        assertTrue(low && high);
    }
}
