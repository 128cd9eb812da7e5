/*
 * Drives the account screens the way a user does: logging in from the Mine tab, a store owner
 * registering a member, viewing and editing the profile, and submitting real-name authentication
 * with card photos. Each test logs in or launches a screen through helpers inherited from
 * StandInTestCase, taps and types into views by id, and reads the snackbar text. It then checks
 * the outcome twice: on screen, and through ApiClient calls made with the stored App-Token, so a
 * screen that reports success without saving still fails. Screens that close after a success
 * message are checked as finishing only after later() has run.
 */
package com.zenrilin.meiye.jobs;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.zenrilin.meiye.R;
import com.zenrilin.meiye.StandInTestCase;
import com.zenrilin.meiye.api.ApiClient;
import com.zenrilin.meiye.model.user.profile.ProfileDataVo;
import com.zenrilin.meiye.ui.activity.HomeActivity;
import com.zenrilin.meiye.ui.activity.mine.BalanceLogActivity;
import com.zenrilin.meiye.ui.activity.user.AuthenticationActivity;
import com.zenrilin.meiye.ui.activity.user.LoginActivity;
import com.zenrilin.meiye.ui.activity.user.ModifyActivity;
import com.zenrilin.meiye.ui.activity.user.ProfileActivity;
import com.zenrilin.meiye.ui.activity.user.RegisterActivity;
import com.zenrilin.meiye.ui.activity.user.ResetPassActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountJobsTest extends StandInTestCase {

    @Test
    public void logInFromTheMineTab() {
        ActivityController<HomeActivity> home = mineTab();
        // While nobody is logged in, the name slot shows 请登录 and the avatar leads to
        // LoginActivity.
        assertEquals("请登录", text(home.get(), R.id.tv_mine_name));
        click(home.get(), R.id.civ_mine_avatar);
        Intent next = nextStarted(home.get());
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());

        LoginActivity login = launch(LoginActivity.class, next).get();
        type(login, R.id.edt_login_name, "member");
        type(login, R.id.edt_login_password, "123456");
        click(login, R.id.tv_login);
        assertTrue(snackbar(login).contains("登录成功"));
        // The login screen does not close at once, so isFinishing() is asserted only after 600 ms
        // have been let pass.
        later(600);
        assertTrue(login.isFinishing());
        // Logging in as member stores the value 3 under the boss preference.
        assertEquals("3", pref("boss"));
        assertEquals("小美", ApiClient.getInstance().fetchProfile(pref("App-Token")).blockingFirst().getData().getNickName());

        // Returning to the home screen must refresh the greeting with the nickname that belongs to
        // the new token.
        comeBack(home);
        assertEquals("您好,会员: 小美", text(home.get(), R.id.tv_mine_name));
    }

    @Test
    public void logInShowsEmptyFieldsAndTheServersRefusal() {
        LoginActivity login = launch(LoginActivity.class, new Intent()).get();
        // The checks run in order: an empty account is reported before an empty password, and only
        // then does the server see the request. Its refusal leaves no App-Token stored.
        click(login, R.id.tv_login);
        assertTrue(snackbar(login).contains("请输入账号"));
        type(login, R.id.edt_login_name, "member");
        click(login, R.id.tv_login);
        assertTrue(snackbar(login).contains("请输入密码"));
        type(login, R.id.edt_login_password, "wrong");
        click(login, R.id.tv_login);
        assertTrue(snackbar(login).contains("用户名或密码错误"));
        assertEquals(null, pref("App-Token"));
    }

    @Test
    public void forgottenPasswordOpensTheResetScreen() {
        LoginActivity login = launch(LoginActivity.class, new Intent()).get();
        click(login, R.id.tv_forget_password);
        Intent next = nextStarted(login);
        assertEquals(ResetPassActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("重置密码", text(launch(ResetPassActivity.class, next).get(), R.id.tv_title));
    }

    @Test
    public void helpRegisterAMemberWhoCanThenLogIn() {
        logInBoss();
        ActivityController<HomeActivity> home = mineTab();
        click(home.get(), R.id.tbr_mine_member_register);
        RegisterActivity register = launch(RegisterActivity.class, nextStarted(home.get())).get();
        type(register, R.id.edt_register_account, "newbie");
        type(register, R.id.edt_register_password, "654321");
        click(register, R.id.tv_register_confirm);
        assertTrue(snackbar(register).contains("注册成功"));

        // The account the store owner just created can log in straight away, and it stores the
        // same boss value 3 as the seeded member.
        logIn("newbie", "654321");
        assertEquals("3", pref("boss"));
    }

    @Test
    public void helpRegisterShowsTheEmptyAccountAndTheServersRefusal() {
        logInBoss();
        RegisterActivity register = launch(RegisterActivity.class, new Intent()).get();
        // An empty account is stopped on the screen. The account member already exists, so the
        // server's 账号已存在 answer becomes the snackbar.
        click(register, R.id.tv_register_confirm);
        assertTrue(snackbar(register).contains("请设置账号"));
        type(register, R.id.edt_register_account, "member");
        type(register, R.id.edt_register_password, "654321");
        click(register, R.id.tv_register_confirm);
        assertTrue(snackbar(register).contains("账号已存在"));
    }

    @Test
    public void profileShowsTheUserAndBalancesAndOpensTheLog() {
        logInBoss();
        ActivityController<HomeActivity> home = mineTab();
        click(home.get(), R.id.civ_mine_avatar);
        ProfileActivity profile = launch(ProfileActivity.class, nextStarted(home.get())).get();
        assertEquals("林玲", text(profile, R.id.tv_profile_real_name));
        assertEquals("13800000001", text(profile, R.id.tv_profile_phone));
        assertEquals("110101198001010011", text(profile, R.id.tv_profile_idcard));
        // Balances are shown with two decimals, so 0 appears as 0.00 and 500 as 500.00.
        assertEquals("0.00", text(profile, R.id.tv_profile_deductible_integral));
        assertEquals("100.00", text(profile, R.id.tv_profile_consume_integral));
        assertEquals("500.00", text(profile, R.id.tv_profile_cash));

        click(profile, R.id.tv_profile_log);
        assertEquals(BalanceLogActivity.class.getName(), nextStarted(profile).getComponent().getClassName());
    }

    @Test
    public void editNicknameAndMobileFromTheProfile() {
        logInBoss();
        ActivityController<ProfileActivity> profile = launch(ProfileActivity.class, new Intent());
        // The title bar's right-hand text opens ModifyActivity, which arrives filled with the
        // current nickname and phone.
        click(profile.get(), R.id.tv_right_text);
        ModifyActivity modify = launch(ModifyActivity.class, nextStarted(profile.get())).get();
        assertEquals("林老板", text(modify, R.id.edt_modify_nick_name));
        assertEquals("13800000001", text(modify, R.id.edt_modify_phone));

        type(modify, R.id.edt_modify_nick_name, "林总");
        type(modify, R.id.edt_modify_phone, "13912345678");
        click(modify, R.id.tv_modify_phone_confirm);
        assertTrue(snackbar(modify).contains("修改成功"));
        later(600);
        assertTrue(modify.isFinishing());

        // Coming back must show the new phone without relaunching the profile. The nickname change
        // is confirmed through ApiClient instead of on screen.
        comeBack(profile);
        assertEquals("13912345678", text(profile.get(), R.id.tv_profile_phone));
        assertEquals("林总", ApiClient.getInstance().fetchProfile(pref("App-Token")).blockingFirst().getData().getNickName());
    }

    @Test
    public void editRefusesABadPhoneNumber() {
        logInBoss();
        // ModifyActivity takes its starting values from the name and title extras, so it can be
        // launched here without going through the profile.
        Intent intent = new Intent().putExtra("name", "林老板").putExtra("title", "13800000001");
        ModifyActivity modify = launch(ModifyActivity.class, intent).get();
        // A number beginning with 2 fails the phone check. The server mobile stays 13800000001,
        // showing that nothing was sent.
        type(modify, R.id.edt_modify_phone, "23800000001");
        click(modify, R.id.tv_modify_phone_confirm);
        assertTrue(snackbar(modify).contains("请输入正确的手机号码"));
        assertEquals("13800000001", ApiClient.getInstance().fetchProfile(pref("App-Token")).blockingFirst().getData().getMobile());
    }

    @Test
    public void realNameAuthenticationFromTheMineRowWithPhotos() throws Exception {
        logInMember();
        ActivityController<HomeActivity> home = mineTab();
        click(home.get(), R.id.tbr_mine_authentication);
        AuthenticationActivity auth = launch(AuthenticationActivity.class, nextStarted(home.get())).get();
        shadowOf(auth.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // the front of the card from the gallery
        ImageView front = (ImageView) auth.findViewById(R.id.iv_auth_img1);
        // The drawable from before the pick is kept so the assertion can tell that a new picture
        // replaced it.
        Drawable placeholder = front.getDrawable();
        click(auth, R.id.iv_auth_img1);
        // a gallery that hands back the picture's file, with no type
        galleryPicture();
        // The gallery choice must ask with request code 3 and the camera choice with code 2. The
        // gallery result carries a file Uri, while the camera result carries a Bitmap under the
        // data extra.
        pickFromPopup(auth, R.id.tv_dialog_gallery, 3,
                new Intent().setData(Uri.fromFile(new File(app.getCacheDir(), "gallery.png"))));
        assertNotSame(placeholder, front.getDrawable());
        // Showing the picture is not enough: the screen must also have uploaded it and kept the
        // returned path in image1Url.
        assertUploaded(auth, "image1Url");

        // the back of the card from the camera
        ImageView back = (ImageView) auth.findViewById(R.id.iv_auth_img2);
        placeholder = back.getDrawable();
        click(auth, R.id.iv_auth_img2);
        pickFromPopup(auth, R.id.tv_dialog_take_photo, 2,
                new Intent().putExtra("data", Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888)));
        assertNotSame(placeholder, back.getDrawable());
        assertUploaded(auth, "image2Url");

        type(auth, R.id.edt_auth_real_name, "李小美");
        type(auth, R.id.edt_auth_card_no, "440305199505050033");
        click(auth, R.id.tv_auth_submit);
        assertTrue(snackbar(auth).contains("提交成功"));
        later(600);
        assertTrue(auth.isFinishing());
        ProfileDataVo profile = ApiClient.getInstance().fetchProfile(pref("App-Token")).blockingFirst().getData();
        // After the submit, the server reports status 2 and the submitted real name.
        assertEquals("2", profile.getStatus());
        assertEquals("李小美", profile.getName());
    }

    @Test
    public void rejectedMemberResubmitsFromTheDialog() {
        logIn("member2", "123456");
        ActivityController<HomeActivity> home = mineTab();
        // Opening the Mine tab as member2 shows an alert carrying the rejection reason. Its
        // positive button is the way into AuthenticationActivity.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().contains("身份证号与姓名不符"));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        AuthenticationActivity auth = launch(AuthenticationActivity.class, nextStarted(home.get())).get();
        // A submit with no name is stopped with 请输入真实姓名 before anything reaches the server.
        click(auth, R.id.tv_auth_submit);
        assertTrue(snackbar(auth).contains("请输入真实姓名"));
        type(auth, R.id.edt_auth_real_name, "王芳");
        type(auth, R.id.edt_auth_card_no, "310101199002020023");
        click(auth, R.id.tv_auth_submit);
        assertTrue(snackbar(auth).contains("提交成功"));
        assertEquals("2", ApiClient.getInstance().fetchProfile(pref("App-Token")).blockingFirst().getData().getStatus());
    }

    /** Chooses in the photo popup and hands the screen the picture the gallery or camera gives back. */
    private void pickFromPopup(Activity screen, int choice, int requestCode, Intent picture) {
        // latestPopup() is the photo popup opened by the slot tap. The chosen entry must start an
        // activity for result, and the request code tells the screen which source the picture came
        // from.
        latestPopup().getContentView().findViewById(choice).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(requestCode, asked.requestCode);
        // The screen gets the result as if the gallery or camera had returned RESULT_OK with the
        // given intent. idle() follows so that the work this queues has run before the caller
        // checks the image.
        shadowOf(screen).receiveResult(asked.intent, Activity.RESULT_OK, picture);
        idle();
    }

    /** The address the screen kept for the slot serves the uploaded picture. */
    private void assertUploaded(AuthenticationActivity screen, String slot) throws Exception {
        // The stored path is private, so it is read by reflection under the field name passed as
        // slot, e.g. image1Url for the front of the card.
        Field field = AuthenticationActivity.class.getDeclaredField(slot);
        field.setAccessible(true);
        String path = (String) field.get(screen);
        assertNotNull(path);
        // The path is relative, so it is joined to server.baseUrl(). read() returns -1 only at the
        // end of the stream, so any value of 0 or more proves the served file has content.
        try (InputStream in = new URL(server.baseUrl() + path).openStream()) {
            assertTrue(in.read() >= 0);
        }
    }

}
