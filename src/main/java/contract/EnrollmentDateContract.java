package contract;

import android.os.Bundle;

/**
 * Presenter that shows the credit protection enrollment date.
 */
public interface EnrollmentDateContract {

    void showEnrollmentDate(Bundle arguments);
}
