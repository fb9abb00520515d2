/*
 * Tests the splash start-up against a local server. Each test copies apps.json into a temporary
 * folder and changes one value. The tests cover the offline check, the settings request and the
 * backup server, the version check, the storage permission, and the consent form. Each test serves
 * its data first, then starts SplashActivity through Host. It then checks toasts, opened screens
 * and the Constant fields the splash fills in. setUp resets the statics that tests change, and
 * tearDown stops the server served last.
 */
package com.RaldaDex.HappyValentinesWishes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;

import com.example.server.AppServer;
import com.example.util.Constant;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final Host host = new Host();
    private AppServer server;

    @Before
    public void setUp() {
        // TESTMODE is set true by the consent test. The splash sets the two interstitial flags
        // from the settings. Resetting them here keeps each test's checks from depending on an
        // earlier test.
        Constant.TESTMODE = false;
        Constant.GLOBAL_INTER_ADS = true;
        Constant.GG_INTER_ADS_ON_START = false;
        // JsonUtils uses CTM for both the connect and the read timeout, in milliseconds, so each
        // wait is bounded at five seconds.
        Constant.CTM = 5000;
    }

    @After
    public void tearDown() {
        // Only the last served server is stopped here. A test that serves twice stops the other
        // server itself.
        server.stop();
    }

    /** Serves the stand-in's data with one value of this app's row changed, or removed when null. */
    private void serve(String key, String value) throws Exception {
        // The shared data file is read fresh each time, and only the copy is edited.
        JSONObject apps = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/server/data/apps.json")), StandardCharsets.UTF_8));
        // Putting a null value with org.json removes the key, which is how a setting is made to go
        // missing.
        apps.getJSONObject("com.RaldaDex.HappyValentinesWishes").put(key, value);
        // Each call gets a new folder, so two serves in one test give two servers with different
        // data.
        File data = folder.newFolder();
        Files.write(data.toPath().resolve("apps.json"), apps.toString().getBytes(StandardCharsets.UTF_8));
        server = new AppServer(data);
        Host.pointAt(server);
    }

    private static String closedPort() throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            return "http://127.0.0.1:" + socket.getLocalPort();
        }
    }

    private boolean opened(Class<? extends Activity> screen) {
        for (Activity activity : host.screens) {
            if (screen.isInstance(activity)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void withoutNetworkTheSplashSaysSoAndFinishes() throws Exception {
        serve("aim", "1");
        // With no active network, the splash must stop before making any request, so the server
        // sees none.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Activity splash = host.start(SplashActivity.class);
        assertEquals("Do not connect to internet!", host.toasts.get(0));
        assertTrue(splash.isFinishing());
        assertTrue(server.requests.isEmpty());
    }

    @Test
    public void startReadsTheSettingsShowsTheStartAdAndOpensTheMainScreen() throws Exception {
        serve("aim", "1");
        Activity splash = host.start(SplashActivity.class);
        // The first request must be the settings call, carrying pk and vc as query parameters.
        assertEquals("/atv2.php?pk=com.RaldaDex.HappyValentinesWishes&vc=1", server.requests.get(0));
        assertEquals("/api/latest.php", Constant.LATEST);
        assertEquals("/images/thumbs/", Constant.SERVER_IMAGE_CATEGORY_THUMB);
        assertEquals("HappyValentinesWishes", Constant.AP);
        // aim 1 must turn on the start interstitial that setUp turned off.
        assertTrue(Constant.GG_INTER_ADS_ON_START);
        // A permission request must have been made, and Host has answered it.
        assertNotNull(shadowOf(splash).getLastRequestedPermission());
        ShadowAlertDialog loading = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("Loading...", loading.getMessage());
        // The loading dialog must be dismissed before the main screen takes over.
        assertTrue(loading.hasBeenDismissed());
        assertTrue(host.current() instanceof MainActivity);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void aimZeroOpensTheMainScreenWithoutAnInterstitial() throws Exception {
        serve("aim", "0");
        host.start(SplashActivity.class);
        // aim 0 must clear the global interstitial flag, and no dialog of any kind may appear.
        assertFalse(Constant.GLOBAL_INTER_ADS);
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
        assertTrue(host.current() instanceof MainActivity);
    }

    @Test
    public void whenTheFirstServerFailsTheBackupIsAsked() throws Exception {
        serve("aim", "0");
        // Only the first server is unreachable. back_serv still points at the served data, as set
        // by pointAt.
        Constant.SERVER_URL = closedPort();
        host.start(SplashActivity.class);
        // The first toast announces the switch to the backup.
        assertEquals("Connecting to server...", host.toasts.get(0));
        assertTrue(server.requests.get(0).startsWith("/atv2.php"));
        assertTrue(host.current() instanceof MainActivity);
    }

    @Test
    public void whenBothServersFailTheSplashSaysSoAndFinishes() throws Exception {
        serve("aim", "0");
        Constant.SERVER_URL = closedPort();
        Constant.back_serv = closedPort();
        Activity splash = host.start(SplashActivity.class);
        // This is checked against the last toast because earlier toasts, such as the backup
        // notice, come first.
        assertEquals("Can't connect to server!!!", host.toasts.get(host.toasts.size() - 1));
        assertTrue(splash.isFinishing());
        // Only the splash itself was opened.
        assertEquals(1, host.screens.size());
    }

    @Test
    public void settingsThatCannotBeReadCountAsNoAnswer() throws Exception {
        serve("ap", null);
        // The first server, with ap removed, becomes the backup. The second, with cv empty,
        // becomes the first server. Each answer must be rejected.
        AppServer backup = server;
        serve("cv", "");
        Constant.back_serv = backup.url();
        Activity splash = host.start(SplashActivity.class);
        backup.stop();
        // One request per server shows that a server whose settings cannot be read is not asked
        // again.
        assertEquals(1, server.requests.size());
        assertEquals(1, backup.requests.size());
        assertEquals("Can't connect to server!!!", host.toasts.get(host.toasts.size() - 1));
        assertTrue(splash.isFinishing());
        assertEquals(1, host.screens.size());
    }

    @Test
    public void aNewerVersionOpensTheUpdateScreenAndTheNextStartSkipsTheCheck() throws Exception {
        // vla 1.1 must count as newer than the app, which leads to Activity_Updated instead of
        // MainActivity.
        serve("vla", "1.1");
        Activity splash = host.start(SplashActivity.class);
        assertTrue(host.current() instanceof Activity_Updated);
        assertFalse(opened(MainActivity.class));
        // The launch date is stored as yyyyMMdd. A second start on the same day must skip the
        // version check.
        assertEquals(new SimpleDateFormat("yyyyMMdd").format(new Date()),
                splash.getSharedPreferences((String) null, 0).getString("LAST_LAUNCH_DATE", null));

        // A new Host uses the same application and preferences, so the stored date is seen.
        Host again = new Host();
        again.start(SplashActivity.class);
        assertTrue(again.current() instanceof MainActivity);
    }

    @Test
    public void aRefusedStoragePermissionStopsTheStart() throws Exception {
        serve("aim", "0");
        // Every requested permission gets refused.
        host.allowStorage = false;
        Activity splash = host.start(SplashActivity.class);
        assertEquals("Some Permission is Denied", host.toasts.get(0));
        assertFalse(opened(MainActivity.class));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void inTheEeaTheConsentFormAsksAndTheNextStartUsesTheAnswer() throws Exception {
        serve("aim", "0");
        // TESTMODE must lead the splash to treat the device as being in the EEA, where the consent
        // form is shown.
        Constant.TESTMODE = true;
        host.start(SplashActivity.class);
        ShadowAlertDialog form = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        // Three items mean the splash asked for all three consent options.
        assertEquals(3, form.getItems().length);
        assertFalse(opened(MainActivity.class));
        // settle lets the form's closed callback run and the main screen open.
        form.clickOnItem(1);
        host.settle();
        assertTrue(host.current() instanceof MainActivity);

        // The pick is kept in the consent preferences, so a fresh start must read it back into
        // r_consent.
        new Host().start(SplashActivity.class);
        assertEquals("NON_PERSONALIZED", Constant.r_consent);
    }
}
