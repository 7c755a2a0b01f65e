package com.vn.dratenia.app_nhandan;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;
import com.vn.dratenia.app_nhandan.singleton.Mysingleton;
import com.vn.dratenia.app_nhandan.singleton.VolleySingleton;
import com.vn.dratenia.app_nhandan.start.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Runs the app in Robolectric against the API stand-in, from a fresh Mysingleton each test.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class AppTestSupport {
    private VolleySingleton appQueue;
    private RequestQueue answered;

    /** A test's own answer to a request, or null to let the API stand-in answer it. */
    public interface Answers {
        NetworkResponse answer(Request<?> request) throws VolleyError, InterruptedException;
    }

    @Before
    public void freshApp() {
        ApiServer.ensureRunning(RuntimeEnvironment.getApplication());
        Mysingleton.setINSTANCE(null);
        ReflectionHelpers.setStaticField(LoadingActivity.class, "progress", 0);
    }

    @After
    public void appNetwork() {
        if (answered != null) {
            answered.stop();
            ReflectionHelpers.setStaticField(VolleySingleton.class, "INSTANCE", appQueue);
        }
    }

    /**
     * From here on the app's requests go to answers first, on eight threads, so that some can be
     * held back while others go through.
     */
    public void answer(Answers answers) {
        Context app = RuntimeEnvironment.getApplication();
        appQueue = VolleySingleton.getInstance(app);
        BasicNetwork standIn = new BasicNetwork(new HurlStack());
        answered = new RequestQueue(new NoCache(), request -> {
            try {
                NetworkResponse own = answers.answer(request);
                return own != null ? own : standIn.performRequest(request);
            } catch (InterruptedException e) {
                throw new VolleyError(e);
            }
        }, 8);
        answered.start();
        VolleySingleton volley = ReflectionHelpers.callConstructor(VolleySingleton.class, ClassParameter.from(Context.class, app));
        ReflectionHelpers.setField(volley, "requestQueue", answered);
        ReflectionHelpers.setStaticField(VolleySingleton.class, "INSTANCE", volley);
    }

    /** The app's text for a resource, such as a URL_* address. */
    public static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /**
     * Runs the main looper, where Volley's answers arrive, until the condition holds; the app's
     * clock moves on with real time meanwhile.
     */
    public static void waitUntil(String what, BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Starts the app at LoadingActivity and returns the intent it opens the home screen with.
     */
    public static Intent loadApp() {
        Activity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        Intent[] next = new Intent[1];
        waitUntil("the home screen", () -> (next[0] = shadowOf(loading).getNextStartedActivity()) != null);
        return next[0];
    }

    public static <T extends Activity> T start(Class<T> screen, Intent intent) {
        assertNotNull(intent);
        assertTrue(intent.getComponent().getClassName(), intent.getComponent().getClassName().equals(screen.getName()));
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Scrolls the list to its end, which asks its adapter for the next page.
     */
    public static void scrollToEnd(RecyclerView list) {
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
