/*
 * Robolectric tests of the account flows against an in-process stub server. They cover
 * registration handing credentials to login, login checks and saving, password reset, refreshing a
 * saved session, logout, account deletion and the customer-service text. Each test uses a distinct
 * phone number. setUp obtains the server from Robo, and tearDown brings it back up and releases
 * Glide.
 */
package com.fenrebex.stair;

import static com.fenrebex.stair.Robo.awaitToast;
import static com.fenrebex.stair.Robo.click;
import static com.fenrebex.stair.Robo.idleUntil;
import static com.fenrebex.stair.Robo.launchNext;
import static com.fenrebex.stair.Robo.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fenrebex.stair.activity.ChangePasswordActivity;
import com.fenrebex.stair.activity.LoginActivity;
import com.fenrebex.stair.activity.MainActivity;
import com.fenrebex.stair.activity.RegisterActivity;
import com.fenrebex.stair.activity.ServiceActivity;
import com.fenrebex.stair.activity.SettingActivity;
import com.fenrebex.stair.base.Constants;
import com.fenrebex.stair.base.StairApplication;
import com.fenrebex.stair.bean.PersonBean;
import com.fenrebex.stair.server.StubServer;
import com.fenrebex.stair.utils.LoginUtil;
import com.fenrebex.stair.utils.SPManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = Robo.server();
    }

    @After
    public void tearDown() {
        // Reset so a test that simulated an outage can't make later tests fail.
        server.down = false;
        Glide.tearDown();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String token() {
        // Reads preferences directly rather than StairApplication.token, so tests can compare the
        // two.
        return SPManager.readString(SPManager.PERSON, SPManager.TOKEN);
    }

    @Test
    public void registerFillsLoginWithTheNewAccount() {
        String phone = "13900000001";
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.tv_register);
        ShadowActivity.IntentForResult started = shadowOf(login).getNextStartedActivityForResult();
        // 1001 is the request code the login screen uses for registration; the result is delivered
        // back by hand below.
        assertEquals(1001, started.requestCode);
        // Robolectric records the start instead of launching, so the screen is built from the
        // recorded intent.
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class, started.intent).setup().get();
        type(reg, R.id.et_account, phone);
        click(reg, R.id.btn_verification_code);
        awaitToast("验证码已发送");

        // A wrong code must toast the error and create no user on the server.
        type(reg, R.id.et_verification_code, "wrong");
        type(reg, R.id.et_password, "pw0001");
        click(reg, R.id.btn_forget);
        awaitToast("验证码错误");
        assertNull(server.user(phone));

        // codeFor gives the code the stub issued for this phone.
        type(reg, R.id.et_verification_code, server.codeFor(phone));
        click(reg, R.id.btn_forget);
        idleUntil(reg::isFinishing);
        assertEquals("pw0001", server.user(phone).password);
        assertEquals(Constants.SUCCESS, shadowOf(reg).getResultCode());
        // Delivers the register result to the login screen as the system would, which should
        // refill both fields.
        shadowOf(login).receiveResult(started.intent, shadowOf(reg).getResultCode(), shadowOf(reg).getResultIntent());
        assertEquals(phone, text(login, R.id.et_account));
        assertEquals("pw0001", text(login, R.id.et_password));
    }

    @Test
    public void loginSavesTheUserAndMineTabShowsTheName() {
        String phone = "13900000002";
        Robo.register(phone, "pw0002");
        // A wrong password must toast and save no person.
        LoginActivity login = Robo.login(Robolectric.buildActivity(LoginActivity.class).setup().get(), phone, "bad");
        awaitToast("账号或密码错误");
        assertNull(LoginUtil.getPerson());

        Robo.login(login, phone, "pw0002");
        idleUntil(login::isFinishing);
        // A good login returns 200, saves a non-empty token and mirrors it into
        // StairApplication.token.
        assertEquals(200, shadowOf(login).getResultCode());
        assertFalse(token().isEmpty());
        assertEquals(token(), StairApplication.token);
        assertEquals(phone, LoginUtil.getPerson().getPhone());

        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // Opens the mine tab, which must show the name the server holds.
        click(main, R.id.ll2);
        assertEquals(server.user(phone).name, text(main, R.id.tv_user_name));
        controller.destroy();
    }

    @Test
    public void loginChecksShowTheirMessages() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Each row is account, password, expected toast: empty phone, a number not starting with
        // 1, empty password, and a ten-digit number.
        String[][] cases = {
                {"", "pw", "请输入手机号"},
                {"23900000003", "pw", "请输入正确的手机号"},
                {"13900000003", "", "请输入密码"},
                {"1390000000", "pw", "请输入正确的手机号"},
        };
        for (String[] c : cases) {
            type(login, R.id.et_account, c[0]);
            type(login, R.id.et_password, c[1]);
            click(login, R.id.btn_login);
            awaitToast(c[2]);
        }
        // Valid input with the agreement unticked must stop before any request or new screen; the
        // password field still holds "pw" from the last case.
        type(login, R.id.et_account, "13900000003");
        click(login, R.id.btn_login);
        awaitToast("请先阅读并同意用户协议和隐私政策");
        assertNull(shadowOf(login).getNextStartedActivity());
        // Null rather than empty: nothing was ever saved, whereas logout leaves an empty string.
        assertNull(token());
    }

    @Test
    public void forgetPasswordThenLoginWithTheNewOne() {
        String phone = "13900000004";
        Robo.register(phone, "old0004");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.tv_forget_password);
        ChangePasswordActivity change = launchNext(login, ChangePasswordActivity.class);
        type(change, R.id.et_account, phone);
        // a failed request gives the code button back
        server.down = true;
        // performClick is used so the disabled state can be checked right after the tap.
        View codeButton = change.findViewById(R.id.btn_verification_code);
        codeButton.performClick();
        assertFalse(codeButton.isEnabled());
        idleUntil(codeButton::isEnabled);
        server.down = false;
        click(change, R.id.btn_verification_code);
        awaitToast("验证码已发送");
        type(change, R.id.et_verification_code, server.codeFor(phone));
        type(change, R.id.et_password, "new0004");
        click(change, R.id.btn_forget);
        idleUntil(change::isFinishing);

        // After a reset the password screen starts a fresh login screen with both fields filled,
        // leaving only the agreement tick to the user.
        LoginActivity again = launchNext(change, LoginActivity.class);
        assertEquals(phone, text(again, R.id.et_account));
        assertEquals("new0004", text(again, R.id.et_password));
        ((CheckBox) again.findViewById(R.id.cb_agreement)).setChecked(true);
        click(again, R.id.btn_login);
        idleUntil(again::isFinishing);
        assertEquals(phone, LoginUtil.getPerson().getPhone());
    }

    @Test
    public void startWithSavedTokenRefreshesTheUser() {
        String phone = "13900000005";
        Robo.registerAndLogin(phone, "pw0005");
        PersonBean stale = LoginUtil.getPerson();
        assertEquals(0, stale.getIsVip());
        // The server copy changes after login, so only a refresh when MainActivity starts can
        // bring the new name and permanent VIP into the saved person.
        server.user(phone).name = "新名字";
        server.user(phone).vipExpirationTime = StubServer.PERMANENT;

        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // The refresh is asynchronous, so the test waits until the saved person turns VIP.
        idleUntil(() -> LoginUtil.getPerson().getIsVip() == 1);
        assertEquals("新名字", LoginUtil.getPerson().getName());
        assertEquals(StubServer.PERMANENT, LoginUtil.getPerson().getVipExpirationTime());
        MainActivity main = controller.get();
        click(main, R.id.ll2);
        assertEquals("新名字", text(main, R.id.tv_user_name));
        assertEquals(StubServer.PERMANENT, text(main, R.id.tv_vip_expiration_time));
        controller.destroy();
    }

    @Test
    public void logoutOnMineTabShowsTheGuest() {
        String phone = "13900000006";
        Robo.registerAndLogin(phone, "pw0006");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        click(main, R.id.ll2);
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_logout).getVisibility());

        // Logout must leave an empty token and no person, show the login label, hide the logout
        // row, and make the user row lead to login.
        click(main, R.id.ll_logout);
        awaitToast("已退出登录");
        assertEquals("", token());
        assertNull(LoginUtil.getPerson());
        assertEquals(main.getString(R.string.login), text(main, R.id.tv_user_name));
        assertEquals(View.GONE, main.findViewById(R.id.ll_logout).getVisibility());
        click(main, R.id.ll_user);
        launchNext(main, LoginActivity.class);
        controller.destroy();
    }

    @Test
    public void deleteAccountNeedsTheTickThenForgetsTheUser() {
        String phone = "13900000007";
        Robo.registerAndLogin(phone, "pw0007");
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        click(setting, R.id.ll_delete_account);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Confirming without the tick must toast, keep the dialog open and leave the account on
        // the server.
        click(dialog.findViewById(R.id.delete_account_sure));
        awaitToast("请阅读并同意");
        assertTrue(dialog.isShowing());
        assertNotNull(server.user(phone));

        // Tapping the tick image gives consent; the second confirm then sends the log-off request.
        click(dialog.findViewById(R.id.delete_account_img));
        click(dialog.findViewById(R.id.delete_account_sure));
        idleUntil(setting::isFinishing);
        assertNull(server.user(phone));
        assertNull(LoginUtil.getPerson());
        assertEquals("", token());
    }

    @Test
    public void customerServiceShowsTheServersInfo() {
        ServiceActivity service = Robolectric.buildActivity(ServiceActivity.class).setup().get();
        // Polls until the body shows the stub's service text, since the request completes
        // asynchronously.
        idleUntil(() -> server.serviceInfo.equals(text(service, R.id.tv_body)));
    }
}
