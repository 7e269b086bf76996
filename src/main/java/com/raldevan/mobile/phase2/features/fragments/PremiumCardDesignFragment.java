/*
 * Shows the premium card designs as a paged carousel and lets the user pick one and continue.
 * PremiumCardListPresenter, created in onCreate, drives the screen through the
 * PremiumCardDetailsView callbacks. showPremiumCards builds one CardFragment page per item.
 * setCardDetailsBundle stores the chosen card and enables the continue button. A continue click
 * hands the fragment arguments and that bundle to the presenter, and the presenter's restoreState
 * callback forwards the result to the host activity through BundleReceiver.
 */
package com.raldevan.mobile.phase2.features.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.raldevan.mobile.R;
import com.raldevan.mobile.api.models.phase2.features.response.PremiumCardDetails;
import com.raldevan.mobile.utils.AppUtils;

import adapters3.CardPagerAdapter;

import callbacks.BundleReceiver;

import app.feature.offers.DualBundleView;

import app.feature.offers.PremiumCardDetailsView;

import app.carousel.CardPageScaler;

import authoriseduser.ui.PremiumCardListPresenter;

import java.util.List;

import app.ui.base2.BaseWebFragment;

public class PremiumCardDesignFragment extends BaseWebFragment
    implements PremiumCardDetailsView {
  @BindView(R.id.viewpager_premium_card) ViewPager cardViewPager;
  @BindView(R.id.btn_continue) Button btnContinue;
  /**
   * Assigned in setupCardPager, so it stays null until the first showPremiumCards call and is
   * replaced on each later call.
   */
  CardPagerAdapter cardPagerAdapter;
  private DualBundleView presenter;
  /**
   * Set in onAttach only when the host context implements BundleReceiver; otherwise it stays null.
   */
  BundleReceiver listener;
  @BindView(R.id.fl_progress_layout) FrameLayout progressBarLayout;
  /**
   * Null until setCardDetailsBundle runs; it is sent to the presenter together with the fragment
   * arguments on continue.
   */
  private Bundle cardDetailsBundle;

  private void setupCardPager(List<PremiumCardDetails> data) {
    // The second argument is 2 dp converted to pixels for the current activity.
    cardPagerAdapter =
        new CardPagerAdapter(getActivity().getSupportFragmentManager(), AppUtils.dpToPxFloat(2, getActivity()));
    // Each item gets its own CardFragment with the item stored as a Parcelable under the
    // premium_card_detail string key. An empty list gives an adapter with no pages.
    for (PremiumCardDetails image : data) {
      Bundle args = new Bundle();
      args.putParcelable(getString(R.string.premium_card_detail), image);

      CardFragment cardFragment = new CardFragment();
      cardFragment.setArguments(args);
      cardPagerAdapter.addFragment(cardFragment);
    }
    CardPageScaler cardPageScaler = new CardPageScaler(cardViewPager, cardPagerAdapter);
    cardPageScaler.enlargeCurrentCard();
    // An 80 px gap between pages. With clipChildren off, neighbouring cards can draw outside the
    // pager's bounds, and the offscreen limit keeps two pages alive on each side of the current
    // one.
    cardViewPager.setPageMargin(80);
    cardViewPager.setClipChildren(false);
    cardViewPager.setAdapter(cardPagerAdapter);
    cardViewPager.setOffscreenPageLimit(2);
  }

  private void loadCardDetails() {
    presenter.hideLoader();
  }

  public static PremiumCardDesignFragment newInstance(Bundle args) {
    PremiumCardDesignFragment fragment = new PremiumCardDesignFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void showCardsLoader() {
  }

  @Override
  public void showPremiumCards(List<PremiumCardDetails> data) {
    setupCardPager(data);
  }

  @Override
  public void showNoCards() {
    setContinueEnabled(false);
    // Only the page shown now is reset, and only when it is a CardFragment.
    Fragment fragment = cardPagerAdapter.getItem(cardViewPager.getCurrentItem());
    if (fragment instanceof CardFragment)
      ((CardFragment) fragment).resetSelection();
  }

  public void submitSelection() {
    // setContinueEnabled keeps the activated state equal to the enabled state, so this passes
    // whether a selection is in place.
    presenter.setLoading(btnContinue.isActivated());
  }

  /**
   * Enabled, activated and clickable are always set together so they cannot disagree.
   */
  public void setContinueEnabled(boolean enabled) {
    btnContinue.setEnabled(enabled);
    btnContinue.setActivated(enabled);
    btnContinue.setClickable(enabled);
  }

  public void setCardDetailsBundle(Bundle bundle) {
    cardDetailsBundle = bundle;
    // Storing any bundle, including null, turns continue on.
    setContinueEnabled(true);
  }

  @Override
  public void restoreState(Bundle bundle) {
    listener.onBundleReceived(bundle);
  }

  @Override
  public void showError() {
    getActivity().finish();
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    if (context instanceof BundleReceiver)
      listener = (BundleReceiver) context;
  }

  @OnClick(R.id.btn_continue) void onContinueClick() {
    presenter.restoreState(getArguments(), cardDetailsBundle);
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Created here so that it exists before onCreateView calls loadCardDetails.
    presenter = new PremiumCardListPresenter(getActivity().getApplication(), this);
  }

  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_premium_card_design, container, false);
    bindViews(view);
    loadCardDetails();
    return view;
  }

  @Override
  public void onDestroyView() {
    // The presenter is released before the view is torn down; a new one only comes from a later
    // onCreate.
    presenter.onRefresh2();
    presenter = null;
    super.onDestroyView();
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    showStep(R.string.ua_premium_card);
    showAlertDialog(getString(R.string.category), getString(R.string.sub_category_premium_card),
        getString(R.string.sub_subcategory_empty), getString(R.string.sub_sub_subcategory_empty),
        getString(R.string.page_name_premium_card));
  }
}
