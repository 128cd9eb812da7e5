/*
 * Every test logs in the store owner, whose account starts with two saved addresses. It compares
 * what the screens show with the list fetched through ApiClient. The same list screen acts by how
 * it was opened: from the Mine row a tap opens the editor, while from order confirm a tap hands
 * the address back. Rows are found by their joined texts, and region levels are picked by exact
 * label through tapRow.
 */
package com.zenrilin.meiye.jobs;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrilin.meiye.R;
import com.zenrilin.meiye.StandInTestCase;
import com.zenrilin.meiye.api.ApiClient;
import com.zenrilin.meiye.model.addr.AddrDataVo;
import com.zenrilin.meiye.ui.activity.HomeActivity;
import com.zenrilin.meiye.ui.activity.addr.AddrActivity;
import com.zenrilin.meiye.ui.activity.addr.AddrDtlActivity;
import com.zenrilin.meiye.ui.activity.order.OrderConfirmActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The address list (Mine tab row, or the order confirm screen's picker) and the add/edit screen.
 */
public class AddressJobsTest extends StandInTestCase {

    @Test
    public void addressListMarksTheDefaultAndOpensEditAndAdd() {
        String token = logInBoss();
        List<AddrDataVo> saved = addresses(token);
        AddrActivity list = open(AddrActivity.class, fromMineRow());
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.rv_addr_list);
        // Both addresses are listed in server order. Only the image marks the default
        // (ic_circle_selected on the first row), since both rows carry the same 默认地址 label text.
        assertEquals(2, rows.getChildCount());
        assertEquals("林玲\n13800000001\n广东省 深圳市 南山区 科技园路 1 号\n默认地址\n删除\n", texts(rows.getChildAt(0)));
        assertEquals("林玲\n13800000001\n北京市 北京市 朝阳区 建国路 88 号\n默认地址\n删除\n", texts(rows.getChildAt(1)));
        assertEquals(R.mipmap.ic_circle_selected, imageOf(rows.getChildAt(0)));
        assertEquals(R.mipmap.ic_circle_unselect, imageOf(rows.getChildAt(1)));

        rows.getChildAt(1).performClick();
        Intent edit = nextStarted(list);
        assertEquals(AddrDtlActivity.class.getName(), edit.getComponent().getClassName());
        // Editing passes the address id in the id extra, while adding passes none.
        assertEquals(saved.get(1).getId(), edit.getStringExtra("id"));
        click(list.findViewById(R.id.iv_right_button));
        Intent add = nextStarted(list);
        assertEquals(AddrDtlActivity.class.getName(), add.getComponent().getClassName());
        assertNull(add.getStringExtra("id"));
    }

    @Test
    public void eachDeleteRemovesTheAddressTapped() {
        String token = logInBoss();
        AddrActivity list = open(AddrActivity.class, fromMineRow());
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.rv_addr_list);
        // Deleting the first row leaves 建国路 88 号 both on screen and on the server. A second
        // delete, on the new first row, empties the list.
        click(rows.getChildAt(0).findViewById(R.id.tbr_addr_del));
        assertEquals("删除成功", snackbar(list));
        assertEquals(1, rows.getChildCount());
        assertTrue(texts(rows).contains("建国路 88 号"));
        assertEquals(1, addresses(token).size());
        assertEquals("建国路 88 号", addresses(token).get(0).getAddress());

        click(rows.getChildAt(0).findViewById(R.id.tbr_addr_del));
        assertEquals(0, rows.getChildCount());
        // An empty address book may come back as null data or as an empty list, and both are
        // accepted.
        assertTrue(addresses(token) == null || addresses(token).isEmpty());
    }

    @Test
    public void pickedFromOrderConfirmATapReturnsThatAddress() {
        logInBoss();
        OrderConfirmActivity confirm = open(OrderConfirmActivity.class);
        confirm.findViewById(R.id.tbr_order_confirm_select_address).performClick();
        // The confirm screen opens the list for a result. With that launching intent, a row tap
        // finishes the list with RESULT_OK instead of opening the editor.
        ShadowActivity.IntentForResult picker = shadowOf(confirm).getNextStartedActivityForResult();
        AddrActivity list = open(AddrActivity.class, picker.intent);
        ((RecyclerView) list.findViewById(R.id.rv_addr_list)).getChildAt(1).performClick();
        assertTrue(list.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        // Feeding the list's result back to the confirm screen must fill its header with the
        // picked full address.
        shadowOf(confirm).receiveResult(picker.intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        assertEquals("北京市 北京市 朝阳区 建国路 88 号",
                ((TextView) confirm.findViewById(R.id.tv_order_confirm_header_address)).getText().toString());
    }

    @Test
    public void addingAnAddressPicksTheRegionStepByStepAndShowsItInTheList() {
        String token = logInBoss();
        ActivityController<AddrActivity> listScreen = launch(AddrActivity.class, fromMineRow());
        AddrActivity list = listScreen.get();
        click(list.findViewById(R.id.iv_right_button));
        AddrDtlActivity add = open(AddrDtlActivity.class, nextStarted(list));
        assertEquals("新增收货地址", ((TextView) add.findViewById(R.id.tv_title)).getText().toString());

        // The area row shows the region list. Each tap replaces its rows with the next level
        // (province, then city, then district), and after the district the list is hidden.
        click(add.findViewById(R.id.tbr_add_address_select_area));
        RecyclerView regions = (RecyclerView) add.findViewById(R.id.rv_add_addr_list);
        assertEquals("北京市\n上海市\n广东省\n", texts(regions));
        tapRow(regions, "广东省");
        assertEquals("广州市\n深圳市\n", texts(regions));
        tapRow(regions, "深圳市");
        assertEquals("罗湖区\n南山区\n", texts(regions));
        tapRow(regions, "南山区");
        assertEquals(View.GONE, regions.getVisibility());
        // The chosen area is joined without spaces here, whereas the list and the editor show it
        // with spaces between the parts.
        assertEquals("广东省深圳市南山区", ((TextView) add.findViewById(R.id.tv_add_address_area)).getText().toString());

        ((EditText) add.findViewById(R.id.edt_add_address_receiver)).setText("周敏");
        ((EditText) add.findViewById(R.id.edt_add_address_mobile)).setText("13900000009");
        ((EditText) add.findViewById(R.id.edt_add_address_detail)).setText("海德三道 5 号");
        click(add.findViewById(R.id.iv_right_button));
        assertEquals("添加成功", snackbar(add));
        later(500);
        assertTrue(add.isFinishing());
        // The new address is appended after the two existing ones, so it is index 2 on the server.
        assertEquals("广东省 深圳市 南山区 海德三道 5 号", addresses(token).get(2).getFullAddress());

        // Coming back to the same list screen must reload it so that the new address appears.
        comeBack(listScreen);
        assertTrue(texts(list.findViewById(R.id.rv_addr_list)).contains("周敏\n13900000009\n广东省 深圳市 南山区 海德三道 5 号\n"));
    }

    @Test
    public void receiverDetailRegionAndPhoneAreCheckedInOrder() {
        String token = logInBoss();
        AddrDtlActivity add = open(AddrDtlActivity.class);
        View save = add.findViewById(R.id.iv_right_button);
        // Each save reports only the first problem: receiver, then detail, then region. The phone
        // is checked last, after all the others are present.
        click(save);
        assertEquals("请填写收货人姓名", snackbar(add));
        ((EditText) add.findViewById(R.id.edt_add_address_receiver)).setText("周敏");
        click(save);
        assertEquals("请填写详细地址", snackbar(add));
        ((EditText) add.findViewById(R.id.edt_add_address_detail)).setText("海德三道 5 号");
        click(save);
        assertEquals("请选择所在地区", snackbar(add));
        click(add.findViewById(R.id.tbr_add_address_select_area));
        RecyclerView regions = (RecyclerView) add.findViewById(R.id.rv_add_addr_list);
        // 北京市 is both a province and a city, so it is tapped twice, once per level. tapRow matches
        // on the rows shown at the time.
        tapRow(regions, "北京市");
        tapRow(regions, "北京市");
        tapRow(regions, "东城区");
        ((EditText) add.findViewById(R.id.edt_add_address_mobile)).setText("2390000000");
        click(save);
        assertEquals("请输入正确的手机号码", snackbar(add));
        assertFalse(add.isFinishing());
        assertEquals(2, addresses(token).size());
    }

    @Test
    public void editingAnAddressShowsItAndSavesTheChange() {
        String token = logInBoss();
        AddrActivity list = open(AddrActivity.class, fromMineRow());
        ((RecyclerView) list.findViewById(R.id.rv_addr_list)).getChildAt(1).performClick();
        AddrDtlActivity edit = open(AddrDtlActivity.class, nextStarted(list));
        assertEquals("编辑收货地址", ((TextView) edit.findViewById(R.id.tv_title)).getText().toString());
        // The editor shows the stored area with spaces and the detail prefilled.
        assertEquals("北京市 北京市 朝阳区", ((TextView) edit.findViewById(R.id.tv_add_address_area)).getText().toString());
        EditText detail = (EditText) edit.findViewById(R.id.edt_add_address_detail);
        assertEquals("建国路 88 号", detail.getText().toString());
        detail.setText("建国路 99 号");
        click(edit.findViewById(R.id.iv_right_button));
        assertEquals("更新成功", snackbar(edit));
        assertEquals("北京市 北京市 朝阳区 建国路 99 号", addresses(token).get(1).getFullAddress());
        // Saving an edit does not make the address the default: isDefault stays 0.
        assertEquals("0", addresses(token).get(1).getIsDefault());
    }

    /** Taps the Mine tab's address row and answers the screen it opens. */
    private Intent fromMineRow() {
        // The list opened with the returned intent acts as a browsing list, so a row tap on it
        // opens the editor.
        HomeActivity home = open(HomeActivity.class);
        click(home.findViewById(R.id.tv_mine));
        click(home.findViewById(R.id.tbr_mine_addr));
        return nextStarted(home);
    }

    private static List<AddrDataVo> addresses(String token) {
        // Reads the stored addresses straight from the API with the given token. getData() may be
        // null once none are left.
        return ApiClient.getInstance().fetchAddresses(token).blockingFirst().getData();
    }

    private static int imageOf(View row) {
        // Robolectric's shadow records which resource a drawable was created from, so the row's
        // default marker can be compared with R.mipmap ids.
        return shadowOf(((ImageView) row.findViewById(R.id.iv_addr_defalut)).getDrawable()).getCreatedFromResId();
    }

    private void tapRow(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            // A row matches only when its whole text is the label plus the trailing newline that
            // texts() adds, so a partial name never matches. The first match is tapped.
            if (texts(list.getChildAt(i)).equals(text + "\n")) {
                click(list.getChildAt(i));
                return;
            }
        }
        // A missing label fails with the rows that were shown, which makes a wrong region level
        // visible.
        throw new AssertionError("no row " + text + " in " + texts(list));
    }
}
