package kotlinx.android.synthetic.main.activity_bank_account_verification_tutorial

import android.app.Activity
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.raldevan.mobile.R
import com.raldevan.mobile.views.OpenSansTextView

/**
 * Views of layout activity_bank_account_verification_tutorial, found by id (they were generated from the layout by the removed
 * synthetic-views compiler plugin).
 */
val Activity.view_pager: ViewPager
    get() = findViewById(R.id.view_pager)

val Activity.tab_layout: TabLayout
    get() = findViewById(R.id.tab_layout)

val Activity.tv_previous: OpenSansTextView
    get() = findViewById(R.id.tv_previous)

val Activity.tv_next: OpenSansTextView
    get() = findViewById(R.id.tv_next)
