package contracts;

import com.raldevan.mobile.phase2.offers.model.FilterModel;

import java.util.List;

/**
 * Presenter of the offers card filter screen.
 */
public interface FilterPresenter {
    void loadCards();

    List<FilterModel> getFilterItems();

    void onItemClick(int position);

    void onDoneClick();

    void onDestroy();
}
