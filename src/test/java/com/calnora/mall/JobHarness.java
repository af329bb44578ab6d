/*
 * Static helpers shared by the Robolectric job tests. They hold one BackendServer in a static
 * field, started when the class first loads. Polling loops drive the main looper until a condition
 * holds, other helpers pop and follow the intents a screen started, and tree walks find views or
 * collect their texts. A test typically seeds server.store, signs in, launches or follows a
 * screen, and then calls waitUntil with a check on what the screen shows. Dialog and picker
 * helpers always act on the dialog Robolectric saw shown last.
 */
package com.calnora.mall;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.calnora.mall.ui.activity.MainActivity;
import com.calnora.mall.ui.activity.login.LoginActivity;
import com.srt.shangrentong.R;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import backend.Shop;
import backend.User;

/**
 * Shared steps of the job tests: the backend stand-in (started once, on the port the build
 * reserved and handed to the app as "api.host"), waiting for replies, following screens and reading
 * what they show.
 */
public final class JobHarness {

    /**
     * Tests reach the store through server.store, both to seed users, shops and tasks and to check
     * what the app's requests changed.
     */
    public static final BackendServer server = startServer();

    private JobHarness() {
    }

    private static BackendServer startServer() {
        try {
            // The port comes from the backend.port system property; when it is absent, 0 is
            // passed.
            return BackendServer.start(Integer.getInteger("backend.port", 0));
        } catch (Exception e) {
            // Wrapped as unchecked because a static initialiser cannot throw checked exceptions; a
            // failure here shows up as an ExceptionInInitializerError on the first use of
            // JobHarness.
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper until the condition holds, letting HTTP replies arrive meanwhile. */
    public static void waitUntil(String what, BooleanSupplier condition) {
        // The deadline is real time rather than the looper's clock, because idleFor advances only
        // the latter.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            // A frame's worth of clock, so that layout passes (and the lists' rows) run too.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            // Checked after idling, so work posted by the last reply has already run when the
            // condition is read.
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                // The real sleep gives background work, such as HTTP replies that post back to the
                // main looper, time to finish; idling alone does not move real time.
                Thread.sleep(15);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        // fail throws AssertionError, ending the test with the description given in what.
        fail("timed out waiting for " + what);
    }

    /** Lets delayed posts (splash timers, count-downs) run. */
    public static void idleFor(long millis) {
        // First runs the tasks due within millis of looper time, then idles at zero to drain
        // whatever those tasks posted for the present moment.
        ShadowLooper.idleMainLooper(millis, java.util.concurrent.TimeUnit.MILLISECONDS);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ZERO);
    }

    public static <T extends Activity> T launch(Class<T> screen) {
        // setup() runs create, start, postCreate, resume and visible, so the returned screen is
        // already on screen and its onCreate requests are under way.
        return Robolectric.buildActivity(screen).setup().get();
    }

    public static <T extends Activity> T launch(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Opens the screen that {@code from} started last; fails when it started another one. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow(Activity from, Class<T> expected) {
        // getNextStartedActivity removes the intent from the shadow's queue, so the next call
        // returns the intent after it, or null.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen was started from " + from.getClass().getSimpleName(), next);
        if (!expected.getName().equals(next.getComponent().getClassName())) {
            fail("expected " + expected.getSimpleName() + " but " + next.getComponent().getClassName() + " was started");
        }
        // Built from the started intent itself, so its extras reach the new screen.
        return (T) Robolectric.buildActivity(expected, next).setup().get();
    }

    /** Opens the {@code next} that {@code from} starts, passing over pickers and earlier screens. */
    public static <T extends Activity> T await(Activity from, Class<T> next) {
        // A one-element array, because the lambda can capture only effectively final locals but
        // must hand the match back out.
        Intent[] found = new Intent[1];
        waitUntil(next.getSimpleName(), () -> {
            // Each round pops every queued intent and stops at the first match. Intents for other
            // screens are dropped, as are intents with no component, such as implicit picker
            // intents.
            for (Intent i = nextStarted(from); i != null && found[0] == null; i = nextStarted(from)) {
                if (i.getComponent() != null && next.getName().equals(i.getComponent().getClassName())) found[0] = i;
            }
            return found[0] != null;
        });
        return Robolectric.buildActivity(next, found[0]).setup().get();
    }

    /** Started activity's intent waiting to be opened, or null. */
    public static Intent nextStarted(Activity from) {
        return shadowOf(from).getNextStartedActivity();
    }

    /**
     * Sets the text directly, so TextWatchers fire but no key events or focus changes happen.
     */
    public static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    public static void click(Activity screen, int id) {
        View view = screen.findViewById(id);
        assertNotNull("no view to click", view);
        // performClick runs the OnClickListener synchronously; anything the listener posts still
        // needs waitUntil or idleFor to run.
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
        // A view that is not VISIBLE (INVISIBLE or GONE) prunes its whole subtree, so a visible
        // TextView inside a GONE container is never collected.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // NO_ID means any id. With a real id, only matching TextViews are collected, but the walk
        // still descends into every group, so all list rows sharing that id are found, in
        // pre-order child order.
        if (view instanceof TextView && (id == View.NO_ID || view.getId() == id)) {
            CharSequence text = ((TextView) view).getText();
            // Null and empty texts are left out of the result.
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

    /** Fills the login form with this mobile and password and taps 登录. */
    public static void submitLogin(LoginActivity login, String mobile, String password) {
        type(login, R.id.login_username_et, mobile);
        type(login, R.id.login_password_et, password);
        click(login, R.id.login_btn_submit);
    }

    /** A user of the stand-in, signed in through the app's own login screen. */
    public static User signIn(String mobile, String password) {
        // An existing user with this mobile is reused as is, for example one made by ownShop; a
        // new user with this password is added only when none exists.
        User user = server.store.userByMobile(mobile);
        if (user == null) {
            user = server.store.addUser(mobile, password);
        }
        LoginActivity login = launch(LoginActivity.class);
        submitLogin(login, mobile, password);
        // The login screen finishing is the signal that the login reply has been handled.
        waitUntil("the login reply", login::isFinishing);
        // The screens the login opened are not the test's: it starts its own.
        while (nextStarted(login) != null) {
        }
        return user;
    }

    /** A user of this mobile (password abc123) made the owner of a fresh shop of this name. */
    public static Shop ownShop(String mobile, String shopName) {
        User user = server.store.addUser(mobile, "abc123");
        Shop shop = server.store.addShop(shopName, 1, 30.25, 120.16);
        server.store.setOwner(shop, user);
        return shop;
    }

    // ---- the main screen and its tabs

    /** Main's own tab bar: the TabLayout beside its pager (the tabs' pages hold others). */
    public static TabLayout tabBar(Activity main) {
        // Searches only the pager's siblings, so a TabLayout inside a page's fragment is never
        // returned; the first sibling TabLayout found wins.
        ViewGroup root = (ViewGroup) main.findViewById(R.id.viewpage).getParent();
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i) instanceof TabLayout) {
                return (TabLayout) root.getChildAt(i);
            }
        }
        throw new AssertionError("no tab bar");
    }

    /** Taps a tab of Main's own tab bar; a negative index counts from the end (-1: the last, 我的). */
    public static void selectTab(Activity main, int index) {
        TabLayout tabs = tabBar(main);
        // A negative index is added to the tab count, e.g. with five tabs, -1 gives 5 + -1 = 4,
        // the last tab; a non-negative index is used as is.
        tabs.getTabAt(index < 0 ? tabs.getTabCount() + index : index).select();
    }

    /** The main screen, freshly opened, on its 我的 tab. */
    public static MainActivity mine() {
        return mine(launch(MainActivity.class));
    }

    /** Taps 我的, the last tab of Main, and waits for its page. */
    public static MainActivity mine(MainActivity main) {
        selectTab(main, -1);
        // The mine_setting view is used as the sign that the 我的 page has been created and
        // attached.
        waitUntil("the 我的 tab", () -> main.findViewById(R.id.mine_setting) != null);
        return main;
    }

    /** Taps 商家, Main's third tab (a merchant's), and waits for its page. */
    public static MainActivity shopTab(MainActivity main) {
        selectTab(main, 2);
        waitUntil("the 商家 tab", () -> main.findViewById(R.id.qr_code) != null);
        return main;
    }

    /** A signed-in merchant owning a fresh shop of this name ({@link #ownShop}), on Main's 商家 tab. */
    public static MainActivity shopTab(String mobile, String shopName) {
        ownShop(mobile, shopName);
        signIn(mobile, "abc123");
        return shopTab(launch(MainActivity.class));
    }

    /** The main screen, freshly opened on its 答题 list, scrolled to the newest task's card, which shows this shop. */
    public static MainActivity homeShowing(String shopName) {
        MainActivity main = launch(MainActivity.class);
        RecyclerView cards = main.findViewById(R.id.recycler);
        // Waits for the adapter to fill from the home request, because scrolling an empty list
        // does nothing.
        waitUntil("the home cards", () -> cards.getAdapter().getItemCount() > 0);
        cards.scrollToPosition(0); // the newest task's card
        // texts() reads only rows that are laid out and visible, so the wait's 16 ms frames are
        // what let the RecyclerView lay out the scrolled-to card.
        waitUntil("the card of " + shopName, () -> texts(main, R.id.tv_storeName).contains(shopName));
        return main;
    }

    // ---- views found by their text

    /** The first view under root (shown or not) that is a TextView whose text is text, or null. */
    public static View withText(View root, String text) {
        // contentEquals compares the characters of any CharSequence, Spanned text included. Unlike
        // texts(), this search ignores visibility.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        // A depth-first search that returns the first match in child order, so among duplicate
        // texts the earliest in the tree wins.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = withText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps the list row (the RecyclerView's child) that holds this text. */
    public static void tapRow(Activity screen, String text) {
        View row = withText(screen.getWindow().getDecorView(), text);
        // Climbs from the matched TextView to the ancestor whose parent is the RecyclerView, which
        // is the row view itself.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();
    }

    // ---- dialogs, pickers, the pay-password keypad

    /** The window content of the dialog shown last. */
    public static View dialogView() {
        // Returns the decor view, so withText and texts can search the dialog's whole window.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** Taps the view with this id in the dialog shown last. */
    public static void clickInDialog(int id) {
        View view = ShadowDialog.getLatestDialog().findViewById(id);
        assertNotNull("no view to click in the dialog", view);
        view.performClick();
    }

    /** The wheels of the picker dialog shown last, in layout order. */
    public static List<NumberPicker> wheels() {
        List<NumberPicker> out = new ArrayList<>();
        wheels(dialogView(), out);
        return out;
    }

    /**
     * Pre-order, so an outer picker comes before any picker nested inside it, and siblings keep
     * their child order.
     */
    private static void wheels(View view, List<NumberPicker> out) {
        if (view instanceof NumberPicker) {
            out.add((NumberPicker) view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            wheels(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /** Taps 确定 on the picker dialog shown last. */
    public static void confirmPicker() {
        // Found by its text, so the first view in the tree reading 确定 is tapped, hidden or not.
        View ok = withText(dialogView(), "确定");
        assertNotNull("no 确定 in the picker", ok);
        ok.performClick();
    }

    /** Types the digits on the keys of the pay-password dialog (PayPasswordDialog) shown last. */
    public static void payPassword(String digits) {
        View keys = ShadowDialog.getLatestDialog().findViewById(R.id.pwd_keyboard);
        assertNotNull("no pay-password keypad", keys);
        // Each digit is matched to the key whose label is that digit, e.g. "123456" taps keys 1
        // through 6 in order; a missing key fails with its digit named.
        for (char c : digits.toCharArray()) {
            View key = withText(keys, String.valueOf(c));
            assertNotNull("no key " + c, key);
            key.performClick();
        }
    }

    /** Taps 提现 on a withdrawal screen: a wrong pay password is refused, then 123456 pays out and the screen closes. */
    public static void withdrawAfterAWrongPayPassword(Activity withdraw) {
        click(withdraw, R.id.tv_btnwithdrawal);
        // This first wait also guards against no dialog existing yet; the second wait can call
        // isShowing directly because by then a dialog exists.
        waitUntil("the pay password", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        payPassword("111111");
        waitUntil("the refusal", () -> "支付密码错误".equals(lastToast()));
        // After the refusal toast, the flow restarts from the 提现 button before the right password
        // is typed.
        click(withdraw, R.id.tv_btnwithdrawal);
        waitUntil("the pay password", () -> ShadowDialog.getLatestDialog().isShowing());
        payPassword("123456");
        waitUntil("the withdrawal", withdraw::isFinishing);
    }

    // ---- pictures from the album

    /** A blank JPEG of this size. */
    public static byte[] jpeg(int width, int height) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A default ARGB_8888 bitmap compressed to JPEG at quality 90, giving real JPEG bytes that
        // a decoder can read.
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    /**
     * The album's answer to the pick the screen started last (for a result): the picture behind a
     * fresh content Uri, handed back as RESULT_OK. Returns that Uri.
     */
    public static Uri albumPicture(Activity screen, byte[] picture) {
        // Pops the pending for-result intent, so receiveResult can match it to the request code
        // the screen used.
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        // nanoTime makes each Uri distinct, so several pictures registered in one test don't
        // replace each other.
        Uri picked = Uri.parse("content://media/external/images/media/" + System.nanoTime());
        // The shadow content resolver serves these bytes when the screen opens an input stream on
        // this Uri.
        shadowOf(screen.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(picture));
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        return picked;
    }
}
