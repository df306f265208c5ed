/*
 * A runnable walk-through of the app under Robolectric with native graphics on a 360x640dp xhdpi
 * screen. It opens the package's launch activity, agrees to the consent dialog, waits for the
 * launcher to finish, opens the main screen it started and then taps ll2. After each step show()
 * lays the given root out at 720 by 1280 pixels (360 and 640 dp at the 2x xhdpi density), draws
 * it, prints its visible texts in reading order and writes a PNG. The test asserts nothing itself;
 * it fails only when a step throws or idleUntil times out.
 */
package com.fenrebex.stair;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The start (README): runs the app as its host does, under Robolectric, against the stand-in
 * backend. It launches the manifest's launcher activity, prints and saves each screen, agrees to
 * the consent dialog, then shows the main screen and its Mine tab.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        // Calling server() here also starts the server before any screen runs.
        System.out.println("backend: " + Robo.server().url());
        Context app = RuntimeEnvironment.getApplication();
        // The package manager resolves the manifest's launcher activity into an intent.
        Activity launcher = launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // The dialog has its own window, so its decor view is drawn rather than the activity's.
        show("1-consent", ShadowDialog.getLatestDialog().getWindow().getDecorView());

        ShadowDialog.getLatestDialog().findViewById(R.id.btn_agree).performClick();
        Robo.idleUntil(launcher::isFinishing);
        Activity main = launch(shadowOf(launcher).getNextStartedActivity());
        // The sleep and idle let background loads answer before the home screen is pictured.
        Thread.sleep(500);
        Robo.idle();
        show("2-home", main.getWindow().getDecorView());

        main.findViewById(R.id.ll2).performClick();
        // Advances the looper clock by one second so tasks delayed up to then, such as the tab
        // switch, run.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        show("3-mine", main.getWindow().getDecorView());
    }

    private static Activity launch(Intent intent) throws ClassNotFoundException {
        // asSubclass throws ClassCastException if the component is not an Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Prints the visible texts top to bottom and saves a PNG of the screen under target/start. */
    private static void show(String name, View root) throws IOException {
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        // Drawing runs what scrolls on draw (the pager's tab switch); the second draw is the picture.
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        // Clears the first draw to transparent so only the second shows in the file.
        bitmap.eraseColor(0);
        root.draw(new android.graphics.Canvas(bitmap));
        List<TextView> texts = new ArrayList<>();
        collect(root, texts);
        // Drops texts with no on-screen area, such as those scrolled out or clipped away.
        texts.removeIf(text -> !text.getGlobalVisibleRect(new android.graphics.Rect()));
        texts.sort((a, b) -> {
            int[] pa = new int[2], pb = new int[2];
            a.getLocationInWindow(pa);
            b.getLocationInWindow(pb);
            // Sorts by window position, top first, then left first. A text at y 100, x 300 comes
            // before one at y 100, x 500, which comes before one at y 200, x 0.
            return pa[1] != pb[1] ? Integer.compare(pa[1], pb[1]) : Integer.compare(pa[0], pb[0]);
        });
        System.out.println("== " + name);
        for (TextView text : texts) {
            // An empty EditText prints its hint instead, so input fields still show up in the
            // listing.
            CharSequence shown = text.getText().length() == 0 && text instanceof EditText ? text.getHint() : text.getText();
            if (shown != null && shown.length() > 0) {
                System.out.println("  " + shown.toString().replace('\n', ' '));
            }
        }
        File file = new File("target/start/" + name + ".png");
        // The mkdirs result is ignored; if the folder cannot be made, opening the stream throws.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  saved " + file);
    }

    private static void collect(View view, List<TextView> texts) {
        // A view that is not visible is skipped together with its whole subtree. TextViews,
        // including subclasses such as EditText, are collected without descending further.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            texts.add((TextView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
