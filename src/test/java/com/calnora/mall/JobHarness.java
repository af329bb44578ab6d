package com.calnora.mall;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.calnora.mall.ui.activity.login.LoginActivity;
import com.srt.shangrentong.R;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import backend.User;

/**
 * Shared steps of the job tests: the backend stand-in (started once, on the port the build
 * reserved and handed to the app as "api.host"), waiting for replies, following screens and reading
 * what they show.
 */
public final class JobHarness {

    public static final BackendServer server = startServer();

    private JobHarness() {
    }

    private static BackendServer startServer() {
        try {
            return BackendServer.start(Integer.getInteger("backend.port", 0));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper until the condition holds, letting HTTP replies arrive meanwhile. */
    public static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            // A frame's worth of clock, so that layout passes (and the lists' rows) run too.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(15);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        fail("timed out waiting for " + what);
    }

    /** Lets delayed posts (splash timers, count-downs) run. */
    public static void idleFor(long millis) {
        ShadowLooper.idleMainLooper(millis, java.util.concurrent.TimeUnit.MILLISECONDS);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ZERO);
    }

    public static <T extends Activity> T launch(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    public static <T extends Activity> T launch(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Opens the screen that {@code from} started last; fails when it started another one. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen was started from " + from.getClass().getSimpleName(), next);
        if (!expected.getName().equals(next.getComponent().getClassName())) {
            fail("expected " + expected.getSimpleName() + " but " + next.getComponent().getClassName() + " was started");
        }
        return (T) Robolectric.buildActivity(expected, next).setup().get();
    }

    /** Started activity's intent waiting to be opened, or null. */
    public static Intent nextStarted(Activity from) {
        return shadowOf(from).getNextStartedActivity();
    }

    public static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    public static void click(Activity screen, int id) {
        View view = screen.findViewById(id);
        assertNotNull("no view to click", view);
        view.performClick();
    }

    /** The texts of every shown TextView under the root, in layout order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    public static List<String> texts(Activity screen) {
        return texts(screen.getWindow().getDecorView());
    }

    /** The texts of the shown TextViews with this id (the rows of a list share one id). */
    public static List<String> texts(Activity screen, int id) {
        List<String> out = new ArrayList<>();
        collect(screen.getWindow().getDecorView(), out, id);
        return out;
    }

    private static void collect(View view, List<String> out) {
        collect(view, out, View.NO_ID);
    }

    private static void collect(View view, List<String> out, int id) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && (id == View.NO_ID || view.getId() == id)) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                out.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out, id);
            }
        }
    }

    public static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** A user of the stand-in, signed in through the app's own login screen. */
    public static User signIn(String mobile, String password) {
        User user = server.store.userByMobile(mobile);
        if (user == null) {
            user = server.store.addUser(mobile, password);
        }
        LoginActivity login = launch(LoginActivity.class);
        type(login, R.id.login_username_et, mobile);
        type(login, R.id.login_password_et, password);
        click(login, R.id.login_btn_submit);
        waitUntil("the login reply", login::isFinishing);
        // The screens the login opened are not the test's: it starts its own.
        while (nextStarted(login) != null) {
        }
        return user;
    }
}
