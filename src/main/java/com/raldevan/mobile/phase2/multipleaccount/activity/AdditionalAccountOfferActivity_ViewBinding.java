/*
 * Assigns the activity's layout_container FrameLayout to layoutContainer, then clears that
 * reference in unbind.
 */
package com.raldevan.mobile.phase2.multipleaccount.activity;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;

import com.raldevan.mobile.R;

import binding.ViewFinder;

public class AdditionalAccountOfferActivity_ViewBinding implements Unbinder {
	private AdditionalAccountOfferActivity target;

	public AdditionalAccountOfferActivity_ViewBinding(AdditionalAccountOfferActivity target) {
		// This constructor searches the window's decor view, so it only finds the container after
		// setContentView has run.
		this(target, target.getWindow().getDecorView());
	}

	public AdditionalAccountOfferActivity_ViewBinding(AdditionalAccountOfferActivity target, View source) {
		this.target = target;

		target.layoutContainer = ViewFinder.findRequiredViewAsType(source, R.id.layout_container, "field 'layoutContainer'", FrameLayout.class);
	}

	@Override
	public void unbind() {
		AdditionalAccountOfferActivity target = this.target;
		// unbind may run once; a second call throws because target was already cleared.
		if (target == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}
		this.target = null;

		target.layoutContainer = null;
	}
}
