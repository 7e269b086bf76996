/*
 * Fills the credit protection confirmation view: it shows the enrollment date from the arguments
 * as labelled, formatted body text, then always shows the confirmation message.
 */
package confirmation;

import android.app.Application;
import android.os.Bundle;

import com.raldevan.mobile.R;
import com.raldevan.mobile.phase2.base.ParentPresenter;
import com.raldevan.mobile.utils.DateUtil;

import contract.CreditProtectionView;
import contract.EnrollmentDateContract;

public class EnrollmentDatePresenter extends ParentPresenter implements EnrollmentDateContract {
    private int resultCode = 110;

    private int requestCode = 93;

    CreditProtectionView view;

    public EnrollmentDatePresenter(Application application, CreditProtectionView view) {
        super(application);
        this.view = view;
    }

    @Override
    public void showEnrollmentDate(Bundle arguments) {
        // Without an "enrollmentDate" key the body is left untouched. A value of -1 (the default)
        // or 0 counts as no date and sets the body to an empty string.
        if((arguments != null) && (arguments.containsKey("enrollmentDate"))){
            long enrollmentDate = arguments.getLong("enrollmentDate", -1L);
            String enrolledDateText = "";
            if(enrollmentDate != -1 && enrollmentDate != 0){
                // The pattern gives the full month name, the day and a four-digit year, which are
                // joined to the label as "label: date".
                String enrolledDateStr = DateUtil.formatWithCustomPattern(enrollmentDate, "MMMM d, yyyy");
                String enrolledDateString = getString(R.string.enrolled_date);
                enrolledDateText = String.format("%s: %s", enrolledDateString, enrolledDateStr);
                view.showBody(enrolledDateText);
            }else {
                view.showBody(enrolledDateText);
            }
        }
        view.showConfirmationMessage();
    }
}
