/*
 * Provides Fragment extension properties for the pay bill detail layout: images, linear and
 * relative layouts, two ShimmerFrameLayout views, text views and a button. Each property calls
 * requireView and then findViewById with its own id, so any read is a fresh search of the current
 * tree. btnMakePayment here is a Button, while the express payment bottom sheet package declares
 * an OpenSansTextView under the same name. Which one a caller gets depends on its import.
 */
package kotlinx.android.synthetic.main.fragment_pay_bill_detail

import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import com.facebook.shimmer.ShimmerFrameLayout
import com.raldevan.mobile.R
import com.raldevan.mobile.views.OpenSansTextView

/**
 * Views of layout fragment_pay_bill_detail, looked up in the fragment's view by id (what the
 * removed synthetic-properties plugin generated). Valid only between onCreateView and
 * onDestroyView.
 */
val Fragment.btnMakePayment: Button get() = requireView().findViewById(R.id.btnMakePayment)
/**
 * With 31 properties in this file, a method that touches every one of them performs 31 separate
 * searches of the view tree. Hot paths should read each view once and keep it in a local.
 */
val Fragment.imgArrow: ImageView get() = requireView().findViewById(R.id.imgArrow)
val Fragment.imgAutoPay: ImageView get() = requireView().findViewById(R.id.imgAutoPay)
val Fragment.imgAutoPayLogo: ImageView get() = requireView().findViewById(R.id.imgAutoPayLogo)
val Fragment.imgExpressPayment: ImageView get() = requireView().findViewById(R.id.imgExpressPayment)
val Fragment.imgStandardPayment: ImageView get() = requireView().findViewById(R.id.imgStandardPayment)
/**
 * An id missing from the inflated layout makes findViewById return null. The non-null ImageView
 * type then turns that into a NullPointerException at the read.
 */
val Fragment.ivCardImage: ImageView get() = requireView().findViewById(R.id.ivCardImage)
val Fragment.llExpressPossibleErrorView: LinearLayout get() = requireView().findViewById(R.id.llExpressPossibleErrorView)
val Fragment.llPayBillHolder: LinearLayout get() = requireView().findViewById(R.id.llPayBillHolder)
/**
 * The declared type is checked against the inflated view when read. If the layout puts another
 * class under this id, the read throws ClassCastException.
 */
val Fragment.llShimmerYourBalanceHolder: LinearLayout get() = requireView().findViewById(R.id.llShimmerYourBalanceHolder)
val Fragment.llSkeletonAutoPay: LinearLayout get() = requireView().findViewById(R.id.llSkeletonAutoPay)
val Fragment.rlExpressPayment: RelativeLayout get() = requireView().findViewById(R.id.rlExpressPayment)
val Fragment.rlScheduledPayment: RelativeLayout get() = requireView().findViewById(R.id.rlScheduledPayment)
val Fragment.rlSelectPaymentCard: RelativeLayout get() = requireView().findViewById(R.id.rlSelectPaymentCard)
val Fragment.rlSetUpAutoPayHolder: RelativeLayout get() = requireView().findViewById(R.id.rlSetUpAutoPayHolder)
val Fragment.rlStandardPayment: RelativeLayout get() = requireView().findViewById(R.id.rlStandardPayment)
/**
 * The ShimmerFrameLayout found here is the live view, so starting or stopping its shimmer through
 * it acts on what is shown. A reference saved before the view is recreated would act on a detached
 * one.
 */
val Fragment.shimmerAutoPayLoading: ShimmerFrameLayout get() = requireView().findViewById(R.id.shimmerAutoPayLoading)
/**
 * This and shimmerAutoPayLoading are separate lookups of the same type, distinguished only by
 * their ids in R.
 */
val Fragment.shimmerYourBalance: ShimmerFrameLayout get() = requireView().findViewById(R.id.shimmerYourBalance)
val Fragment.tvAdditionalInstructions: OpenSansTextView get() = requireView().findViewById(R.id.tvAdditionalInstructions)
val Fragment.tvAutoPayAmount: OpenSansTextView get() = requireView().findViewById(R.id.tvAutoPayAmount)
val Fragment.tvAutoPayStatus: OpenSansTextView get() = requireView().findViewById(R.id.tvAutoPayStatus)
val Fragment.tvDueDate: OpenSansTextView get() = requireView().findViewById(R.id.tvDueDate)
val Fragment.tvExpressPaymentTitle: OpenSansTextView get() = requireView().findViewById(R.id.tvExpressPaymentTitle)
val Fragment.tvExpressPossibilityListExplanation: OpenSansTextView get() = requireView().findViewById(R.id.tvExpressPossibilityListExplanation)
val Fragment.tvMinimumPaymentAmount: OpenSansTextView get() = requireView().findViewById(R.id.tvMinimumPaymentAmount)
val Fragment.tvProceedWithCaution: OpenSansTextView get() = requireView().findViewById(R.id.tvProceedWithCaution)
val Fragment.tvSelectedCardTitle: OpenSansTextView get() = requireView().findViewById(R.id.tvSelectedCardTitle)
val Fragment.tvStandardDescription: OpenSansTextView get() = requireView().findViewById(R.id.tvStandardDescription)
val Fragment.tvTitleExpress: OpenSansTextView get() = requireView().findViewById(R.id.tvTitleExpress)
val Fragment.tvTitleStandard: OpenSansTextView get() = requireView().findViewById(R.id.tvTitleStandard)
/**
 * Reading this after onDestroyView, for example in a late network callback, throws
 * IllegalStateException from requireView rather than returning a stale view.
 */
val Fragment.tvYourBalanceAmount: OpenSansTextView get() = requireView().findViewById(R.id.tvYourBalanceAmount)
