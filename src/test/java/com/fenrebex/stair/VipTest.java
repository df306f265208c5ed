/*
 * Robolectric tests of the VIP purchase screens against StubServer. They cover prices read from
 * the server's goods list, the redirect of a guest to login, orders placed with the rl_zfb and
 * rl_wx options, and the VIP dialog offered when a non-VIP saves a custom size. Screens are
 * reached through the Mine tab by fromMine, which keeps the MainActivity controller so tearDown
 * can destroy it. tearDown also unregisters the OpenVipActivity from EventBus, restores the goods
 * prices the tests change and tears down Glide. Orders are found by reading the size of the shared
 * order list before a tap and then waiting for it to grow.
 */
package com.fenrebex.stair;

import static com.fenrebex.stair.Robo.awaitToast;
import static com.fenrebex.stair.Robo.click;
import static com.fenrebex.stair.Robo.idleUntil;
import static com.fenrebex.stair.Robo.launchNext;
import static com.fenrebex.stair.Robo.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.fenrebex.stair.activity.CustomSizeActivity;
import com.fenrebex.stair.activity.LoginActivity;
import com.fenrebex.stair.activity.MainActivity;
import com.fenrebex.stair.activity.OpenVipActivity;
import com.fenrebex.stair.dialog.OpenVipDialog;
import com.fenrebex.stair.server.StubServer;
import com.fenrebex.stair.utils.LoginUtil;
import com.bumptech.glide.Glide;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VipTest {
    private StubServer server;
    /**
     * Holds only the latest MainActivity built by fromMine; one per test.
     */
    private ActivityController<MainActivity> mainController;
    /**
     * Set only through openVipScreen, so tearDown unregisters it only in tests that opened that
     * screen.
     */
    private OpenVipActivity openVip;

    @Before
    public void setUp() {
        server = Robo.server();
    }

    @After
    public void tearDown() {
        // These must be the server's defaults, since other tests read the permanent item's price
        // as 128.
        server.goods.get(0).price = "12";
        server.goods.get(0).originalPrice = "18";
        server.goods.get(2).price = "128";
        if (mainController != null) {
            mainController.destroy();
        }
        if (openVip != null) {
            // The screen is never destroyed here, so its EventBus subscription is removed by hand.
            EventBus.getDefault().unregister(openVip);
        }
        Glide.tearDown();
    }

    /** Taps a row of the Mine tab and launches the screen it opens. */
    private <T extends Activity> T fromMine(int row, Class<T> type) {
        mainController = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mainController.get();
        click(main, R.id.ll2);
        click(main, row);
        return launchNext(main, type);
    }

    private OpenVipActivity openVipScreen() {
        openVip = fromMine(R.id.ll_open_vip, OpenVipActivity.class);
        return openVip;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private List<StubServer.Order> awaitOrders(int count) {
        // Waits for at least count orders and returns the whole list. Callers index it at the size
        // read before their tap to get the order that tap placed.
        idleUntil(() -> server.orders().size() >= count);
        return server.orders();
    }

    @Test
    public void showsTheServersPricesAndSendsAGuestToLogin() {
        server.goods.get(0).price = "15";
        server.goods.get(0).originalPrice = "25";
        OpenVipActivity vip = openVipScreen();
        // Prices arrive asynchronously, so the test waits until the server's month price appears.
        // The original price is then shown wrapped, "25" as "￥25元".
        idleUntil(() -> "15".equals(text(vip, R.id.tv_month_price)));
        assertEquals("￥25元", text(vip, R.id.tv_month_original_price));
        // The year and permanent items keep the server's unchanged values.
        assertEquals("68", text(vip, R.id.tv_year_price));
        assertEquals("￥98元", text(vip, R.id.tv_year_original_price));
        assertEquals("128", text(vip, R.id.tv_permanent_price));
        assertEquals("￥198元", text(vip, R.id.tv_permanent_original_price));

        int orders = server.orders().size();
        // A guest's buy tap shows a toast and opens LoginActivity without placing any order.
        click(vip, R.id.tv_buy);
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        launchNext(vip, LoginActivity.class);
        assertEquals(orders, server.orders().size());
    }

    @Test
    public void alipayOrderIsCancelledAndTheUserStaysNonVip() {
        Robo.registerAndLogin("13573000001", "pw13573000001");
        OpenVipActivity vip = openVipScreen();
        assertEquals("13573000001", text(vip, R.id.tv_phone));
        int before = server.orders().size();
        click(vip, R.id.ll_month_vip);
        click(vip, R.id.rl_zfb);
        click(vip, R.id.tv_buy);
        StubServer.Order order = awaitOrders(before + 1).get(before);
        // The order ends in the cancel toast, and the user stays non-VIP both in LoginUtil and on
        // the server.
        awaitToast("购买取消");
        assertEquals("13573000001", order.phone);
        // The month item is sent as goodsId "9" with paymentMethod 0.
        assertEquals("9", order.goodsId);
        assertEquals(0, order.paymentMethod);
        assertEquals(2, order.type);
        assertEquals(0, LoginUtil.getPerson().getIsVip());
        assertFalse(server.user("13573000001").isVip());
        assertFalse(vip.isFinishing());
    }

    @Test
    public void wechatOrderSendsThePayRequest() {
        Robo.registerAndLogin("13573000002", "pw13573000002");
        OpenVipActivity vip = openVipScreen();
        int before = server.orders().size();
        click(vip, R.id.ll_year_vip);
        click(vip, R.id.rl_wx);
        // The toast count is read before the tap, so the later equality shows the order raised no
        // toast at all.
        int toasts = ShadowToast.shownToastCount();
        click(vip, R.id.tv_buy);
        StubServer.Order order = awaitOrders(before + 1).get(before);
        // The payment SDK's log line starting with sendReq is the evidence that the pay request
        // went out.
        idleUntil(() -> ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10").stream()
                .anyMatch(log -> log.msg.startsWith("sendReq")));
        assertEquals("13573000002", order.phone);
        assertEquals("10", order.goodsId);
        assertEquals(1, order.paymentMethod);
        assertEquals(toasts, ShadowToast.shownToastCount());
        assertEquals(0, LoginUtil.getPerson().getIsVip());
    }

    @Test
    public void customSizeSaveOffersTheVipDialogWithTheServersPrice() {
        // Changed before the dialog loads, so the dialog must show the server's price rather than
        // a fixed one.
        server.goods.get(2).price = "99";
        Robo.registerAndLogin("13573000003", "pw13573000003");
        CustomSizeActivity custom = fromMine(R.id.ll_custom_size, CustomSizeActivity.class);
        click(custom, R.id.tv_save);
        assertEquals("该功能需开通会员后使用", ShadowToast.getTextOfLatestToast());
        OpenVipDialog shown = (OpenVipDialog) ShadowDialog.getShownDialogs().stream()
                .filter(d -> d instanceof OpenVipDialog).findFirst().get();
        assertTrue(shown.isShowing());
        idleUntil(() -> "99".equals(text(shown, R.id.tv_price)));
        // The dialog formats the original price differently from the VIP screen, with parentheses
        // and a prefix.
        assertEquals("(原价￥198元)", text(shown, R.id.tv_original_price));

        int before = server.orders().size();
        // Buying from the dialog places an order for goodsId "2" with paymentMethod 0, without any
        // option being tapped first.
        click(shown.findViewById(R.id.tv_buy));
        StubServer.Order order = awaitOrders(before + 1).get(before);
        awaitToast("购买取消");
        assertEquals("2", order.goodsId);
        assertEquals(0, order.paymentMethod);
        assertEquals(0, LoginUtil.getPerson().getIsVip());
    }
}
