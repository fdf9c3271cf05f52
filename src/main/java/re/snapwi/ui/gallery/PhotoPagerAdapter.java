/*
 * Pager adapter that makes one PhotoFragment per page from the PhotoDescriptor's image. It uses a
 * retention strategy that removes detached pages from the fragment manager instead of keeping
 * them.
 */
package re.snapwi.ui.gallery;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.commonsware.cwac.pager.PageDescriptor;
import com.commonsware.cwac.pager.v4.ArrayPagerAdapter;

import java.util.List;

public class PhotoPagerAdapter extends ArrayPagerAdapter<PhotoFragment> {

    /**
     * Detaching removes the fragment entirely, so a page that leaves the pager is created again
     * from its descriptor when it comes back.
     */
    public static final RetentionStrategy REMOVE = new RetentionStrategy() {
        @Override
        public void attach(Fragment f, FragmentTransaction ft) {
            ft.attach(f);
        }

        @Override
        public void detach(Fragment f, FragmentTransaction ft) {
            ft.remove(f);
        }

    };

    public PhotoPagerAdapter(FragmentManager mgr,
            List<PageDescriptor> descriptors) {
        super(mgr, descriptors, REMOVE);
    }

    @Override
    protected PhotoFragment createFragment(PageDescriptor desc) {
        // The cast expects every descriptor to be a PhotoDescriptor, which is what
        // getPageDescriptors builds.
        return PhotoFragment.instance(((PhotoDescriptor) desc).getImage());
    }
}
