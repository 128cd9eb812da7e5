/*
 * Gives Robolectric tests a running ApiStandIn plus helpers that drive screens the way a user
 * would. Before each test the Rx io and main-thread schedulers are replaced with the trampoline,
 * so network calls and their results run on the test thread. The main looper is drained after
 * every launch, tap or typed text. After the test the looper is drained once more before the
 * server stops and the plugins are reset. The other helpers read results back from preferences,
 * started intents, snackbars, popups and visible texts.
 */
package com.zenrilin.meiye;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenrilin.meiye.api.ApiClient;
import com.zenrilin.meiye.model.user.login.LoginVo;
import com.zenrilin.meiye.model.user.profile.ProfileVo;
import com.zenrilin.meiye.standin.ApiStandIn;
import com.zenrilin.meiye.ui.activity.HomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import io.reactivex.Scheduler;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.functions.Function;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the job tests: a fresh API stand-in on a free loopback port for each test, the app's server setting
 * pointed at it, and Rx work run in place so that a screen has its answer when a call returns.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class StandInTestCase {

    protected ApiStandIn server;
    protected Context app;

    @Before
    public void startStandIn() throws Exception {
        // Every scheduler asked for is swapped for the trampoline, which runs work at once on the
        // calling thread.
        Function<Scheduler, Scheduler> inPlace = new Function<Scheduler, Scheduler>() {
            @Override
            public Scheduler apply(Scheduler scheduler) {
                return Schedulers.trampoline();
            }
        };
        // Set before the server starts and before any screen is built, so every subscription made
        // during the test runs in place.
        RxJavaPlugins.setIoSchedulerHandler(inPlace);
        RxAndroidPlugins.setMainThreadSchedulerHandler(inPlace);
        server = ApiStandIn.start(0);
        app = RuntimeEnvironment.getApplication();
        ApiClient.saveBaseUrl(app, server.baseUrl());
    }

    @After
    public void stopStandIn() {
        // Queued main-looper work runs while the server still answers; only then does the server
        // stop and the plugins go back to their defaults.
        idle();
        server.stop();
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    /** Logs in as the app does: keeps the token, the user id and the user type ("boss") in the preferences. */
    protected String logIn(String name, String password) {
        Map<String, String> params = new HashMap<>();
        params.put("loginName", name);
        params.put("password", password);
        // blockingFirst returns the first item; the login's token is needed before the profile can
        // be fetched, so the two calls run in this order.
        LoginVo login = ApiClient.getInstance().login(params).blockingFirst();
        String token = login.getData().getTokenId();
        ProfileVo profile = ApiClient.getInstance().fetchProfile(token).blockingFirst();
        // commit writes synchronously, so a screen opened right after sees the login; pref reads
        // the same "Meiye" file.
        app.getSharedPreferences("Meiye", Context.MODE_PRIVATE).edit()
                .putString("App-Token", token)
                .putString("uid", login.getData().getId())
                .putString("boss", profile.getData().getUserType())
                .commit();
        return token;
    }

    protected String logInMember() {
        return logIn("member", "123456");
    }

    protected String logInBoss() {
        return logIn("boss", "123456");
    }

    protected String pref(String key) {
        return app.getSharedPreferences("Meiye", Context.MODE_PRIVATE).getString(key, null);
    }

    protected <T extends Activity> T open(Class<T> screen) {
        return open(screen, new Intent(app, screen));
    }

    protected <T extends Activity> T open(Class<T> screen, Intent intent) {
        return launch(screen, intent).get();
    }

    /** Builds and shows the screen, keeping its controller so that a test can bring it back. */
    protected <T extends Activity> ActivityController<T> launch(Class<T> screen, Intent intent) {
        // setClass retargets the intent at screen, so an intent taken from nextStarted opens here
        // even if it named a component; setup takes the activity through create, start and resume
        // until it is visible.
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent.setClass(app, screen)).setup();
        idle();
        return controller;
    }

    /** Brings a screen back to the front, as when the screen opened from it closes. */
    protected void comeBack(ActivityController<?> controller) {
        // Same callbacks in the same order as a real return to the screen, so work in onRestart,
        // onStart and onResume runs again.
        controller.pause().stop().restart().start().resume();
        idle();
    }

    /** The home screen on its Mine tab. */
    protected ActivityController<HomeActivity> mineTab() {
        ActivityController<HomeActivity> home = launch(HomeActivity.class, new Intent());
        // Goes through click, so the tab label must be shown.
        click(home.get(), R.id.tv_mine);
        return home;
    }

    /** Runs what the main looper has queued to run by now; delayed tasks wait for the clock (idleFor). */
    protected void idle() {
        // Runs only tasks already due; the clock does not move.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the given time pass on the main looper (delayed finishes, tips timing out). */
    protected void later(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The screen the activity asked to open next, or null. */
    protected Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The next screen the activity opened, passing over the permission request the home screen makes. */
    protected Intent nextScreen(Activity activity) {
        idle();
        Intent next = nextStarted(activity);
        // getNextStartedActivity removes each intent it returns, so the loop drops permission
        // requests one by one and returns the first other intent, or null.
        while (next != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(next.getAction())) {
            next = nextStarted(activity);
        }
        return next;
    }

    /** Taps the view, which must be shown, then runs what the tap queued (ButterKnife takes one tap per looper turn). */
    protected void click(View view) {
        // performClick would also work on a hidden view, so this check fails a test where a user
        // could not tap.
        assertTrue("the view is not shown", view.isShown());
        view.performClick();
        idle();
    }

    protected void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    protected void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
        // Lets main-looper work queued by the text change run before the test goes on.
        idle();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The item view at the adapter position of the list, scrolled into sight. */
    protected View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        // The 100 ms let the list lay out after the scroll; findViewHolderForAdapterPosition finds
        // only rows that are laid out.
        later(100);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    protected static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** The text of the newest Snackbar on the screen, or null. */
    protected static String snackbar(Activity activity) {
        return snackbarIn(activity.getWindow().getDecorView());
    }

    private static String snackbarIn(View view) {
        // Searches depth first in child order, and a later match replaces an earlier one, so the
        // last Snackbar text in the tree wins.
        if (view.getId() == android.support.design.R.id.snackbar_text) {
            return ((TextView) view).getText().toString();
        }
        String found = null;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String text = snackbarIn(((ViewGroup) view).getChildAt(i));
                found = text == null ? found : text;
            }
        }
        return found;
    }

    /** A picture in the device's gallery: a file on disk and its media entry, as the picker hands it back. */
    protected Uri galleryPicture() throws IOException {
        final File file = new File(app.getCacheDir(), "gallery.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A 60×40 PNG is written to the cache so that openFile has real bytes to serve.
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Registered under the "media" authority so the content URI below reaches this provider;
        // every query returns one row whose DATA is the file path and whose _ID, 7, matches the
        // URI's last segment.
        ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
            @Override
            public boolean onCreate() {
                return true;
            }

            @Override
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
                MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID});
                cursor.addRow(new Object[]{file.getPath(), 7});
                return cursor;
            }

            @Override
            public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
                return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
            }

            @Override
            public String getType(Uri uri) {
                return "image/png";
            }

            @Override
            public Uri insert(Uri uri, ContentValues values) {
                return null;
            }

            @Override
            public int delete(Uri uri, String selection, String[] args) {
                return 0;
            }

            @Override
            public int update(Uri uri, ContentValues values, String selection, String[] args) {
                return 0;
            }
        });
        return Uri.parse("content://media/external/images/media/7");
    }

    /** Every shown text under the view, joined with new lines. */
    protected static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collectTexts(view, out);
        return out.toString();
    }

    private static void collectTexts(View view, StringBuilder out) {
        // INVISIBLE and GONE both skip the whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // EditText is a TextView, so typed text is collected too; empty texts add no blank line.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), out);
            }
        }
    }
}
