package com.raldevan.mobile.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import android.provider.Settings;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.Collections;

import app.logging.AppPreferences;
import stub.bank.BankApiServer;
import stub.bank.BankState;
import stub.device.AndroidKeyStoreProvider;

/**
 * Runs the app the way a user does, under Robolectric: the bank API stand-in is started, the
 * app's own setting for the server (the TEMP_BASE_URL preference) points at it, the launcher
 * intent is started, and each activity that the app starts in turn is started too, with the main
 * looper and the network left to run until the screen settles.
 */
public final class AppDriver implements AutoCloseable {

    private static final int QUIET_STEPS = 30;
    private static final Duration STEP = Duration.ofMillis(100);

    public final BankApiServer server;
    private final Application app;
    private final List<ActivityController<? extends Activity>> activities = new ArrayList<>();
    private final java.util.Set<Activity> resumed = new java.util.HashSet<>();
    private final java.util.Set<Activity> stopped = new java.util.HashSet<>();
    /** The intents that the app handed to other apps (the system's chooser, a dialer), oldest first. */
    public final List<Intent> handedOn = new ArrayList<>();

    private AppDriver(BankApiServer server) {
        this.server = server;
        this.app = ApplicationProvider.getApplicationContext();
    }

    /** Starts the stand-in and the app from its launcher intent, and lets the screen settle. */
    public static AppDriver launch() throws Exception {
        AndroidKeyStoreProvider.install();
        retrofitOnAndroid();
        AppDriver driver = new AppDriver(new BankApiServer(new BankState()).start());
        AppPreferences.putString("TEMP_BASE_URL", driver.server.baseUrl());
        // Outside services at fixed hosts reach the stand-in through the network's proxy setting.
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(driver.server.startProxy()));
        // The device's id, which the app sends as its device token.
        Settings.Secure.putString(driver.app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        // Firebase's init provider, which the platform runs before the app starts.
        com.google.firebase.FirebaseApp.clearInstancesForTest();
        com.google.firebase.FirebaseApp.initializeApp(driver.app);
        // A phone's windows are in touch mode: a tap moves no focus to views that take none in touch mode.
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        // The device is online: its active network has Wi-Fi and the internet.
        android.net.ConnectivityManager cm = driver.app.getSystemService(android.net.ConnectivityManager.class);
        android.net.NetworkCapabilities caps = org.robolectric.shadows.ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addTransportType(android.net.NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(caps).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
        // The remote configuration names the Okta sign-in service and its set-up page (okta_urls): the stand-in.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(Collections.singletonMap("okta_urls",
                "{\"setup_account\":\"" + driver.server.baseUrl() + "okta/setup-account\",\"okta_callback\":\""
                        + driver.server.baseUrl() + "okta/setup-done\","
                        + "\"auth\":{\"url\":\"" + driver.server.baseUrl() + "\",\"issuerId\":\"default\","
                        + "\"clientId\":\"mobile\",\"scopes\":\"openid profile offline_access\","
                        + "\"androidRedirectUri\":\"com.raldevan.mobile:/callback\"}}"));
        Intent launcher = driver.app.getPackageManager().getLaunchIntentForPackage(driver.app.getPackageName());
        driver.start(launcher);
        driver.settle();
        return driver;
    }

    /**
     * Has Retrofit take its Android platform, as on a phone, so that the callbacks of enqueued
     * calls run on the main thread: Retrofit picks its platform by the VM's name, once, when it is
     * first asked for.
     */
    public static void retrofitOnAndroid() throws ReflectiveOperationException {
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            java.lang.reflect.Method get = Class.forName("retrofit2.Platform").getDeclaredMethod("get");
            get.setAccessible(true);
            if (!get.invoke(null).getClass().getName().endsWith("$Android")) {
                throw new IllegalStateException("Retrofit took its Java platform before the driver set Android's");
            }
        } finally {
            System.setProperty("java.vm.name", vm);
        }
    }

    /**
     * Starts the activity the intent names as the system does: a new task clears the old one, a
     * CLEAR_TOP finishes the activities above the one it names (which gets the intent itself when
     * SINGLE_TOP), and the activity on top is paused before the new one starts and stopped after.
     */
    private void start(Intent intent) throws ClassNotFoundException {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type =
                (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        int flags = intent.getFlags();
        if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0 && (flags & Intent.FLAG_ACTIVITY_NEW_TASK) != 0) {
            for (ActivityController<? extends Activity> live : live()) {
                live.get().finish();
                destroy(live);
            }
        } else if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
            List<ActivityController<? extends Activity>> live = live();
            int target = live.size() - 1;
            while (target >= 0 && live.get(target).get().getClass() != type) {
                target--;
            }
            for (int i = live.size() - 1; target >= 0 && i > target; i--) {
                live.get(i).get().finish();
                destroy(live.get(i));
            }
            if (target >= 0 && (flags & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0) {
                resume(live.get(target).newIntent(intent));
                return;
            } else if (target >= 0) {
                live.get(target).get().finish();
                destroy(live.get(target));
            }
        }
        ActivityController<? extends Activity> below = top();
        if (below != null && resumed.remove(below.get())) {
            below.pause();
        }
        ActivityController<? extends Activity> started = Robolectric.buildActivity(type, intent).setup();
        activities.add(started);
        resumed.add(started.get());
        if (below != null && !below.get().isDestroyed() && stopped.add(below.get())) {
            below.stop();
        }
    }

    /** The activities not yet destroyed, oldest first. */
    private List<ActivityController<? extends Activity>> live() {
        List<ActivityController<? extends Activity>> live = new ArrayList<>();
        for (ActivityController<? extends Activity> controller : activities) {
            if (!controller.get().isDestroyed()) {
                live.add(controller);
            }
        }
        return live;
    }

    /** The activity on top of the task (null when none is left). */
    private ActivityController<? extends Activity> top() {
        List<ActivityController<? extends Activity>> live = live();
        return live.isEmpty() ? null : live.get(live.size() - 1);
    }

    /** Pauses, stops and destroys the activity, as the system does for one that finished. */
    private void destroy(ActivityController<? extends Activity> controller) {
        if (resumed.remove(controller.get())) {
            controller.pause();
        }
        if (stopped.add(controller.get())) {
            controller.stop();
        }
        controller.destroy();
    }

    /** Brings a stopped or paused activity back on top: restarted, started and resumed. */
    private void resume(ActivityController<? extends Activity> controller) {
        if (stopped.remove(controller.get())) {
            controller.restart();
        }
        if (resumed.add(controller.get())) {
            controller.resume();
        }
    }

    /**
     * Destroys the activities that finished; when the top one did, its result goes to the one
     * below, which is resumed before the finished one is stopped, as the system orders it.
     */
    private void finishDone() {
        List<ActivityController<? extends Activity>> live = live();
        for (int i = live.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> done = live.get(i);
            if (!done.get().isFinishing()) {
                continue;
            }
            boolean onTop = done == top();
            if (resumed.remove(done.get())) {
                done.pause();
            }
            deliverResult(done.get());
            live.remove(i);
            if (onTop && !live.isEmpty() && !live.get(live.size() - 1).get().isFinishing()) {
                resume(live.get(live.size() - 1));
            }
            destroy(done);
        }
    }

    /**
     * Runs the main looper, 100 ms of clock at a time, and starts the activities the app asks
     * for, until nothing has happened for three seconds of clock (the network gets real time to
     * answer meanwhile).
     */
    public void settle() throws Exception {
        int quiet = 0;
        for (int step = 0; step < 600 && quiet < QUIET_STEPS; step++) {
            shadowOf(Looper.getMainLooper()).idleFor(STEP);
            if (runEnqueuedWork()) {
                quiet = 0;
            }
            // The intents the app started since the last step, oldest first, as the system starts them.
            List<Intent> started = new ArrayList<>();
            for (Intent next = shadowOf(app).getNextStartedActivity(); next != null;
                    next = shadowOf(app).getNextStartedActivity()) {
                started.add(0, next);
            }
            for (Intent next : started) {
                if (next.getComponent() != null) {
                    start(next);
                } else {
                    handedOn.add(next);
                }
            }
            if (!started.isEmpty()) {
                quiet = 0;
                continue;
            }
            finishDone();
            boolean busy = !shadowOf(Looper.getMainLooper()).isIdle() || backgroundWorkRunning();
            quiet = busy ? 0 : quiet + 1;
            Thread.sleep(20);
        }
    }

    /** Whether a thread of the app's network or background pools is at work (not parked idle). */
    private static boolean backgroundWorkRunning() {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            String name = thread.getName();
            if (thread.getState() == Thread.State.RUNNABLE && (name.startsWith("OkHttp") || name.startsWith("Rx")
                    || name.startsWith("DefaultDispatcher") || name.startsWith("pool-"))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Runs the work the app enqueued for its job services (JobIntentService), each on a thread of
     * its own as the system does; true when there was some.
     */
    private boolean runEnqueuedWork() throws Exception {
        Object[] item;
        boolean ran = false;
        while (true) {
            synchronized (WorkingJobScheduler.ENQUEUED) {
                item = WorkingJobScheduler.ENQUEUED.poll();
            }
            if (item == null) {
                return ran;
            }
            android.app.job.JobInfo job = (android.app.job.JobInfo) item[0];
            Intent work = ((android.app.job.JobWorkItem) item[1]).getIntent();
            @SuppressWarnings("unchecked")
            Class<? extends android.app.Service> type =
                    (Class<? extends android.app.Service>) Class.forName(job.getService().getClassName());
            org.robolectric.android.controller.ServiceController<? extends android.app.Service> controller =
                    Robolectric.buildService(type).create();
            android.app.Service service = controller.get();
            java.lang.reflect.Method handle = type.getDeclaredMethod("onHandleWork", Intent.class);
            handle.setAccessible(true);
            Thread worker = new Thread(() -> {
                try {
                    handle.invoke(service, work);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            });
            worker.start();
            worker.join(10_000);
            // The system destroys a job service once its work is done.
            controller.destroy();
            ran = true;
        }
    }

    /**
     * Hands a finished activity's result to the activity below it, as the system does for an
     * activity started for a result.
     */
    private void deliverResult(Activity done) {
        for (int j = activities.size() - 1; j >= 0; j--) {
            Activity caller = activities.get(j).get();
            if (caller != done && !caller.isFinishing() && !caller.isDestroyed()) {
                try {
                    shadowOf(caller).receiveResult(done.getIntent(), shadowOf(done).getResultCode(),
                            shadowOf(done).getResultIntent());
                } catch (RuntimeException startedWithoutResult) {
                    // The caller did not ask for a result.
                }
                return;
            }
        }
    }

    /** The activity on top: the last started that has not finished. */
    public Activity activity() {
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity activity = activities.get(i).get();
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                return activity;
            }
        }
        return activities.get(activities.size() - 1).get();
    }

    /** The fragments shown in the top activity, outermost first. */
    public List<Fragment> fragments() {
        List<Fragment> shown = new ArrayList<>();
        if (activity() instanceof FragmentActivity) {
            collect(((FragmentActivity) activity()).getSupportFragmentManager().getFragments(), shown);
        }
        return shown;
    }

    private static void collect(List<Fragment> fragments, List<Fragment> shown) {
        for (Fragment fragment : fragments) {
            if (fragment.isVisible()) {
                shown.add(fragment);
                collect(fragment.getChildFragmentManager().getFragments(), shown);
            }
        }
    }

    /**
     * The texts (and the hints of empty fields) shown on the screen, top to bottom, then those of
     * a dialog shown over it, then the last toast.
     */
    public List<String> texts() {
        List<String> texts = new ArrayList<>();
        collect(activity().getWindow().getDecorView(), texts);
        Dialog dialog = dialog();
        if (dialog != null) {
            collect(dialog.getWindow().getDecorView(), texts);
        }
        if (ShadowToast.getTextOfLatestToast() != null) {
            texts.add(ShadowToast.getTextOfLatestToast());
        }
        return texts;
    }

    /** Whether the screen (or a dialog or toast over it) shows a text containing the given one. */
    public boolean shows(String text) {
        for (String shown : texts()) {
            if (shown.contains(text)) {
                return true;
            }
        }
        return false;
    }

    /** The dialog shown over the screen, if any. */
    public Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** The shown view of the given id: in the dialog shown over the screen while one shows, else on the screen. */
    @SuppressWarnings("unchecked")
    public <T extends View> T view(int id) {
        View view = find(reachable(), id);
        if (view == null) {
            throw new AssertionError("No view " + activity().getResources().getResourceEntryName(id)
                    + " shown; the screen shows " + texts());
        }
        return (T) view;
    }

    /** Clicks the view of the given id, as a user taps it, and lets the screen settle. */
    public void click(int id) throws Exception {
        tap(view(id));
    }

    /**
     * Taps the view as a finger does, and lets the screen settle: a touch on the screen (not on a
     * dialog over it) is user interaction to the activity, and a tap on a view that is disabled or
     * not shown does nothing, so the test fails there.
     */
    public void tap(View view) throws Exception {
        press(view);
        settle();
    }

    /** Taps the view as {@link #tap} does, without letting the screen settle: for what shows only a moment. */
    public void press(View view) {
        check(view, reachable());
        touch(view);
        view.performClick();
    }

    /**
     * Fails unless a finger can reach the view in the given window (the screen, the dialog shown
     * over it, or a drop-down's list): scrolled into it, shown, enabled and not covered.
     */
    private void check(View view, View window) {
        reach(view);
        if (view.getRootView() != window) {
            throw new AssertionError(describe(view) + " lies behind the dialog shown; the screen shows " + texts());
        }
        if (!view.isShown() || !view.isEnabled()) {
            throw new AssertionError(describe(view) + (!view.isShown() ? " is not shown" : " is disabled")
                    + "; the screen shows " + texts());
        }
    }

    /**
     * Chooses the item showing the given text from the drop-down (Spinner) of the given id, as a
     * user does: taps the drop-down, then, in the list its tap opened (its pop-up's list, or the
     * dialog's in dialog mode), scrolls to the row and taps it.
     */
    public void choose(int id, String item) throws Exception {
        List<View> before = WindowManagerGlobal.getInstance().getWindowViews();
        View spinner = view(id);
        tap(spinner);
        ListView list = null;
        for (View window : WindowManagerGlobal.getInstance().getWindowViews()) {
            View shown = before.contains(window) ? null : find(window, view -> view instanceof ListView);
            list = shown != null ? (ListView) shown : list;
        }
        if (list == null) {
            throw new AssertionError(describe(spinner) + " opened no list; the screen shows " + texts());
        }
        View row = find(list, item);
        while (row == null && list.canScrollList(1)) {
            list.scrollListBy(list.getHeight() / 2);
            shadowOf(Looper.getMainLooper()).idle();
            row = find(list, item);
        }
        while (row != null && row.getParent() != list) {
            row = (View) row.getParent();
        }
        if (row == null) {
            throw new AssertionError("The list of " + describe(spinner) + " shows no \"" + item + "\"");
        }
        check(row, list.getRootView());
        int position = list.getPositionForView(row);
        if (!list.getAdapter().isEnabled(position)) {
            throw new AssertionError("\"" + item + "\" is disabled in the list of " + describe(spinner));
        }
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        settle();
    }

    /**
     * Taps the shown words of a link inside a text (a ClickableSpan), as a finger does: a touch at
     * those words goes through the window to the text's movement method. Only Robolectric's native
     * graphics lay text out in place, so the test runs under @GraphicsMode(NATIVE).
     */
    public void clickLink(String words) throws Exception {
        TextView text = (TextView) find(reachable(), view -> view instanceof TextView && link((TextView) view, words) >= 0);
        if (text == null) {
            throw new AssertionError("No link \"" + words + "\" shown; the screen shows " + texts());
        }
        check(text, reachable());
        // The link's words may wrap over lines: the touch goes to the middle character of its words on
        // the line that holds most of them (trailing spaces left out), at that character as drawn.
        Layout layout = text.getLayout();
        int start = link(text, words);
        int end = start + words.length();
        int line = -1;
        int from = 0;
        int to = 0;
        for (int at = layout.getLineForOffset(start); at <= layout.getLineForOffset(end - 1); at++) {
            int first = Math.max(start, layout.getLineStart(at));
            int last = Math.min(end, layout.getLineVisibleEnd(at));
            if (last - first > to - from) {
                line = at;
                from = first;
                to = last;
            }
        }
        int middle = (from + to - 1) / 2;
        float half = text.getPaint().measureText(text.getText(), middle, middle + 1) / 2f;
        float inText = line < 0 ? 0 : layout.getPrimaryHorizontal(middle) + (layout.isRtlCharAt(middle) ? -half : half);
        int touched = line < 0 ? -1 : layout.getOffsetForHorizontal(line, inText);
        if (touched < from || touched > to) {
            throw new AssertionError("The link \"" + words + "\" has no place to tap (text is laid out in place only"
                    + " under @GraphicsMode(NATIVE)); the screen shows " + texts());
        }
        float x = inText + text.getTotalPaddingLeft() - text.getScrollX();
        float y = (layout.getLineTop(line) + layout.getLineBottom(line)) / 2f + text.getTotalPaddingTop() - text.getScrollY();
        drag(text, x, y, x, y);
    }

    /** Where the link of the given words starts in the text view's text; -1 when it holds none. */
    private static int link(TextView view, String words) {
        if (view.getText() instanceof Spanned) {
            Spanned text = (Spanned) view.getText();
            for (ClickableSpan span : text.getSpans(0, text.length(), ClickableSpan.class)) {
                if (words.contentEquals(text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)))) {
                    return text.getSpanStart(span);
                }
            }
        }
        return -1;
    }

    /** Swipes the view from its end to its start with a finger, as a list row is swiped open to its actions. */
    public void swipeLeft(View view) throws Exception {
        check(view, reachable());
        drag(view, view.getWidth() * 0.95f, view.getHeight() / 2f, view.getWidth() * 0.05f, view.getHeight() / 2f);
    }

    /**
     * Puts a finger down at the first point of the view (in its own coordinates) and lifts it at
     * the second, moving in steps between; the touches go to the view's window, as the screen's
     * do, and the screen settles after.
     */
    private void drag(View view, float fromX, float fromY, float toX, float toY) throws Exception {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        long down = SystemClock.uptimeMillis();
        int steps = fromX == toX && fromY == toY ? 0 : 10;
        for (int step = -1; step <= steps + 1; step++) {
            int action = step < 0 ? MotionEvent.ACTION_DOWN : step > steps ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            float done = steps == 0 ? 1 : Math.max(0, Math.min(step, steps)) / (float) steps;
            MotionEvent event = MotionEvent.obtain(down, down + 10L * (step + 1), action,
                    at[0] + fromX + (toX - fromX) * done, at[1] + fromY + (toY - fromY) * done, 0);
            view.getRootView().dispatchTouchEvent(event);
            event.recycle();
            shadowOf(Looper.getMainLooper()).idle();
        }
        settle();
    }

    /**
     * Scrolls the view into its window through the scrolling parents that hold it (ScrollView,
     * NestedScrollView, RecyclerView), as a user does, and fails when it then has no size, lies
     * outside the window or lies under an opaque view: a finger can't reach it there.
     */
    private void reach(View view) {
        // The screen as the user sees it: layout passes still pending are run first.
        shadowOf(Looper.getMainLooper()).idle();
        if (view.isShown() && view.getWidth() > 0 && view.getHeight() > 0) {
            view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
            shadowOf(Looper.getMainLooper()).idle();
        }
        View window = view.getRootView();
        Rect shown = new Rect();
        if (view.getWidth() == 0 || view.getHeight() == 0 || !view.getGlobalVisibleRect(shown)
                || !shown.intersect(0, 0, window.getWidth(), window.getHeight())) {
            throw new AssertionError(describe(view) + (view.getWidth() == 0 || view.getHeight() == 0
                    ? " has no size" : " lies outside the window") + "; the screen shows " + texts());
        }
        if (covered(view)) {
            throw new AssertionError(describe(view) + " is not shown; the screen shows " + texts());
        }
    }

    /** The window that taps and typing reach: the dialog shown over the screen while one shows, else the screen. */
    private View reachable() {
        Dialog dialog = dialog();
        return dialog != null ? dialog.getWindow().getDecorView() : activity().getWindow().getDecorView();
    }

    /**
     * Whether a later sibling of the view or of one of its parents hides it: shown with an opaque
     * background over the view's own bounds, as a fragment added over another or a bar is.
     */
    private static boolean covered(View view) {
        Rect own = new Rect(0, 0, view.getWidth(), view.getHeight());
        for (View child = view; child.getParent() instanceof ViewGroup; child = (View) child.getParent()) {
            if (child != view) {
                own.offset(-child.getScrollX(), -child.getScrollY());
            }
            own.offset(child.getLeft(), child.getTop());
            if (covered((ViewGroup) child.getParent(), child, own)) {
                return true;
            }
        }
        return false;
    }

    private static boolean covered(ViewGroup parent, View child) {
        return covered(parent, child, new Rect(child.getLeft(), child.getTop(), child.getRight(), child.getBottom()));
    }

    /** Whether a later sibling of the child hides the given bounds (in the parent's coordinates). */
    private static boolean covered(ViewGroup parent, View child, Rect bounds) {
        if (bounds.isEmpty()) {
            return false;
        }
        for (int i = parent.indexOfChild(child) + 1; i < parent.getChildCount(); i++) {
            View above = parent.getChildAt(i);
            if (above.getVisibility() == View.VISIBLE && above.getWidth() > 0 && above.getHeight() > 0
                    && above.getBackground() != null
                    && above.getBackground().getOpacity() == android.graphics.PixelFormat.OPAQUE
                    && above.getZ() >= child.getZ()
                    && above.getLeft() <= bounds.left && above.getTop() <= bounds.top
                    && above.getRight() >= bounds.right && above.getBottom() >= bounds.bottom) {
                return true;
            }
        }
        return false;
    }

    /** Tells the activity of a touch on the view (or a key press), as its window does. */
    private void touch(View view) {
        if (view.getRootView() == activity().getWindow().getDecorView()) {
            activity().onUserInteraction();
        }
    }

    private String describe(View view) {
        String name = view.getId() == View.NO_ID ? view.getClass().getSimpleName()
                : activity().getResources().getResourceEntryName(view.getId());
        return view instanceof TextView ? name + " \"" + ((TextView) view).getText() + "\"" : name;
    }

    /** Clicks the shown view whose text is the given one (or its clickable parent), in the dialog while one shows. */
    public void clickText(String text) throws Exception {
        View view = find(reachable(), text);
        if (view == null) {
            throw new AssertionError("No \"" + text + "\" shown; the screen shows " + texts());
        }
        reach(view);
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        tap(view);
    }

    /** The shown text view, at or below the given view, whose text is the given one; null when none is. */
    public static View find(View view, String text) {
        return find(view, shown -> shown instanceof TextView && text.contentEquals(((TextView) shown).getText()));
    }

    /** The shown view of the given id at or below the given view that nothing hides; null when none is. */
    private static View find(View view, int id) {
        return find(view, shown -> shown.getId() == id);
    }

    /** The first shown view at or below the given view that nothing hides and that matches; null when none does. */
    private static View find(View view, java.util.function.Predicate<View> matches) {
        if (!view.isShown()) {
            return null;
        }
        if (matches.test(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = covered(group, group.getChildAt(i)) ? null : find(group.getChildAt(i), matches);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the list row showing the given text, scrolling the shown lists down to it first as a user does. */
    public void clickInList(String text) throws Exception {
        List<RecyclerView> lists = new ArrayList<>();
        lists(reachable(), lists);
        for (RecyclerView list : lists) {
            for (int i = 0; !shows(text) && list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
                list.scrollToPosition(i);
                shadowOf(Looper.getMainLooper()).idleFor(STEP);
            }
        }
        clickText(text);
    }

    private static void lists(View view, List<RecyclerView> found) {
        if (view instanceof RecyclerView && view.isShown()) {
            found.add((RecyclerView) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                lists(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }

    /**
     * Taps the view of the given id in the list row that shows the given text (the same id stands
     * in every row, so the screen-wide lookup would find the first row's).
     */
    public void clickInRow(String rowText, int id) throws Exception {
        View row = find(reachable(), rowText);
        while (row != null && !(row.getParent() instanceof RecyclerView)) {
            row = row.getParent() instanceof View ? (View) row.getParent() : null;
        }
        if (row == null) {
            throw new AssertionError("No row shows \"" + rowText + "\"; the screen shows " + texts());
        }
        tap(row.findViewById(id));
    }

    /** Opens the app again from its launcher icon, as a returning customer does. */
    public void reopen() throws Exception {
        Activity current = activity();
        Intent launcher = current.getPackageManager().getLaunchIntentForPackage(current.getPackageName());
        launcher.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        current.startActivity(launcher);
        settle();
    }

    /** Types a code into the code pad (the passcode view), as a user taps it and types on the keyboard. */
    public void enterPasscode(String code) throws Exception {
        type(view(com.raldevan.mobile.R.id.passcode_view), code);
    }

    /** The web page shown on the screen, or in the dialog shown over it while one shows. */
    public WebView webView() {
        View web = find(reachable(), view -> view instanceof WebView);
        if (web == null) {
            throw new AssertionError("No web page shown; the screen shows " + texts());
        }
        return (WebView) web;
    }

    /** The address the shown web view loaded last. */
    public String loadedUrl() {
        return shadowOf(webView()).getLastLoadedUrl();
    }

    /**
     * Posts a form to the stand-in's web page as the browser does, and returns the answer; a
     * redirect is not followed.
     */
    public static HttpURLConnection postForm(String address, String form) throws IOException {
        HttpURLConnection post = (HttpURLConnection) new URL(address).openConnection(Proxy.NO_PROXY);
        post.setInstanceFollowRedirects(false);
        post.setRequestMethod("POST");
        post.setDoOutput(true);
        post.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = post.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        post.getResponseCode();
        return post;
    }

    /** Types the text into the field of the given id, as a user does: only a field that takes focus takes typing. */
    public void type(int id, String text) throws Exception {
        type(view(id), text);
    }

    /**
     * Types the text into the given view as a user does: the view is tapped (a view that takes
     * focus on a touch takes it, another handles the tap) and must then hold the focus; a field
     * takes the text, and another view (a code pad) takes the keys of the text through its window.
     */
    public void type(View view, String text) throws Exception {
        check(view, reachable());
        touch(view);
        if (view.isFocusableInTouchMode()) {
            view.requestFocus();
        } else {
            view.performClick();
        }
        View focused = view.findFocus();
        if (focused == null) {
            throw new AssertionError(describe(view) + " takes no focus, so no typing; the screen shows " + texts());
        }
        if (focused instanceof EditText) {
            ((EditText) focused).setText(text);
        } else {
            for (KeyEvent key : KeyCharacterMap.load(KeyCharacterMap.VIRTUAL_KEYBOARD).getEvents(text.toCharArray())) {
                view.getRootView().dispatchKeyEvent(key);
            }
        }
        settle();
    }

    /**
     * Signs the stand-in's test customer in the way a user does: from the welcome screen's
     * "Sign In" to the sign-in form, types the username and password, taps sign in and lets the
     * app go on (Okta, the bank's login, the device check) to the home screen.
     */
    public void signIn() throws Exception {
        if (activity().findViewById(com.raldevan.mobile.R.id.etUsername) == null) {
            clickText(app.getString(com.raldevan.mobile.R.string.signin_sign_in));
        }
        type(com.raldevan.mobile.R.id.etUsername, server.state().username);
        type(com.raldevan.mobile.R.id.etPassword, server.state().password);
        click(com.raldevan.mobile.R.id.btnSignIn);
    }

    /** Presses the system back button: the dialog shown over the screen takes it while one shows. */
    public void back() throws Exception {
        Dialog dialog = dialog();
        if (dialog != null) {
            dialog.onBackPressed();
        } else {
            touch(activity().getWindow().getDecorView());
            activity().onBackPressed();
        }
        settle();
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            CharSequence shown = text.getText();
            if ((shown == null || shown.length() == 0) && view instanceof EditText) {
                shown = text.getHint();
            }
            if (shown != null && shown.toString().trim().length() > 0) {
                texts.add(shown.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (!covered(group, group.getChildAt(i))) {
                    collect(group.getChildAt(i), texts);
                }
            }
        }
    }

    /** Draws the top activity's window, with the dialogs shown over it (dimmed behind), into a PNG file. */
    public File screenshot(File file) throws IOException {
        View root = activity().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.getWindow() != null) {
                View window = dialog.getWindow().getDecorView();
                canvas.drawColor(0x99000000);
                canvas.save();
                canvas.translate((bitmap.getWidth() - window.getWidth()) / 2f, (bitmap.getHeight() - window.getHeight()) / 2f);
                window.draw(canvas);
                canvas.restore();
            }
        }
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Override
    public void close() {
        server.close();
        FirebaseRemoteConfig.SERVED.clear();
    }
}
