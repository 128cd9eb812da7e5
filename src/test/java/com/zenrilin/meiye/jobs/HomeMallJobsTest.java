/*
 * Runs the home tab, the mall tab and the mall screen through their real views, and checks lists,
 * started intents, snackbars and the carts kept on the server. Helpers inherited from
 * ProductScreensCase open or launch screens, drag and scroll lists, and read product names and
 * cart lines such as "2 x 1". The private helpers chain the usual taps: pick a tab, reach a grid
 * or the mall screen, open a filter popup and choose an entry. Counts rest on the seeded data: 22
 * recommended products and 24 in the mall.
 */
package com.zenrilin.meiye.jobs;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenrilin.meiye.R;
import com.zenrilin.meiye.ui.activity.HomeActivity;
import com.zenrilin.meiye.ui.activity.WebViewActivity;
import com.zenrilin.meiye.ui.activity.mall.AnswerActivity;
import com.zenrilin.meiye.ui.activity.mall.LuckActivity;
import com.zenrilin.meiye.ui.activity.mall.SignActivity;
import com.zenrilin.meiye.ui.activity.product.MallActivity;
import com.zenrilin.meiye.ui.activity.product.ProductDtlActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Jobs of the home tab, the mall tab and the mall screen, run through the real screens against the API stand-in.
 */
public class HomeMallJobsTest extends ProductScreensCase {

    /**
     * The product expected first on page 2 of the recommended list; its absence shows that a
     * pull-down went back to page 1.
     */
    private static final String PAGE_2_FIRST = "清漾卸甲水";
    /**
     * The 22nd and last recommended product.
     */
    private static final String LAST_RECOMMENDED = "花颜甲片";

    @Test
    public void homeTabShownAgainAfterAPageStartsOverAtTheFirstPage() {
        ActivityController<HomeActivity> home = launch(HomeActivity.class, new Intent());
        RecyclerView list = (RecyclerView) home.get().findViewById(R.id.rv_home_recommended);
        int rows = list.getAdapter().getItemCount();
        // Drags up 300 pixels at a time until the row count changes, which means page 2 has come
        // in, and gives up after 40 drags.
        for (int i = 0; i < 40 && list.getAdapter().getItemCount() == rows; i++) {
            drag(list, 300);
        }
        assertEquals(22, productNames(list).size());
        // Leaving the screen and coming back reloads page 1: 20 names with none repeated, rather
        // than the 22 already loaded.
        comeBack(home);
        List<String> names = productNames(list);
        assertEquals(20, names.size());
        assertEquals(20, new HashSet<>(names).size());
    }

    @Test
    public void homeTabAtStartShowsAdsVideosAndPagedRecommendedProducts() {
        HomeActivity home = open(HomeActivity.class);
        assertEquals(View.VISIBLE, home.findViewById(R.id.icv_home_ads).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.iv_home_no_ads).getVisibility());
        // one dot per home ad (class 1)
        assertEquals(3, ((ViewGroup) home.findViewById(R.id.icv_home_ads).findViewById(R.id.viewGroup)).getChildCount());
        RecyclerView videos = (RecyclerView) home.findViewById(R.id.rv_home_header_videos);
        // The header's video strip holds a first page of 20.
        assertEquals(20, videos.getAdapter().getItemCount());
        assertTrue(texts(videos).contains("正确卸妆方法 第1讲"));

        RecyclerView list = (RecyclerView) home.findViewById(R.id.rv_home_recommended);
        assertEquals(20, productNames(list).size());
        // The end-of-list text is absent while more pages remain.
        assertFalse(texts(list).contains("没有更多了"));

        // Loading the second page adds 2 products: 22 unique names, the last being
        // LAST_RECOMMENDED, with the end-of-list text on the final row.
        scrollToEnd(list);
        List<String> names = productNames(list);
        assertEquals(22, names.size());
        assertEquals(22, new HashSet<>(names).size());
        assertEquals(LAST_RECOMMENDED, names.get(21));
        assertTrue(texts(row(list, list.getAdapter().getItemCount() - 1)).contains("没有更多了"));

        // pulled down at the top: page 1 again
        for (int i = 0; i < 30 && list.canScrollVertically(-1); i++) {
            // Drags down until the list can no longer scroll up, at most 30 times.
            drag(list, -300);
        }
        // One more pull at the top starts a refresh, which replaces both pages with page 1 alone
        // and clears the end text.
        drag(list, -300);
        names = productNames(list);
        assertEquals(20, names.size());
        assertFalse(names.contains(PAGE_2_FIRST));
        assertFalse(texts(row(list, list.getAdapter().getItemCount() - 1)).contains("没有更多了"));
    }

    /** Taps the quick add button of the card at the row of the home (or mall) tab's grid. */
    private void quickAdd(HomeActivity home, boolean mallTab, int row) {
        click(home.findViewById(mallTab ? R.id.tv_mall : R.id.tv_home));
        RecyclerView list = (RecyclerView) home.findViewById(mallTab ? R.id.rv_mall_recommend : R.id.rv_home_recommended);
        click(row(list, row).findViewById(R.id.iv_product_cart));
        // Each add must end in the success snackbar before the caller reads the cart.
        assertTrue(snackbar(home).contains("添加至购物车成功"));
    }

    @Test
    public void quickAddToCartOnHomeAndMallCardsByRole() {
        // A member's adds land in the cart read with false, in the order added: home row 2 becomes
        // 2 x 1 and mall row 3 becomes 3 x 1.
        String member = logInMember();
        HomeActivity home = open(HomeActivity.class);
        quickAdd(home, false, 2);
        quickAdd(home, true, 3);
        assertEquals(Arrays.asList("2 x 1", "3 x 1"), cart(member, false));

        // For the boss, the same taps fill the cart read with true, in tap order, and the other
        // cart stays empty.
        String boss = logInBoss();
        home = open(HomeActivity.class);
        quickAdd(home, true, 3);
        quickAdd(home, false, 1);
        assertEquals(Arrays.asList("3 x 1", "1 x 1"), cart(boss, true));
        assertTrue(cart(boss, false).isEmpty());
    }

    @Test
    public void quickAddToCartLoggedOutShowsTheLoginTip() {
        HomeActivity home = open(HomeActivity.class);
        // Logged out, a quick add is refused with the relogin message.
        click(row((RecyclerView) home.findViewById(R.id.rv_home_recommended), 1).findViewById(R.id.iv_product_cart));
        assertTrue(snackbar(home).contains(app.getString(R.string.outofdate_relogin)));
    }

    @Test
    public void homeCaseVideoOpensItsPage() {
        HomeActivity home = open(HomeActivity.class);
        click(row((RecyclerView) home.findViewById(R.id.rv_home_header_videos), 0));
        Intent page = nextScreen(home);
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        // An ordinary case video opens the web screen at the server's play path for its id, with
        // the video's title.
        assertEquals(server.baseUrl() + "api/v1/videos/1/play", page.getStringExtra("url"));
        assertEquals("正确卸妆方法 第1讲", page.getStringExtra("title"));
    }

    @Test
    public void homeVipCaseVideoNeedsLogin() {
        HomeActivity home = open(HomeActivity.class);
        // The third case video needs a login: logged out nothing starts, and once logged in a
        // fresh home screen opens its play page.
        click(row((RecyclerView) home.findViewById(R.id.rv_home_header_videos), 2));
        assertEquals(null, nextScreen(home));
        assertTrue(snackbar(home).contains(app.getString(R.string.outofdate_relogin)));

        logInMember();
        home = open(HomeActivity.class);
        click(row((RecyclerView) home.findViewById(R.id.rv_home_header_videos), 2));
        assertEquals(server.baseUrl() + "api/v1/videos/3/play", nextScreen(home).getStringExtra("url"));
    }

    @Test
    public void mallTabShowsBrandsPagedProductsAndHeaderEntries() {
        logInMember();
        HomeActivity home = open(HomeActivity.class);
        click(home.findViewById(R.id.tv_mall));
        // The brand strip's names, one per line, in server order.
        assertEquals("清漾\n花颜\n青黛\n", texts(home.findViewById(R.id.rv_mall_header_brands)));

        RecyclerView list = (RecyclerView) home.findViewById(R.id.rv_mall_recommend);
        // The mall grid pages like the home grid: 20 first, then 22 unique after scrolling, ending
        // with the same last product.
        assertEquals(20, productNames(list).size());
        scrollToEnd(list);
        List<String> names = productNames(list);
        assertEquals(22, new HashSet<>(names).size());
        assertEquals(LAST_RECOMMENDED, names.get(names.size() - 1));

        // Row 0 is the grid's header, and each of its entries opens one screen; entry i in the id
        // array pairs with screen i in the class list.
        List<Class<?>> opened = Arrays.<Class<?>>asList(MallActivity.class, AnswerActivity.class, SignActivity.class, LuckActivity.class);
        int[] entries = {R.id.ll_mall_header_dinghuo, R.id.ll_mall_header_answer, R.id.ll_mall_header_sign, R.id.ll_mall_header_zhuanpan};
        for (int i = 0; i < entries.length; i++) {
            click(row(list, 0).findViewById(entries[i]));
            Intent next = nextScreen(home);
            assertEquals(opened.get(i).getName(), next.getComponent().getClassName());
            if (i == 0) {
                // With true as the default, this passes only if the mall tab sends boss explicitly
                // set to false.
                assertFalse(next.getBooleanExtra("boss", true));
            }
        }
    }

    @Test
    public void mallTabGamesNeedLogin() {
        HomeActivity home = open(HomeActivity.class);
        click(home.findViewById(R.id.tv_mall));
        View header = row((RecyclerView) home.findViewById(R.id.rv_mall_recommend), 0);
        // Logged out, the sign-in game is refused with the relogin message, while the mall entry
        // still opens.
        click(header.findViewById(R.id.ll_mall_header_sign));
        assertEquals(null, nextScreen(home));
        assertTrue(snackbar(home).contains(app.getString(R.string.outofdate_relogin)));
        // the mall screen itself is open to everyone
        click(header.findViewById(R.id.ll_mall_header_dinghuo));
        assertEquals(MallActivity.class.getName(), nextScreen(home).getComponent().getClassName());
    }

    /** The mall screen as the Mall tab's header entry opens it. */
    private MallActivity openMallFromMallTab() {
        HomeActivity home = open(HomeActivity.class);
        click(home.findViewById(R.id.tv_mall));
        click(row((RecyclerView) home.findViewById(R.id.rv_mall_recommend), 0).findViewById(R.id.ll_mall_header_dinghuo));
        // Opens the mall screen with the intent the header entry started, so the screen gets the
        // same extras as after a user's tap.
        return open(MallActivity.class, nextScreen(home));
    }

    /** Picks the entry with the text in the filter popup that the row opens. */
    private void pick(MallActivity mall, int filterRow, int popupList, String text) {
        click(mall.findViewById(filterRow));
        PopupWindow popup = latestPopup();
        assertTrue(popup.isShowing());
        RecyclerView list = (RecyclerView) popup.getContentView().findViewById(popupList);
        // Scans the popup's rows for one whose whole text is the label plus the trailing newline
        // texts adds. Choosing that row must close the popup, and a label that is not found fails
        // the test.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View entry = row(list, i);
            if (texts(entry).equals(text + "\n")) {
                click(entry);
                assertFalse(popup.isShowing());
                return;
            }
        }
        throw new AssertionError(text + " not offered");
    }

    @Test
    public void mallScreenFiltersByClassAndBrandAndSearchesByKeyword() {
        MallActivity mall = openMallFromMallTab();
        RecyclerView list = (RecyclerView) mall.findViewById(R.id.rv_mall_products);

        pick(mall, R.id.tbr_mall_class, R.id.rv_dialog_clas, "彩妆");
        assertEquals("彩妆", ((TextView) mall.findViewById(R.id.tv_mall_class)).getText().toString());
        // Class 彩妆 narrows the grid to six products in server order, and the class label shows the
        // choice.
        assertEquals(Arrays.asList("水漾口红", "青黛粉底液", "清漾眼影盘", "花颜睫毛膏", "水漾腮红", "青黛眉笔"), productNames(list));

        pick(mall, R.id.tbr_mall_brand, R.id.rv_dialog_brand, "清漾");
        // The brand filter applies on top of the class, and only one product matches both.
        assertEquals(Collections.singletonList("清漾眼影盘"), productNames(list));

        // Both filters are reset to 全部 before the keyword search, so only the keyword narrows the
        // list.
        pick(mall, R.id.tbr_mall_class, R.id.rv_dialog_clas, "全部");
        pick(mall, R.id.tbr_mall_brand, R.id.rv_dialog_brand, "全部");
        ((EditText) mall.findViewById(R.id.edt_title)).setText("面霜");
        click(mall.findViewById(R.id.tv_right_text));
        assertEquals(Collections.singletonList("花颜修护面霜"), productNames(list));
    }

    @Test
    public void mallScreenEmptyKeywordShowsItsMessage() {
        MallActivity mall = openMallFromMallTab();
        ((EditText) mall.findViewById(R.id.edt_title)).setText("  ");
        click(mall.findViewById(R.id.tv_right_text));
        // A blank keyword is refused on the client, and the list keeps its first 20 products.
        assertTrue(snackbar(mall).contains("请先输入关键字"));
        assertEquals(20, productNames((RecyclerView) mall.findViewById(R.id.rv_mall_products)).size());
    }

    @Test
    public void mallScreenPagesAddsToCartAndOpensAProduct() {
        String member = logInMember();
        MallActivity mall = openMallFromMallTab();
        RecyclerView list = (RecyclerView) mall.findViewById(R.id.rv_mall_products);
        assertEquals(20, productNames(list).size());
        scrollToEnd(list);
        List<String> names = productNames(list);
        // The mall screen has 24 products in rows 0 to 23, with the end text in row 24, so this
        // grid has no header row.
        assertEquals(24, new HashSet<>(names).size());
        assertTrue(texts(row(list, 24)).contains("没有更多了"));

        // Row 22 holds product 23: ids run one above the row index, as row 4 opening id 5 also
        // shows.
        click(row(list, 22).findViewById(R.id.iv_product_cart));
        assertTrue(snackbar(mall).contains("添加至购物车成功"));
        assertEquals(Collections.singletonList("23 x 1"), cart(member, false));

        click(row(list, 4));
        Intent detail = nextScreen(mall);
        assertEquals(ProductDtlActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("5", detail.getStringExtra("id"));
    }

    @Test
    public void mallScreenFromTheStockRowShowsSupplyPricesAndFillsThePurchaseCart() {
        String boss = logInBoss();
        HomeActivity home = open(HomeActivity.class);
        // The boss reaches the mall through the stock row of the Mine tab instead of the mall tab.
        click(home.findViewById(R.id.tv_mine));
        click(home.findViewById(R.id.tbr_mine_stock));
        MallActivity mall = open(MallActivity.class, nextScreen(home));
        View first = row((RecyclerView) mall.findViewById(R.id.rv_mall_products), 0);
        // Opened this way, the first product shows ¥ 29.00, and its add goes to the cart read with
        // true.
        assertTrue(texts(first).contains("¥ 29.00"));
        click(first.findViewById(R.id.iv_product_cart));
        assertEquals(Collections.singletonList("1 x 1"), cart(boss, true));
        assertTrue(cart(boss, false).isEmpty());
    }
}
