/*
 * Drives the app for tests. open builds each activity through Robolectric's full lifecycle and
 * appends it to screens. settle calls step repeatedly. Each step idles the main looper, answers a
 * permission request not yet answered, opens any explicit intent the app started, and logs new
 * toasts and dialogs. step reports whether anything happened, and settle stops after enough quiet
 * rounds. The answered field, the size of toasts, and the dialogs counter each ensure that a given
 * event is handled once across steps.
 */
package com.RaldaDex.HappyValentinesWishes;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.widget.Toast;

import com.example.server.AppServer;
import com.example.util.Constant;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Hosts the app under Robolectric as a user would: answers the storage permission request,
 * follows each activity that the app starts, runs the main looper and waits for background work
 * until the app settles, and prints each screen, toast and dialog.
 */
class Host {

    /**
     * Holds every activity opened, oldest first. current() returns the last one.
     */
    final List<Activity> screens = new ArrayList<>();
    final List<String> toasts = new ArrayList<>();
    /**
     * step reads this when a permission request arrives, so a test must set it before start.
     */
    boolean allowStorage = true;
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Robolectric keeps returning the last request it saw. Comparing against this field stops the
     * same request from being answered twice.
     */
    private ShadowActivity.PermissionsRequest answered;
    /**
     * Index of the next dialog to log in ShadowDialog's list of shown dialogs.
     */
    private int dialogs;

    /** Points the app's server settings, first and backup, at the server's stand-in. */
    static void pointAt(AppServer server) {
        // Both settings point at one server, so a switch to back_serv reaches the same data unless
        // a test changes back_serv afterwards.
        Constant.SERVER_URL = server.url();
        Constant.back_serv = server.url();
    }

    /** Starts the activity and runs the app until it settles; returns the started activity. */
    Activity start(Class<? extends Activity> activity) throws Exception {
        Activity started = open(new Intent(app, activity));
        settle();
        return started;
    }

    Activity current() {
        // This throws on an empty list. start calls open first, so a screen is always there.
        return screens.get(screens.size() - 1);
    }

    /** Runs until nothing has happened for a second with no AsyncTask at work, or for twenty seconds. */
    void settle() throws Exception {
        // Each round sleeps 25 ms. Forty quiet rounds are about one second, and 800 rounds about
        // twenty seconds, not counting the time each step takes.
        for (int round = 0, quiet = 0; round < 800 && quiet < 40; round++) {
            quiet = step() ? 0 : quiet + 1;
            Thread.sleep(25);
        }
    }

    private boolean step() throws Exception {
        // Work is pending while the main looper has queued messages or a thread of AsyncTask's
        // pool is running. The check comes before idle, so the work found in this round counts as
        // a change.
        boolean changed = !shadowOf(Looper.getMainLooper()).isIdle()
                || ((ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR).getActiveCount() > 0;
        // Runs everything due on the main looper, including onPostExecute and handler posts.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest request = shadowOf(current()).getLastRequestedPermission();
        if (request != null && request != answered) {
            answered = request;
            // Every permission in the request gets the same answer.
            int[] results = new int[request.requestedPermissions.length];
            Arrays.fill(results, allowStorage ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
            if (allowStorage) {
                // Granting on the shadow application means later permission checks also see the
                // grant, not only this callback.
                shadowOf(app).grantPermissions(request.requestedPermissions);
            }
            System.out.println("permission " + Arrays.toString(request.requestedPermissions) + (allowStorage ? ": allowed" : ": refused"));
            // Robolectric does not call onRequestPermissionsResult itself, so the result is
            // delivered here by hand.
            current().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
            changed = true;
        }
        Intent next = shadowOf(app).getNextStartedActivity();
        if (next != null) {
            // Explicit intents open the next screen. Implicit ones, such as a store link, are only
            // printed. The permission-request intent is skipped because it is answered above.
            if (next.getComponent() != null) {
                open(next);
            } else if (!PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction())) {
                System.out.println("opens " + next.getAction() + " " + next.getData());
            }
            changed = true;
        }
        List<Toast> shown = shadowOf(app).getShownToasts();
        // Starting at the count already logged means only toasts shown since the last step are
        // added.
        for (int i = toasts.size(); i < shown.size(); i++) {
            // The toast's text is read from its shadow's text field by reflection.
            toasts.add(ReflectionHelpers.getField(Shadow.extract(shown.get(i)), "text"));
            System.out.println("toast: " + toasts.get(i));
            changed = true;
        }
        List<Dialog> shownDialogs = ShadowDialog.getShownDialogs();
        for (; dialogs < shownDialogs.size(); dialogs++) {
            // Every shown dialog is cast to AlertDialog, so any other Dialog type would throw
            // ClassCastException here.
            ShadowAlertDialog dialog = Shadow.extract((AlertDialog) shownDialogs.get(dialogs));
            System.out.println("dialog: " + dialog.getTitle() + ": " + dialog.getMessage());
            changed = true;
        }
        return changed;
    }

    private Activity open(Intent intent) throws Exception {
        // Only intents with a component get here. The class must load and must be an Activity, or
        // asSubclass throws.
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        System.out.println("screen: " + screen.getSimpleName());
        // setup runs create, start, postCreate, resume and visible, so the screen is laid out
        // before step goes on.
        screens.add(Robolectric.buildActivity(screen, intent).setup().get());
        return current();
    }
}
