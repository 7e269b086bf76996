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
 * Information screen, hosted by PayBillInformationActivity, that tells when each kind of payment
 * posts to the account.
 */
public class PostingTimeframesFragment extends Fragment {

    public static PostingTimeframesFragment newInstance() {
        return new PostingTimeframesFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_posting_timeframes, container, false);
    }
}
