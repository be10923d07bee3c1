/*
 * Runs the app once from its launcher activity inside a test. It follows each screen that finishes
 * after starting another, lets the main looper run for 1.5 s, prints the last screen's visible
 * texts and renders its decor view to a PNG. The optional login happens before any activity is
 * built, so the launcher already sees the saved login.
 */
package com.dallafen.sprout;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * README's start command (mvn -q test -Dtest=StartApp): launches the manifest's launcher activity on a
 * phone set-up against the API stand-in, follows the screens it opens, prints the texts on the screen and
 * writes a PNG of it (target/screen.png, or -Dsprout.screen=FILE). -Dsprout.login=PHONE:PASSWORD logs in first.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {

    @Test
    public void start() throws Exception {
        String account = System.getProperty("sprout.login", "");
        // Split at the first colon, so a password may itself contain colons. A value without a
        // colon means no login.
        if (account.contains(":")) {
            login(account.substring(0, account.indexOf(':')), account.substring(account.indexOf(':') + 1));
        }
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity activity = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class), launch).setup().get();
        Intent next;
        // A started activity is followed only while the current one is finishing, so a screen that
        // opens another but stays open ends the walk. Each next activity is built from the exact
        // intent it was started with.
        while ((next = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity()) != null && activity.isFinishing()) {
            activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup().get();
        }
        long settle = System.currentTimeMillis() + 1500;
        until(() -> System.currentTimeMillis() > settle);
        View screen = activity.getWindow().getDecorView();
        System.out.println("Screen: " + activity.getClass().getName());
        for (String text : texts(screen)) {
            System.out.println("  " + text);
        }
        // A fixed 1080 by 1920 layout keeps the picture size independent of Robolectric's default
        // display. The bitmap has the same size, so nothing is cropped.
        screen.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        String file = System.getProperty("sprout.screen", "target/screen.png");
        new java.io.File(file).getAbsoluteFile().getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: " + file);
    }
}
