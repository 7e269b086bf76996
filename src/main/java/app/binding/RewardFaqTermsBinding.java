/*
 * Binds layout_reward_faq_terms_option, a ConstraintLayout root holding one required text view
 * with id tvRewardOptionFaqTerms, exposed as faqTermsText. inflate builds and optionally attaches
 * the tree before calling bind, which throws naming the id when that view is absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.raldevan.mobile.R;
import com.raldevan.mobile.views.OpenSansTextView;

public final class RewardFaqTermsBinding {
    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final OpenSansTextView faqTermsText;

    private RewardFaqTermsBinding(@NonNull ConstraintLayout root, @NonNull OpenSansTextView faqTermsText) {
        this.root = root;
        this.faqTermsText = faqTermsText;
    }

    @NonNull
    public static RewardFaqTermsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is false so bind gets the layout root; parent must be non-null when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.layout_reward_faq_terms_option, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return RewardFaqTermsBinding.bind(root);
    }

    @NonNull
    public static RewardFaqTermsBinding bind(@NonNull View rootView) {
        int id = R.id.tvRewardOptionFaqTerms;
        OpenSansTextView tvRewardOptionFaqTerms = (OpenSansTextView) ViewBindings.findChildViewById(rootView, R.id.tvRewardOptionFaqTerms);
        if (tvRewardOptionFaqTerms != null) {
            // A root that is not a ConstraintLayout throws ClassCastException here instead of the
            // missing-view error.
            return new RewardFaqTermsBinding((ConstraintLayout) rootView, tvRewardOptionFaqTerms);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }
}
