/*
 * Builds and tracks a single-choice card filter. The card id passed under SELECTED_CARD_ID is kept
 * in selectedCardId and copied to initialCardId, which then holds the current choice. loadCards
 * produces a view-all entry at index 0 followed by one entry per card, checks the entry matching
 * initialCardId and hands the list to the attached view through filterItems. onItemClick moves the
 * check mark and updates initialCardId. onDoneClick compares it with selectedCardId to choose the
 * result.
 */
package app.offers3;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import contracts.FilterPresenter;
import contracts.FilterView;

import com.raldevan.mobile.R;
import com.raldevan.mobile.api.models.cards.Card;
import com.raldevan.mobile.phase2.base.ParentPresenter;
import com.raldevan.mobile.phase2.offers.model.FilterModel;
import com.raldevan.mobile.utils.AppUtils;
import com.raldevan.mobile.utils.CardUtils;

import app.logging.DebugLogger;
import app.logging.SchedulerTransformers;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class FilterPresenterImpl extends ParentPresenter implements FilterPresenter {
    private static final String TAG = "FilterPresenter";
    private FilterView view;
    private List<FilterModel> filterItems;
    /**
     * Index in filterItems of the checked entry; onItemClick uses it to uncheck the previous
     * choice.
     */
    private int selectedIndex = 0;
    /**
     * The current choice: a card id, or null once the view-all entry is picked.
     */
    private String initialCardId;
    /**
     * The card id passed in; it never changes afterwards, and onDoneClick compares against it.
     */
    private String selectedCardId;
    private CompositeDisposable disposables;

    public FilterPresenterImpl(FilterView view, Application application, Bundle args) {
        super(application);

        this.view = view;
        filterItems = new ArrayList<>();
        disposables = new CompositeDisposable();

        readArguments(args);
    }

    private void readArguments(Bundle args) {
        if (args == null) {
            return;
        }
        selectedCardId = args.getString("SELECTED_CARD_ID");
        initialCardId = selectedCardId;
    }

    @Override
    public void onDestroy() {
        disposables.dispose();
    }

    @Override
    @SuppressLint("CheckResult")
    public void loadCards() {
        List<Card> cards = CardUtils.getAllCards();
        // With no cards there is no progress, and filterItems stays empty.
        if (cards.isEmpty()) {
            return;
        }

        DebugLogger.logDebug(TAG, "Card List " + cards.size());

        List<FilterModel> filters = new ArrayList<>();
        filters.add(buildAllFilter());

        view.startProgress();
        // findCheckedIndex runs when the source terminates; publishFilters sits downstream of the
        // schedulers. Each call appends to filterItems, so a second loadCards adds a second set of
        // entries.
        Observable.fromIterable(cards)
                .doOnSubscribe(this::addFilterDisposable)
                .doOnNext(card -> addCardFilter(filters, card))
                .doFinally(() -> onCardsLoaded(filters))
                .compose(SchedulerTransformers.observableSchedulers())
                .doFinally(() -> publishFilters(filters))
                .subscribe();
    }

    private void addFilterDisposable(Disposable disposable) throws Exception {
        disposables.add(disposable);
    }

    private void addCardFilter(List<FilterModel> list, Card card) throws Exception {
        DebugLogger.logDebug(TAG, "Card " + card.getCardNumber());
        FilterModel model = buildCardFilter(card);
        list.add(model);
    }

    private void onCardsLoaded(List<FilterModel> list) throws Exception {
        findCheckedIndex(list);
    }

    private void publishFilters(List<FilterModel> list) throws Exception {
        if (view.isViewAttached()) {
            view.hideProgressBar();
            filterItems.addAll(list);
            view.refreshAllCards();
        }
    }

    private FilterModel buildCardFilter(Card card) {
        FilterModel model = new FilterModel();

        // Only the card whose id equals initialCardId is checked; with a null initialCardId, no
        // card entry is.
        boolean chosenCard = card.getCardId().equals(initialCardId);
        model.setChecked(chosenCard);

        String title = AppUtils.formatMaskedLabel(getApplication(),
                card.getCardType(), card.getCardNumber());
        model.setCardTitle(title);

        int imageId = chosenCard ? R.drawable.ic_checked : R.drawable.ic_grey_circle;
        model.setDrawableStatus(imageId);
        model.setCardId(card.getCardId());

        return model;
    }

    private void findCheckedIndex(List<FilterModel> list) {
        selectedIndex = 0;
        // Scans from the end and keeps the last checked entry. If none is checked, as when
        // initialCardId matches no card, the index stays 0 even though entry 0 is unchecked.
        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.get(i).isChecked()) {
                selectedIndex = i;
                break;
            }
        }
    }

    private FilterModel buildAllFilter() {
        FilterModel model = new FilterModel();

        String title = getApplication().getString(R.string.view_all);
        model.setCardTitle(title);

        // Checked when no card was passed in, whether null or empty; no card id is set on this
        // entry.
        boolean chosenAllCard = TextUtils.isEmpty(initialCardId);
        model.setChecked(chosenAllCard);

        int imageId = chosenAllCard ? R.drawable.ic_checked : R.drawable.ic_grey_circle;
        model.setDrawableStatus(imageId);

        return model;
    }

    @Override
    public List<FilterModel> getFilterItems() {
        return filterItems;
    }

    @Override
    public void onItemClick(int position) {
        DebugLogger.logDebug(TAG, "On item click " + position);
        // Clicking the current entry again changes nothing.
        if (selectedIndex == position) {
            return;
        }
        setItemChecked(selectedIndex, false);

        String selected = setItemChecked(position, true);
        // Index 0 is the view-all entry, so the choice becomes null whatever id the entry holds.
        if (position == 0) {
            initialCardId = null;
        } else {
            initialCardId = selected;
        }

        // Called before selectedIndex is updated so the view gets both the old and new positions.
        // For example, with selectedIndex 0, a click on 2 refreshes 0 and 2 and then stores 2.
        view.refreshCardsAt(selectedIndex, position);
        this.selectedIndex = position;
    }

    private String setItemChecked(int position, boolean checked) {
        FilterModel model = filterItems.get(position);
        model.setChecked(checked);
        int imageId = model.isChecked() ? R.drawable.ic_checked : R.drawable.ic_grey_circle;
        model.setDrawableStatus(imageId);
        return model.getCardId();
    }

    @Override
    public void onDoneClick() {
        Intent data = new Intent();
        // An unchanged card selection is reported as cancelled
        boolean matched = initialCardId != null && initialCardId.equals(selectedCardId);
        // Started with card A: picking B returns RESULT_OK with B, picking A again returns
        // RESULT_CANCELED with null, and picking view-all returns RESULT_OK with null. Started
        // with no card and left on view-all, initialCardId is null, so the result is RESULT_OK
        // with null.
        data.putExtra("SELECTED_CARD_ID", matched ? null : initialCardId);

        int resultCode = matched ? Activity.RESULT_CANCELED : Activity.RESULT_OK;
        view.finishWithResult(data, resultCode);
    }
}
