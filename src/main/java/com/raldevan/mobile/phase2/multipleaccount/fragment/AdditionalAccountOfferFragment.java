/*
 * Shows a list of additional-account offers and opens the one the user picks. onCreateView creates
 * the presenter from the fragment arguments, and onViewCreated builds the RecyclerView over the
 * presenter's items and then starts loading. An item click goes to the presenter, which calls
 * openOffer back with an intent, a request code and a tag. The tag names a Firestore document,
 * which is fetched and cached before the intent is started for a result. onActivityResult either
 * finishes the host activity or shows a snackbar, depending on the codes returned.
 */
package com.raldevan.mobile.phase2.multipleaccount.fragment;

import app.offers.AdditionalAccountOfferPresenter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.raldevan.mobile.R;
import com.raldevan.mobile.utils.AppUtils;
import com.raldevan.mobile.utils.UiExtensionsKt;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.DocumentSnapshot;

import app.cache.ObjectCache;
import app.offers.OfferPresenter;
import app.offers.OfferView;
import app.offers.adapter.OffersAdapter;
import app.ui.base2.BaseWebFragment;

@SuppressLint("NonConstantResourceId")
public class AdditionalAccountOfferFragment extends BaseWebFragment implements OfferView, OffersAdapter.OnItemClickListener {

	@BindView(R.id.rv_offer)
	RecyclerView rvOffer;
	@BindView(R.id.fl_progress_layout)
	FrameLayout progressBar;
	/**
	 * Created in onCreateView. setupList, item clicks and loading all depend on it.
	 */
	private OfferPresenter presenter;
	/**
	 * It is built once over the list that getOfferItems() returns, and notifyOffersChanged only
	 * redraws. Changes therefore appear only if they reach that list.
	 */
	private OffersAdapter adapter;

	/**
	 * With no network, only the no-internet error is shown. Otherwise the progress layout is shown
	 * and disabled until the fetch succeeds or fails. Slashes are stripped from the tag before it
	 * is passed to document() under "AdditionalAccountIntro".
	 */
	private void fetchAndStart(String documentName, Intent data, int requestCode) {
		if (AppUtils.hasNetwork(getActivity())) {
			AppUtils.showAndDisableViews(progressBar);
			// Firestore's document() treats "/" as a path separator, so a tag such as "a/b" would
			// otherwise point at a nested path instead of one document.
			String documentToFetch = UiExtensionsKt.removeSlashes(documentName);
			FirebaseFirestore.getInstance()
					.collection("AdditionalAccountIntro")
					.document(documentToFetch)
					.get()
					.addOnSuccessListener(snapShot -> onIntroDataLoaded(data, requestCode, snapShot))
					.addOnFailureListener(this::onIntroDataError);
		} else {
			showNoInternetError();
		}
	}

	private void onIntroDataLoaded(Intent data, int requestCode, DocumentSnapshot snapShot) {
		// A document that does not exist still arrives as a non-null snapshot, so the offer still
		// opens. If the fragment has detached or the snapshot is null, nothing runs, including
		// hiding the progress layout.
		if (getActivity() != null && snapShot != null) {
			AppUtils.hideAndEnableViews(progressBar);
			// The snapshot is stored before startActivityForResult, so it is already in
			// ObjectCache under "firebase_intro_data" when the next screen starts.
			ObjectCache.getInstance().put("firebase_intro_data", snapShot);
			startActivityForResult(data, requestCode);
		}
	}

	private void onIntroDataError(Exception e) {
		// On failure the progress layout is hidden, no message is shown and the intent is not
		// started.
		if (getActivity() != null) {
			AppUtils.hideAndEnableViews(progressBar);
		}
	}

	/**
	 * The bundle becomes the arguments that presenter.readArguments reads in onCreateView.
	 */
	public static AdditionalAccountOfferFragment newInstance(Bundle bundle) {
		AdditionalAccountOfferFragment fragment = new AdditionalAccountOfferFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	private void setupList() {
		// Passing this as the listener sends item clicks to onItemClick.
		adapter = new OffersAdapter(presenter.getOfferItems(), this);
		rvOffer.setLayoutManager(new LinearLayoutManager(getContext()));
		rvOffer.setAdapter(adapter);
	}

	@Override
	public void openOffer(Intent data, int requestCode, String tag) {
		// With a null or empty tag, nothing is fetched and no activity starts.
		if (tag != null && !tag.isEmpty()) {
			fetchAndStart(tag, data, requestCode);
		}

	}

	@Override
	public void onItemClick(View view, int position) {
		presenter.onOfferSelected(position);
	}

	@SuppressLint("NotifyDataSetChanged")
	@Override
	public void notifyOffersChanged() {
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 111 together with RESULT_OK closes the host activity, and only if the
		// fragment is still attached.
		if (requestCode == 111 && resultCode == Activity.RESULT_OK && getActivity() != null) {
			getActivity().finish();
		} else if (requestCode == 21 && resultCode == 22) {
			showSnackBar("We were unable to process your request. Please try again.");
		}
	}

	/**
	 * The presenter must exist here, because setupList in onViewCreated reads
	 * presenter.getOfferItems().
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_additional_account_offer, container, false);
		bindViews(view);
		presenter = new AdditionalAccountOfferPresenter(getApp(), this);
		presenter.readArguments(getArguments());
		return view;
	}

	/**
	 * setupList runs before presenter.loadOffers(), so the adapter exists if loading leads to
	 * notifyOffersChanged.
	 */
	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		setupList();
		presenter.loadOffers();
		// This runs on every view creation, passing this page's category strings.
		showAlertDialog(getString(R.string.category), getString(R.string.sub_category_additional_account_offer),
				getString(R.string.sub_sub_category_offer_list), getString(R.string.empty),
				getString(R.string.page_name_additional_account_offer));
	}
}
