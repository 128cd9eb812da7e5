/*
 * Drives the product detail screen as a shopper would. Most tests open the detail from a card on
 * the home tab's recommended list, tap its controls, and check the shown text, the snackbar, the
 * carts the server holds, or the Intent the screen asks to start next. The login state is set
 * before the screen opens, because logged-out, member and store-owner sessions see different
 * prices and cart behaviour. One test opens an id the server does not know, to check that the
 * buttons then do nothing, and a last test checks only the customization screen's title.
 */
package com.zenrilin.meiye.jobs;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zenrilin.meiye.R;
import com.zenrilin.meiye.model.fullImg.PicDataBean;
import com.zenrilin.meiye.model.order.OrderProductDataVo;
import com.zenrilin.meiye.model.order.OrderProductVo;
import com.zenrilin.meiye.ui.activity.HomeActivity;
import com.zenrilin.meiye.ui.activity.LookBigPicActivity;
import com.zenrilin.meiye.ui.activity.WebViewActivity;
import com.zenrilin.meiye.ui.activity.order.OrderConfirmActivity;
import com.zenrilin.meiye.ui.activity.product.CustomizationActivity;
import com.zenrilin.meiye.ui.activity.product.ProductDtlActivity;

import org.junit.Test;

import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Jobs of the product detail and customization screens, run through the real screens against the API stand-in.
 */
public class ProductJobsTest extends ProductScreensCase {

    /** The detail of the product in the home tab's first card, opened by tapping the card. */
    private ProductDtlActivity openFirstHomeProduct() {
        HomeActivity home = open(HomeActivity.class);
        // The card tapped is adapter position 1 of the recommended list.
        click(row((RecyclerView) home.findViewById(R.id.rv_home_recommended), 1));
        // The detail is built from the very Intent the home screen asked to start, so it carries
        // whatever extras the card's click put there.
        return open(ProductDtlActivity.class, nextScreen(home));
    }

    @Test
    public void productDetailShowsTheProductAndATappedAlbumPictureFullScreen() {
        ProductDtlActivity detail = openFirstHomeProduct();
        // Logged out, the price and sold count differ from what a store owner sees for the same
        // product in the next test.
        assertEquals("清漾保湿精华液", text(detail, R.id.tv_product_name));
        assertEquals("¥ 48.00", text(detail, R.id.tv_product_price));
        assertEquals("7 件", text(detail, R.id.tv_product_has_sold));

        ViewPager pager = (ViewPager) detail.findViewById(R.id.icv_product_dtl_imgs).findViewById(R.id.pager_banner);
        // The jump to page 2 is made without animation. The viewer later gets index 1 out of two
        // pictures, so page 2 stands for the second album picture.
        pager.setCurrentItem(2, false);
        // The children are read only after later(100), so the jump has had time to be laid out.
        later(100);
        View shown = null;
        // ViewPager children are not ordered by page, so the page on screen is found as the child
        // whose left edge equals the pager's scroll offset. If no child matches, shown stays null.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                shown = pager.getChildAt(i);
            }
        }
        click(shown);
        Intent viewer = nextScreen(detail);
        assertEquals(LookBigPicActivity.class.getName(), viewer.getComponent().getClassName());
        // The extras carry a picture index and the whole picture list, and each picture in that
        // list has a big-image path.
        assertEquals(1, viewer.getIntExtra("index", -1));
        @SuppressWarnings("unchecked")
        List<PicDataBean> pics = (List<PicDataBean>) viewer.getSerializableExtra("pics");
        assertEquals(2, pics.size());
        assertEquals("images/product-1-b-big.png", pics.get(1).imageBigUrl);
    }

    @Test
    public void storeOwnerSeesSupplyPriceAndShipmentsAndAddsToThePurchaseCart() {
        // logInBoss returns the owner's token, which is used afterwards to read both of the
        // owner's carts from the server.
        String boss = logInBoss();
        ProductDtlActivity detail = openFirstHomeProduct();
        assertEquals("¥ 29.00", text(detail, R.id.tv_product_price));
        assertEquals("3 件", text(detail, R.id.tv_product_has_sold));
        click(detail.findViewById(R.id.tv_add_cart));
        assertTrue(snackbar(detail).contains("添加至购物车成功"));
        // The add lands only in the purchase cart (true), as product 1 with quantity 1, while the
        // ordinary cart stays empty.
        assertEquals(Collections.singletonList("1 x 1"), cart(boss, true));
        assertTrue(cart(boss, false).isEmpty());
    }

    @Test
    public void quantityNeverGoesBelowOneAndIsAddedToTheCart() {
        String member = logInMember();
        ProductDtlActivity detail = openFirstHomeProduct();
        click(detail.findViewById(R.id.iv_product_dtl_add));
        click(detail.findViewById(R.id.iv_product_dtl_add));
        assertEquals("3", text(detail, R.id.tv_product_dtl_num));
        click(detail.findViewById(R.id.iv_product_dtl_sub));
        assertEquals("2", text(detail, R.id.tv_product_dtl_num));
        // Two minus taps from 2 reach 1 and then stay at 1, so the count never drops below one.
        click(detail.findViewById(R.id.iv_product_dtl_sub));
        click(detail.findViewById(R.id.iv_product_dtl_sub));
        assertEquals("1", text(detail, R.id.tv_product_dtl_num));
        // One more plus makes 2, which is the quantity the member's ordinary cart then holds for
        // product 1.
        click(detail.findViewById(R.id.iv_product_dtl_add));
        click(detail.findViewById(R.id.tv_add_cart));
        assertTrue(snackbar(detail).contains("添加至购物车成功"));
        assertEquals(Collections.singletonList("1 x 2"), cart(member, false));
    }

    @Test
    public void addToCartLoggedOutShowsTheLoginTip() {
        ProductDtlActivity detail = openFirstHomeProduct();
        click(detail.findViewById(R.id.tv_add_cart));
        // With no login, add to cart shows the relogin message, and buy now starts no screen:
        // nextScreen gives null.
        assertTrue(snackbar(detail).contains(app.getString(R.string.outofdate_relogin)));
        click(detail.findViewById(R.id.tv_buy_now));
        assertNull(nextScreen(detail));
    }

    @Test
    public void buttonsDoNothingWhileNoProductIsLoaded() {
        logInMember();
        // The server answers id 999 with a product-not-found message, so the screen holds no
        // product and both buttons must start nothing.
        ProductDtlActivity detail = open(ProductDtlActivity.class, new Intent().putExtra("id", "999"));
        assertEquals("商品不存在", snackbar(detail));
        click(detail.findViewById(R.id.tv_add_cart));
        click(detail.findViewById(R.id.tv_buy_now));
        assertNull(nextScreen(detail));
    }

    @Test
    public void buyNowOpensTheOrderConfirmWithThisProductAndQuantity() {
        logInMember();
        ProductDtlActivity detail = openFirstHomeProduct();
        click(detail.findViewById(R.id.iv_product_dtl_add));
        click(detail.findViewById(R.id.tv_buy_now));
        Intent confirm = nextScreen(detail);
        assertEquals(OrderConfirmActivity.class.getName(), confirm.getComponent().getClassName());
        // The order confirm gets one OrderProductVo holding id, quantity and unit price as
        // strings. The member pays 48.00 here, and the quantity is 2 after one plus tap.
        OrderProductVo line = ((OrderProductDataVo) confirm.getSerializableExtra("bean")).getData().get(0);
        assertEquals("1", line.getProductId());
        assertEquals("2", line.getQuantity());
        assertEquals("48.00", line.getPrice());

        // The confirm screen is opened from that same Intent and all of its text is gathered, so
        // the name and the "X 2" quantity are checked as the user sees them.
        String shown = texts(open(OrderConfirmActivity.class, confirm).getWindow().getDecorView());
        assertTrue(shown, shown.contains("清漾保湿精华液"));
        assertTrue(shown, shown.contains("X 2"));
    }

    @Test
    public void detailRowOpensTheProductWebPage() {
        ProductDtlActivity detail = openFirstHomeProduct();
        click(detail.findViewById(R.id.tbr_product_dtl));
        Intent page = nextScreen(detail);
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        // The page URL is the server base URL plus the product's detail path, and the title is the
        // product name.
        assertEquals(server.baseUrl() + "api/v1/products/1/detail", page.getStringExtra("url"));
        assertEquals("清漾保湿精华液", page.getStringExtra("title"));
    }

    @Test
    public void customizationScreenShowsItsTitle() {
        CustomizationActivity screen = open(CustomizationActivity.class);
        assertEquals(app.getString(R.string.customization), ((TextView) screen.findViewById(R.id.tv_title)).getText().toString());
    }
}
