// Small replacement for the cwac-pager library (not served here): a support-library fragment
// pager over a list of PageDescriptors whose pages can be removed.
package com.commonsware.cwac.pager.v4;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.commonsware.cwac.pager.PageDescriptor;

import java.util.ArrayList;
import java.util.List;

/**
 * One fragment per descriptor, kept in the FragmentManager under the descriptor's tag. A page's
 * fragment is made by createFragment the first time it is shown, and found again by its tag
 * afterwards. The retention strategy decides what happens to a fragment when its page leaves
 * the pager and when it comes back.
 */
public abstract class ArrayPagerAdapter<T extends Fragment> extends PagerAdapter {

    public interface RetentionStrategy {
        void attach(Fragment fragment, FragmentTransaction transaction);

        void detach(Fragment fragment, FragmentTransaction transaction);
    }

    private final FragmentManager fragmentManager;
    private final List<PageDescriptor> descriptors;
    private final RetentionStrategy retentionStrategy;
    private FragmentTransaction transaction;
    private Fragment primary;

    public ArrayPagerAdapter(FragmentManager fragmentManager, List<PageDescriptor> descriptors,
            RetentionStrategy retentionStrategy) {
        this.fragmentManager = fragmentManager;
        this.descriptors = new ArrayList<PageDescriptor>(descriptors);
        this.retentionStrategy = retentionStrategy;
    }

    protected abstract T createFragment(PageDescriptor descriptor);

    /** Drops the page at position; the pager then destroys its fragment. */
    public void remove(int position) {
        descriptors.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return descriptors.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return descriptors.get(position).getTitle();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (transaction == null) {
            transaction = fragmentManager.beginTransaction();
        }
        String tag = descriptors.get(position).getFragmentTag();
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        if (fragment != null) {
            retentionStrategy.attach(fragment, transaction);
        } else {
            fragment = createFragment(descriptors.get(position));
            transaction.add(container.getId(), fragment, tag);
        }
        if (fragment != primary) {
            fragment.setMenuVisibility(false);
            fragment.setUserVisibleHint(false);
        }
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (transaction == null) {
            transaction = fragmentManager.beginTransaction();
        }
        retentionStrategy.detach((Fragment) object, transaction);
    }

    /** object is null once the last page is removed. */
    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        if (fragment != primary) {
            if (primary != null) {
                primary.setMenuVisibility(false);
                primary.setUserVisibleHint(false);
            }
            if (fragment != null) {
                fragment.setMenuVisibility(true);
                fragment.setUserVisibleHint(true);
            }
            primary = fragment;
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (transaction != null) {
            transaction.commitNowAllowingStateLoss();
            transaction = null;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }

    /** A fragment whose descriptor was removed is gone; the others move to their new index. */
    @Override
    public int getItemPosition(Object object) {
        String tag = ((Fragment) object).getTag();
        for (int i = 0; i < descriptors.size(); i++) {
            if (descriptors.get(i).getFragmentTag().equals(tag)) {
                return i;
            }
        }
        return POSITION_NONE;
    }
}
