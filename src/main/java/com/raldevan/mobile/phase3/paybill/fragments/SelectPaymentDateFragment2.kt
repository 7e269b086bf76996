/*
 * Shows a calendar for picking a bill's payment date and hands the chosen date back to the
 * fragment that opened it. When the view is created it subscribes to the
 * SelectPaymentDateViewModel's LiveData, wires the next button, and only then passes the arguments
 * Bundle to the view model, so the observers are in place before loading starts. The calendar
 * reports each pick through DateListener.onDateChanged, which forwards it to the view model; the
 * view model's updates then drive the labels, colors, warning drawable, button state and progress.
 * Views are looked up through a per-view cache that is emptied in onDestroyView.
 */
package com.raldevan.mobile.phase3.paybill.fragments

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.viewModels
import app.payment.DateListener
import com.raldevan.mobile.R
import com.raldevan.mobile.ViewIds
import com.raldevan.mobile.phase2.paybill.activity.PayBillActivityNew
import com.raldevan.mobile.phase3.paybill.viewmodel.SelectPaymentDateViewModel
import com.raldevan.mobile.utils.AnalyticsHelper
import com.raldevan.mobile.utils.isResumed
import com.raldevan.mobile.views.OpenSansTextView
import com.raldevan.mobile.views.calendar.view.CalendarView
import tracing.ClickTracer
import java.util.Calendar

class SelectPaymentDateFragment2 : PaybillFormFragmentBase(), DateListener {

    private val viewModel by viewModels<SelectPaymentDateViewModel>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_select_payment_date, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the cache here stops findCachedView from returning views from a destroyed
        // layout once the view is created again.
        clearViewCache()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeViewModel()
        setOnClickListeners()
        // Loading runs after the observers are attached. Every observer below acts only when
        // viewLifecycleOwner.isResumed() returns true.
        viewModel.loadArguments(arguments)
        setToolbarTitles()
    }

    private fun setToolbarTitles() {
        showAlertDialog(
            getString(R.string.category),
            getString(R.string.sub_category_pay_bill),
            getString(R.string.sub_subcategory_calendar),
            getString(R.string.sub_sub_subcategory_empty),
            getString(R.string.page_name_pay_bill_calendar)
        )
    }

    private fun setOnClickListeners() {
        (findCachedView(ViewIds.nextButton) as OpenSansTextView).setOnClickListener { clickedView ->
            // The click is reported to the tracer before and after it is handled
            ClickTracer.onClickEnter(clickedView)
            // The finally block makes sure onClickExit pairs with onClickEnter even if delivering
            // the result or going back throws.
            try {
                if (targetFragment != null) {
                    // Next sends RESULT_OK with the view model's current result intent. This
                    // differs from the RESULT_FIRST_USER result that deliverResult sends.
                    targetFragment?.onActivityResult(targetRequestCode, Activity.RESULT_OK, viewModel.resultIntent())
                    showMessage(getString(R.string.sub_subcategory_clicked_next))
                }
                if (activity != null) {
                    // Going back closes this screen whether or not a target fragment exists.
                    activity?.onBackPressed()
                }
            } finally {
                ClickTracer.onClickExit()
            }
        }
    }

    private fun showMessage(value: String) {
        AnalyticsHelper.trackAction(
            activity,
            getString(R.string.sub_category_Select_Payment_Date),
            value,
            getString(R.string.empty)
        )
    }

    private fun observeViewModel() {
        // The triple holds the lower date limit, the upper date limit and the date to scroll to,
        // in that order.
        viewModel.getDateRange().observe(viewLifecycleOwner) { dateRange ->
            if (viewLifecycleOwner.isResumed()) {
                showCalendar(dateRange.first, dateRange.second, dateRange.third)
            }
        }

        viewModel.getDueDayText().observe(viewLifecycleOwner) {
            if (viewLifecycleOwner.isResumed()) {
                setSelectedDateText(it)
            }
        }
        viewModel.getDueDayVisibility().observe(viewLifecycleOwner) {
            if (viewLifecycleOwner.isResumed()) {
                setContainerVisibility(it)
            }
        }

        viewModel.getDueMessage().observe(viewLifecycleOwner) {
            if (viewLifecycleOwner.isResumed()) {
                setTitleText(it)
            }
        }

        viewModel.getResultIntent().observe(viewLifecycleOwner) {
            if (viewLifecycleOwner.isResumed()) {
                deliverResult(it)
            }
        }

        viewModel.getErrorFlag().observe(viewLifecycleOwner) {
            if (viewLifecycleOwner.isResumed()) {
                // openPayBill (back to the pay-bill home entry) does nothing unless the host is a PayBillActivityNew.
                if (it) openPayBill()
            }
        }

        viewModel.getWarningDrawable().observe(viewLifecycleOwner) {
            if (viewLifecycleOwner.isResumed()) {
                setBackgroundDrawable(it.first)
                setIconResource(it.second)
            }
        }

        viewModel.getSubmitEnabled().observe(viewLifecycleOwner) {
            if (viewLifecycleOwner.isResumed()) {
                // A false value only skips the call, so it never disables a button that is already
                // enabled.
                if (it) {
                    enableNextButton()
                }
            }
        }

        viewModel.getTextColor().observe(viewLifecycleOwner) {
            if (viewLifecycleOwner.isResumed()) {
                setHeaderTextColor(it)
            }
        }

        viewModel.observeLoadingFlag().observe(viewLifecycleOwner) {
            if (viewLifecycleOwner.isResumed()) {
                if (it) {
                    startProgress()
                } else {
                    hideProgressBar()
                }
            }
        }

        viewModel.observeSubmitFlag().observe(viewLifecycleOwner) {
            // Any non-null value shows the no-internet error, whatever its content.
            if (viewLifecycleOwner.isResumed() && it != null) {
                showNoInternetError()
            }
        }
    }

    private fun enableNextButton() {
        (findCachedView(ViewIds.nextButton) as OpenSansTextView?)?.isEnabled = true
        setButtonBackgroundColor(getColorCompat(R.color.colorPrimaryNew))
    }

    private fun deliverResult(intent: Intent?) {
        // Results pushed by the view model use RESULT_FIRST_USER, so the target can tell them
        // apart from the RESULT_OK sent by Next.
        if (targetFragment != null) {
            targetFragment!!.onActivityResult(
                targetRequestCode,
                Activity.RESULT_FIRST_USER,
                intent
            )
        }
    }

    private fun setContainerVisibility(visibility: Int) {
        (findCachedView(ViewIds.dateContainer) as ConstraintLayout?)?.visibility = visibility
    }

    private fun setHeaderTextColor(color: Int) {
        (findCachedView(ViewIds.headerText) as OpenSansTextView?)?.setTextColor(color)
    }

    private fun setIconResource(drawableResId: Int) {
        (findCachedView(ViewIds.dateIcon) as AppCompatImageView?)?.setImageResource(drawableResId)
    }

    fun setBackgroundDrawable(resourceDrawable: Drawable) {
        (findCachedView(ViewIds.dateContainer) as ConstraintLayout?)?.background = resourceDrawable
    }

    private fun showCalendar(
        lowerLimit: Calendar?,
        upperLimit: Calendar?,
        scrollToDate: String?
    ) {
        // If any of the three values is null, the calendar is neither shown nor configured.
        if (lowerLimit == null) return
        if (upperLimit == null) return
        if (scrollToDate == null) return

        (findCachedView(ViewIds.calendarView) as CalendarView?)?.visibility = View.VISIBLE
        (findCachedView(ViewIds.calendarView) as CalendarView?)?.configure(lowerLimit, upperLimit, scrollToDate)
        (findCachedView(ViewIds.calendarView) as CalendarView?)?.setCalendarItemValidityListener(this)
        // Until the user picks a date, the label shows the lower limit's day of month, for example
        // "5" for a lower limit on the 5th.
        lowerLimit.get(Calendar.DAY_OF_MONTH).toString().let { setSelectedDateText(it) }
    }

    fun setTitleText(title: String?) {
        (findCachedView(ViewIds.titleText) as OpenSansTextView?)?.text = title
    }

    /**
     * The analytics event is tracked for every change, including a null date, but the view model
     * is only called when a date is present.
     */
    override fun onDateChanged(isDateValid: Boolean, selectedDate: Calendar?) {
        showMessage(getString(R.string.sub_subcategory_clicked_select_calendar_date))
        if (selectedDate != null) {
            viewModel.selectPaymentDate(isDateValid, selectedDate)
        }
    }

    fun setButtonBackgroundColor(colorResource: Int) {
        (findCachedView(ViewIds.nextButton) as OpenSansTextView?)?.setBackgroundColor(colorResource)
    }

    fun openPayBill() {
        if (activity is PayBillActivityNew) {
            (activity as PayBillActivityNew).popFragmentsUntilTag(getString(R.string.pay_bill), true)
        }
    }

    fun setSelectedDateText(text: String) {
        (findCachedView(ViewIds.selectedDateText) as OpenSansTextView?)?.text = text
    }

    companion object {
        fun newInstance(bundle: Bundle?): SelectPaymentDateFragment2 {
            return SelectPaymentDateFragment2().apply {
                // A null bundle is replaced by an empty one, so the fragment always has a Bundle
                // for its arguments.
                arguments = bundle ?: Bundle()
            }
        }
    }

    /**
     * The cache is keyed by view id and lives only as long as the current view hierarchy.
     */
    val viewCache = mutableMapOf<Int, View?>()
    override fun clearViewCache() {
        viewCache.clear()
    }
    override fun findCachedView(id: Int): View? {
        // On a cache miss the view is searched for in the current layout, and only a found view is
        // stored. Ids that are not found are searched for again on each call, and the call returns
        // null while there is no view.
        return viewCache.getOrElse(id) { view?.findViewById<View>(id)?.also { viewCache[id] = it } }
    }

}
