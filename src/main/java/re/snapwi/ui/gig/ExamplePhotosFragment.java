/*
 * Shows a gig's example images full screen in a ViewPager, with one PhotoFragment per image,
 * opening at the page given to instance. The images and the start position come from the arguments
 * bundle, and the toolbar's navigation button pops the back stack.
 */
package re.snapwi.ui.gig;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import re.snapwi.android.R;
import re.snapwi.io.Image;
import re.snapwi.ui.gallery.PhotoFragment;
import re.snapwi.ui.widget.ZoomOutPageTransformer;
import re.snapwi.util.UserInputUtils;

/**
 * Full screen fragment that displays example images for a Gig
 */
public class ExamplePhotosFragment extends Fragment {
    public static final String TAG = "re.snapwi.ui.gig.ExamplePhotosFragment";
    int position;

    public static ExamplePhotosFragment instance(ArrayList<Image> images, int position) {
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("IMAGES", images);
        bundle.putInt("POSITION", position);
        ExamplePhotosFragment fragment = new ExamplePhotosFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        ArrayList<Image> images = bundle.getParcelableArrayList("IMAGES");

        // The start page is read from the arguments only on first creation.
        if (savedInstanceState == null) {
            position = bundle.getInt("POSITION");
        }

        View view = inflater.inflate(R.layout.fragment_example_photos, container, false);

        Toolbar toolbar = (Toolbar) view.findViewById(R.id.examplesToolbar);
        toolbar.setNavigationOnClickListener(UserInputUtils.getPopBackstackListener());

        ViewPager pager = (ViewPager) view.findViewById(R.id.exampleViewPager);
        // Uses the child FragmentManager, so the page fragments are owned by this fragment rather
        // than by the activity.
        ExamplePagerAdapter adapter = new ExamplePagerAdapter(images, getChildFragmentManager());
        pager.setAdapter(adapter);
        // Passing true makes the pager draw its pages in reverse order while the transformer is
        // applied.
        pager.setPageTransformer(true, new ZoomOutPageTransformer());
        pager.setCurrentItem(position);
        return view;
    }

    /**
     * FragmentStatePagerAdapter destroys the fragments of pages that leave the screen and keeps
     * only their saved state, so a long image list does not keep every PhotoFragment alive.
     */
    static class ExamplePagerAdapter extends FragmentStatePagerAdapter {

        ArrayList<Image> images;

        public ExamplePagerAdapter(ArrayList<Image> images, FragmentManager fragmentManager) {
            super(fragmentManager);
            this.images = images;
        }

        @Override
        public Fragment getItem(int i) {
            return PhotoFragment.instance(images.get(i));
        }

        @Override
        public int getCount() {
            return images.size();
        }
    }
}
