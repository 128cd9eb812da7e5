/*
 * Runs the Mine tab's settings flows against the server: log out, change password, set the server
 * address, check for updates, about, and the help and feedback pages. Each screen is launched from
 * the Intent the previous one asked to start, which nextStarted returns. Results are checked
 * through snackbars, saved preferences, and Robolectric shadows of dialogs, downloads and web
 * views. Password changes are also checked by direct login calls through ApiClient, which return
 * the server's status.
 */
package com.zenrilin.meiye.jobs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.zenrilin.meiye.R;
import com.zenrilin.meiye.StandInTestCase;
import com.zenrilin.meiye.api.ApiClient;
import com.zenrilin.meiye.standin.ApiStandIn;
import com.zenrilin.meiye.ui.activity.HomeActivity;
import com.zenrilin.meiye.ui.activity.SetIpActivity;
import com.zenrilin.meiye.ui.activity.WebViewActivity;
import com.zenrilin.meiye.ui.activity.mine.AboutActivity;
import com.zenrilin.meiye.ui.activity.mine.ModifyPassActivity;
import com.zenrilin.meiye.ui.activity.mine.SettingsActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingsJobsTest extends StandInTestCase {

    /** The settings screen, opened from its row on the Mine tab. */
    private ActivityController<SettingsActivity> settings() {
        // The route goes through the Mine tab, so SettingsActivity is built from the real Intent
        // its row starts.
        ActivityController<HomeActivity> home = mineTab();
        click(home.get(), R.id.tbr_mine_settings);
        return launch(SettingsActivity.class, nextStarted(home.get()));
    }

    @Test
    public void logOutClearsTheUserAndScreensAskToLogIn() {
        logInMember();
        SettingsActivity settings = settings().get();
        click(settings, R.id.tbr_settings_logout);
        assertTrue(snackbar(settings).contains("注销成功"));
        // After logout both the token and the boss preference read back as empty strings.
        assertEquals("", pref("App-Token"));
        assertEquals("", pref("boss"));

        later(3000);
        // After the logout, tapping change password refuses with the expired-login message instead
        // of opening the screen.
        click(settings, R.id.tbr_settings_modify_pass);
        assertTrue(snackbar(settings).contains("登录已过期，请重新登录"));
        // opened looks through every Intent the settings screen has asked for, not just the
        // latest, so a start of ModifyPassActivity at any point fails here.
        assertFalse(opened(settings, ModifyPassActivity.class));
        assertEquals("请登录", text(mineTab().get(), R.id.tv_mine_name));
    }

    @Test
    public void changePasswordThenTheNewOneLogsIn() {
        logInMember();
        SettingsActivity settings = settings().get();
        click(settings, R.id.tbr_settings_modify_pass);
        ModifyPassActivity modify = launch(ModifyPassActivity.class, nextStarted(settings)).get();
        type(modify, R.id.edt_modify_old_pass, "123456");
        type(modify, R.id.edt_modify_new_pass, "abcdef");
        click(modify, R.id.tv_modify_confirm);
        assertTrue(snackbar(modify).contains("修改成功,请重新登录"));
        assertEquals("", pref("App-Token"));
        // After 600 ms, the modify screen asks to go to HomeActivity.
        later(600);
        assertEquals(HomeActivity.class.getName(), nextStarted(modify).getComponent().getClassName());

        // The old password now gets 9900, and the new one gets 0, the same status a correct
        // password gets in the next test.
        assertEquals(9900, login("member", "123456"));
        assertEquals(0, login("member", "abcdef"));
    }

    @Test
    public void changePasswordShowsTheEmptyFieldAndAWrongOldPassword() {
        logInMember();
        // Launched directly with an empty Intent. An empty old-password field is reported first,
        // and only then a wrong old password.
        ModifyPassActivity modify = launch(ModifyPassActivity.class, new Intent()).get();
        click(modify, R.id.tv_modify_confirm);
        assertTrue(snackbar(modify).contains("请输入原密码"));
        type(modify, R.id.edt_modify_old_pass, "654321");
        type(modify, R.id.edt_modify_new_pass, "abcdef");
        click(modify, R.id.tv_modify_confirm);
        assertTrue(snackbar(modify).contains("原密码错误"));
        // A 0 status for the original password shows that the refused change left it in place.
        assertEquals(0, login("member", "123456"));
    }

    @Test
    public void setServerAddressSendsTheNextRequestThere() throws Exception {
        // A new server is started and the old one stopped, so the app still holds the old address,
        // and requests reach the new server only after it is entered on SetIpActivity.
        ApiStandIn old = server;
        server = ApiStandIn.start(0);
        old.stop();
        SettingsActivity settings = settings().get();
        click(settings, R.id.tbr_settings_setip);
        SetIpActivity setIp = launch(SetIpActivity.class, nextStarted(settings)).get();
        assertEquals(old.baseUrl(), text(setIp, R.id.edt_set_ip));
        String address = server.baseUrl();
        // The address is typed without its last character. The saved baseUrl still equals the full
        // address, so the screen restores that character before saving.
        type(setIp, R.id.edt_set_ip, address.substring(0, address.length() - 1));
        click(setIp, R.id.tv_set_ip_confirm);
        assertTrue(setIp.isFinishing());

        click(settings, R.id.tbr_settings_update);
        // The update dialog can only come from the new server, since the old one is stopped.
        assertEquals("版本更新", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertEquals(address, app.getSharedPreferences("Meiye", Context.MODE_PRIVATE).getString("baseUrl", null));
    }

    @Test
    public void checkForUpdateOffersTheNewVersionAndDownloadsIt() {
        SettingsActivity settings = settings().get();
        click(settings, R.id.tbr_settings_update);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("发现新版本，是否立即更新？", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // idle() runs the work posted by the button before the snackbar and download queue are
        // read.
        idle();
        assertTrue(snackbar(settings).contains("新版本应用已进入后台下载..."));
        DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(downloads).getRequestCount());
        // Exactly one download is queued, for the apk under the server's files path.
        assertEquals(server.baseUrl() + "files/meiye-1.1.apk", shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString());
    }

    @Test
    public void checkForUpdateSaysTheCurrentVersionIsTheLatest() {
        // Raising the installed versionName from 1.0, the value the about test shows, to 1.1 turns
        // the update check's answer into already-latest.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.1";
        SettingsActivity settings = settings().get();
        click(settings, R.id.tbr_settings_update);
        assertTrue(snackbar(settings).contains("当前版本已是最新"));
    }

    @Test
    public void aboutShowsTheVersion() {
        SettingsActivity settings = settings().get();
        click(settings, R.id.tbr_settings_about);
        AboutActivity about = launch(AboutActivity.class, nextStarted(settings)).get();
        assertEquals("当前版本: 1.0", text(about, R.id.tv_about_version));
    }

    @Test
    public void helpAndFeedbackOpenTheWebScreen() {
        logInMember();
        SettingsActivity settings = settings().get();
        click(settings, R.id.tbr_settings_help);
        WebViewActivity help = launch(WebViewActivity.class, nextStarted(settings)).get();
        assertEquals("帮助中心", text(help, R.id.tv_title));
        // The help URL carries no user, while the feedback URL adds the logged-in member's
        // userName.
        assertEquals("http://www.example/yx/html/other/help.html",
                shadowOf((WebView) help.findViewById(R.id.wv_web)).getLastLoadedUrl());

        click(settings, R.id.tbr_settings_feedback);
        WebViewActivity feedback = launch(WebViewActivity.class, nextStarted(settings)).get();
        assertEquals("意见反馈", text(feedback, R.id.tv_title));
        assertEquals("http://www.example/yx/html/other/back.html?userName=member",
                shadowOf((WebView) feedback.findViewById(R.id.wv_web)).getLastLoadedUrl());
    }

    /** Whether the screen asked to open the given one, looking through everything asked so far. */
    private boolean opened(Activity activity, Class<? extends Activity> screen) {
        // nextStarted is called until it gives null, yielding each asked-for Intent in turn.
        // Intents without a component are passed over.
        for (Intent next = nextStarted(activity); next != null; next = nextStarted(activity)) {
            if (next.getComponent() != null && screen.getName().equals(next.getComponent().getClassName())) {
                return true;
            }
        }
        return false;
    }

    /** The status the server answers a login with. */
    private static int login(String name, String password) {
        Map<String, String> params = new HashMap<>();
        params.put("loginName", name);
        params.put("password", password);
        // blockingFirst waits for the first response, so the status is read synchronously. It
        // throws if the call ends in an error.
        return ApiClient.getInstance().login(params).blockingFirst().status;
    }
}
