/*
 * Assigns the fragment's rv_offer RecyclerView and fl_progress_layout FrameLayout from the given
 * root view, then clears both references in unbind.
 */
package com.raldevan.mobile.phase2.multipleaccount.fragment;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.raldevan.mobile.R;

import binding.ViewFinder;

public class AdditionalAccountOfferFragment_ViewBinding implements Unbinder {
	private AdditionalAccountOfferFragment target;

	/**
	 * source must be the fragment's inflated root, because both views are looked up inside it.
	 */
	public AdditionalAccountOfferFragment_ViewBinding(AdditionalAccountOfferFragment target, View source) {
		this.target = target;

		target.rvOffer = ViewFinder.findRequiredViewAsType(source, R.id.rv_offer, "field 'rvOffer'", RecyclerView.class);
		target.progressBar = ViewFinder.findRequiredViewAsType(source, R.id.fl_progress_layout, "field 'progressBar'", FrameLayout.class);
	}

	@Override
	public void unbind() {
		AdditionalAccountOfferFragment target = this.target;
		if (target == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}
		// Clearing target before the fields means a second unbind throws instead of repeating the
		// cleanup.
		this.target = null;

		target.rvOffer = null;
		target.progressBar = null;
	}
}
