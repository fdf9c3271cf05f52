// Small replacement for the cwac-pager library (not served here): describes one page of an
// ArrayPagerAdapter.
package com.commonsware.cwac.pager;

import android.os.Parcelable;

public interface PageDescriptor extends Parcelable {

    /** Tag of the page's fragment in the FragmentManager; unique within one adapter. */
    String getFragmentTag();

    String getTitle();
}
