/*
 * Hosts a two-page upload flow for one CandidatePhoto, with the gig's requirements on page 0 and
 * the permissions form on page 1. onCreate reads the candidate from the arguments, and
 * onCreateView passes it to the pager adapter, which builds each page from it. A
 * PassesRequirementsEvent from the bus moves the pager to page 1. As the permissions page's
 * parent, this fragment decides where back goes and which navigation icon that page shows.
 */
package re.snapwi.ui.upload;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import re.snapwi.android.R;
import re.snapwi.event.PopBackstackEvent;
import re.snapwi.io.CandidatePhoto;
import re.snapwi.ui.StickyBusFragment;
import re.snapwi.util.Bus;

public class PhotoUploadFragment extends StickyBusFragment implements PermissionsFragment.PermissionsBackPressListener {

    public static final String TAG = PhotoUploadFragment.class.getName();

    CandidatePhoto mCandidatePhoto;

    ViewPager viewPager;

    public static PhotoUploadFragment instance(CandidatePhoto candidatePhoto) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("CANDIDATE_PHOTO", candidatePhoto);

        PhotoUploadFragment fragment = new PhotoUploadFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mCandidatePhoto = getArguments().getParcelable("CANDIDATE_PHOTO");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_photo_upload, container, false);
        viewPager = (ViewPager) view.findViewById(R.id.photoUploadViewPager);

        final UploadPagerAdapter adapter = new UploadPagerAdapter(getChildFragmentManager(), mCandidatePhoto);
        viewPager.setAdapter(adapter);

        return view;
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(RequirementsFragment.PassesRequirementsEvent requirementsEvent) {
        // The page change is animated only when the gig has requirements; without them the jump is
        // immediate.
        if (mCandidatePhoto.hasGigRequirements()) {
            viewPager.setCurrentItem(1, true);
        } else {
            viewPager.setCurrentItem(1);
        }
    }

    @Override
    public void onBackPressed() {
        // With requirements, back returns to page 0; without them the requirements page is
        // skipped, so back pops the whole flow through a PopBackstackEvent.
        if (mCandidatePhoto.hasGigRequirements()) {
            viewPager.setCurrentItem(0, true);
        } else {
            Bus.post(new PopBackstackEvent());
        }
    }

    @Override
    public boolean hasRequirements() {
        return mCandidatePhoto.hasGigRequirements();
    }

    static class UploadPagerAdapter extends FragmentPagerAdapter {

        CandidatePhoto candidatePhoto;

        public UploadPagerAdapter(FragmentManager fm, CandidatePhoto candidatePhoto) {
            super(fm);
            this.candidatePhoto = candidatePhoto;
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                // Any position other than 1 falls through to this case and builds the requirements
                // page.
                default:
                case 0:
                    return RequirementsFragment.instance(candidatePhoto);
                case 1:
                    return PermissionsFragment.instance(candidatePhoto.getShallowImage(), getLocalImageUri(candidatePhoto));
            }
        }

        /**
         * A candidate with an S3 key gets no local Uri, so the permissions page loads the remote
         * large image and sets no EXIF location when its view is created.
         */
        private Uri getLocalImageUri(CandidatePhoto candidatePhoto) {
            if (candidatePhoto.getmAmazonS3Key() != null) { // previously uploaded there
                return null;
            } else {
                return candidatePhoto.getUri();
            }
        }

        @Override
        public int getCount() {
            // Two pages, matching the two cases in getItem.
            return 2;
        }
    }
}
