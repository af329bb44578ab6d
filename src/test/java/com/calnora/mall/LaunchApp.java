/*
 * A single test that plays the launcher. It grants every permission the manifest requests and
 * opens the launch intent's activity. It then keeps opening whatever each screen starts until
 * MainActivity appears or five hops pass, and prints the tab labels and the first fragment's
 * texts. Screens are opened from their intents by class name, so any activity in the chain works
 * without being named in the test.
 */
package com.calnora.mall;

import static com.calnora.mall.JobHarness.idleFor;
import static com.calnora.mall.JobHarness.server;
import static com.calnora.mall.JobHarness.tabBar;
import static com.calnora.mall.JobHarness.texts;
import static com.calnora.mall.JobHarness.waitUntil;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start command (README): with the backend stand-in running, launches the manifest's
 * MAIN/LAUNCHER activity with the permissions granted as a user would, follows the screens it opens
 * until the main tabs, and prints what they show.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), android.content.pm.PackageManager.GET_PERMISSIONS);
        // Granted before the first screen opens, so permission checks in onCreate pass without a
        // prompt.
        shadowOf(app).grantPermissions(info.requestedPermissions);
        System.out.println("backend stand-in: " + server.url());

        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity screen = open(intent);
        // At most five hops, e.g. splash, then guide, then main. A screen that starts nothing and
        // has no btn_guide ends the loop, and is then reported as the main screen.
        for (int i = 0; i < 5 && !screen.getClass().getSimpleName().equals("MainActivity"); i++) {
            // 2.5 s of looper time lets delayed posts, such as splash timers, fire before the
            // started intent is read.
            idleFor(2500);
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next == null) {
                // The guide leaves on its button; any other screen that waits is reported as it is.
                View button = screen.findViewById(com.srt.shangrentong.R.id.btn_guide);
                if (button == null) {
                    break;
                }
                button.performClick();
                next = shadowOf(screen).getNextStartedActivity();
            }
            screen = open(next);
        }
        Activity main = screen;
        // The tabs' requests get three seconds to be answered.
        long answered = System.currentTimeMillis() + 3000;
        waitUntil("the tabs' replies", () -> System.currentTimeMillis() > answered);
        System.out.println("tabs: " + texts(tabBar(main)));
        // The first fragment the manager holds is taken as the first tab's page.
        Fragment first = ((FragmentActivity) main).getSupportFragmentManager().getFragments().get(0);
        System.out.println("first tab (" + first.getClass().getSimpleName() + "): " + texts(first.getView()));
    }

    private static Activity open(Intent intent) throws ClassNotFoundException {
        // The class is loaded from the intent's component name, so no screen class has to be named
        // in the test.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        System.out.println("screen: " + type.getSimpleName());
        return activity;
    }
}
