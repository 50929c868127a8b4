package com.tortato.zc.casing;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.WindowManagerGlobal;

import com.bellevex.phj.android.app.application.BaseApplication;
import com.bellevex.phj.android.app.model.Action;
import com.bellevex.phj.android.app.util.ActivityManager;
import com.bellevex.phj.android.http.image.ImageCacheManager;
import com.tortato.zc.casing.model.user.impl.UserModel;

import org.junit.rules.ExternalResource;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import stub.backend.BackendServer;

/**
 * Starts the backend stand-in around each test ({@code @Rule public final Backend backend = new Backend();})
 * and points the app's hosts at it through the JVM proxy setting; waits on the main looper for answers.
 */
public final class Backend extends ExternalResource {
    private BackendServer server;

    public BackendServer server() {
        return server;
    }

    @Override
    protected void before() {
        server = BackendServer.start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
    }

    @Override
    protected void after() {
        server.stop();
        // Closes the windows the test left open, so the screens' timers (which run on in real time)
        // can't lay them out while the next test starts.
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        for (String name : windows.getViewRootNames()) {
            windows.removeView(windows.getRootView(name), true);
        }
        // Each test has a new application: its requests end with it, and the process-wide
        // registries start empty again instead of keeping the last one's screens and image loaders.
        BaseApplication.getInstance().getRequestQueue().stop();
        ReflectionHelpers.setStaticField(ImageCacheManager.class, "instance", null);
        ReflectionHelpers.setStaticField(ActivityManager.class, "instance", null);
    }

    /**
     * Runs the main looper until the condition holds, for at most 10 s.
     */
    public static void idleUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    public static <T> T await(AtomicReference<T> answer) {
        idleUntil(() -> answer.get() != null);
        return answer.get();
    }

    /**
     * Logs in through the app's own model, as the login screen does, and returns its answer.
     */
    public static Action login(String userName, String password) {
        AtomicReference<Action> answer = new AtomicReference<>();
        new UserModel().login(userName, password, answer::set);
        return await(answer);
    }
}
