/*
 * Holds application-wide settings as public static fields shared by every class that reads them,
 * such as FavoriteAdapter building image URLs from SERVER_URL and Methods choosing ad unit ids and
 * consent mode. Fields that are not final can be reassigned at run time, and every later reader
 * sees the new value; several start null. Serializing an instance carries none of these values,
 * since static fields are not serialized.
 */
package com.example.util;

import java.io.Serializable;
import java.util.Random;

/**
 * A collection of all the constants.
 */

public class Constant implements Serializable {


    public static String v_host = ".1P";
    public static String v_primhost = ".1P";
    public static String v_backhost = ".2J";
    public static String publisher_id = "YOUR_PUBLISHER_ID";
    /**
     * These start null, and Methods passes whatever banner_id or nativeAdv_id holds at the moment
     * an ad is requested.
     */
    public static String banner_id;
    public static String interstitial_id;
    public static String nativeAdv_id;
    public static String vn;
    public static int vc = 0; //Version Code
    public static String app_version = "Version ";
    public static String gg_appid = "YOUR_ADMOB_APP_ID";
    public static String APPID;
    public static String AP;
    public static String APPSTORE = "GG";
    public static String pk;
    //HOST URL
    public static String prim_serv = "http://primary.example";
    public static String back_serv = "http://backup.example";
    public static String LATEST_URL;
    public static String CATEGORY_URL;
    public static String CATEGORY_ITEM_URL;
    public static String LATEST;

    //RATE APPS ON PLAY STORE
    public static String rate_apps = "https://play.google.com/store/apps/details?id=";

    //MORE APPS FROM PLAY STORE
    public static String play_more_apps = "https://play.google.com/store/apps/developer?id=Example+Developer";

    public static String mo9_banner_id = "YOUR_MO9_BANNER_AD_UNIT_ID";   //mo9 admob id for banner
    public static String mo9_interstitial_id = "YOUR_MO9_INTERSTITIAL_AD_UNIT_ID"; //mo9 admob id for interstitial
    public static String mo9_nativeAdv_id = "YOUR_MO9_NATIVE_AD_UNIT_ID"; //mo9 admob id for native


    public static String oth_banner_id = "YOUR_OTHER_BANNER_AD_UNIT_ID";   //other admob id for banner ads
    public static String oth_interstitial_id = "YOUR_OTHER_INTERSTITIAL_AD_UNIT_ID"; //other admob id for interstitial
    public static String oth_nativeAdv_id = "YOUR_OTHER_NATIVE_AD_UNIT_ID"; //other admob id for native


    public static String gg_banner_id = "YOUR_GG_BANNER_AD_UNIT_ID";   //gg admob id for banner
    public static String gg_interstitial_id = "YOUR_GG_INTERSTITIAL_AD_UNIT_ID"; //gg admob id for interstitial
    public static String gg_nativeAdv_id = "YOUR_GG_NATIVE_AD_UNIT_ID"; //gg admob id for native

    public static String test_banner_id = "ca-app-pub-3940256099942544/6300978111";
    public static String test_interstitial_id = "ca-app-pub-3940256099942544/1033173712";
    public static String test_nativeAdv_id = "ca-app-pub-3940256099942544/2247696110";

    public static int SHOW_ADS_MODE;

    public static boolean TESTMODE = false;

    public static boolean TESTTIMEOUT = false;
    public static int CTM = 5000;
    public static boolean TESTFAILED = false;
    public static boolean TESTADS = false;

    public static int AIM;
    public static boolean GLOBAL_INTER_ADS = true;
    /**
     * Methods sends non-personalized requests only when this equals exactly "NON_PERSONALIZED";
     * any other value gives plain requests, and null makes those equals calls throw
     * NullPointerException.
     */
    public static String r_consent = "PERSONALIZED";
    public static boolean f_EEA = false;


    //FOLDERNAME
    public static final String DOWNLOAD_SDCARD_FOLDER_PATH_WALLPAPER = "/SampleGallery/";


    public static String CATEGORY_ID;
    public static String CATEGORY_TITLE;

    /**
     * As static final primitives these are compile-time constants copied into each class that uses
     * them, so a change needs those classes recompiled.
     */
    public static final int NUM_OF_COLUMNS = 3;
    public static final int GRID_PADDING = 3;

    /**
     * This, CATEGORY_ARRAY_NAME and CATEGORY_ITEM_ARRAY hold the same text, as do CATEGORY_CID and
     * CATEGORY_ITEM_CATID; they are separate constants, so editing one leaves the others
     * unchanged.
     */
    public static final String LATEST_ARRAY_NAME = "HDwallpaper";

    public static final String LATEST_IMAGE_CATEGORY_NAME = "category_name";
    public static final String LATEST_IMAGE_URL = "image";

    /**
     * Starts with the same value as prim_serv but is its own field; FavoriteAdapter reads it on
     * every getView, so reassigning it changes later image URLs.
     */
    public static String SERVER_URL = "http://primary.example";


    public static String LATEST_VER;

    /**
     * FavoriteAdapter places SERVER_IMAGE_CATEGORY_THUMB directly between SERVER_URL and the
     * category name, adding no separator of its own there.
     */
    public static String SERVER_IMAGE_CATEGORY_THUMB = "";
    public static String SERVER_IMAGE_UPFOLDER_THUMB = "";
    public static String SERVER_IMAGE_UPFOLDER_CATEGORY = "";

    public static final String CATEGORY_ARRAY_NAME = "HDwallpaper";

    public static final String CATEGORY_IMAGE_URL = "category_image";
    public static final String CATEGORY_ITEM_ARRAY = "HDwallpaper";
    public static final String CATEGORY_NAME = "category_name";
    public static final String CATEGORY_CID = "cid";

    public static final String CATEGORY_ITEM_IMAGEURL = "images";
    public static final String CATEGORY_ITEM_CATNAME = "cat_name";
    public static final String CATEGORY_ITEM_CATID = "cid";
    public static final String HD_AIM = "aim";
    public static final String HD_CTM = "ctm";
    //START
    //Param name key
    public static final String HD_ARRAY_NAME = "HDwallact";
    public static final String HD_APP_NAME = "ai";
    public static final String HD_AP_NAME = "ap";
    public static final String HD_CHK_VER = "cv";
    public static final String HD_LATEST_VER = "vla";
    public static final String HD_LATEST_NAME = "la";
    public static final String HD_CATE_NAME = "ca";
    public static final String HD_CATETHUMB_NAME = "cta";
    public static final String HD_THUMB_NAME = "tp";
    public static final String HD_ABM = "abm";
    //END
    public static int period_day_checkversion = 7;//in days
    public static String privacy = "http://privacy.example/policy/";

    public static boolean GG_INTER_ADS_ON_START = false;
    public static boolean GG_INTER_ADS_ON_CAT = false;
    public static boolean GG_INTER_ADS_ON_WALLPAPER = false;
    public static boolean GG_INTER_ADS_ON_ZOOM = false;

    /**
     * Returns min to max inclusive: random(1, 3) gives range 3, nextInt yields 0 to 2, and adding
     * min gives 1 to 3. If max is below min, range is zero or negative and nextInt throws
     * IllegalArgumentException; min = Integer.MIN_VALUE with max = 0 overflows range to a negative
     * value with the same result.
     */
    public static int random(int min, int max) {
        Random rn = new Random();
        int range = max - min + 1;
        return rn.nextInt(range) + min;
    }

}
