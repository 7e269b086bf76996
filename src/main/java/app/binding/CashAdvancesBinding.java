/*
 * Wraps the activity_transaction_search_cash_advances layout, exposing seven text views (label and
 * value pairs for daily balance, APR and periodic rate, plus a sub-header) and a horizontal
 * divider as final fields. inflate builds the layout with the given parent and passes the new root
 * to bind. bind resolves the eight children by id, stops at the first one absent, and then wraps
 * them with the root in a new instance.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.raldevan.mobile.R;
import com.raldevan.mobile.views.OpenSansTextView;

import binding.ViewFinder;

public final class CashAdvancesBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final OpenSansTextView dailyBalanceLabel;

  @NonNull
  public final OpenSansTextView dailyBalanceValue;

  /**
   * The only child typed as View, so bind performs no cast on it.
   */
  @NonNull
  public final View dividerHorizontal;

  @NonNull
  public final OpenSansTextView labelSubHeader;

  @NonNull
  public final OpenSansTextView aprLabel;

  @NonNull
  public final OpenSansTextView aprValue;

  @NonNull
  public final OpenSansTextView periodicRateLabel;

  @NonNull
  public final OpenSansTextView periodicRateValue;

  private CashAdvancesBinding(@NonNull ConstraintLayout rootView,
      @NonNull OpenSansTextView dailyBalanceLabel, @NonNull OpenSansTextView dailyBalanceValue,
      @NonNull View dividerHorizontal, @NonNull OpenSansTextView labelSubHeader,
      @NonNull OpenSansTextView aprLabel, @NonNull OpenSansTextView aprValue,
      @NonNull OpenSansTextView periodicRateLabel, @NonNull OpenSansTextView periodicRateValue) {
    this.rootView = rootView;
    this.dailyBalanceLabel = dailyBalanceLabel;
    this.dailyBalanceValue = dailyBalanceValue;
    this.dividerHorizontal = dividerHorizontal;
    this.labelSubHeader = labelSubHeader;
    this.aprLabel = aprLabel;
    this.aprValue = aprValue;
    this.periodicRateLabel = periodicRateLabel;
    this.periodicRateValue = periodicRateValue;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Seven of the eight lookups are cast to OpenSansTextView, so a wrong widget type under one of
   * those ids fails with ClassCastException. Only an absent id leads to the named
   * NullPointerException below.
   */
  @NonNull
  public static CashAdvancesBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.daily_balance_label;
      OpenSansTextView dailyBalanceLabel = (OpenSansTextView) ViewFinder.findViewById(rootView, id);
      if (dailyBalanceLabel == null) {
        break missingId;
      }

      id = R.id.daily_balance_value;
      OpenSansTextView dailyBalanceValue = (OpenSansTextView) ViewFinder.findViewById(rootView, id);
      if (dailyBalanceValue == null) {
        break missingId;
      }

      id = R.id.divider_horizontal;
      View dividerHorizontal = ViewFinder.findViewById(rootView, id);
      if (dividerHorizontal == null) {
        break missingId;
      }

      id = R.id.label_sub_header;
      OpenSansTextView labelSubHeader = (OpenSansTextView) ViewFinder.findViewById(rootView, id);
      if (labelSubHeader == null) {
        break missingId;
      }

      id = R.id.tv_apr_label;
      OpenSansTextView aprLabel = (OpenSansTextView) ViewFinder.findViewById(rootView, id);
      if (aprLabel == null) {
        break missingId;
      }

      id = R.id.tv_apr_value;
      OpenSansTextView aprValue = (OpenSansTextView) ViewFinder.findViewById(rootView, id);
      if (aprValue == null) {
        break missingId;
      }

      id = R.id.tv_periodic_rate_label;
      OpenSansTextView periodicRateLabel = (OpenSansTextView) ViewFinder.findViewById(rootView, id);
      if (periodicRateLabel == null) {
        break missingId;
      }

      id = R.id.tv_periodic_rate_value;
      OpenSansTextView periodicRateValue = (OpenSansTextView) ViewFinder.findViewById(rootView, id);
      if (periodicRateValue == null) {
        break missingId;
      }

      // The root cast comes last. With a root that is not a ConstraintLayout, all eight lookups
      // still run first, and then this line throws ClassCastException.
      return new CashAdvancesBinding((ConstraintLayout) rootView, dailyBalanceLabel,
          dailyBalanceValue, dividerHorizontal, labelSubHeader, aprLabel, aprValue, periodicRateLabel,
          periodicRateValue);
    }
    // Each step assigns id just before its lookup, so id still holds the value from the failed
    // step; for example, a missing tv_apr_value leaves id equal to R.id.tv_apr_value, and that
    // name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static CashAdvancesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout parameters. With attachToRoot false, inflate returns the new
    // root itself, which bind requires.
    View root = inflater.inflate(R.layout.activity_transaction_search_cash_advances, parent, false);
    // A true attachToParent with a null parent fails at addView, so callers that attach must
    // supply a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
