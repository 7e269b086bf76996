/*
 * Connects DeviceViewHolder's fields and callbacks to views in a row layout. The constructor looks
 * up each required view, casts the typed ones into the holder, and attaches an editor-action
 * listener and a text watcher to the nickname field plus debounced click listeners to the delete
 * and edit icons. Each listener only calls the matching holder method. unbind clears the holder
 * fields, then detaches every listener through the views kept here; it may run only once.
 */
package com.raldevan.mobile.phase2.welrovex.devicemanagement.viewholder;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raldevan.mobile.R;
import com.raldevan.mobile.views.CustomEditText;
import com.raldevan.mobile.views.OpenSansTextView;
import com.google.android.material.textfield.TextInputLayout;

public class DeviceViewHolder_ViewBinding implements Unbinder {
  private DeviceViewHolder target;

  /**
   * The nickname field is kept here because unbind needs it after the holder's etNickName is
   * nulled.
   */
  private View nickNameView;

  /**
   * Stored so the exact watcher instance can be removed later; removal matches by instance.
   */
  private TextWatcher nickNameTextWatcher;

  /**
   * The delete and edit icons are kept only for unbinding and are never set into holder fields.
   */
  private View deleteView;

  private View editView;

  public DeviceViewHolder_ViewBinding(final DeviceViewHolder target, View source) {
    this.target = target;

    View view;
    target.tvDeviceName = Utils.findRequiredViewAsType(source, R.id.tv_device_name, "field 'tvDeviceName'", OpenSansTextView.class);
    target.tvAddedDate = Utils.findRequiredViewAsType(source, R.id.tv_added_date, "field 'tvAddedDate'", OpenSansTextView.class);
    // The description lists every binding on this id and is used in the error thrown when the view
    // is missing.
    view = Utils.findRequiredView(source, R.id.et_nick_name, "field 'etNickName', method 'onNickNameEditorAction', and method 'onNickNameChange'");
    target.etNickName = Utils.castView(view, R.id.et_nick_name, "field 'etNickName'", CustomEditText.class);
    nickNameView = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        return target.onNickNameEditorAction(actionId);
      }
    });
    // Only onTextChanged forwards; the other two watcher callbacks are empty, so the holder hears
    // each change once.
    nickNameTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence text, int start, int before, int count) {
        target.onNickNameChange();
      }

      @Override
      public void beforeTextChanged(CharSequence text, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable editable) {
      }
    };
    ((TextView) view).addTextChangedListener(nickNameTextWatcher);
    // Looked up after the nickname listeners are attached; the order has no effect because each
    // lookup is independent.
    target.tilNickName = Utils.findRequiredViewAsType(source, R.id.til_nick_name, "field 'tilNickName'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_delete, "method 'onDeleteClick'");
    deleteView = view;
    // Debouncing drops rapid repeat taps, so a double tap on delete or edit reaches the holder
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDeleteClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_edit, "method 'onEditClick'");
    editView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onEditClick();
      }
    });
  }

  @Override
  public void unbind() {
    DeviceViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind throw IllegalStateException.
    this.target = null;

    target.tvDeviceName = null;
    target.tvAddedDate = null;
    target.etNickName = null;
    target.tilNickName = null;

    ((TextView) nickNameView).setOnEditorActionListener(null);
    ((TextView) nickNameView).removeTextChangedListener(nickNameTextWatcher);
    // The watcher is dropped only after it has been removed from the field, since removal needs
    // the same instance.
    nickNameTextWatcher = null;
    nickNameView = null;

    deleteView.setOnClickListener(null);
    deleteView = null;
    editView.setOnClickListener(null);
    editView = null;
  }
}
