/*
 * Drives the Discover and Videos tabs of the home screen through their real views, and checks both
 * what they show and what reaches the server through ApiClient. Most tests log in first and seed
 * data by calling ApiClient directly with blockingFirst, so the data is stored before any screen
 * loads. They then open a screen, click, wait with idle or later, and read texts, snackbars and
 * started intents. The private helpers at the end switch tabs, build the page query the screens
 * also use, find seeded moments and read popup choices. Counts rest on the seeded data: three
 * moments and 22 videos.
 */
package com.zenrilin.meiye.jobs;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenrilin.meiye.R;
import com.zenrilin.meiye.StandInTestCase;
import com.zenrilin.meiye.api.ApiClient;
import com.zenrilin.meiye.model.moments.MomentsItemVo;
import com.zenrilin.meiye.ui.activity.HomeActivity;
import com.zenrilin.meiye.ui.activity.LookBigPicActivity;
import com.zenrilin.meiye.ui.activity.WebViewActivity;
import com.zenrilin.meiye.ui.activity.moment.AddMomentActivity;
import com.zenrilin.meiye.ui.activity.moment.MomentDtlActivity;
import com.zenrilin.meiye.ui.fragment.DiscoverFragment;
import com.zenrilin.meiye.ui.fragment.VideoFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Discover tab (moments, their detail, publishing) and the Videos tab. */
public class DiscoverJobsTest extends StandInTestCase {

    /**
     * 120 copies of one character, made by filling a 120-char array of '\0' and replacing each
     * one. The text is long enough that the row starts capped at three lines and shows the toggle.
     */
    private static final String LONG_TEXT = new String(new char[120]).replace('\0', '长');

    @Test
    public void discoverTabShowsMomentsPagedWithPublisherTextAndPictures() throws Exception {
        // Posted as the boss, so the newest row names that publisher. The 21 posts plus the three
        // seeded moments make 24 in all.
        String token = logInBoss();
        for (int i = 1; i <= 21; i++) {
            post(token, "动态 " + i);
        }
        RecyclerView list = discover(open(HomeActivity.class)).getView().findViewById(R.id.rv_discover_moments);
        // The first page holds 20 rows, one short of the 21 new posts, so row 0 must be the last
        // post made.
        assertEquals(20, list.getAdapter().getItemCount());
        String first = texts(row(list, 0));
        assertTrue(first, first.contains("林老板") && first.contains("动态 21"));

        // Showing the last row of page 1 makes the feed load page 2. That adds 24 − 20 = 4 rows,
        // the oldest of which is a seeded moment at index 23.
        list.scrollToPosition(19);
        idle();
        assertEquals(24, list.getAdapter().getItemCount());
        list.scrollToPosition(23);
        idle();
        View seeded = row(list, 23);
        String shown = texts(seeded);
        assertTrue(shown, shown.contains("小美") && shown.contains("今天在店里做了护理"));
        // That seeded moment has two pictures, so slot 2 shows and slot 3 is hidden.
        assertEquals(View.VISIBLE, seeded.findViewById(R.id.iv_moment_2).getVisibility());
        assertEquals(View.GONE, seeded.findViewById(R.id.iv_moment_3).getVisibility());
    }

    @Test
    public void aPictureOpensTheViewerAndAMomentItsDetail() {
        HomeActivity home = open(HomeActivity.class);
        RecyclerView list = discover(home).getView().findViewById(R.id.rv_discover_moments);
        View row = null;
        // Searches row by row until the seeded moment turns up; the loop has no upper bound and
        // relies on that moment being in the first page.
        for (int i = 0; row == null; i++) {
            if (texts(row(list, i)).contains("今天在店里做了护理")) {
                row = row(list, i);
            }
        }
        // Tapping the second picture opens the viewer over both pictures, with the tapped one
        // (index 1) current.
        row.findViewById(R.id.iv_moment_2).performClick();
        Intent viewer = nextScreen(home);
        assertEquals(LookBigPicActivity.class.getName(), viewer.getComponent().getClassName());
        LookBigPicActivity pictures = open(LookBigPicActivity.class, viewer);
        ViewPager pager = pictures.findViewById(R.id.vp_look_big_pic);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());

        // A tap on the row itself opens the detail screen, whose comment list shows the publisher,
        // the text and a seeded comment.
        row.performClick();
        Intent detail = nextScreen(home);
        assertEquals(MomentDtlActivity.class.getName(), detail.getComponent().getClassName());
        MomentDtlActivity moment = open(MomentDtlActivity.class, detail);
        String header = texts(moment.findViewById(R.id.rv_moment_comments));
        assertTrue(header, header.contains("小美") && header.contains("今天在店里做了护理") && header.contains("欢迎常来"));
    }

    @Test
    public void longMomentTextShowsMoreAndLess() throws Exception {
        // Posted by the member; as the newest moment it lands on row 0.
        post(logInMember(), LONG_TEXT);
        View row = row((RecyclerView) discover(open(HomeActivity.class)).getView()
                .findViewById(R.id.rv_discover_moments), 0);
        TextView content = row.findViewById(R.id.content);
        TextView toggle = row.findViewById(R.id.hide_show);
        // Collapsed, the text is capped at 3 lines and the toggle reads 展开. A tap switches to 收起
        // with a cap of 100 lines, and a second tap restores the first state.
        assertEquals(View.VISIBLE, toggle.getVisibility());
        assertEquals("展开", toggle.getText().toString());
        assertEquals(3, content.getMaxLines());
        toggle.performClick();
        assertEquals("收起", toggle.getText().toString());
        assertEquals(100, content.getMaxLines());
        toggle.performClick();
        assertEquals("展开", toggle.getText().toString());
        assertEquals(3, content.getMaxLines());
    }

    @Test
    public void momentDetailPagesCommentsAndShowsAnAddedComment() throws Exception {
        // Adding 20 comments to the seeded moment, which already has one, gives 21: a first page
        // of 20 plus one more.
        String token = logInMember();
        MomentsItemVo seeded = moment("今天在店里做了护理");
        for (int i = 1; i <= 20; i++) {
            ApiClient.getInstance().addMomentComment(token, seeded.getId(), "评论 " + i).blockingFirst();
        }
        // The detail screen takes the moment as an object extra under the key bean, so
        // MomentsItemVo must be Serializable or Parcelable for this overload.
        MomentDtlActivity detail = open(MomentDtlActivity.class, new Intent().putExtra("bean", seeded));
        RecyclerView comments = detail.findViewById(R.id.rv_moment_comments);
        // One row before the comments (the moment itself) and one after them, around page 1's 20
        // comments.
        assertEquals(1 + 20 + 1, comments.getAdapter().getItemCount());
        // Scrolling far past the end triggers page 2; later(500) gives the load time to finish
        // before the count rises to 23.
        comments.scrollBy(0, 100000);
        later(500);
        assertEquals(1 + 21 + 1, comments.getAdapter().getItemCount());

        ((EditText) detail.findViewById(R.id.edt_moment_comment_content)).setText("  好看  ");
        detail.findViewById(R.id.tv_moment_comment_send).performClick();
        idle();
        assertEquals("发表成功", snackbar(detail));
        comments.scrollToPosition(0);
        idle();
        String shown = texts(comments);
        assertTrue(shown, shown.contains("小美") && shown.contains("好看"));
        // The new comment comes first on page 1, so the server lists comments newest first.
        assertEquals("好看", ApiClient.getInstance().fetchMomentComments(seeded.getId(), page(1)).blockingFirst()
                .getData().get(0).getContent());
    }

    @Test
    public void commentNeedsALoginAndText() throws Exception {
        // This seeded moment starts with two comments, which is the count checked at the end.
        MomentsItemVo seeded = moment("分享一个卸妆小技巧");
        MomentDtlActivity detail = open(MomentDtlActivity.class, new Intent().putExtra("bean", seeded));
        // Sent with no login, the comment is refused with the relogin message from the app's
        // strings.
        detail.findViewById(R.id.tv_moment_comment_send).performClick();
        idle();
        assertEquals(app.getString(R.string.outofdate_relogin), snackbar(detail));

        logInMember();
        detail = open(MomentDtlActivity.class, new Intent().putExtra("bean", seeded));
        ((EditText) detail.findViewById(R.id.edt_moment_comment_content)).setText("   ");
        detail.findViewById(R.id.tv_moment_comment_send).performClick();
        idle();
        assertEquals("请先输入评论内容", snackbar(detail));
        // A whitespace-only comment is refused on the client, so the server still holds only the
        // two seeded comments.
        assertEquals(2, ApiClient.getInstance().fetchMomentComments(seeded.getId(), page(1)).blockingFirst().getData().size());
    }

    @Test
    public void publishAMomentWithAGalleryAndACameraPictureShowsItInTheFeed() throws Exception {
        logInMember();
        HomeActivity home = open(HomeActivity.class);
        DiscoverFragment discover = discover(home);
        // The right button in the Discover title bar opens the publishing screen.
        discover.getView().findViewById(R.id.iv_right_button).performClick();
        Intent next = nextScreen(home);
        assertEquals(AddMomentActivity.class.getName(), next.getComponent().getClassName());
        AddMomentActivity add = open(AddMomentActivity.class, next);

        // Slot 1 from the gallery: the permissions are asked first, then the picker opens.
        add.findViewById(R.id.iv_add_moment_1).performClick();
        // The picker opens only after the permission result arrives, so the test grants the
        // requested permissions to the app and reports them back. The grant array holds three
        // results, one for each permission the screen is expected to ask for.
        ShadowActivity.PermissionsRequest asked = shadowOf(add).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        add.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        popupChoice(R.id.tv_dialog_gallery).performClick();
        Intent pick = shadowOf(add).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The gallery result carries a content Uri as its data. Once it is handled slot 2 becomes
        // visible, so each filled slot reveals the next.
        shadowOf(add).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(galleryPicture()));
        idle();
        assertEquals(View.VISIBLE, add.findViewById(R.id.iv_add_moment_2).getVisibility());

        // Slot 2 from the camera.
        add.findViewById(R.id.iv_add_moment_2).performClick();
        popupChoice(R.id.tv_dialog_take_photo).performClick();
        Intent shoot = shadowOf(add).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shoot.getAction());
        // The camera result carries a 60×40 bitmap under the data extra, which fills slot 2 and
        // reveals slot 3.
        shadowOf(add).receiveResult(shoot, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888)));
        idle();
        assertEquals(View.VISIBLE, add.findViewById(R.id.iv_add_moment_3).getVisibility());

        ((EditText) add.findViewById(R.id.edt_add_moment_content)).setText("新到的面膜");
        add.findViewById(R.id.tv_add_moment_confirm).performClick();
        idle();
        // The screen closes itself only after a delay, so it is still open when the message shows
        // and is finishing only after later(1000).
        assertEquals("发布成功", snackbar(add));
        later(1000);
        assertTrue(add.isFinishing());

        MomentsItemVo posted = ApiClient.getInstance().fetchMoments(page(1)).blockingFirst().getData().get(0);
        assertEquals("新到的面膜", posted.getTitle());
        // Both pictures were uploaded: the stored moment has two album entries whose URLs start
        // with files/.
        assertEquals(2, posted.getAlbums().size());
        for (int i = 0; i < 2; i++) {
            assertTrue(posted.getAlbums().get(i).getImgUrl(), posted.getAlbums().get(i).getImgUrl().startsWith("files/"));
        }
        RecyclerView list = discover.getView().findViewById(R.id.rv_discover_moments);
        // The feed was loaded before the post, so it is refreshed by hand; the new moment then
        // tops row 0.
        discover.onRefresh();
        idle();
        String shown = texts(row(list, 0));
        assertTrue(shown, shown.contains("小美") && shown.contains("新到的面膜"));
    }

    @Test
    public void publishingNeedsALoginAndTextOfAtMost200() {
        // Logged out, the publish button starts no screen and shows the relogin message instead.
        HomeActivity home = open(HomeActivity.class);
        DiscoverFragment discover = discover(home);
        discover.getView().findViewById(R.id.iv_right_button).performClick();
        idle();
        assertEquals(null, nextScreen(home));
        assertEquals(app.getString(R.string.outofdate_relogin), snackbar(home));

        logInMember();
        AddMomentActivity add = open(AddMomentActivity.class);
        EditText text = add.findViewById(R.id.edt_add_moment_content);
        text.setText("  ");
        add.findViewById(R.id.tv_add_moment_confirm).performClick();
        idle();
        assertEquals("请输入动态内容", snackbar(add));
        // 201 characters is one past the 200 limit the message names.
        text.setText(new String(new char[201]).replace('\0', '字'));
        add.findViewById(R.id.tv_add_moment_confirm).performClick();
        idle();
        assertEquals("字数超出限制,请输入200以内的内容!", snackbar(add));
        // Neither refused attempt reached the server, so page 1 still holds only the three seeded
        // moments.
        assertEquals(3, ApiClient.getInstance().fetchMoments(page(1)).blockingFirst().getData().size());
    }

    @Test
    public void videosTabPagesAndATapOpensTheVideoLoggedInOrNot() {
        HomeActivity home = open(HomeActivity.class);
        RecyclerView list = videos(home).getView().findViewById(R.id.rv_videos);
        // 22 videos in all: 20 on page 1, and 2 more once the last row of page 1 shows.
        assertEquals(20, list.getAdapter().getItemCount());
        list.scrollToPosition(19);
        idle();
        assertEquals(22, list.getAdapter().getItemCount());

        // Logged out, an ordinary video still opens the web screen; its URL is the server base
        // plus the play path for the video's id.
        row(list, 0).performClick();
        Intent page = nextScreen(home);
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("正确卸妆方法 第1讲", page.getStringExtra("title"));
        assertEquals(server.baseUrl() + "api/v1/videos/1/play", page.getStringExtra("url"));

        logInMember();
        home = open(HomeActivity.class);
        list = videos(home).getView().findViewById(R.id.rv_videos);
        // Row 2 is the third video, which needs a login; it opens here because the member is now
        // logged in.
        row(list, 2).performClick();
        page = nextScreen(home);
        assertEquals("敏感肌护理 第3讲", page.getStringExtra("title"));
        assertEquals(server.baseUrl() + "api/v1/videos/3/play", page.getStringExtra("url"));
    }

    @Test
    public void aVipVideoLoggedOutAsksForALogin() {
        HomeActivity home = open(HomeActivity.class);
        VideoFragment videos = videos(home);
        // The VIP switch narrows the list so that video 3 comes first, and tapping it while logged
        // out starts nothing.
        videos.getView().findViewById(R.id.ll_videos_vip).performClick();
        idle();
        RecyclerView list = videos.getView().findViewById(R.id.rv_videos);
        String shown = texts(row(list, 0));
        assertTrue(shown, shown.contains("敏感肌护理 第3讲"));
        row(list, 0).performClick();
        idle();
        assertEquals(null, nextScreen(home));
        assertEquals(app.getString(R.string.outofdate_relogin), snackbar(home));
    }

    /**
     * Publishes a moment straight through ApiClient with an array of three null picture slots. It
     * blocks until the server answers, so the moment exists before any screen loads.
     */
    private void post(String token, String title) {
        Map<String, String> body = new HashMap<>();
        body.put("title", title);
        body.put("imgType", "1");
        ApiClient.getInstance().addMoment(token, new String[3], body).blockingFirst();
    }

    /**
     * The query the screens use: a page number counted from 1 and a page size of 20, which is why
     * first pages hold 20 rows.
     */
    private static Map<String, String> page(int page) {
        Map<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(page));
        params.put("pageSize", "20");
        return params;
    }

    /**
     * Looks only at page 1 and matches by prefix, so the given title may be the start of a longer
     * text. If nothing matches it fails with the title as the message.
     */
    private MomentsItemVo moment(String title) {
        for (MomentsItemVo m : ApiClient.getInstance().fetchMoments(page(1)).blockingFirst().getData()) {
            if (m.getTitle().startsWith(title)) {
                return m;
            }
        }
        throw new AssertionError(title);
    }

    private DiscoverFragment discover(HomeActivity home) {
        return tab(home, R.id.tv_discover, DiscoverFragment.class);
    }

    private VideoFragment videos(HomeActivity home) {
        return tab(home, R.id.tv_videos, VideoFragment.class);
    }

    /**
     * Clicks the tab, lets the main looper settle, then looks the fragment up using its class name
     * as the tag. Class.cast passes null through, so a missing fragment comes back as null.
     */
    private <T extends Fragment> T tab(HomeActivity home, int tabId, Class<T> type) {
        home.findViewById(tabId).performClick();
        idle();
        return type.cast(home.getSupportFragmentManager().findFragmentByTag(type.getName()));
    }

    /**
     * Both lookups use latestPopup, so the popup must already be showing from the click that
     * opened it.
     */
    private View popupChoice(int id) {
        assertTrue(latestPopup().isShowing());
        return latestPopup().getContentView().findViewById(id);
    }

}
