/*
 * Fills a photo detail screen from one Image. The constructor looks up every child view once and
 * loads label strings from the Context. bindPhotoDetails then sets the description, label,
 * location map, photographer, like state, gig title, technical details and keywords. Optional
 * sections are shown or hidden from the Image's has/available checks. Taps never act directly;
 * they post ShowMapEvent, ShowProfileEvent, ShowGigEvent or SendGaEvent on the Bus for other code
 * to handle. The like checkbox gets its click handling from outside, and its state can be updated
 * without a full rebind.
 */
package re.snapwi.ui.gallery;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import re.snapwi.android.R;
import re.snapwi.event.SendGaEvent;
import re.snapwi.event.ShowGigEvent;
import re.snapwi.event.ShowProfileEvent;
import re.snapwi.io.Image;
import re.snapwi.io.Profile;
import re.snapwi.ui.widget.DetailTextView;
import re.snapwi.ui.widget.VisibilityTextView;
import re.snapwi.util.Bus;
import re.snapwi.util.ProfileUtils;
import re.snapwi.util.UiUtils;

public class PhotoDetailBinder {
    private final View photographerInfoContainer;

    private final CircleImageView avatar;
    private final TextView name;
    private final TextView level;
    private final TextView photoLabel;
    private final VisibilityTextView gigTitle;

    private final View descripContainer;
    private final TextView description;
    private final View keywordsContainer;
    private final TextView keywords;
    private final DetailTextView size;
    private final DetailTextView orientation;
    private final DetailTextView license;
    private final DetailTextView uploadDate;
    private final DetailTextView permissionDetail;
    private final CheckBox likeCheckBox;
    private final ImageView locationMap;

    private final String royaltyFreeText;
    private final String permissionYesText;
    private final String permissionNo;
    private final String originalSizeText;
    private final String orientationText;
    private final String licenseTypeText;
    private final String uploadDateText;
    private final String permissionText;

    /**
     * Loads both the map preview and the photographer avatar.
     */
    private Picasso picasso;

    /**
     * Each view found under fragmentView must have the type it is cast to, or the cast throws
     * ClassCastException here.
     */
    public PhotoDetailBinder(Picasso picasso, View fragmentView, Context context) {
        this.picasso = picasso;

        photographerInfoContainer = fragmentView.findViewById(R.id.detailPhotographerContainer);
        avatar = (CircleImageView) fragmentView.findViewById(R.id.detailAvatar);
        name = (TextView) fragmentView.findViewById(R.id.detailPhotographerName);
        level = (TextView) fragmentView.findViewById(R.id.detailPhotographerLevel);

        photoLabel = (TextView) fragmentView.findViewById(R.id.photoLabelDetailTextView);

        gigTitle = (VisibilityTextView) fragmentView.findViewById(R.id.photoRequestTitleTextView);

        descripContainer = fragmentView.findViewById(R.id.descriptionContainer);
        description = (TextView) fragmentView.findViewById(R.id.detailDescriptionTextView);
        keywordsContainer = fragmentView.findViewById(R.id.keywordsContainer);
        keywords = (TextView) fragmentView.findViewById(R.id.keywordsTextView);
        size = (DetailTextView) fragmentView.findViewById(R.id.detailSizeTextView);
        orientation = (DetailTextView) fragmentView.findViewById(R.id.detailOrientationTextView);
        license = (DetailTextView) fragmentView.findViewById(R.id.detailLicenseTextView);
        uploadDate = (DetailTextView) fragmentView.findViewById(R.id.detailUploadTextView);
        permissionDetail = (DetailTextView) fragmentView.findViewById(R.id.detailPermissionTextView);

        likeCheckBox = (CheckBox) fragmentView.findViewById(R.id.likeCheckBox);
        locationMap = (ImageView) fragmentView.findViewById(R.id.photoDetailLocation);

        // Resolved once here, so setDetails only pairs these cached labels with per-image values.
        royaltyFreeText = context.getString(R.string.royalty_free);
        permissionYesText = context.getString(R.string.yes_lowercase);
        permissionNo = context.getString(R.string.no_or_not_applicable);
        originalSizeText = context.getString(R.string.original_size);
        orientationText = context.getString(R.string.orientation);
        licenseTypeText = context.getString(R.string.license_type);
        uploadDateText = context.getString(R.string.upload_date);
        permissionText = context.getString(R.string.permission);
    }

    /**
     * This listener is the only click handling the checkbox gets; this class never changes like
     * state on a click.
     */
    public void setLikeCheckBoxListener(View.OnClickListener listener) {
        likeCheckBox.setOnClickListener(listener);
    }

    /**
     * Description, keywords and map are each set on both branches, so a view bound again to
     * another Image doesn't keep that content from the previous one.
     */
    public void bindPhotoDetails(final Image image) {
        if (image.hasDescription()) {
            descripContainer.setVisibility(View.VISIBLE);
            description.setText(image.getDescription());
        } else {
            descripContainer.setVisibility(View.GONE);
        }

        photoLabel.setText(image.getLabelDetail());

        if (image.locationAvailable()) {
            locationMap.setVisibility(View.VISIBLE);
            final Image.Loc loc = image.getLocation();
            String mapUrl = PhotoGalleryUtils.getMapUrlFromLoc(loc.getLat(), loc.getLng(), "YOUR_MAPS_API_KEY");
            // The map preview is a remote image; fit() defers the request until locationMap has
            // been measured.
            picasso.load(mapUrl)
                    .fit()
                    .centerInside()
                    .into(locationMap);

            // A new listener is created on each bind, so a tap posts the location of the Image
            // currently shown.
            locationMap.setOnClickListener(getMapClickListener(loc));
        } else {
            locationMap.setVisibility(View.GONE);
        }

        setPhotographerInfo(image);
        setLikeStatus(image);
        setGigTitle(image);
        setDetails(image);
        setKeywords(image);
    }

    private View.OnClickListener getMapClickListener(final Image.Loc loc) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bus.post(new ShowMapEvent(loc));
            }
        };
    }
    /**
     * Posted on the Bus when the map preview is tapped; subscribers read the coordinates through
     * getLoc.
     */
    public static class ShowMapEvent {
        Image.Loc loc;

        public ShowMapEvent(Image.Loc loc) {
            this.loc = loc;
        }

        public Image.Loc getLoc() {
            return loc;
        }
    }

    private void setPhotographerInfo(final Image image) {
        final Profile profile = image.getProfile();
        // The user id is captured once, so later taps open this photographer's profile.
        final int userId = profile.getUserId();

        picasso.load(profile.getAvatarUrl())
                .into(avatar);

        name.setText(profile.getFullName());
        // The level is mapped to a string resource id, so setText(int) shows the localized text.
        level.setText(ProfileUtils.getLevelResId(profile.getLevel()));

        View.OnClickListener profileClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bus.post(new ShowProfileEvent(userId));
            }
        };
        // The avatar and the whole photographer row open the same profile.
        avatar.setOnClickListener(profileClickListener);
        photographerInfoContainer.setOnClickListener(profileClickListener);
    }

    private void setLikeStatus(Image image) {
        // A user can't like their own photo; the box is disabled but still shows the current state
        // and count.
        likeCheckBox.setEnabled(!image.isMyPhoto());
        likeCheckBox.setChecked(image.isLikingPhoto());
        likeCheckBox.setText(String.valueOf(image.getLikeCount()));
    }

    public void setLikeCheckBoxVisibility(int visibility) {
        likeCheckBox.setVisibility(visibility);
    }

    /**
     * Lets the caller show a like change without rebinding the whole Image; for example, true and
     * 5 give a checked box labelled "5".
     */
    public void setLikeCheckBoxStatus(boolean isLiking, int likeCount) {
        likeCheckBox.setChecked(isLiking);
        likeCheckBox.setText(String.valueOf(likeCount));
    }

    private void setKeywords(Image image) {
        if (image.hasKeywords()) {
            keywordsContainer.setVisibility(View.VISIBLE);
            // PhotoGalleryUtils joins the keywords into one bulleted string.
            keywords.setText(PhotoGalleryUtils.buildBulletedKeywords(image.getKeywords()));
        } else {
            keywordsContainer.setVisibility(View.GONE);
        }
    }

    private void setDetails(Image image) {
        // For example, width 4000 and height 3000 give "4000x3000px".
        size.setDetail(originalSizeText, image.getWidth() + "x" + image.getHeight() + "px");
        orientation.setDetail(orientationText, image.getOrientation());
        // The license is always shown as royalty free, whatever the Image.
        license.setDetail(licenseTypeText, royaltyFreeText);
        uploadDate.setDetail(uploadDateText, UiUtils.getFormattedDate(image.getUploadDate()));
        // Any image without permission shows the single no-or-not-applicable text.
        String permissionValue = image.hasPermission() ? permissionYesText : permissionNo;
        permissionDetail.setDetail(permissionText, permissionValue);
    }

    private void setGigTitle(final Image image) {
        if (image.hasGigTitle()) {
            gigTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The analytics event is posted before the navigation event, and both use this
                    // Image's gig.
                    Bus.post(new SendGaEvent("gigs_", "open_from_photo_detail", image.getGigTitle()));
                    Bus.post(new ShowGigEvent(image.getGigId()));
                }
            });
            gigTitle.setCheckedText(image.getGigTitle());
        } else {
            gigTitle.setCheckedText("");
        }
    }
}
