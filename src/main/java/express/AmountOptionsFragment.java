package express;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.raldevan.mobile.R;

/**
 * Information screen, hosted by PayBillInformationActivity, that explains the payment amount
 * options offered on the pay bill screen.
 */
public class AmountOptionsFragment extends Fragment {

    public static AmountOptionsFragment newInstance() {
        return new AmountOptionsFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_amount_options, container, false);
    }
}
