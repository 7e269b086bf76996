/*
 * Shows a savings account list: onCreate builds a SavingsAccountViewModel as the presenter, and
 * onViewCreated adds a divider to the rvSavings list before passing the fragment arguments to the
 * presenter's initFromBundle. The presenter then calls back through AccountSetupView. showModel
 * installs the list adapter, showFieldErrors shows a host message on the UI thread, and showBundle
 * opens a documents and statements screen in flContainer.
 */
package base.hilt

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import com.raldevan.mobile.R
import com.raldevan.mobile.ViewIds
import com.raldevan.mobile.phase3.documentsandstatements.fragments.DocumentsStatementsFragment
import com.raldevan.mobile.utils.FragmentHelper
import app.savings.SavingsAccountAdapter
import app.savingsaccount.SavingsAccountViewModel
import app.setupaccount.view.AccountSetupView
import app.setupaccount.view.SavingsAccountPresenter

/**
 * This is the Savings Account Page.
 */
class SavingsAccountFragment : HiltFragment(), AccountSetupView {

  /**
   * Stays null until onCreate; the safe call in onViewCreated skips initialisation if it is still
   * null.
   */
  private var presenter: SavingsAccountPresenter? = null

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    presenter =
        SavingsAccountViewModel(
            app, this
        )
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? = inflater.inflate(R.layout.fragment_savings_account, container, false)

  override fun onDestroyView() {
    super.onDestroyView()
  }

  override fun onViewCreated(
    view: View,
    savedInstanceState: Bundle?
  ) {
    super.onViewCreated(view, savedInstanceState)
    addDivider()
    // Runs only after the view exists, because presenter callbacks such as showModel reach the
    // list through requireView.
    presenter?.initFromBundle(arguments)
  }

  override fun showModel(model: SavingsAccountAdapter) {
    // requireView throws if the presenter calls this while the fragment has no view, for example
    // after onDestroyView.
    requireView().findViewById<RecyclerView>(ViewIds.rvSavings).adapter = model
  }

  override fun startProgress() {
    super.startProgress()
  }

  override fun hideProgressBar() {
    super.hideProgressBar()
  }

  override fun showFieldErrors(title: String, subTitle: String) {
    // If the fragment is detached, activity is null and the message is dropped.
    activity?.runOnUiThread { this.showHostMessage(title, subTitle) }
  }

  override fun showBundle(bundle: Bundle) {
    // The bundle from the presenter becomes the arguments of a new DocumentsStatementsFragment
    // added to flContainer through the back stack.
    FragmentHelper.addFragmentToBackStackAllowingStateLoss(
        activity as AppCompatActivity?,
        R.id.flContainer,
        DocumentsStatementsFragment.newInstance(bundle)
    )
  }

  companion object {
    /**
     * The given bundle becomes the arguments later handed to initFromBundle; null data leaves
     * arguments null.
     */
    fun create(data: Bundle?): SavingsAccountFragment =
        SavingsAccountFragment().apply { arguments = data }
  }
  private fun addDivider() {
    // No divider is added without a context; if the drawable fails to load, the decoration keeps
    // its default divider.
    context?.let {
      val itemDecorator = DividerItemDecoration(it, DividerItemDecoration.VERTICAL)
      ContextCompat.getDrawable(it, R.drawable.rv_horizontal_divider)?.apply { itemDecorator.setDrawable(this) }
      requireView().findViewById<RecyclerView>(ViewIds.rvSavings).addItemDecoration(itemDecorator)
    }
  }
}
