/*
 * Tracks which statement the user picked and passes that choice to the TransactionDetailCallbacks
 * view as Bundles. onStatementSelected and handleActivityResult update the shared fields, and
 * saveState then packs them for the view. refresh reports the stored position when the selected
 * card's statements are cached in ObjectCache. Position 0 is handled apart from the rest: it
 * clears the stored position and gives the view the selected card id instead.
 */
package app.statements.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import app.cache.ObjectCache;
import app.statements2.TransactionDetailCallbacks;
import app.statements2.TransactionListView;

import com.raldevan.mobile.api.models.cards.Statement;
import com.raldevan.mobile.api.models.cards.Transaction;
import com.raldevan.mobile.utils.CardUtils;

import java.util.List;
import java.util.Map;

/**
 * Keeps track of the selected statement and tells the view which screen to show.
 */
public class StatementPresenter2 implements TransactionListView {
    private boolean hasPdfImage;
    private String statementId;
    /**
     * -1 means no date is known, and saveState leaves the ending-date key out while it holds.
     */
    private long endingDate;
    /**
     * Stays -1 until a statement other than position 0 is chosen or a result returns one;
     * getItemCount hands it out unchanged.
     */
    private int selectedPosition;
    private boolean fromOverview;
    private TransactionDetailCallbacks view;

    public StatementPresenter2 (final TransactionDetailCallbacks view) {
        this.view = view;
        resetState();
    }

    private void resetState() {
        selectedPosition = -1;
        endingDate = -1;
        fromOverview = false;
    }

    private void saveState() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("HAS_PDF_STATEMENT_IMAGE", hasPdfImage);
        bundle.putString("STATEMENT_ID", statementId);
        // The key is only sent once a real date replaces the -1 marker.
        if (endingDate != -1) {
            bundle.putLong("STATEMENT_ENDING_DATE", endingDate);
        }
        view.onRestoreState(bundle);
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {
        // A null Bundle or a missing flag both give false.
        fromOverview = savedInstanceState != null && savedInstanceState.getBoolean("IS_FROM_OVER_VIEW");
    }

    @Override
    public void handleIntent(Intent intent) {
        // The search flag wins: when it is set, the transaction extra is never read. A null intent
        // does nothing.
        if (intent != null) {
            if (intent.getBooleanExtra("TRANSACTION_SEARCH_FRAGMENT", false)) {
                view.onDetailsError();
            } else if (intent.getParcelableExtra("TRANSACTION_DETAIL_FRAGMENT") != null) {
                Transaction transaction = intent.getParcelableExtra("TRANSACTION_DETAIL_FRAGMENT");
                Bundle bundle = new Bundle();
                bundle.putBoolean("IS_FROM_OVER_VIEW", true);
                bundle.putParcelable("POSTED_TRANSACTION_OBJECT", transaction);
                view.onSaveState(bundle);
            }
        }
    }

    @Override
    public int getItemCount() {
        return selectedPosition;
    }

    @Override
    public boolean isEmpty() {
        return fromOverview;
    }

    @Override
    public void onStatementSelected(int position, Statement statement) {
        // For example, tapping row 0 sends IS_FROM_OVER_VIEW with the card id and resets the
        // position to -1, while tapping row 3 stores 3 and that statement's data.
        if (position == 0) {
            selectedPosition = -1;
            Bundle bundle = new Bundle();
            bundle.putBoolean("IS_FROM_OVER_VIEW", true);
            bundle.putString("SELECTED_CARD_ID", CardUtils.getSelectedCard().getCardId());
            view.onArgumentsReady(bundle);
        } else {
            selectedPosition = position;
            hasPdfImage = statement.isHasPdfStatementImage();
            statementId = statement.getStatementId();
            endingDate = statement.getStatementEndingDate();
            saveState();
        }
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, final Intent data) {
        // Only a RESULT_OK reply to request code 10 that carries extras is used; any other result
        // leaves every field as it was.
        if (resultCode == Activity.RESULT_OK && requestCode == 10 &&
                data != null && data.getExtras() != null) {
            selectedPosition = data.getIntExtra("LAST_VIEWED_POSITION", -1);
            hasPdfImage = data.getExtras().getBoolean("HAS_PDF_STATEMENT_IMAGE");
            statementId = data.getExtras().getString("STATEMENT_ID");
            // When the result has no ending date, the earlier date is kept and sent again.
            if (data.getExtras().get("STATEMENT_ENDING_DATE") != null) {
                endingDate = data.getExtras().getLong("STATEMENT_ENDING_DATE");
            }
            saveState();
        }
    }

    @Override
    public void refresh() {
        // Get the current credit card from shared object
        String cardId = CardUtils.getSelectedCard().getCardId();
        // Get the current credit card's statements
        Map<String, List<Statement>> creditCards = (Map<String, List<Statement>>) ObjectCache.getInstance().get("statement_list");
        // Both the cache entry and this card's list must exist; a cached map without this card
        // falls through to onDetailsLoaded.
        if (creditCards != null && creditCards.get(cardId) != null) {
            Bundle bundle = new Bundle();
            bundle.putInt("LAST_VIEWED_POSITION", getItemCount());
            view.onDetailsBundle(bundle);
        } else {
            view.onDetailsLoaded();
        }
    }
}
