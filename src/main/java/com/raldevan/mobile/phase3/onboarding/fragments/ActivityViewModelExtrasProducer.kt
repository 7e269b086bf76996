/*
 * Supplies CreationExtras for a ViewModel scoped to the host activity.
 */
package com.raldevan.mobile.phase3.onboarding.fragments

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

class ActivityViewModelExtrasProducer(
    private val extrasProducer: (() -> CreationExtras)?,
    private val fragment: Fragment
) : () -> CreationExtras {

    /**
     * A supplied producer wins, else the activity's default extras; requireActivity throws while
     * the fragment is detached.
     */
    override fun invoke() =
        extrasProducer?.invoke()
            ?: fragment.requireActivity().defaultViewModelCreationExtras
}
