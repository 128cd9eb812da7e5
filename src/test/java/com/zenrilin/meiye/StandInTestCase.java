package com.zenrilin.meiye;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenrilin.meiye.api.ApiClient;
import com.zenrilin.meiye.model.user.login.LoginVo;
import com.zenrilin.meiye.model.user.profile.ProfileVo;
import com.zenrilin.meiye.standin.ApiStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Scheduler;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.functions.Function;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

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
        Function<Scheduler, Scheduler> inPlace = new Function<Scheduler, Scheduler>() {
            @Override
            public Scheduler apply(Scheduler scheduler) {
                return Schedulers.trampoline();
            }
        };
        RxJavaPlugins.setIoSchedulerHandler(inPlace);
        RxAndroidPlugins.setMainThreadSchedulerHandler(inPlace);
        server = ApiStandIn.start(0);
        app = RuntimeEnvironment.getApplication();
        ApiClient.saveBaseUrl(app, server.baseUrl());
    }

    @After
    public void stopStandIn() {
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
        LoginVo login = ApiClient.getInstance().login(params).blockingFirst();
        String token = login.getData().getTokenId();
        ProfileVo profile = ApiClient.getInstance().fetchProfile(token).blockingFirst();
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
        T activity = Robolectric.buildActivity(screen, intent.setClass(app, screen)).setup().get();
        idle();
        return activity;
    }

    /** Runs what the main looper has queued to run by now; delayed tasks wait for the clock (idleFor). */
    protected void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The screen the activity asked to open next, or null. */
    protected Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Every shown text under the view, joined with new lines. */
    protected static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collectTexts(view, out);
        return out.toString();
    }

    private static void collectTexts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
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
