/*
 * Hooks UpdateMailAddressFragment.onEditAction to the keyboard action of the EVCity field. The
 * constructor finds that view and sets an editor action listener that forwards the TextView and
 * action id to the fragment, and unbind removes that listener again.
 */
package com.raldevan.mobile.phase2.reinstateAccount.fragment;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.raldevan.mobile.R;

import binding.ViewFinder;

public final class UpdateMailAddressFragment_ViewBinding implements Unbinder {

  private UpdateMailAddressFragment target;

  private View cityView;

  public UpdateMailAddressFragment_ViewBinding(final UpdateMailAddressFragment fragment, View view) {
    this.target = fragment;

    View view1;
    view1 = ViewFinder.findRequiredView(view, R.id.EVCity, "method 'onEditAction'");
    cityView = view1;
    ((TextView) view1).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView p0, int p1, KeyEvent p2) {
        // The KeyEvent is dropped; returning the fragment's result means true consumes the action
        // and false lets the default handling run.
        return fragment.onEditAction(p0, p1);
      }
    });
  }

  @Override
  public void unbind() {
    UpdateMailAddressFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    ((TextView) cityView).setOnEditorActionListener(null);
    cityView = null;
  }
}
