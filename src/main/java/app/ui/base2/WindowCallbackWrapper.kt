/*
 * Implements Window.Callback by forwarding every call to a wrapped callback, so a subclass can
 * override only the events it cares about. Because the wrapped callback may be null, Boolean
 * methods then report false, nullable-returning methods return null, and void methods do nothing.
 * Touch dispatch also tells the activity about user interaction before forwarding.
 */
package app.ui.base2

import android.app.Activity
import android.view.ActionMode
import android.view.KeyEvent
import android.view.KeyboardShortcutGroup
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.SearchEvent
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.accessibility.AccessibilityEvent

/**
 * wrapped receives all forwarded calls, and either argument may be null. activity is used only to
 * report touches through onUserInteraction. The class is open, so subclasses can intercept single
 * callbacks and call super to keep forwarding.
 */
open class WindowCallbackWrapper(private val wrapped: Window.Callback?, private val activity: Activity?) : Window.Callback {

    override fun dispatchGenericMotionEvent(event: MotionEvent): Boolean {
        // The && short-circuits, so a missing callback yields false, meaning the event is not
        // consumed, without making any call.
        return wrapped != null && wrapped.dispatchGenericMotionEvent(event)
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        return wrapped != null && wrapped.dispatchKeyEvent(event)
    }

    override fun dispatchKeyShortcutEvent(event: KeyEvent): Boolean {
        return wrapped != null && wrapped.dispatchKeyShortcutEvent(event)
    }

    override fun dispatchPopulateAccessibilityEvent(event: AccessibilityEvent): Boolean {
        return wrapped != null && wrapped.dispatchPopulateAccessibilityEvent(event)
    }

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        // Only ACTION_DOWN triggers onUserInteraction, so a gesture of down, several moves and up
        // reports one interaction rather than one per event.
        if (event.action == MotionEvent.ACTION_DOWN) {
            activity?.onUserInteraction()
        }

        // The interaction is reported before forwarding and still happens when wrapped is null; in
        // that case the touch returns false.
        return wrapped != null && wrapped.dispatchTouchEvent(event)
    }

    override fun dispatchTrackballEvent(event: MotionEvent): Boolean {
        return wrapped != null && wrapped.dispatchTrackballEvent(event)
    }

    override fun onActionModeFinished(mode: ActionMode) {
        wrapped?.onActionModeFinished(mode)
    }

    override fun onActionModeStarted(mode: ActionMode) {
        wrapped?.onActionModeStarted(mode)
    }

    override fun onAttachedToWindow() {
        wrapped?.onAttachedToWindow()
    }

    override fun onContentChanged() {
        wrapped?.onContentChanged()
    }

    override fun onCreatePanelMenu(featureId: Int, menu: Menu): Boolean {
        // Returning false when nothing is wrapped means no panel menu is created. onPreparePanel
        // likewise returns false, so the panel is not shown.
        return wrapped != null && wrapped.onCreatePanelMenu(featureId, menu)
    }

    override fun onCreatePanelView(featureId: Int): View? {
        // The ?. call gives null without a wrapped callback, meaning no custom panel view.
        return wrapped?.onCreatePanelView(featureId)
    }

    override fun onDetachedFromWindow() {
        wrapped?.onDetachedFromWindow()
    }

    override fun onMenuItemSelected(featureId: Int, item: MenuItem): Boolean {
        return wrapped != null && wrapped.onMenuItemSelected(featureId, item)
    }

    override fun onMenuOpened(featureId: Int, menu: Menu): Boolean {
        return wrapped != null && wrapped.onMenuOpened(featureId, menu)
    }

    override fun onPanelClosed(featureId: Int, menu: Menu) {
        wrapped?.onPanelClosed(featureId, menu)
    }

    override fun onPointerCaptureChanged(hasCapture: Boolean) {
        wrapped?.onPointerCaptureChanged(hasCapture)
    }

    override fun onPreparePanel(featureId: Int, view: View?, menu: Menu): Boolean {
        return wrapped != null && wrapped.onPreparePanel(featureId, view, menu)
    }

    override fun onProvideKeyboardShortcuts(data: MutableList<KeyboardShortcutGroup>, menu: Menu?, deviceId: Int) {
        wrapped?.onProvideKeyboardShortcuts(data, menu, deviceId)
    }

    override fun onSearchRequested(searchEvent: SearchEvent): Boolean {
        return wrapped != null && wrapped.onSearchRequested(searchEvent)
    }

    override fun onWindowAttributesChanged(attrs: WindowManager.LayoutParams) {
        wrapped?.onWindowAttributesChanged(attrs)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        wrapped?.onWindowFocusChanged(hasFocus)
    }

    override fun onWindowStartingActionMode(callback: ActionMode.Callback): ActionMode? {
        // Returning null here leaves action mode creation to the system default when nothing is
        // wrapped.
        return wrapped?.onWindowStartingActionMode(callback)
    }

    /**
     * Both onSearchRequested overloads are forwarded one-to-one; neither calls the other.
     */
    override fun onSearchRequested(): Boolean {
        return wrapped != null && wrapped.onSearchRequested()
    }

    override fun onWindowStartingActionMode(callback: ActionMode.Callback, type: Int): ActionMode? {
        return wrapped?.onWindowStartingActionMode(callback, type)
    }
}
