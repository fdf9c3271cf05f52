/*
 * Static helpers for the gallery. They build pager descriptors from images, toggle the info
 * drawer, join keywords, and switch the menu between owner and viewer items. They also build a
 * static map image URL and create PhotoGalleryFragment with its arguments. The bundle factories
 * write under the fragment's own key constants, which the fragment reads back in onCreate and
 * onCreateView.
 */
package re.snapwi.ui.gallery;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;

import com.commonsware.cwac.pager.PageDescriptor;

import java.util.ArrayList;
import java.util.List;

import re.snapwi.android.R;
import re.snapwi.io.Image;

public class PhotoGalleryUtils {

	public static ArrayList<PageDescriptor> getPageDescriptors(ArrayList<Image> images) {

		ArrayList<PageDescriptor> descriptors = new ArrayList<PageDescriptor>();
		for (int i = 0; i < images.size(); ++i) {
			// Each descriptor carries its list index, so page i matches images.get(i).
			descriptors.add(new PhotoDescriptor(images.get(i),
					i));
		}

		return descriptors;
	}

	/**
	 * The info drawer sits on the end edge; this opens it when closed and closes it when open.
	 */
	public static void toggleInfoDrawer(DrawerLayout drawer) {
		if (drawer.isDrawerOpen(Gravity.END)) {
			drawer.closeDrawer(Gravity.END);
		}
		else {
			drawer.openDrawer(Gravity.END);
		}
	}

	/**
	 * Puts " • " only between items: [a, b, c] gives "a • b • c", a single item gives just that
	 * item, and an empty list gives "".
	 */
	public static String buildBulletedKeywords(List<String> keywords) {
		StringBuilder builder = new StringBuilder();
		final int size = keywords.size();
		for (int i = 0; i < size; ++i) {
			builder.append(keywords.get(i));
			if (i < size - 1) {
				builder.append(" \u2022 ");
			}
		}
		return builder.toString();
	}

	/**
	 * Looks the three items up once; the menu must already hold them, or the later setVisible
	 * calls fail on null.
	 */
	public static class MenuVisibilityToggler {

		MenuItem reportMenuItem;

		MenuItem editMenuItem;

		MenuItem removeMenuItem;

		public MenuVisibilityToggler(Menu menu) {
			reportMenuItem = menu.findItem(R.id.actionItemReportPhoto);

			editMenuItem = menu.findItem(R.id.actionItemEditDetails);

			removeMenuItem = menu.findItem(R.id.actionItemRemovePhoto);
		}

		/**
		 * true, for one's own photo, shows edit and remove and hides report; false does the
		 * reverse.
		 */
		public void toggleMenuItemVisibility(boolean showEdit) {
			if (showEdit) {
				reportMenuItem.setVisible(false);
				editMenuItem.setVisible(true);
				removeMenuItem.setVisible(true);
			}
			else {
				editMenuItem.setVisible(false);
				removeMenuItem.setVisible(false);
				reportMenuItem.setVisible(true);
			}
		}
	}

	public static String getMapUrlFromLoc(
			String lat,
			String lng,
			String staticMapApiKey) {

		// The same "lat,lng" string is used both as the map center and as the marker position.
		String latLng = lat + "," + lng;

		return "https://maps.googleapis.com/maps/api/staticmap?center=" + latLng +
				"&zoom=18&size=600x350&markers=color:blue" + Uri.encode("|")
				+ latLng +
				"&sensor=true&key=" + staticMapApiKey;

	}

	/**
	 * The position is stored as given and is not checked against the list size.
	 */
	public static PhotoGalleryFragment bundlePhotoGalleryFragment(ArrayList<Image> images,
																  int position, String idForMessage) {
		Bundle args = getBundle(idForMessage);
		args.putParcelableArrayList(PhotoGalleryFragment.IMAGES_KEY, images);
		args.putInt(PhotoGalleryFragment.START_POSITION_KEY, position);
		PhotoGalleryFragment fragment = new PhotoGalleryFragment();
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * No image list is stored, so the fragment starts with images null and loads the photo by id
	 * at position 0.
	 */
	public static PhotoGalleryFragment bundlePhotoGalleryFragment(String imageToDisplayId,
	                                                              String idForMessage) {
		Bundle args = getBundle(idForMessage);

		args.putString(PhotoGalleryFragment.IMAGE_ID_KEY, imageToDisplayId);
		args.putInt(PhotoGalleryFragment.START_POSITION_KEY, 0);

		PhotoGalleryFragment fragment = new PhotoGalleryFragment();
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Every bundle carries the source id that the fragment puts into its events.
	 */
	private static Bundle getBundle(String idForMessage) {
		Bundle args = new Bundle();
		args.putString(PhotoGalleryFragment.SOURCE_ID_KEY, idForMessage);
		return args;
	}

}
