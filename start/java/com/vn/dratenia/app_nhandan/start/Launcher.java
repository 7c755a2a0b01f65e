/*
 * Runs the app end to end inside Robolectric, starting from LoadingActivity. After each screen it
 * drives the main looper, starts every service the app asks for, and builds whichever activity the
 * current one started next. Each screen is recorded as its class name, its visible texts and a PNG
 * under target/screens/. The run ends when an activity starts nothing new for QUIET_MS.
 */
package com.vn.dratenia.app_nhandan.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vn.dratenia.app_nhandan.LoadingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The start: Robolectric is the host that runs the app here. This does only the host's part: it
 * brings up the API stand-in, creates LoadingActivity, runs the main looper, creates each activity
 * and service that the app starts in turn, and shows each screen: its class, its texts and a PNG
 * under target/screens/. Run with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Launcher {
    /**
     * If 3 s pass with no new activity started, the run is considered finished.
     */
    private static final long QUIET_MS = 3000;
    /**
     * Counts screens shown, so the PNG files are numbered 1, 2, 3 in the order they appeared.
     */
    private int screens;

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ApiServer.ensureRunning(app);
        Activity activity = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        show(activity);
        // Each activity started by the one on screen is created in turn; the run ends once the
        // app has started nothing new for a while.
        while (true) {
            Intent next = waitForStart(app, activity);
            if (next == null) {
                break;
            }
            // The next activity is built from the class named in the intent's component, so each
            // started intent must be explicit.
            Class<?> cls = Class.forName(next.getComponent().getClassName());
            activity = Robolectric.buildActivity(cls.asSubclass(Activity.class), next).setup().get();
            show(activity);
        }
    }

    private Intent waitForStart(Application app, Activity activity) throws Exception {
        long quietSince = System.currentTimeMillis();
        // quietSince is never reset, so the window is 3 s from the call. Within it the loop runs
        // main-looper tasks, starts any service requested and returns the first activity started.
        while (System.currentTimeMillis() - quietSince < QUIET_MS) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent service = shadowOf(app).getNextStartedService();
            if (service != null) {
                startService(service);
            }
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            // The 20 ms pause gives background work, such as network replies, time to post results
            // to the main looper.
            Thread.sleep(20);
        }
        return null;
    }

    private void startService(Intent intent) throws ClassNotFoundException {
        ComponentName component = intent.getComponent();
        Class<? extends Service> cls = Class.forName(component.getClassName()).asSubclass(Service.class);
        // The service is created and then sent one start command with flags 0 and start id 1.
        Robolectric.buildService(cls, intent).create().startCommand(0, 1);
        System.out.println("service started: " + component.getShortClassName());
    }

    private void show(Activity activity) throws IOException {
        // Fifty passes run tasks that earlier tasks posted, such as layout and list binding,
        // before the screen is read.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        View root = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        screens++;
        File png = new File("target/screens/" + screens + "-" + activity.getClass().getSimpleName() + ".png");
        png.getParentFile().mkdirs();
        // The bitmap matches the decor view's size. At the configured w360dp-h640dp-xhdpi (density
        // 2) that is 720 by 1280 pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screen " + screens + ": " + activity.getClass().getName());
        System.out.println("   texts: " + texts);
        System.out.println("   picture: " + png.getPath());
    }

    private static void collectTexts(View view, List<String> texts) {
        // A view that is not visible is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Only text views with non-empty text are listed.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }
}
