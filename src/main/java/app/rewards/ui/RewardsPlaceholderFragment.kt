package app.rewards.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ui.base2.BaseWebFragment
import com.raldevan.mobile.R

/**
 * The cash-back rewards transactions page that the My Savings info icon opens: it explains which
 * transactions are still pending. Back returns to My Savings.
 */
class RewardsPlaceholderFragment : BaseWebFragment() {

    companion object {
        fun newInstance() = RewardsPlaceholderFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_rewards_placeholder, container, false)
}
