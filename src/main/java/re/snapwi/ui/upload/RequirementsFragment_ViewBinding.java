/*
 * Fills RequirementsFragment's three view fields by looking up their ids in the source view
 * through ButterKnife's required-view helpers, each given a field description for error messages.
 * unbind sets the same fields back to null.
 */
package re.snapwi.ui.upload;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import re.snapwi.android.R;

public class RequirementsFragment_ViewBinding implements Unbinder {
  private RequirementsFragment target;

  public RequirementsFragment_ViewBinding(RequirementsFragment target, View source) {
    this.target = target;

    target.progressContainer = Utils.findRequiredView(source, R.id.reqProgressContainer, "field 'progressContainer'");
    target.reqsContainer = Utils.findRequiredViewAsType(source, R.id.requirementsContainer, "field 'reqsContainer'", ViewGroup.class);
    target.errorTextView = Utils.findRequiredViewAsType(source, R.id.reqErrorTextView, "field 'errorTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    RequirementsFragment target = this.target;
    // The target reference is dropped first, so a second unbind call throws instead of doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressContainer = null;
    target.reqsContainer = null;
    target.errorTextView = null;
  }
}
