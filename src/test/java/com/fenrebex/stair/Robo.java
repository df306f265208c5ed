/*
 * Shared Robolectric helpers for the app's tests. They provide a lazily started StubServer whose
 * URL is published as the "stair.url" system property, main-looper idling that polls a condition,
 * and thin wrappers that type, click and launch the next started activity. The flow helpers chain
 * these: register follows the login screen's register link, waits for the code toast and submits,
 * login fills and submits the form, and registerAndLogin runs both. Every click idles the main
 * looper once, so work the tap posted has run before the caller inspects the screen.
 */
package com.fenrebex.stair;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrebex.stair.activity.LoginActivity;
import com.fenrebex.stair.activity.MainActivity;
import com.fenrebex.stair.activity.RegisterActivity;
import com.fenrebex.stair.calculate.CalculateActivity;

import com.fenrebex.stair.server.StubServer;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Test helpers: the stand-in backend, idling until a response arrives, and driving screens. */
public final class Robo {
    /**
     * Null until the first server() call, then set once and never cleared, so every later call
     * reuses the same server and whatever state earlier tests left in it.
     */
    private static StubServer server;

    private Robo() {
    }

    /**
     * The stand-in backend of this sandbox. It must be started before Constants is first loaded
     * there, since Constants reads the base URL once.
     */
    public static StubServer server() {
        if (server == null) {
            server = new StubServer();
            try {
                server.start();
            } catch (java.io.IOException e) {
                // A start failure fails the calling test as an AssertionError, so callers need not
                // declare IOException.
                throw new AssertionError(e);
            }
            // Set only after start() succeeds, so the property always carries the URL of a
            // listening server.
            System.setProperty("stair.url", server.url());
        }
        return server;
    }

    public static void idle() {
        // Runs only the tasks already due on the main looper. Replies from the server arrive from
        // other threads, so they show up only on a later call, which is why idleUntil loops.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds, for at most 10 s. */
    public static void idleUntil(BooleanSupplier condition) {
        // The deadline uses wall-clock time because server replies take real time. The condition
        // is tested after each idle and before the deadline, so a condition already true returns
        // without sleeping.
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                // The short real sleep gives background threads time to post their results before
                // the next idle.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    public static void click(View view) {
        view.performClick();
        idle();
    }

    /** Waits for a toast with this text. */
    public static void awaitToast(String text) {
        // Only the most recent toast is compared. An earlier matching toast that was followed by a
        // different one never satisfies the wait, which then times out.
        idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Launches the activity that the given one started last, checking its class. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T launchNext(Activity from, Class<T> type) {
        // The shadow hands over the started intent and drops it from its record, so each started
        // activity can be launched only once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " to start, got " + intent);
        }
        // setup() carries the activity through create, start and resume, so the returned screen is
        // live.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Opens the calculator of this grid position by tapping its tile on the home tab. */
    public static CalculateActivity openCalculator(int position) {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        RecyclerView grid = main.findViewById(R.id.rv_calculator);
        // The grid has no size after setup. A 1080 by 10000 layout gives it room to bind the
        // holder for this position; a position it still leaves unbound gives null and a
        // NullPointerException on click.
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 10000);
        click(grid.findViewHolderForAdapterPosition(position).itemView);
        CalculateActivity calculate = launchNext(main, CalculateActivity.class);
        // the home screen's Mine tab unregisters from EventBus
        controller.destroy();
        return calculate;
    }

    /** The result table's cells, row by row; the recommend icon reads as "*". */
    public static List<List<String>> cells(CalculateActivity activity) {
        TableLayout table = activity.findViewById(R.id.tl_result);
        List<List<String>> rows = new ArrayList<>();
        for (int i = 0; i < table.getChildCount(); i++) {
            TableRow row = (TableRow) table.getChildAt(i);
            List<String> cells = new ArrayList<>();
            for (int j = 0; j < row.getChildCount(); j++) {
                View cell = row.getChildAt(j);
                // Any cell that is not an ImageView must be a TextView, or the cast fails. For
                // example, a row holding the text "a" and then an icon yields ["a", "*"].
                cells.add(cell instanceof ImageView ? "*" : ((TextView) cell).getText().toString());
            }
            rows.add(cells);
        }
        return rows;
    }

    /** Signs up through the login screen's register link. */
    public static void register(String phone, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.tv_register);
        RegisterActivity reg = launchNext(login, RegisterActivity.class);
        type(reg, R.id.et_account, phone);
        click(reg, R.id.btn_verification_code);
        awaitToast("验证码已发送");
        // The code is read straight from the server, so it is fetched only after the toast shows
        // the server has handled the request.
        type(reg, R.id.et_verification_code, server().codeFor(phone));
        type(reg, R.id.et_password, password);
        // On the register screen the submit button has the id btn_forget.
        click(reg, R.id.btn_forget);
        awaitToast("注册成功");
    }

    public static LoginActivity login(LoginActivity login, String phone, String password) {
        type(login, R.id.et_account, phone);
        type(login, R.id.et_password, password);
        ((CheckBox) login.findViewById(R.id.cb_agreement)).setChecked(true);
        click(login, R.id.btn_login);
        return login;
    }

    public static void registerAndLogin(String phone, String password) {
        register(phone, password);
        LoginActivity login = login(Robolectric.buildActivity(LoginActivity.class).setup().get(), phone, password);
        // Waits for the login screen to finish itself; if it never does, the wait times out after
        // 10 s.
        idleUntil(login::isFinishing);
    }
}
