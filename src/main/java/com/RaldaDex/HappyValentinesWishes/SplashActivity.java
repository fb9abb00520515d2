/*
 * Runs the launch sequence that ends in MainActivity. It picks ad unit IDs, fetches remote
 * settings from a server, falling back once to a backup server, and stores them in static Constant
 * fields that later steps read. Control then passes through callbacks in a fixed order: the fetch
 * result sets the ad-mode flags and a periodic version check, which either opens Activity_Updated
 * or moves on to the storage permission check, the EEA consent step, an optional start-up
 * interstitial and finally MainActivity. No network, failure on both servers or a denied
 * permission ends the activity. The instance flags f_needupdate and f_backupurl carry state
 * between these steps.
 */
package com.RaldaDex.HappyValentinesWishes;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBarActivity;
import android.text.format.DateUtils;
import android.widget.Toast;

import com.example.util.Constant;
import com.example.util.JsonUtils;
import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.consent.DebugGeography;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.net.MalformedURLException;
import java.net.URL;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends ActionBarActivity {

    /**
     * Passed as the preferences file name when CheckVersion_Updated reads and writes
     * LAST_LAUNCH_DATE.
     */
    private static final String PREFS_NAME = null;
    /**
     * Links the requestPermissions call in Check_Permission to the matching case in
     * onRequestPermissionsResult.
     */
    private final int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 124;
    /**
     * Kept as a field so the form listener's onConsentFormLoaded callback can reach the form and
     * show it.
     */
    ConsentForm form;
    /**
     * Set only when a newer version is found; once true, RunningApp no longer starts MainActivity.
     */
    private boolean f_needupdate = false;
    /**
     * Stays 0 until a stored launch day exists, so on the first run it is never computed.
     */
    private int diff_date;
    /**
     * Marks that the backup server is in use, so a second failed fetch finishes the activity
     * instead of retrying again.
     */
    private boolean f_backupurl =false;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //Set layout
        setContentView(R.layout.splash);

        // Must run before getinfo, because the request URL is built from the package name and
        // version code read here.
        initial_everything();

        // Without a network the settings fetch cannot run, so the activity shows a message and
        // closes instead.
        if (JsonUtils.isNetworkAvailable(SplashActivity.this)) {
            getinfo();
        } else {
            showToast("Do not connect to internet!");
           finish();
        }

    }

    /**
     * Initialises the ads SDK and then fills the shared ad unit IDs and app identity fields that
     * later steps read.
     */
    private void initial_everything() {
        //Init ADS
        MobileAds.initialize(getApplicationContext(), Constant.gg_appid);

        // In test mode the test IDs win; otherwise APPSTORE picks the set, and any value other
        // than "OTH" or "MO9" falls through to the gg IDs.
        if (Constant.TESTMODE) {
            Constant.banner_id = Constant.test_banner_id;
            Constant.interstitial_id = Constant.test_interstitial_id;
            Constant.nativeAdv_id = Constant.test_nativeAdv_id;
        } else {
            switch (Constant.APPSTORE) {
                case "OTH":
                    Constant.banner_id = Constant.oth_banner_id;
                    Constant.interstitial_id = Constant.oth_interstitial_id;
                    Constant.nativeAdv_id = Constant.oth_nativeAdv_id;
                    break;
                case "MO9":
                    Constant.banner_id = Constant.mo9_banner_id;
                    Constant.interstitial_id = Constant.mo9_interstitial_id;
                    Constant.nativeAdv_id = Constant.mo9_nativeAdv_id;
                    break;
                default:
                    Constant.banner_id = Constant.gg_banner_id;
                    Constant.interstitial_id = Constant.gg_interstitial_id;
                    Constant.nativeAdv_id = Constant.gg_nativeAdv_id;
                    break;
            }
        }
        //Get app info

        try {
            // Package info is read separately for the code and the name. If the package lookup
            // throws, the catch only logs it and Constant keeps its previous values.
            Constant.vc = this.getPackageManager().getPackageInfo(
                    this.getPackageName(), 0).versionCode;
            Constant.pk = this.getApplicationContext().getPackageName();
            Constant.vn = this.getPackageManager().getPackageInfo(
                    this.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks the storage permission. If it is already granted, the flow continues at once; if not,
     * a request is made and the flow resumes in onRequestPermissionsResult.
     */
    private void Check_Permission() {

        if (Constant.TESTMODE) {
            showToast("3. Check Permission");
        }
        String writeStorage = "WRITE_EXTERNAL_STORAGE";
        List<String> permissions_list = new ArrayList<>();
        List<String> permissions_denied = new ArrayList<>();

        // addPermission appends the permission to permissions_list when it is not granted, so a
        // non-empty list means a request is needed.
        if (!addPermission(permissions_list, Manifest.permission.WRITE_EXTERNAL_STORAGE))
            permissions_denied.add(writeStorage);

        if (permissions_list.size() > 0) {
            //Check_PERMISSION
            ActivityCompat.requestPermissions(SplashActivity.this, permissions_list.toArray(new String[permissions_list.size()]), REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);

        } else {
            // The consent step runs only on JELLY_BEAN_MR2 and newer; older devices go straight to
            // RunAds.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                Prepare_consent_gdpr();
            } else {
                RunAds();
            }
        }

    }

    /**
     * Asks the consent SDK for the user's status for Constant.publisher_id. Every branch
     * eventually calls RunAds, either directly or after the consent form closes or fails.
     */
    private void Prepare_consent_gdpr() {
        ConsentInformation consentInformation = ConsentInformation.getInstance(this);

        if (Constant.TESTMODE) {
            showToast("4. Prepare GDPR");
            // Test mode forces the EEA geography and registers a test device, so the consent path
            // can be exercised from any location.
            ConsentInformation.getInstance(this).setDebugGeography(DebugGeography.DEBUG_GEOGRAPHY_EEA);
            ConsentInformation.getInstance(this).addTestDevice("71A5FDE574D6C0323400312EAA36C69C");
        }

        consentInformation.requestConsentInfoUpdate(new String[]{Constant.publisher_id}, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                // User's consent status successfully updated.
                Constant.f_EEA = ConsentInformation.getInstance(getApplicationContext()).isRequestLocationInEeaOrUnknown();

                // Consent handling applies only when the request location is in the EEA or
                // unknown; otherwise ads run without asking.
                if (Constant.f_EEA) {
                    switch (consentStatus) {
                        case PERSONALIZED: //customer allows personalized ads
                            Constant.r_consent = "PERSONALIZED";
                            RunAds();
                            break;
                        case NON_PERSONALIZED: //customer allows only non-personalized ads
                            Constant.r_consent = "NON_PERSONALIZED";
                            RunAds();
                            break;
                        // Any status other than the two personalized choices, such as UNKNOWN,
                        // brings up the consent form with the privacy policy URL.
                        default:
                            Constant.r_consent = "UNKNOW";
                            URL privacyUrl = null;
                            try {
                                privacyUrl = new URL(Constant.privacy);
                            } catch (MalformedURLException e) {
                                e.printStackTrace();
                            }

                            form = new ConsentForm.Builder(SplashActivity.this, privacyUrl)
                                    .withListener(new ConsentFormListener() {
                                        @Override
                                        public void onConsentFormLoaded() {
                                            // Consent form loaded successfully.
                                            form.show();
                                        }

                                        @Override
                                        public void onConsentFormOpened() {
                                            // Consent form was displayed.
                                        }

                                        // The flow continues to RunAds whatever the user chose;
                                        // the chosen status and the ad-free flag are not read
                                        // here.
                                        @Override
                                        public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {

                                            RunAds();
                                        }

                                        @Override
                                        public void onConsentFormError(String errorDescription) {
                                            // Consent form error.
                                            RunAds();
                                        }
                                    })
                                    .withPersonalizedAdsOption()
                                    .withNonPersonalizedAdsOption()
                                    .withAdFreeOption()
                                    .build();
                            // Loading is asynchronous: onConsentFormLoaded shows the form once it
                            // is ready.
                            if (!form.isShowing()) {
                                form.load();
                            }
                            break;
                    }
                } else {
                    RunAds();
                }
            }


            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription) {
                // User's consent status failed to update.
                RunAds();
            }
        });

    }

    /**
     * Turns the server's AIM code into interstitial placement flags. Flags are only ever set to
     * true here, so values already in Constant stay as they are. For example, AIM 3 enables start
     * and category ads, AIM 0 switches off the global flag, and any code above 5 or below 0
     * enables all four placements.
     */
    private void Define_Ads_Mode() {
        switch (Constant.AIM) {
            case 0:
                Constant.GLOBAL_INTER_ADS = false;
                break;
            case 1:
                Constant.GG_INTER_ADS_ON_START = true;
                break;
            case 2:
                Constant.GG_INTER_ADS_ON_CAT = true;
                break;
            case 3:
                Constant.GG_INTER_ADS_ON_START = true;
                Constant.GG_INTER_ADS_ON_CAT = true;
                break;
            case 4:
                Constant.GG_INTER_ADS_ON_START = true;
                Constant.GG_INTER_ADS_ON_ZOOM = true;
                Constant.GG_INTER_ADS_ON_WALLPAPER = true;
                break;
            case 5:
                Constant.GG_INTER_ADS_ON_CAT = true;
                Constant.GG_INTER_ADS_ON_ZOOM = true;
                Constant.GG_INTER_ADS_ON_WALLPAPER = true;
                break;
            default:
                Constant.GG_INTER_ADS_ON_START = true;
                Constant.GG_INTER_ADS_ON_CAT = true;
                Constant.GG_INTER_ADS_ON_WALLPAPER = true;
                Constant.GG_INTER_ADS_ON_ZOOM = true;
                break;
        }
    }

    private void RunAds() {
        if (Constant.TESTMODE) {
            showToast("5. Run Ads");
        }

        // A start-up interstitial is shown only when both the global flag and the start flag are
        // set; otherwise MainActivity opens directly.
        if (Constant.GLOBAL_INTER_ADS && Constant.GG_INTER_ADS_ON_START) {
            initInterstitialAdMobOnActivity();
        } else {
            RunningApp();
        }
    }

    /**
     * Final step of the chain, reached through RunAds or through the interstitial callbacks.
     */
    private void RunningApp() {
        if (Constant.TESTMODE) {
            showToast("6. Run main");
        }
        // Skipped once runVersion_Updated has sent the user to the update screen.
        if (!f_needupdate)
        {
            Intent myIntent = new Intent(SplashActivity.this, MainActivity.class);
            startActivity(myIntent);
            finish();
        }
    }

    /**
     * Closes the activity after the given number of milliseconds; the one-second ticks do nothing.
     */
    private void setDelayExit(int milliseconds) {
        new CountDownTimer(milliseconds, DateUtils.SECOND_IN_MILLIS) {
            public void onFinish() {
                SplashActivity.this.finish();
            }

            public void onTick(long millisUntilFinished) {
            }

        }.start();
    }

    private void getinfo() {
        if (Constant.TESTMODE)
        {
            showToast("1. get info "+ Constant.SERVER_URL);
        }

        // Both test switches apply only to the first attempt. For example, TESTFAILED appends
        // "failed" to the primary URL, and the suffix is gone after the backup URL replaces
        // SERVER_URL.
        if (Constant.TESTTIMEOUT && !f_backupurl)
        {
            Constant.CTM = 100;
            showToast("timeout ="+Constant.CTM);
        }

        if (Constant.TESTFAILED && !f_backupurl)
        {
            Constant.SERVER_URL += "failed";
        }

        // Query carries package name and version code, e.g.
        // ".../atv2.php?pk=com.RaldaDex.HappyValentinesWishes&vc=12".
        String url = Constant.SERVER_URL + "/atv2.php" + "?pk="+ Constant.pk +"&vc="+Constant.vc;
        // The request runs off the UI thread, and its result returns to onPostExecute on the UI
        // thread.
        GetInfoTask task = new GetInfoTask();
        task.execute(url);
    }

    /**
     * Runs the version check at most once every period_day_checkversion days. For example, with a
     * stored day 3 days back and a period of 7, diff_date is 3 and the check is skipped. The day
     * is saved only when the check runs, so it records the last check rather than every launch.
     */
    private void CheckVersion_Updated() {
        if (Constant.TESTMODE)
        {
            showToast("2. Check Period Day ");
        }
        SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        // Dates are stored as yyyyMMdd; the difference is counted in whole days, rounded so that a
        // daylight-saving shift does not change it.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        String newDate = format.format(new Date());
        String oldday = settings.getString("LAST_LAUNCH_DATE","nodate");
        if (!oldday.equals("nodate")) {
            diff_date = (int) Math.round((format.parse(newDate, new ParsePosition(0)).getTime()
                    - format.parse(oldday, new ParsePosition(0)).getTime()) / (double) DateUtils.DAY_IN_MILLIS);
        }
        // With no stored day, the "nodate" test sends the first launch to the version check,
        // whatever diff_date holds.
        if (diff_date < Constant.period_day_checkversion  && !oldday.equals("nodate")) {
            //No Check version update
            Check_Permission();
        } else {
            runVersion_Updated();
            //Save new value
            SharedPreferences.Editor editor = settings.edit();
            editor.putString("LAST_LAUNCH_DATE",newDate);
            // Apply the edits!
            editor.apply();
        }
    }

    /**
     * Compares the installed version name with the server's latest version. An empty or missing
     * latest version skips the comparison.
     */
    private void runVersion_Updated() {
        if (Constant.TESTMODE)
        {
            showToast("2.1 Check Version");
        }

        String current_version = Constant.vn;
        String latest_version = Constant.LATEST_VER;
        if (latest_version ==null || latest_version.isEmpty()){
            Check_Permission();
        } else {
            // Letters and dots are stripped and the digits compared as integers. For example,
            // "1.9" becomes 19 and "1.10" becomes 110, so 19 < 110 and an update is required.
            if (Integer.parseInt(current_version.replaceAll("[a-zA-Z.]", "")) < Integer.parseInt(latest_version.replaceAll("[a-zA-Z.]", ""))) {
                //Updated version
                if (Constant.TESTMODE)
                {
                    showToast("2.2 run updated Version");
                }
                // Set before leaving for Activity_Updated, so RunningApp will not also start
                // MainActivity.
                f_needupdate = true;
                Intent i = new Intent(getBaseContext(), Activity_Updated.class);
                startActivity(i);
                finish();
            } else {
                //No update version
                if (Constant.TESTMODE)
                {
                    showToast("2.3 No Version update");
                }
                Check_Permission();
            }
        }
    }


    /**
     * Returns true when the permission is already granted; otherwise adds it to the list for a
     * later request and returns false.
     */
    private boolean addPermission(List<String> permissionsList, String permission) {
        if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
            permissionsList.add(permission);
            return false;
        } else return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS:
                // The map is prefilled with GRANTED, so an empty result array, as the platform
                // returns when the request is interrupted, counts as granted.
                Map<String, Integer> perms = new HashMap<>();
                // Initial
                perms.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);

                // Each requested permission overwrites the prefilled entry with its actual result.
                for (int i = 0; i < permissions.length; i++) {
                    perms.put(permissions[i], grantResults[i]);
                }
                // Check for WRITE_EXTERNAL_STORAGE
                if (perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    // process the normal flow
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                        Prepare_consent_gdpr();
                    } else {
                        RunAds();
                    }
                } else {
                    // Permission Denied
                    Toast.makeText(SplashActivity.this, "Some Permission is Denied", Toast.LENGTH_SHORT)
                            .show();
                    // Without storage access the app does not continue; the activity simply
                    // closes.
                    finish();

                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Fetches the settings JSON from the URL passed to execute and drives the rest of the launch
     * chain from its result.
     */
    @SuppressLint("StaticFieldLeak")
    private class GetInfoTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            return JsonUtils.getJSONString(params[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // A null result, or any response containing the text "null", counts as a failed fetch
            // and goes to the backup branch below.
            if (result != null && !result.contains("null")) {
                JSONObject json;

                try {
                    json = new JSONObject(result);
                    JSONArray entries = json.getJSONArray("HDwallact");


                    // Each entry overwrites the same Constant fields, so the last entry wins. With
                    // an empty array, nothing is assigned and the previous values stay.
                    for (int idx = 0; idx < entries.length(); idx++) {
                        JSONObject pnObj = entries.getJSONObject(idx);
                        Constant.APPID = pnObj.getString("ai");
                        Constant.LATEST_VER = pnObj.getString("vla");
                        Constant.LATEST = pnObj.getString("la");
                        Constant.SERVER_IMAGE_UPFOLDER_CATEGORY = pnObj.getString("ca");
                        Constant.SERVER_IMAGE_CATEGORY_THUMB = pnObj.getString("cta");
                        Constant.SERVER_IMAGE_UPFOLDER_THUMB = pnObj.getString("tp");
                        Constant.AP = pnObj.getString("ap");
                        // Numeric settings arrive as strings; a non-numeric value throws
                        // NumberFormatException, handled below like a missing key.
                        Constant.period_day_checkversion = Integer.parseInt(pnObj.getString("cv"));
                        Constant.AIM = Integer.parseInt(pnObj.getString("aim"));
                        Constant.CTM = Integer.parseInt(pnObj.getString("ctm"));
                        // When TESTADS is set, the server's ad mode is ignored and the locally set
                        // SHOW_ADS_MODE is kept.
                        if (!Constant.TESTADS) {
                            Constant.SHOW_ADS_MODE = Integer.parseInt(pnObj.getString("abm"));
                        }

                    }
                    // Runs after parsing because both steps read the fields just assigned.
                    Define_Ads_Mode();
                    CheckVersion_Updated();

                } catch (JSONException | NumberFormatException e) {
                    e.printStackTrace();
                    // A response that cannot be read counts as no response.
                    onPostExecute(null);
                }

            } else {
                //try new url
                if (!f_backupurl) {
                    // Switches the shared server and host fields to the backup values and resets
                    // CTM to 0 before rebuilding the URL in getinfo.
                    f_backupurl =true;
                    Constant.SERVER_URL = Constant.back_serv;
                    Constant.v_host = Constant.v_backhost;
                    showToast("Connecting to server...");
                    Constant.CTM = 0;
                    if (Constant.TESTTIMEOUT)
                        showToast("Timout = "+Constant.CTM);
                    getinfo();
                } else {
                    showToast("Can't connect to server!!!");
                    finish();
                }
            }
        }
    }

    /**
     * Shows a non-cancelable progress dialog while an interstitial loads. A successful load
     * dismisses the dialog and shows the ad, and closing the ad continues to RunningApp. A failed
     * load dismisses the dialog and continues straight away.
     */
    public void initInterstitialAdMobOnActivity() {
        final ProgressDialog pDialog = new ProgressDialog(this);

        final InterstitialAd GGinterstitialAd;
        GGinterstitialAd = new InterstitialAd(this);

        GGinterstitialAd.setAdUnitId(Constant.interstitial_id);
        AdRequest adRequest = new AdRequest.Builder().build();
        GGinterstitialAd.loadAd(adRequest);
        GGinterstitialAd.setAdListener(new AdListener() {
            public void onAdClosed() {
                // Proceed to the next level.
                RunningApp();
            }

            public void onAdLoaded() {
                if (pDialog.isShowing())
                    pDialog.dismiss();

                // RunningApp is not called here; it waits for onAdClosed, so MainActivity opens
                // only after the ad is dismissed.
                GGinterstitialAd.show();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                if (pDialog.isShowing())
                    pDialog.dismiss();

                RunningApp();
            }
        });

        pDialog.setMessage("Loading...");
        pDialog.setCancelable(false);
        pDialog.show();

    }

    /**
     * Used for user messages and for the numbered step messages shown in test mode.
     */
    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }
}
