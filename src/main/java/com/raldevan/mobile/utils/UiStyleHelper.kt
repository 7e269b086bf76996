/*
 * Styles app chrome: toolbar modes, a message badge, status bar colour and icons, and
 * colour-to-hex text. The toolbar extensions work on one toolbar layout found through ViewIds,
 * setting a background from a colour string, showing the views their mode uses and hiding some
 * others; views a mode leaves alone keep their earlier visibility. Colour strings go through
 * Color.parseColor, which throws IllegalArgumentException on unparseable input. The extensions are
 * object members, so callers need UiStyleHelper in scope, e.g. with(UiStyleHelper).
 */
package com.raldevan.mobile.utils

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsControllerCompat
import com.raldevan.mobile.ViewIds
import com.raldevan.mobile.views.OpenSansTextView

object UiStyleHelper {

    /**
     * Masks off alpha and prints six uppercase hex digits: 0x80FF8800 gives "#FF8800"; unlike
     * getColorResourceHex, alpha is lost.
     */
    fun formatHexColor(color: Int): String =
            "#%06X".format(0xFFFFFF and color)

    /**
     * Zero or negative counts hide the badge; text changes only when shown, so a hidden badge
     * keeps its last number.
     */
    fun OpenSansTextView.bindCount(count: Int) {
        if (count <= 0) {
            visibility = View.GONE
        } else {
            visibility = View.VISIBLE
            text = count.toString()
        }
    }

    /**
     * Background and text colour apply only for a positive delta, so textColor is parsed only
     * then.
     */
    fun Toolbar.setMessageCentreIcon(drawable: Int, delta: Int, countBG: Int, textColor: String) {
        val messageCenterIcon = findViewById<AppCompatImageView>(ViewIds.messageCentreIcon)
        messageCenterIcon.setImageDrawable(ContextCompat.getDrawable(messageCenterIcon.context, drawable))
        val badgeView = findViewById<OpenSansTextView>(ViewIds.messageCentreCount)
        badgeView.bindCount(delta)

        if (delta > 0) {
            badgeView.setBackgroundResource(countBG)
            badgeView.setTextColor(Color.parseColor(textColor))
        }
    }

    /**
     * A null activity turns every step into a no-op through the safe calls; the window flag is
     * needed for statusBarColor to be drawn.
     */
    fun applyStatusBar(activity: Activity?, statusBarColor: String, drawUnderStatusBar: Boolean) {
        val window = activity?.window
        window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window?.statusBarColor = Color.parseColor(statusBarColor)

        val insetsController = window?.let {
            WindowInsetsControllerCompat(it, it.decorView)
        }

        // true asks for dark status bar icons, suited to a light bar colour; false gives light
        // icons.
        insetsController?.isAppearanceLightStatusBars = drawUnderStatusBar

        // The content frame's first child is the activity's root view; with fitsSystemWindows off
        // it stops padding for system bars, and requestApplyInsets has insets dispatched again so
        // the change applies.
        val contentView: ViewGroup? = window?.findViewById(Window.ID_ANDROID_CONTENT)
        val contentChild = contentView?.getChildAt(0)

        contentChild?.let {
            it.fitsSystemWindows = false
            ViewCompat.requestApplyInsets(it)
        }
    }

    /**
     * Title-only mode: 16 dp padding on every side of the title, with sign-out, filter, subtitle
     * and icon views hidden.
     */
    fun Toolbar.setTitleToolbar(backgroundColor: String, toolbarTitle: String) {
        background = ColorDrawable(Color.parseColor(backgroundColor))
        findViewById<OpenSansTextView>(ViewIds.toolbarTitle).text = toolbarTitle
        findViewById<RelativeLayout>(ViewIds.titleLayout).visibility = View.VISIBLE
        findViewById<OpenSansTextView>(ViewIds.toolbarTitle).visibility = View.VISIBLE
        findViewById<OpenSansTextView>(ViewIds.signOutTitle).visibility = View.GONE
        findViewById<OpenSansTextView>(ViewIds.offerFilterIcon).visibility = View.GONE
        findViewById<OpenSansTextView>(ViewIds.toolbarSubTitle).visibility = View.GONE
        context?.let {
            val padding = dpToPx(16f, it)
            findViewById<OpenSansTextView>(ViewIds.toolbarTitle).setPadding(padding, padding, padding, padding)
        }
        findViewById<RelativeLayout>(ViewIds.iconLayout).visibility = View.GONE
    }

    /**
     * Icon mode hides the title views, shows the icon layout and loads both drawables; sign-out,
     * subtitle and filter views keep their visibility.
     */
    fun Toolbar.setIconToolbar(backgroundColor: String, chatIcon: Int, closeIcon: Int) {
        background = ColorDrawable(Color.parseColor(backgroundColor))
        findViewById<OpenSansTextView>(ViewIds.toolbarTitle).visibility = View.GONE
        findViewById<RelativeLayout>(ViewIds.iconLayout).visibility = View.VISIBLE
        findViewById<RelativeLayout>(ViewIds.titleLayout).visibility = View.GONE
        findViewById<AppCompatImageView>(ViewIds.chatIcon).setImageDrawable(
            ContextCompat.getDrawable(context, chatIcon))
        findViewById<AppCompatImageView>(ViewIds.closeIcon).setImageDrawable(
            ContextCompat.getDrawable(context, closeIcon))
    }

    /**
     * Sets the filter text without changing the filter view's visibility, which stays as last set.
     */
    fun Toolbar.setTitleAndFilterToolbar(backgroundColor: String, toolbarTitle: String, toolbarOfferFilterIcon: String) {
        background = ColorDrawable(Color.parseColor(backgroundColor))
        findViewById<OpenSansTextView>(ViewIds.offerFilterIcon).text = toolbarOfferFilterIcon
        findViewById<OpenSansTextView>(ViewIds.toolbarTitle).text = toolbarTitle
        setHeadingRoleDescription(findViewById<OpenSansTextView>(ViewIds.toolbarTitle))
        findViewById<RelativeLayout>(ViewIds.titleLayout).visibility = View.VISIBLE
        findViewById<OpenSansTextView>(ViewIds.toolbarTitle).visibility = View.VISIBLE
        findViewById<OpenSansTextView>(ViewIds.signOutTitle).visibility = View.GONE
        findViewById<OpenSansTextView>(ViewIds.toolbarSubTitle).visibility = View.GONE
        context?.let {
            val padding = dpToPx(16f, it)
            findViewById<OpenSansTextView>(ViewIds.toolbarTitle).setPadding(padding, padding, padding, padding)
        }
        findViewById<RelativeLayout>(ViewIds.iconLayout).visibility = View.GONE
    }

    /**
     * The title's bottom padding is 0 so the subtitle sits right below it; sign-out text is set
     * through the title layout, its visibility through the toolbar.
     */
    fun Toolbar.setTitleSubtitleToolbar(backgroundColor: String, toolbarTitle: String, signOutTitle: String, subTitle: String) {
        background = ColorDrawable(Color.parseColor(backgroundColor))
        val signOutLayout = findViewById<RelativeLayout>(ViewIds.titleLayout)
        signOutLayout.findViewById<OpenSansTextView>(ViewIds.signOutTitle).text = signOutTitle
        findViewById<OpenSansTextView>(ViewIds.toolbarTitle).text = toolbarTitle
        setHeadingRoleDescription(findViewById<OpenSansTextView>(ViewIds.toolbarTitle))
        findViewById<RelativeLayout>(ViewIds.titleLayout).visibility = View.VISIBLE
        findViewById<OpenSansTextView>(ViewIds.toolbarTitle).visibility = View.VISIBLE
        context?.let {
            val padding = dpToPx(16f, it)
            findViewById<OpenSansTextView>(ViewIds.toolbarTitle).setPadding(padding, padding, padding, 0)
        }
        findViewById<OpenSansTextView>(ViewIds.toolbarSubTitle).visibility = View.VISIBLE
        findViewById<OpenSansTextView>(ViewIds.toolbarSubTitle).text = subTitle
        setTextDigitsDescription(findViewById<OpenSansTextView>(ViewIds.toolbarSubTitle))
        findViewById<OpenSansTextView>(ViewIds.signOutTitle).visibility = View.VISIBLE
        findViewById<OpenSansTextView>(ViewIds.offerFilterIcon).visibility = View.GONE
        findViewById<RelativeLayout>(ViewIds.iconLayout).visibility = View.GONE
    }

    /**
     * Alpha is kept: opaque red gives "#ffff0000". Leading zeros are kept, so a low alpha still
     * gives eight digits.
     */
    fun getColorResourceHex(resourceId: Int, context: Context): String {
        return String.format("#%08x", ContextCompat.getColor(context, resourceId))
    }
}
