/*
 * Connects SettingsFragment's layout to its fields and handlers. The constructor looks up the
 * toolbar and the switch and stores them in the fragment. It attaches a debouncing click listener
 * to the switch, which calls onChecked, and to seven setting rows, which call onSettingClicked
 * with the clicked view. Each listened view is kept in its own field so unbind can detach its
 * listener. unbind may run once; it clears the fragment's view fields and every listener.
 */
package re.snapwi.ui;

import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import re.snapwi.android.R;

public class SettingsFragment_ViewBinding implements Unbinder {
  /**
   * Stays non-null until unbind, and serves as the marker that bindings are still active.
   */
  private SettingsFragment target;

  /**
   * Each of the eight view fields holds one clickable view from construction until unbind.
   */
  private View view2131296858;

  private View view2131296776;

  private View view2131296935;

  private View view2131296929;

  private View view2131296931;

  private View view2131296932;

  private View view2131296933;

  private View view2131296930;

  public SettingsFragment_ViewBinding(final SettingsFragment target, View source) {
    this.target = target;

    View view;
    // A missing id or a wrong view type throws, and the quoted text names the field in that error.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.settingsToolBar, "field 'toolbar'", Toolbar.class);
    // A single lookup serves both the switchCompat field and the onChecked handler; castView
    // checks that the view is a SwitchCompat.
    view = Utils.findRequiredView(source, R.id.notificationsSwitch, "field 'switchCompat' and method 'onChecked'");
    target.switchCompat = Utils.castView(view, R.id.notificationsSwitch, "field 'switchCompat'", SwitchCompat.class);
    view2131296776 = view;
    // The debouncing listener drops extra clicks that arrive before the main thread has finished
    // with the previous one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChecked();
      }
    });
    // The tutorial, FAQ, legal, leveling, sign-out, feedback and rate rows all share
    // onSettingClicked, which tells them apart by p0's id.
    view = Utils.findRequiredView(source, R.id.settingsTutorial, "method 'onSettingClicked'");
    view2131296935 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSettingClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.settingsFAQTextView, "method 'onSettingClicked'");
    view2131296929 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSettingClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.settingsLegal, "method 'onSettingClicked'");
    view2131296931 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSettingClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.settingsLeveling, "method 'onSettingClicked'");
    view2131296932 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSettingClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.settingsSignOut, "method 'onSettingClicked'");
    view2131296933 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSettingClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.settingsFeedback, "method 'onSettingClicked'");
    view2131296930 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSettingClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rateSnapwire, "method 'onSettingClicked'");
    view2131296858 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSettingClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SettingsFragment target = this.target;
    // A second unbind throws instead of clearing the views twice; SettingsFragment calls it once
    // in onDestroyView.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's view fields stops it from holding views that have been destroyed.
    target.toolbar = null;
    target.switchCompat = null;

    // Each listener captures target, so it is removed before the reference is dropped; otherwise
    // the views would keep the fragment reachable.
    view2131296776.setOnClickListener(null);
    view2131296776 = null;
    view2131296935.setOnClickListener(null);
    view2131296935 = null;
    view2131296929.setOnClickListener(null);
    view2131296929 = null;
    view2131296931.setOnClickListener(null);
    view2131296931 = null;
    view2131296932.setOnClickListener(null);
    view2131296932 = null;
    view2131296933.setOnClickListener(null);
    view2131296933 = null;
    view2131296930.setOnClickListener(null);
    view2131296930 = null;
    view2131296858.setOnClickListener(null);
    view2131296858 = null;
  }
}
