/*
 * Robolectric tests of app start and navigation. They cover consent on the splash leading to the
 * main grid of calculators and the notification dialog opening system settings. They also cover
 * the links from login and the mine tab to their screens, and the illustration dialog closing.
 */
package com.fenrebex.stair;

import static com.fenrebex.stair.Robo.click;
import static com.fenrebex.stair.Robo.idleUntil;
import static com.fenrebex.stair.Robo.launchNext;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrebex.stair.activity.LoginActivity;
import com.fenrebex.stair.activity.MainActivity;
import com.fenrebex.stair.activity.RegisterActivity;
import com.fenrebex.stair.activity.ServiceActivity;
import com.fenrebex.stair.activity.SettingActivity;
import com.fenrebex.stair.activity.SplashActivity;
import com.fenrebex.stair.bean.PersonBean;
import com.fenrebex.stair.dialog.IllustrationDialog;
import com.fenrebex.stair.utils.LoginUtil;
import com.bumptech.glide.Glide;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Before
    public void setUp() {
        Robo.server();
    }

    @After
    public void tearDown() {
        Glide.tearDown();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void startsThroughConsentToTheGridOfCalculators() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue(consent.isShowing());
        // Agreeing stores consent and sends the ad-switch request; the splash finishes however
        // that request ends.
        click(consent.findViewById(R.id.btn_agree));
        idleUntil(() -> splash.isFinishing());
        MainActivity main = launchNext(splash, MainActivity.class);

        RecyclerView grid = main.findViewById(R.id.rv_calculator);
        // Measured and laid out by hand on a tall 1080 by 10000 px area so all items are bound as
        // children at once.
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 10000);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            titles.add(((TextView) grid.getChildAt(i).findViewById(R.id.tv_title)).getText().toString());
        }
        // Titles must equal the titles array exactly and in order, 18 in all.
        assertEquals(Arrays.asList(main.getResources().getStringArray(R.array.titles)), titles);
        assertEquals(18, titles.size());
    }

    @Test
    public void notificationDialogOpensTheAppsNotificationSettings() {
        Context app = RuntimeEnvironment.getApplication();
        // With notifications off, MainActivity shows a dialog asking for the permission when
        // created.
        shadowOf(app.getSystemService(NotificationManager.class)).setNotificationsEnabled(false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.set_notice_permission), text(dialog, R.id.tv_body));
        click(dialog.findViewById(R.id.tv_right));
        Intent settings = shadowOf(main).getNextStartedActivity();
        // Expects the API 26 and up branch of SystemUtil, keyed by the package extra.
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.getAction());
        assertEquals(app.getPackageName(), settings.getStringExtra(Settings.EXTRA_APP_PACKAGE));
    }

    @Test
    public void registerLinkAndMineRowsOpenTheirScreens() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.tv_register);
        launchNext(login, RegisterActivity.class);

        PersonBean person = new PersonBean();
        person.setPhone("13800000000");
        person.setName("tester");
        // A person set directly counts as logged in for the mine tab, with no server call.
        LoginUtil.setPerson(person);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.ll2);
        // With a user logged in, the user row opens settings; in the logout test it opens login
        // instead.
        click(main, R.id.ll_user);
        launchNext(main, SettingActivity.class);
        click(main, R.id.ll_customer_service);
        launchNext(main, ServiceActivity.class);
    }

    @Test
    public void illustrationDialogShowsAndCloses() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Built directly with a title and body to check both texts and that tv_know closes it.
        IllustrationDialog dialog = new IllustrationDialog(main, "标题", "说明");
        dialog.show();
        assertEquals("标题", text(dialog, R.id.tv_title));
        assertEquals("说明", text(dialog, R.id.tv_body));
        click(dialog.findViewById(R.id.tv_know));
        assertFalse(dialog.isShowing());
    }
}
