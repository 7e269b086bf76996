/*
 * Shows the cards cached under "ALL_CARDS" as a single-choice list and returns the chosen card's
 * id. The card named by the SELECTED_CARD_ID extra starts checked. onItemSelected moves the check
 * and records whether the pick changed. Next/Done returns RESULT_OK with the id only after a
 * change, and RESULT_CANCELED otherwise. Back or up after a change opens a confirm dialog that
 * either returns the id or cancels. The fromSettings extra swaps the button label and the dialog
 * message, and is passed to the adapter.
 */
package com.raldevan.mobile.ui.home.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ui.adapters.CardFilterAdapter;
import app.ui.base2.BaseActivity;
import app.cache.ObjectCache;
import app.ui.callback.AccountActionListener;
import app.dialog2.AppAlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.raldevan.mobile.R;
import com.raldevan.mobile.api.models.cards.Card;
import com.raldevan.mobile.ui.home.model.CardStatus;
import com.raldevan.mobile.utils.AppUtils;
import com.raldevan.mobile.views.OpenSansTextView;

import java.util.ArrayList;
import java.util.List;

import listeners.AccountSelectionListener;

import tracing.ClickTracer;

public class AccountFilterActivity extends BaseActivity implements AccountSelectionListener, View.OnClickListener, AccountActionListener {

    @BindView(R.id.rv_account_list)
    RecyclerView accountListRv;

    @BindView(R.id.tv_select_account)
    OpenSansTextView accountSelectTv;

    @BindView(R.id.btn_next)
    Button btnNext;

    private CardFilterAdapter adapter;

    private List<CardStatus> cardStatuses;

    private Card selectedCard;

    /**
     * The list entry holding the current check; its card id is what gets returned.
     */
    private CardStatus selectedStatus;

    /**
     * True once a pick differs from the one before it; it gates both the confirm dialog and an OK
     * result.
     */
    private boolean selectionChanged;

    private boolean fromSettings;

    private String title;
    private String subTitle;

    /**
     * With no change it finishes cancelled at once. Otherwise the dialog decides the result.
     */
    private void handleBack() {
        if (selectionChanged) {
            showConfirmDialog();
        } else {
            setResult(Activity.RESULT_CANCELED);
            selectionChanged = false;
            finish();
            overridePendingTransition(R.anim.slide_in_back, R.anim.slide_out_back);
        }
    }

    private void setupAccountList() {
        accountSelectTv.setVisibility(View.GONE);
        btnNext.setText(getString(fromSettings ? R.string.done_confirm : R.string.next));
        cardStatuses = new ArrayList<>();
        // If the cache holds nothing, the method returns before an adapter is set. The list then
        // stays empty, and onItemSelected ignores every position.
        List<Card> allCards = (List<Card>) ObjectCache.getInstance().get("ALL_CARDS");
        if (allCards == null) {
            return;
        }
        for (Card card : allCards) {
            CardStatus status = new CardStatus();
            status.setCard(card);
            // Cards are matched by card number, not id. If several share the number, each is
            // checked and selectedStatus ends on the last of them.
            if (selectedCard != null && card.getCardNumber() != null && selectedCard.getCardNumber() != null && card.getCardNumber().equals(selectedCard.getCardNumber())) {
                status.setChecked(true);
                selectedStatus = status;
            }
            cardStatuses.add(status);
        }
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        accountListRv.setLayoutManager(layoutManager);
        accountListRv.setHasFixedSize(true);
        adapter = new CardFilterAdapter(this, cardStatuses, fromSettings, this);
        accountListRv.setAdapter(adapter);
    }

    private void onConfirmDialogResult(int which) {
        selectionChanged = false;
        // 0 takes the save path, returning the id when one is known. Any other value finishes
        // cancelled.
        if (which == 0) {
            Intent intent = new Intent();
            if (selectedStatus != null && selectedStatus.getCard() != null) {
                intent.putExtra("SELECTED_CARD_ID", selectedStatus.getCard().getCardId());
            }
            setResult(Activity.RESULT_OK, intent);
            finish();
            overridePendingTransition(R.anim.slide_in_back, R.anim.slide_out_back);
        } else {
            setResult(Activity.RESULT_CANCELED);
            finish();
            overridePendingTransition(R.anim.slide_in_back, R.anim.slide_out_back);
        }
    }

    private void showConfirmDialog() {
        AppAlertDialog dialog = new AppAlertDialog(this, which -> onConfirmDialogResult(which));
        dialog.setCancelable(false);
        dialog.setLeftButtonText(getString(R.string.cancel));
        dialog.setButtonText(getString(R.string.save));
        dialog.setTitle(getString(R.string.credit_one));
        // The message depends on whether the screen was opened from settings.
        dialog.setMessageText(getString(fromSettings ? R.string.save_card_confirmation_message : R.string.save_filter_confirmation_message));
        dialog.showLeftButton();
        dialog.bindViews();
        if (!isFinishing()) {
            dialog.show();
        }
    }

    @Override
    public void onAccountAction() {
        onBackPressed();
    }

    @Override
    public void onItemSelected(int position) {
        // Positions at or beyond the list size are ignored.
        if (cardStatuses == null || cardStatuses.isEmpty() || cardStatuses.size() <= position) {
            return;
        }
        CardStatus previousSelected = null;
        // Clears every check, so only one entry stays checked even if several were checked before.
        for (CardStatus status : cardStatuses) {
            if (status != null && status.isChecked()) {
                status.setChecked(false);
                previousSelected = status;
            }
        }
        CardStatus newSelected = cardStatuses.get(position);
        newSelected.setChecked(true);
        if (previousSelected == null || !newSelected.equals(previousSelected)) {
            // Compared with the previous pick, not the initial card. Picking A, then B, then A
            // again still counts as changed, and tapping the checked entry again keeps it as it
            // was.
            selectionChanged = true;
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        selectedStatus = newSelected;
    }

    @Override
    public void onBackPressed() {
        handleBack();
    }

    @Override
    @OnClick
    public void onClick(View v) {
        ClickTracer.onClickEnter(v);
        try {
            // Only the Next/Done button is handled; other views do nothing.
            if (v.getId() == R.id.btn_next) {
                if (selectionChanged) {
                    Intent intent = new Intent();
                    if (selectedStatus != null && selectedStatus.getCard() != null) {
                        intent.putExtra("SELECTED_CARD_ID", selectedStatus.getCard().getCardId());
                    }
                    setResult(Activity.RESULT_OK, intent);
                } else {
                    setResult(Activity.RESULT_CANCELED);
                }
                finish();
                overridePendingTransition(R.anim.slide_in_back, R.anim.slide_out_back);
            }
        } finally {
            ClickTracer.onClickExit();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_filter);
        applyStatusBarColor(R.color.white);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        if (intent != null) {
            // The initial card is looked up from the id extra; title and subtitle override the
            // toolbar text.
            selectedCard = AppUtils.findCardById(intent.getStringExtra("SELECTED_CARD_ID"));
            fromSettings = intent.getBooleanExtra("fromSettings", false);
            title = getIntent().getStringExtra("title");
            subTitle = getIntent().getStringExtra("sub_title");
        }
        setupAccountList();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        ClickTracer.onMenuItemEnter(item);
        try {
            switch (item.getItemId()) {
                case android.R.id.home:
                    // Up goes through handleBack, so an unsaved change still prompts.
                    handleBack();
            }
            return false;
        } finally {
            ClickTracer.onMenuItemExit();
        }
    }

    @Override
    public void onDismiss() {
        onBackPressed();
    }

    @Override
    protected AccountActionListener getPresenter() {
        return this;
    }

    @Override
    protected ToolbarMode getAppBarLevel() {
        return ToolbarMode.L2;
    }

    @Override
    protected String getSubtitle() {
        // May be null when the opener passed no "sub_title" extra.
        return subTitle;
    }

    @Override
    protected String getToolbarTitle() {
        // Falls back to the default title when no "title" extra was given.
        if (title == null)
            return getString(R.string.pay_bill_selection);
        else
            return title;
    }

    @Override
    public String getScreenName() {
        return "AccountFilterActivity";
    }
}
