/*
 * Renders a mixed offers list in a RecyclerView, where each ListItem picks its own kind of row.
 * getItemViewType reads the item's type code, and RecyclerView passes that code to
 * onCreateViewHolder to choose a layout and holder. onBindViewHolder then hands the position, item
 * and row view to the holder's setupItem. The list is held by reference, not copied.
 */
package app.offers.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.raldevan.mobile.R;
import com.raldevan.mobile.phase2.offers.viewholder.DefaultOffersViewHolder;
import com.raldevan.mobile.phase2.offers.viewholder.FooterViewHolder;
import com.raldevan.mobile.phase2.offers.viewholder.NoOffersViewHolder;
import com.raldevan.mobile.phase2.offers.viewholder.OfferHeaderViewHolder;
import com.raldevan.mobile.phase2.offers.viewholder.OfferShimmerViewHolder;
import com.raldevan.mobile.phase2.offers.viewholder.OffersViewHolder;

import java.util.List;

import app.logging.DebugLogger;

import common.result.BaseViewHolder;
import common.result.ListItem;

public class OffersAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    private List<ListItem> items;
    private final OnItemClickListener footerListener;

    public OffersAdapter(List<ListItem> items, OnItemClickListener footerListener) {
        this.items = items;
        this.footerListener = footerListener;
    }


    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int i) {
        // The holder was created for this position's type code, so it receives the kind of item
        // that code stands for.
        holder.setupItem(i, items.get(i),holder.itemView);
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view;
        DebugLogger.logDebug("OffersAdapter","Offer View Type " + i );
        // Codes 0, 1, 2, 4 and 5 have their own layouts; any other code, for example 3, leaves the
        // switch and becomes a footer row.
        switch (i) {
            case 0: // section header
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.offer_header_item, viewGroup, false);
                return new OfferHeaderViewHolder(view);
            case 2: // offer
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.offer_item_row, viewGroup, false);
                return new OffersViewHolder(footerListener, view);
            case 1: // no offers
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.no_offer_item_row, viewGroup, false);
                return new NoOffersViewHolder(view);
            case 4: // default offer
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_default_offer, viewGroup, false);
                return new DefaultOffersViewHolder(footerListener, view);
            case 5: // loading shimmer
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_offer_shimmer, viewGroup, false);
                return new OfferShimmerViewHolder(view);
        }
        view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.offers_footer_item, viewGroup, false);
        return new FooterViewHolder(footerListener,view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // This must return one of the codes handled in onCreateViewHolder, because an unknown code
        // quietly produces a footer row rather than an error.
        return items.get(position).getItemType();
    }

    /**
     * Only the offer, default offer and footer holders receive this listener; header, no-offers
     * and shimmer rows are built without it.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
