/*
 * Slides the last child horizontally over the first with a ViewDragHelper, between left 0 (closed)
 * and minus the action view's width (open). Touch events go through onInterceptTouchEvent and
 * onTouchEvent into the helper. Its DragCallback clamps the position, reports progress and, on
 * release, calls open(true) or close(true). computeScroll drives that settling frame by frame, and
 * onLayout re-applies the open offset from the shared state after each layout.
 */
package com.raldevan.mobile.views

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import androidx.core.view.ViewCompat
import androidx.customview.widget.ViewDragHelper
import kotlin.math.abs

/**
 * A row that slides its main (last) child towards the start to reveal the action view (first
 * child, laid out at the end) behind it, as in message_item_layout. Drag states follow
 * SwipeActionManager's numbering: 0 closed, 1 closing, 2 open, 3 opening, 4 dragging.
 */
class SwipeActionLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    /** Told when a swipe starts, while the main view moves (0 closed .. 1 open) and when it ends. */
    interface SwipeActionListener {
        fun onSwipeStart(swipeActionLayout: SwipeActionLayout)
        fun onSwipeMove(swipeActionLayout: SwipeActionLayout, progress: Float)
        fun onSwipeEnd(swipeActionLayout: SwipeActionLayout)
    }

    /** Told each time the drag state changes. */
    fun interface DragStateChangeListener {
        fun onDragStateChanged(state: Int)
    }

    private var state = STATE_CLOSE
    private var lockDrag = false
    /**
     * Set by abortDrag and cleared by the next ACTION_DOWN, so it only silences the rest of the
     * current gesture.
     */
    private var aborted = false
    /**
     * Before the first layout the action view has no width, so onLayout applies the real open
     * offset instead.
     */
    private var openBeforeLayout = false
    private var swipeListener: SwipeActionListener? = null
    private var dragStateListener: DragStateChangeListener? = null
    /**
     * Starts at 0, the closed position; only the drag callback updates it, not the instant offsets
     * of open() and close().
     */
    private var lastMainLeft = 0

    private val dragHelper: ViewDragHelper = ViewDragHelper.create(this, 1.0f, DragCallback())

    private val mainView: View? get() = if (childCount > 0) getChildAt(childCount - 1) else null
    private val actionView: View? get() = if (childCount > 1) getChildAt(0) else null

    /**
     * An action view 200 px wide gives -200; with no action view it is 0, so the row cannot open.
     */
    private val openOffset: Int get() = -(actionView?.width ?: 0)

    /** True when open() was asked for before the first layout, so the row must be laid out again. */
    fun shouldRequestLayout(): Boolean = openBeforeLayout

    fun setLockDrag(lock: Boolean) {
        lockDrag = lock
    }

    fun setSwipeListener(listener: SwipeActionListener?) {
        swipeListener = listener
    }

    fun setDragStateChangeListener(listener: DragStateChangeListener?) {
        dragStateListener = listener
    }

    /** Stops a drag in progress; the next touch starts afresh. */
    fun abortDrag() {
        aborted = true
        dragHelper.abort()
    }

    fun open(animation: Boolean) {
        openBeforeLayout = !isLaidOut
        val main = mainView ?: return
        if (animation && isLaidOut) {
            setState(STATE_OPENING)
            dragHelper.smoothSlideViewTo(main, openOffset, main.top)
            ViewCompat.postInvalidateOnAnimation(this)
        } else {
            dragHelper.abort()
            // Shifts by the difference so the view lands on the open offset from anywhere: from
            // left -50 with offset -200 it moves by -150.
            ViewCompat.offsetLeftAndRight(main, openOffset - main.left)
            setState(STATE_OPEN)
        }
    }

    fun close(animation: Boolean) {
        openBeforeLayout = false
        val main = mainView ?: return
        if (animation && isLaidOut) {
            setState(STATE_CLOSING)
            dragHelper.smoothSlideViewTo(main, 0, main.top)
            ViewCompat.postInvalidateOnAnimation(this)
        } else {
            dragHelper.abort()
            ViewCompat.offsetLeftAndRight(main, -main.left)
            setState(STATE_CLOSE)
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        // FrameLayout puts the main view back at its laid-out left, so an open row must be shifted
        // again here or it would show closed.
        super.onLayout(changed, left, top, right, bottom)
        val main = mainView ?: return
        if (state == STATE_OPEN || openBeforeLayout) {
            ViewCompat.offsetLeftAndRight(main, openOffset - main.left)
            openBeforeLayout = false
            setState(STATE_OPEN)
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (lockDrag) return super.onInterceptTouchEvent(ev)
        if (ev.actionMasked == MotionEvent.ACTION_DOWN) aborted = false
        return dragHelper.shouldInterceptTouchEvent(ev) || super.onInterceptTouchEvent(ev)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (lockDrag || aborted) return super.onTouchEvent(event)
        // Returning true keeps the rest of the gesture's events coming to this view.
        dragHelper.processTouchEvent(event)
        return true
    }

    override fun computeScroll() {
        // True while a smoothSlideViewTo animation is still moving the view, so each frame asks
        // for the next.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this)
        }
    }

    private fun setState(newState: Int) {
        if (state != newState) {
            state = newState
            dragStateListener?.onDragStateChanged(newState)
        }
    }

    private inner class DragCallback : ViewDragHelper.Callback() {
        override fun tryCaptureView(child: View, pointerId: Int): Boolean =
            !lockDrag && child == mainView && actionView != null

        /**
         * A non-zero range lets the helper take over horizontal drags that begin on clickable
         * children.
         */
        override fun getViewHorizontalDragRange(child: View): Int = abs(openOffset)

        override fun clampViewPositionHorizontal(child: View, left: Int, dx: Int): Int =
            left.coerceIn(openOffset, 0)

        override fun clampViewPositionVertical(child: View, top: Int, dy: Int): Int = child.top

        override fun onViewCaptured(capturedChild: View, activePointerId: Int) {
            swipeListener?.onSwipeStart(this@SwipeActionLayout)
        }

        override fun onViewPositionChanged(changedView: View, left: Int, top: Int, dx: Int, dy: Int) {
            if (left != lastMainLeft) {
                lastMainLeft = left
                val range = abs(openOffset)
                // Left -100 over a range of 200 gives 0.5; the zero check avoids dividing by zero
                // without an action view.
                val progress = if (range == 0) 0f else abs(left).toFloat() / range
                swipeListener?.onSwipeMove(this@SwipeActionLayout, progress)
            }
            ViewCompat.postInvalidateOnAnimation(this@SwipeActionLayout)
        }

        override fun onViewReleased(releasedChild: View, xvel: Float, yvel: Float) {
            // Past half way, or flung towards the start, it opens; otherwise it closes.
            val openIt = xvel < 0 || (xvel == 0f && releasedChild.left < openOffset / 2)
            // Any rightward fling closes, even past half way. With no fling and offset -200 the
            // limit is -100: left -120 opens, -80 closes.
            if (openIt) open(true) else close(true)
            swipeListener?.onSwipeEnd(this@SwipeActionLayout)
        }

        override fun onViewDragStateChanged(dragState: Int) {
            when (dragState) {
                ViewDragHelper.STATE_DRAGGING -> setState(STATE_DRAGGING)
                // Settling is left unmapped because open() and close() already set opening or
                // closing; at rest the row counts as open only at a non-zero open offset.
                ViewDragHelper.STATE_IDLE -> setState(if (mainView?.left == openOffset && openOffset != 0) STATE_OPEN else STATE_CLOSE)
            }
        }
    }

    companion object {
        const val STATE_CLOSE = 0
        const val STATE_CLOSING = 1
        const val STATE_OPEN = 2
        const val STATE_OPENING = 3
        const val STATE_DRAGGING = 4
    }
}
