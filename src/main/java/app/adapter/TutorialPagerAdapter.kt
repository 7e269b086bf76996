package app.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.raldevan.mobile.phase2.bankaccountverification.fragment.BankAccountTutorialFragment

/**
 * Pages through the bank account verification tutorial steps, one fragment per step, in list
 * order.
 */
class TutorialPagerAdapter(
    fragmentManager: FragmentManager,
    private val tutorialList: ArrayList<BankAccountTutorialFragment>
) : FragmentStatePagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getCount(): Int = tutorialList.size

    override fun getItem(position: Int): Fragment = tutorialList[position]
}
