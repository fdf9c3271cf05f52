/*
 * Shows one Image in a zoomable view, as a child of a parent fragment. The Image comes through the
 * argument bundle built by instance/getImageBundle under "ImageKey". onAttach injects Picasso,
 * reads that Image and takes the parent fragment as zoom listener if it implements one, all before
 * onCreateView sets up the view. onResume loads the large image first and then swaps in the
 * extra-large one. Single and double taps are forwarded as Bus events. When the parent is being
 * removed, the exit animation is replaced by one that changes nothing and lasts as long as the
 * parent's.
 */
package re.snapwi.ui.gallery;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;
import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;

import java.lang.reflect.Field;

import javax.inject.Inject;

import re.snapwi.App;
import re.snapwi.android.R;
import re.snapwi.io.Image;
import re.snapwi.util.Bus;

public class PhotoFragment extends Fragment {
    @Inject Picasso picasso;

    View progressBar;
    PanningImageViewTouch photo;
    Image image;

    /**
     * Null unless the parent fragment implements ZoomListener; handing null to the view just means
     * no zoom callbacks.
     */
    PanningImageViewTouch.ZoomListener listener;

    /**
     * Use this instead of the constructor, so the Image is kept in the arguments and survives
     * fragment recreation.
     */
    public static PhotoFragment instance(Image image) {
        PhotoFragment rt = new PhotoFragment();

        rt.setArguments(getImageBundle(image));

        return(rt);
    }

    public static Bundle getImageBundle(Image image) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("ImageKey", image);
        return bundle;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        ((App) activity.getApplication()).component().inject(this);

        this.image = getArguments().getParcelable("ImageKey");

        if(getParentFragment() instanceof PanningImageViewTouch.ZoomListener) {
            listener = (PanningImageViewTouch.ZoomListener) getParentFragment();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.fragment_photo, container, false);
        progressBar = fragmentView.findViewById(R.id.photoProgressBar);
        photo = (PanningImageViewTouch) fragmentView.findViewById(R.id.likePhotoImageView);
        photo.setScrollEnabled(true);
        photo.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
        // The view's built-in double-tap zooming is turned off.
        photo.setDoubleTapEnabled(false);
        photo.setZoomListener(listener);
        photo.setDoubleTapListener(new ImageViewTouch.OnImageViewTouchDoubleTapListener() {
            @Override
            public void onDoubleTap() {
                Bus.post(new DoubleTapEvent());
            }
        });
        photo.setSingleTapListener(new ImageViewTouch.OnImageViewTouchSingleTapListener() {
            @Override
            public void onSingleTapConfirmed() {
                Bus.post(new SingleTapEvent());
            }
        });

        return fragmentView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume. The large image loads first, and the progress bar is hidden
        // whether that load succeeds or fails.
        picasso.load(image.getLargeImageUrl())
                .placeholder(R.color.placeholder)
                .into(photo, new Callback.EmptyCallback() {
                    @Override
                    public void onSuccess() {
                        progressBar.setVisibility(View.GONE);
                        // The current drawable becomes the placeholder, so the view keeps showing
                        // the large image while the XL one loads.
                        picasso.load(image.getXlImageUrl())
                                .placeholder(photo.getDrawable())
                                .into(photo);
                    }

                    @Override
                    public void onError() {
                        // On failure only the spinner is hidden; the placeholder color stays and
                        // no XL load is tried.
                        progressBar.setVisibility(View.GONE);
                    }
                });
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        Fragment parentFragment = getParentFragment();

        // Only exit animations that occur while the parent itself is being removed take this path;
        // every other case uses the default.
        if (!enter && parentFragment != null && parentFragment.isRemoving()) {
            // prevents viewpager fragment at this level from animation when removal from the pager
            // this is needed because both our parent and the pager controlled by the parent is getting removed
            Animation doNothingAnim = new AlphaAnimation(1, 1);
            doNothingAnim.setDuration(getNextAnimationDuration(parentFragment, 250L));
            return doNothingAnim;
        }
        else {
            return super.onCreateAnimation(transit, enter, nextAnim);
        }
    }

    /**
     * Reads the support Fragment's private mNextAnim field by reflection, then loads that
     * animation to get its duration. A missing field, blocked access, an unknown resource id (such
     * as 0 when no animation is pending) or a null animation all give defValue.
     */
    private static long getNextAnimationDuration(Fragment fragment, long defValue) {
        try {
            // Attempt to get the resource ID of the next animation that
            // will be applied to the given fragment.
            Field nextAnimField = Fragment.class.getDeclaredField("mNextAnim");
            nextAnimField.setAccessible(true);
            int nextAnimResource = nextAnimField.getInt(fragment);

            Animation nextAnim = AnimationUtils.loadAnimation(fragment.getActivity(), nextAnimResource);

            return (nextAnim == null) ? defValue : nextAnim.getDuration();
        }
        catch (NoSuchFieldException ex) {
            return defValue;
        }
        catch (IllegalAccessException ex) {
            return defValue;
        }
        catch (Resources.NotFoundException ex) {
            return defValue;
        }
    }

    /**
     * Marker events with no data; subscribers react only to their type.
     */
    public static class SingleTapEvent {}
    public static class DoubleTapEvent {}
}
