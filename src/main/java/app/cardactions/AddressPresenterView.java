/*
 * Declares what an address screen offers its presenter: progress, retry and message display,
 * per-field errors, filling the form from an Address and reading one back, enabling input, hiding
 * the keyboard and leaving the screen.
 */
package app.cardactions;

import com.raldevan.mobile.api.models.phase2.mailingaddress.request.Address;
import com.raldevan.mobile.phase2.base.BaseView;
import com.raldevan.mobile.phase2.base.MessageCallback;

public interface AddressPresenterView extends BaseView, MessageCallback {
  void showProgress();

  void showRetry();

  void showMessageRes(int message_res);

  void showToast(String string);

  void dismissProgress();

  void finishScreen();

  void clearErrors();

  void showLine1Error(int message_res);

  void showCityError();

  void showStateError();

  void showZipError(int message_res);

  void fillForm(Address address);

  void showCountryError();

  void showAddressForm();

  void showLine2Error(int message_res);

  void showSaveButton();

  Address readForm();

  void setEnabled(boolean enabled);

  void hideKeyboard();

  void navigateBack();
}
