/*
 * Supplies card fragments to a fragment pager and exposes each page's CardView through
 * CardProvider. Fragments are appended with addFragment before the pager asks for them. getCount
 * and getItem read the same list. instantiateItem writes back whichever instance
 * FragmentStatePagerAdapter actually attached, so getCardAt reads the view of the live fragment.
 */
package adapters3;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import app.carousel.CardProvider;

import com.raldevan.mobile.phase2.features.fragments.CardFragment;

import java.util.ArrayList;
import java.util.List;

public class CardPagerAdapter extends FragmentStatePagerAdapter implements CardProvider {

    @NonNull
    private List<CardFragment> cardFragments = new ArrayList<>();

    private float cardWidth;

    public CardPagerAdapter(FragmentManager fragmentManager, float cardWidth) {
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.cardWidth = cardWidth;
    }

    @Override
    public CardView getCardAt(int position) {
        return cardFragments.get(position).getCardView();
    }

    public void addFragment(CardFragment fragment) {
        cardFragments.add(fragment);
    }

    @Override
    public int getCount() {
        return cardFragments.size();
    }

    @Override
    public Fragment getItem(int i) {
        return cardFragments.get(i);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        Object obj = super.instantiateItem(container, position);
        // The superclass may return a fragment restored from saved state rather than the one
        // added, so the list entry is replaced; otherwise getCardAt could read a fragment that is
        // not on screen.
        cardFragments.set(position, (CardFragment) obj);
        return obj;
    }
}
