/*
 * Turns UI events into named monitoring actions through static shared state. init stores the
 * Application; until it is called, enter calls still count nesting but open no action. The many
 * public enter-style methods funnel into enterAction, with a name built from the view, menu item
 * or position, and the exit-style methods funnel into exitAction. Any enter name can therefore
 * pair with any exit name. traceConnection attaches a URL to whatever action is open at that
 * moment.
 */
package tracing;

import android.app.Application;
import android.view.MenuItem;
import android.view.View;

import com.dynatrace.android.agent.DTXAction;
import com.dynatrace.android.agent.Dynatrace;

import java.net.URLConnection;

/**
 * Reports user interactions to the monitoring agent. Each handled click, menu selection, page
 * selection or item selection is bracketed by an enter call and an exit call: enter opens a user
 * action named after the control, exit leaves it. A nested enter while an action is open is
 * counted and its exit only closes the outer action when the count returns to zero.
 */
public final class ClickTracer {

    /**
     * Only checked for null; it decides whether enterAction opens a real action.
     */
    private static Application application;
    /**
     * The single open action, shared by all nested enters; null when none is open or when init was
     * never called.
     */
    private static DTXAction currentAction;
    /**
     * Count of enters not yet matched by an exit; never below zero.
     */
    private static int depth;

    private ClickTracer() {
    }

    public static void init(Application app) {
        application = app;
    }

    // ---- clicks on views

    public static void onClickEnter(View view) {
        // The name is built from describe, e.g. "Touch on btnSignIn" for a view with that id and
        // no content description.
        enterAction("Touch on " + describe(view));
    }

    public static void onClickExit() {
        exitAction();
    }

    public static void onClickStart(View view) {
        onClickEnter(view);
    }

    public static void onClickEnd() {
        exitAction();
    }

    public static void enterClick(View view) {
        onClickEnter(view);
    }

    public static void exitClick() {
        exitAction();
    }

    public static void beginClick(View view) {
        onClickEnter(view);
    }

    public static void endClick() {
        exitAction();
    }

    public static void startClick(View view) {
        onClickEnter(view);
    }

    public static void beginTrace(View view) {
        onClickEnter(view);
    }

    public static void beginTracing(View view) {
        onClickEnter(view);
    }

    public static void endTracing() {
        exitAction();
    }

    public static void traceClick(View view) {
        onClickEnter(view);
    }

    public static void traceOnClick(View view) {
        onClickEnter(view);
    }

    public static void trackClick(View view) {
        onClickEnter(view);
    }

    public static void trackClickEnd() {
        exitAction();
    }

    public static void onClickViewTrack(View view) {
        onClickEnter(view);
    }

    public static void onClickViewUntrack() {
        exitAction();
    }

    public static void begin(View view) {
        onClickEnter(view);
    }

    /**
     * Overloaded with begin(View); the compile-time argument type picks the menu-item naming.
     */
    public static void begin(MenuItem item) {
        onMenuItemClickEnter(item);
    }

    public static void end() {
        exitAction();
    }

    public static void enter(View view) {
        onClickEnter(view);
    }

    public static void enter(MenuItem item) {
        onMenuItemClickEnter(item);
    }

    public static void exit() {
        exitAction();
    }

    public static void start(View view) {
        onClickEnter(view);
    }

    public static void stop() {
        exitAction();
    }

    public static void startTrace(MenuItem item) {
        onMenuItemClickEnter(item);
    }

    public static void stopTrace() {
        exitAction();
    }

    public static void trace(MenuItem item) {
        onMenuItemClickEnter(item);
    }

    public static void endTrace() {
        exitAction();
    }

    public static void endTrack() {
        exitAction();
    }

    // ---- menu items

    public static void onMenuItemClickEnter(MenuItem item) {
        // A null item still opens an action, named "Touch on menu item"; a null title becomes
        // "Touch on null" through String.valueOf.
        enterAction("Touch on " + (item == null ? "menu item" : String.valueOf(item.getTitle())));
    }

    public static void onMenuItemClickExit() {
        exitAction();
    }

    public static void onMenuItemEnter(MenuItem item) {
        onMenuItemClickEnter(item);
    }

    public static void onMenuItemExit() {
        exitAction();
    }

    public static void onMenuItemStart(MenuItem item) {
        onMenuItemClickEnter(item);
    }

    public static void onMenuItemEnd() {
        exitAction();
    }

    public static void onMenuItemSelectedEnter(MenuItem item) {
        onMenuItemClickEnter(item);
    }

    public static void onMenuItemSelectedExit() {
        exitAction();
    }

    public static void onOptionsItemSelectedEnter(MenuItem item) {
        onMenuItemClickEnter(item);
    }

    public static void onOptionsItemSelectedExit() {
        exitAction();
    }

    public static void enterMenuItem(MenuItem item) {
        onMenuItemClickEnter(item);
    }

    public static void exitMenuItem() {
        exitAction();
    }

    public static void enterOptionsItem(MenuItem item) {
        onMenuItemClickEnter(item);
    }

    public static void exitOptionsItem() {
        exitAction();
    }

    public static void enterOptionsItemSelected(MenuItem item) {
        onMenuItemClickEnter(item);
    }

    public static void exitOptionsItemSelected() {
        exitAction();
    }

    // ---- pages and list items

    public static void onPageSelectedEnter(int position) {
        // The position is the only detail in the name, e.g. page 2 gives "Page 2 selected".
        enterAction("Page " + position + " selected");
    }

    public static void onPageSelectedExit() {
        exitAction();
    }

    public static void onItemSelectedEnter(View view, int position) {
        // E.g. position 3 on a view described as list gives "Item 3 selected on list".
        enterAction("Item " + position + " selected on " + describe(view));
    }

    public static void onItemSelectedExit() {
        exitAction();
    }

    public static void onItemSelectedStart(View view, int position) {
        onItemSelectedEnter(view, position);
    }

    public static void onItemSelectedEnd() {
        exitAction();
    }

    public static void trackItemSelected(View view, int position) {
        onItemSelectedEnter(view, position);
    }

    public static void trackItemSelectedEnd() {
        exitAction();
    }

    // ---- web requests

    /**
     * Reports a connection opened inside the current action (the URL is recorded on it).
     */
    public static void traceConnection(URLConnection connection) {
        // Locks the same class monitor as the static synchronized enterAction and exitAction, so
        // the action cannot be left between the null check and reportValue.
        synchronized (ClickTracer.class) {
            if (currentAction != null && connection != null) {
                currentAction.reportValue("request", String.valueOf(connection.getURL()));
            }
        }
    }

    public static void trackConnection(URLConnection connection) {
        traceConnection(connection);
    }

    // ----

    private static synchronized void enterAction(String name) {
        // depth is incremented on every call, and only the outermost call (depth was 0) opens an
        // action. Trace: enter A opens it at depth 1, enter B only raises depth to 2, the first
        // exit lowers it to 1, and the exit at 1 leaves A.
        if (depth++ == 0 && application != null) {
            currentAction = Dynatrace.enterAction(name);
        }
    }

    private static synchronized void exitAction() {
        // An exit with no matching enter is dropped here, so extra exits cannot drive depth
        // negative and unbalance later pairs.
        if (depth == 0) {
            return;
        }
        if (--depth == 0 && currentAction != null) {
            currentAction.leaveAction();
            // Cleared so that a later traceConnection outside any action reports nothing.
            currentAction = null;
        }
    }

    private static String describe(View view) {
        if (view == null) {
            return "view";
        }
        CharSequence description = view.getContentDescription();
        // A non-empty content description wins; otherwise the id's resource entry name is used,
        // and failing that the class's simple name.
        if (description != null && description.length() > 0) {
            return description.toString();
        }
        if (view.getId() != View.NO_ID && view.getResources() != null) {
            try {
                // getResourceEntryName throws Resources.NotFoundException, a RuntimeException, for
                // an id with no resource entry, such as one set at runtime; the catch falls back
                // to the class name.
                return view.getResources().getResourceEntryName(view.getId());
            } catch (RuntimeException e) {
                return view.getClass().getSimpleName();
            }
        }
        return view.getClass().getSimpleName();
    }
}
