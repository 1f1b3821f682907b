package com.callatec.p2p;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (see README): Robolectric is the app's host. Starts the stand-in server,
 * points the host setting at it, launches the launcher activity, follows every activity the app
 * starts, and writes a screenshot of each screen to target/screens/. -Daccount=user:pass saves an
 * account first, as an earlier login on the device would have.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class StartApp extends Backend {

    @Test
    public void start() throws Exception {
        String account = System.getProperty("account", "");
        if (account.contains(":")) {
            saveAccount(account.split(":")[0], account.split(":")[1], System.getProperty("name", "Maria"));
        }
        File dir = new File("target/screens");
        dir.mkdirs();
        Activity current = Robolectric.buildActivity(MainActivity.class).setup().get();
        int n = 0;
        while (current != null && n < 12) {
            idleFor(3000);
            shot(current, new File(dir, String.format("%02d-%s.png", n++, current.getClass().getSimpleName())));
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            current = next == null ? null
                    : Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
        System.out.println("screens written to " + dir.getAbsolutePath());
    }

    private static void shot(Activity a, File file) throws Exception {
        View root = a.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(960, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(540, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 960, 540);
        Bitmap bmp = Bitmap.createBitmap(960, 540, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + file.getName());
    }
}
