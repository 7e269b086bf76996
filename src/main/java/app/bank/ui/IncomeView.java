/*
 * Declares income-screen callbacks on top of BaseView. They cover loading, empty, saved and error
 * states, setters for step, amount, frequency, type and limit, and a display for an
 * IncomeInformationResponse. Amounts and limits are doubles, while frequency and type arrive as
 * int positions.
 */
package app.bank.ui;

import com.raldevan.mobile.api.models.phase2.settings.response.IncomeInformationResponse;
import com.raldevan.mobile.phase2.base.BaseView;

public interface IncomeView extends BaseView {
    void showIncomeError(String message, int position);

    void showIncomeLoading();

    void showIncomeEmpty();

    void showIncomeSaved();

    void showIncomeInfo(IncomeInformationResponse response);

    void setIncomeStep(int step);

    void setIncomeAmount(double amount);

    void setIncomeFrequency(int position);

    void setIncomeType(int position);

    void showIncomeSource(String source);

    void setIncomeLimit(double limit);

    void submitIncome();

    void hideIncomeLoading();

    void resetIncome();

    void clearIncome();
}
