/*
 * Renders FilterSpinnerItemModel entries in a Spinner. The collapsed spinner shows only the item
 * text, while each drop-down row shows the text plus the item's end-side drawable. Both views
 * reuse convertView when Android supplies one and otherwise inflate the same spinner item layout.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.raldevan.mobile.R;

import java.util.List;

import model.FilterSpinnerItemModel;

public class SpinnerItemAdapter extends ArrayAdapter<FilterSpinnerItemModel> {
  private LayoutInflater inflater;
  private List<FilterSpinnerItemModel> items;

  public SpinnerItemAdapter(@NonNull Context context, int resource, List<FilterSpinnerItemModel> items) {
    super(context, resource, items);
    this.inflater = LayoutInflater.from(context);
    this.items = items;
  }

  /**
   * Returns the list passed to the constructor, and both getView and getDropDownView index into it
   * by position.
   */
  private List<FilterSpinnerItemModel> getItems() {
    return items;
  }

  @Override
  public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
    if (convertView == null) {
      // With attachToRoot false, the list attaches the returned view itself, and parent still
      // supplies the layout params.
      convertView = inflater.inflate(R.layout.layout_spinner_item, parent, false);
    }

    TextView spinnerTarget = convertView.findViewById(R.id.spinner_target);
    FilterSpinnerItemModel item = getItems().get(position);
    spinnerTarget.setText(item.getText());
    // A resource id of 0 leaves a side empty, so only the end position gets an icon, and the
    // relative variant puts it on the left in right-to-left layouts.
    spinnerTarget.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, item.getRightDrawable(), 0);
    return convertView;
  }

  @NonNull
  @Override
  public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
    if (convertView == null) {
      convertView = inflater.inflate(R.layout.layout_spinner_item, parent, false);
    }

    TextView spinnerTarget = convertView.findViewById(R.id.spinner_target);
    FilterSpinnerItemModel item = getItems().get(position);
    // No drawable is set here, so the collapsed spinner shows the text alone.
    spinnerTarget.setText(item.getText());
    return convertView;
  }
}
