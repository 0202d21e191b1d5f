package com.jaltalor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.jaltalor.ad.AdApi;
import com.jaltalor.game.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/** Starts the app as Android would: the manifest's Application, then the launcher activity. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartAppExample {

    @Test
    public void start() throws Exception {
        // Robolectric creates the manifest's Application before the test starts, so its onCreate
        // work has already begun here.
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("1. Application " + app.getClass().getName() + " created; config check and ad data requested");

        // If the manifest has no launcher activity this is null, and start() throws on it.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = start(launch);
        System.out.println("2. launcher " + splash.getClass().getName() + " shown, splash ad requested");

        // This runs what is already queued without moving the clock. getNextStartedActivity is
        // null if the splash started nothing, and then next.getComponent() throws.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(app).getNextStartedActivity();
        System.out.println("3. splash done (finishing=" + splash.isFinishing() + "), opens " + next.getComponent().getClassName());

        Activity main = start(next);
        View advice = main.findViewById(com.jaltalor.hn.R.id.iv_advice);
        System.out.println("4. " + main.getClass().getSimpleName() + " up, advice image shown=" + advice.isShown());
        screenshot(main, "target/main-advice.png");

        // The clock moves 3000 ms, so timed work in the main activity runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        System.out.println("5. after 3 s: advice image shown=" + advice.isShown() + ", user ready=" + App.inst().isUserReady());
        screenshot(main, "target/main-screen.png");

        // The wait is at most 100 × 50 ms = 5 s, with the main looper idled each round so answers
        // posted to it are handled. It leaves early once adResp.code is -1.
        for (int i = 0; i < 100 && AdApi.adResp.code != -1; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("6. servers answered: cfg=" + App.inst().getCfg() + " (0: no answer), ad data code="
                + AdApi.adResp.code + " valid=" + AdApi.isValid() + " (-1: request failed)");
    }

    private static Activity start(Intent intent) throws ClassNotFoundException {
        // asSubclass throws ClassCastException if the named class is not an Activity.
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static void screenshot(Activity activity, String path) throws Exception {
        View decor = activity.getWindow().getDecorView();
        // createBitmap throws on a width or height of 0, so the decor view must already be laid
        // out. GraphicsMode NATIVE makes draw() give real pixels.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File(path))) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   screenshot " + path + " (" + bitmap.getWidth() + "x" + bitmap.getHeight() + ")");
    }
}
