/*
 * Declares the callbacks an address-editing view implements: filling its fields, reporting each
 * field's validity along with the text that was checked, listing states and turning a StatesItem
 * into its display name, and showing an error by resource id.
 */
package app.cardactions;

import android.text.Editable;

import com.raldevan.mobile.api.models.phase2.mailingaddress.response.StatesItem;
import com.raldevan.mobile.phase2.base.VoidCallback;

import java.util.List;

public interface AddressEditView extends VoidCallback {
  void fillAddress(String line1, String line2, String city, String zip);

  void showStateList();

  void setLine1Valid(boolean valid, Editable originalText);

  void setLine2Valid(boolean valid, Editable originalText);

  void setCityValid(Editable originalText);

  void setStateValid(Boolean valid, Editable originalText);

  void setZipValid(boolean valid, Editable originalText);

  void setCountryValid(boolean valid, Editable originalText);

  List<StatesItem> getStates();

  String getStateName(StatesItem state);

  void fillAllFields(
      String line1, String line2, String city, String state, String zip, String country);

  void showErrorRes(int messageRes);
}
