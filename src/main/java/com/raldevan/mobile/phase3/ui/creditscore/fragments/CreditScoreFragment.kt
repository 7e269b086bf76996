/*
 * Acts as an entry screen that forwards to one of two credit score screens for the priority card.
 * It inflates its own binding, asks CreditScoreFragmentFactory to build a fragment for that card
 * and checks the result's type. The type picks a navigation action, and the result's arguments go
 * with it; the built fragment instance is never shown itself. Any other type leaves this fragment
 * on screen.
 */
package com.raldevan.mobile.phase3.ui.creditscore.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.Navigation
import com.raldevan.mobile.R
import com.raldevan.mobile.utils.CardUtils
import creditscore.CreditScoreFragmentFactory
import app.binding.FragmentNotificationsBinding

/**
 * A simple [Fragment] subclass.
 */
class CreditScoreFragment : Fragment() {

    private var _binding: FragmentNotificationsBinding? = null

    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws
     * because _binding is null.
     */
    private val binding get() = _binding!!

    private lateinit var navController: NavController

    private fun createCardFragment(): Fragment {
        val tinyCard = CardUtils.getPriorityTinyCard()
        val bundle = Bundle()
        // The factory receives both the card and this bundle, so the chosen screen can read the
        // card back under the "tiny card" key.
        bundle.putParcelable("tiny card", tinyCard)
        return CreditScoreFragmentFactory.createFragment(tinyCard, bundle)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentNotificationsBinding.inflate(inflater, container, false)
        val root: View = binding.root
        return root
    }

    override fun onDestroyView() {
        _binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Navigation.findNavController throws IllegalStateException unless this view sits inside a
        // navigation host.
        navController = Navigation.findNavController(view)

        // Only the type of the built fragment and its arguments matter here; navigation creates
        // the destination fragment anew.
        when (val fragment = createCardFragment()) {
            is CreditScoreAvailabilityStatusFragmentNew ->
                navController.navigate(
                    R.id.action_credit_score_available_status,
                    fragment.arguments
                )
            is CreditScoreFragmentV2 ->
                navController.navigate(
                    R.id.action_credit_score_fragment_new,
                    fragment.arguments
                )
            else -> {
                // do nothing
            }
        }
    }
}
