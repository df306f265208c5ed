/*
 * Robolectric tests of features the app drives through StubServer. They cover feedback submission
 * for a logged-in user and for a guest, the notice and update dialogs the main screen opens, and
 * the ad slot on the home and Mine tabs. That slot depends on the consent dialog, the person
 * stored in LoginUtil and the server's adOpen flag. Tests change public fields of the shared
 * server, and tearDown puts back notice, lastVersion and adOpen. It also unregisters from EventBus
 * each fragment of every MainActivity that main() or start() recorded in mains, so subscribers do
 * not pile up across tests.
 */
package com.fenrebex.stair;

import static com.fenrebex.stair.Robo.awaitToast;
import static com.fenrebex.stair.Robo.click;
import static com.fenrebex.stair.Robo.idleUntil;
import static com.fenrebex.stair.Robo.launchNext;
import static com.fenrebex.stair.Robo.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.fenrebex.stair.activity.FeedbackActivity;
import com.fenrebex.stair.activity.MainActivity;
import com.fenrebex.stair.activity.SplashActivity;
import com.fenrebex.stair.bean.PersonBean;
import com.fenrebex.stair.dialog.NoticeDialog;
import com.fenrebex.stair.dialog.SplashDialog;
import com.fenrebex.stair.dialog.UpdateDialog;
import com.fenrebex.stair.fragment.HomeFragment;
import com.fenrebex.stair.fragment.MineFragment;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ServiceJobsTest {
    private StubServer server;
    /**
     * Filled only by main() and start(); tearDown walks it to unregister fragments.
     */
    private final List<MainActivity> mains = new ArrayList<>();

    @Before
    public void setUp() {
        server = Robo.server();
    }

    @After
    public void tearDown() {
        // Tests replace whole Notice and Version objects, so assigning fresh defaults undoes every
        // field they set in one step.
        server.notice = new StubServer.Notice();
        server.lastVersion = new StubServer.Version();
        server.adOpen = true;
        for (MainActivity main : mains) {
            for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
                // Guarded because not every fragment is registered.
                if (EventBus.getDefault().isRegistered(fragment)) {
                    EventBus.getDefault().unregister(fragment);
                }
            }
        }
        // Clears Glide's singleton so the next test starts with a fresh one.
        Glide.tearDown();
    }

    private MainActivity main() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        mains.add(main);
        return main;
    }

    /** Starts the app at the launcher, agreeing to the consent dialog when it shows. */
    private MainActivity start(boolean consentExpected) {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Both the type and isShowing are checked because the latest dialog may come from an
        // earlier start in the same test. In the VIP test the second start finds the first,
        // already agreed SplashDialog no longer showing, so consent reads false as expected.
        boolean consent = dialog instanceof SplashDialog && dialog.isShowing();
        assertEquals(consentExpected, consent);
        if (consent) {
            click(dialog.findViewById(R.id.btn_agree));
        }
        // The launcher closes itself once it has started the next screen; waiting on that makes
        // the started intent available to launchNext.
        idleUntil(splash::isFinishing);
        MainActivity main = launchNext(splash, MainActivity.class);
        mains.add(main);
        // Opening the Mine tab here lets adSlot find a MineFragment as well as the HomeFragment.
        click(main, R.id.ll2);
        return main;
    }

    private static int adSlot(MainActivity main, Class<? extends Fragment> tab) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(fragment)) {
                // Returns a View visibility constant such as VISIBLE or GONE. This requires the
                // fragment's view to exist, otherwise getView() is null.
                return fragment.getView().findViewById(R.id.fl_ad).getVisibility();
            }
        }
        throw new AssertionError("no " + tab.getSimpleName());
    }

    private static <T extends Dialog> T shown(Class<T> type) {
        T found = null;
        // The shown list can still hold dialogs that have since been dismissed. The loop keeps the
        // last match, so the result is the latest dialog of that type ever shown, or null if none
        // was.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(dialog)) {
                found = type.cast(dialog);
            }
        }
        return found;
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private FeedbackActivity feedbackScreen() {
        // Goes through the Mine tab's feedback row, as a user would.
        MainActivity main = main();
        click(main, R.id.ll2);
        click(main, R.id.ll_feedback);
        return launchNext(main, FeedbackActivity.class);
    }

    @Test
    public void feedbackOfALoggedInUserIsStoredWithThePhone() {
        Robo.registerAndLogin("13573000101", "pw13573000101");
        FeedbackActivity feedback = feedbackScreen();
        type(feedback, R.id.edit_body, "台阶计算很好用");
        click(feedback, R.id.btn_submit);
        awaitToast("感谢您的反馈，我们会尽快处理");
        List<StubServer.Feedback> all = server.feedback();
        // The server's list accumulates across tests, so the last entry is the one this submit
        // produced.
        StubServer.Feedback stored = all.get(all.size() - 1);
        assertEquals("feedback", stored.endpoint);
        assertEquals("13573000101", stored.phone);
        assertEquals("台阶计算很好用", stored.content);
        assertEquals(2, stored.type);
        assertEquals("1.1.2", stored.version);
        // A successful submit clears the input box.
        assertEquals("", text(feedback, R.id.edit_body));
    }

    @Test
    public void guestFeedbackGoesWithoutTokenAndAnEmptyBodyIsRefused() {
        FeedbackActivity feedback = feedbackScreen();
        int before = server.feedback().size();
        // With an empty body the tap is refused by a toast, and no request reaches the server.
        click(feedback, R.id.btn_submit);
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        assertEquals(before, server.feedback().size());

        // a double tap sends twice; no loading dialog may be left over the screen
        type(feedback, R.id.edit_body, "游客反馈");
        // This first tap is not followed by an idle, so both taps land before any reply arrives.
        feedback.findViewById(R.id.btn_submit).performClick();
        click(feedback, R.id.btn_submit);
        // A loading dialog is recognised by holding a tv_tips view. The wait needs both requests
        // stored and none of those dialogs still showing, or it fails after 10 s.
        idleUntil(() -> server.feedback().size() == before + 2 && ShadowDialog.getShownDialogs().stream()
                .noneMatch(d -> d.isShowing() && d.findViewById(R.id.tv_tips) != null));
        awaitToast("感谢您的反馈，我们会尽快处理");
        List<StubServer.Feedback> all = server.feedback();
        StubServer.Feedback stored = all.get(all.size() - 1);
        assertEquals("feedbackWithoutToken", stored.endpoint);
        // A guest sends no phone.
        assertNull(stored.phone);
        assertEquals("游客反馈", stored.content);
    }

    @Test
    public void enabledNoticeShowsItsContentAndTheCurrentVersionAsksNoUpdate() throws Exception {
        StubServer.Notice notice = new StubServer.Notice();
        // Only a notice with isEnable set to 1 is shown.
        notice.isEnable = 1;
        notice.noticeContent = "系统维护通知";
        server.notice = notice;
        main();
        // The dialog appears only after the main screen's request is answered, so the test waits
        // for it.
        idleUntil(() -> shown(NoticeDialog.class) != null);
        NoticeDialog dialog = shown(NoticeDialog.class);
        assertEquals("系统维护通知", text(dialog, R.id.tv_body));
        click(dialog.findViewById(R.id.btn_know));
        assertFalse(dialog.isShowing());
        // The real sleep and idle give the version check time to answer. With the default Version
        // no UpdateDialog may appear.
        Thread.sleep(500);
        Robo.idle();
        assertNull(shown(UpdateDialog.class));
    }

    @Test
    public void newerVersionShowsTheUpdateDialogWhoseButtonOpensTheMarket() {
        StubServer.Version version = new StubServer.Version();
        // versionNum 13 must count as newer than the installed build for the dialog to show.
        version.versionNum = 13;
        version.version = "1.1.3";
        version.updateContent = "<b>修复</b>已知问题";
        server.lastVersion = version;
        MainActivity main = main();
        idleUntil(() -> shown(UpdateDialog.class) != null);
        UpdateDialog dialog = shown(UpdateDialog.class);
        assertEquals("1.1.3", text(dialog, R.id.tv_version));
        // The update text is rendered as HTML, so "<b>修复</b>已知问题" shows as "修复已知问题" with the tags
        // gone.
        assertEquals("修复已知问题", text(dialog, R.id.tv_body));
        assertNull(shown(NoticeDialog.class));
        click(dialog.findViewById(R.id.update_btn));
        // The button's first tap starts a VIEW intent for the store page of this package.
        Intent market = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=com.fenrebex.stair", market.getDataString());
        // with no app store on the device the tap tells so instead of crashing
        shadowOf(main.getApplication()).checkActivities(true);
        click(dialog.findViewById(R.id.update_btn));
        assertEquals("未找到应用市场", ShadowToast.getTextOfLatestToast());
        click(dialog.findViewById(R.id.cancel_button));
        // The cancel button dismisses the dialog.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void firstStartAsksConsentThenShowsTheAdSlotToAGuest() {
        // A guest on a first run must agree to consent and then sees the slot on both tabs.
        MainActivity main = start(true);
        assertEquals(View.VISIBLE, adSlot(main, HomeFragment.class));
        assertEquals(View.VISIBLE, adSlot(main, MineFragment.class));
    }

    @Test
    public void adFlagHidesTheSlotForAVipOnlyAndOffKeepsTheLayoutState() {
        PersonBean person = new PersonBean();
        // The person is put into LoginUtil directly, with no server login, so only the stored
        // fields decide the slot.
        person.setPhone("13573000102");
        person.setName("会员");
        person.setIsVip(1);
        person.setVipExpirationTime("永久会员");
        LoginUtil.setPerson(person);
        // Consent is still asked at this test's first start. The two later starts expect none,
        // since it was agreed to here.
        MainActivity vip = start(true);
        assertEquals(View.GONE, adSlot(vip, HomeFragment.class));
        assertEquals(View.GONE, adSlot(vip, MineFragment.class));

        person.setIsVip(0);
        // The same object is stored again with VIP cleared, so the next start sees a plain member.
        person.setVipExpirationTime("");
        LoginUtil.setPerson(person);
        MainActivity member = start(false);
        assertEquals(View.VISIBLE, adSlot(member, HomeFragment.class));
        assertEquals(View.VISIBLE, adSlot(member, MineFragment.class));

        // With the flag off the slot is gone even for a non-VIP; tearDown sets it back to true.
        server.adOpen = false;
        MainActivity flagOff = start(false);
        assertEquals(View.GONE, adSlot(flagOff, HomeFragment.class));
        assertEquals(View.GONE, adSlot(flagOff, MineFragment.class));
    }
}
