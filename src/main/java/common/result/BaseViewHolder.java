package common.result;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

/**
 * This base view helper for setting up view with data item.
 */

public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder  {

    protected View view;
    protected Context context;

    /**
     * Setup information in base class
     *
     * @param view : View set up view
     */
    public BaseViewHolder(@NonNull View view) {
        // ButterKnife binding runs before the view and context fields are set, so a bindViews
        // override must not read them.
        super(view);
        bindViews(view);
        this.view = view;
        this.context = view.getContext();
    }

    /**
     * Setup viewholder with item from List Item and list index.
     *
     * @param index    : int index
     * @param listItem : T
     * @param view     : View
     */
    public abstract void setupItem(int index, T listItem, View view);

    /**
     * Optional hook with an empty default. Subclasses override it only when they need the extra
     * object.
     */
    public void bindData(T item, Object o) {
    }

    /**
     * bind view based on ButterKnife
     *
     * @param view : View
     */
    public void bindViews(View view) {
        ButterKnife.bind(this, view);
    }

}
