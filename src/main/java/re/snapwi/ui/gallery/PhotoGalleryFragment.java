/*
 * Shows a swipeable gallery of photos, either a list handed in with a start index or a single
 * photo fetched by id, with an info drawer, a toolbar menu and like controls. The static factories
 * fill the arguments. onCreate reads them on first creation and onCreateView reads them again
 * after recreation. The pager is built once images exist: in onViewCreated when a list was given,
 * otherwise after onResume requests the photo and the PhotoByIdEvent handler receives it. The
 * field position follows the page on screen and indexes images for every menu action, like and
 * removal, so it must stay in step with the pager.
 */
package re.snapwi.ui.gallery;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.commonsware.cwac.pager.PageDescriptor;
import com.squareup.picasso.Picasso;

import icepick.Icepick;
import icepick.Icicle;

import java.util.ArrayList;

import javax.inject.Inject;

import re.snapwi.App;
import re.snapwi.android.R;
import re.snapwi.event.LikeErrorEvent;
import re.snapwi.event.PhotoByIdEvent;
import re.snapwi.event.PhotoRemovedEvent;
import re.snapwi.event.PopBackstackEvent;
import re.snapwi.event.ReportPhotoEvent;
import re.snapwi.event.SendGaEvent;
import re.snapwi.event.SharePhotoEvent;
import re.snapwi.event.ViewOnWebEvent;
import re.snapwi.io.Image;
import re.snapwi.io.LikeResponse;
import re.snapwi.io.PhotoId;
import re.snapwi.io.PhotoLike;
import re.snapwi.io.ResultResponse;
import re.snapwi.rest.ImagesService;
import re.snapwi.ui.ProgressFragment;
import re.snapwi.ui.StickyBusFragment;
import re.snapwi.ui.widget.RetryLayout;
import re.snapwi.ui.widget.ZoomOutPageTransformer;
import re.snapwi.util.Bus;
import re.snapwi.util.RestUtils;
import re.snapwi.util.UiUtils;
import re.snapwi.util.UserInputUtils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class PhotoGalleryFragment extends StickyBusFragment
		implements
			ViewPager.OnPageChangeListener,
			Toolbar.OnMenuItemClickListener,
			PanningImageViewTouch.ZoomListener {

	/**
	 * Argument and state keys; PhotoGalleryUtils writes the arguments under these same names.
	 */
	static String IMAGES_KEY = "ImagesKey";
	static String START_POSITION_KEY = "StartPositionKey";
	static String IMAGE_ID_KEY = "ImageIdKey";
	static String SOURCE_ID_KEY = "SourceIdKey";

	public static final String TAG = PhotoGalleryFragment.class.getName();

	@Inject
	ImagesService service;

	@Inject
	Picasso picasso;

	PanningViewPager viewPager;

	PhotoPagerAdapter adapter;

	ArrayList<Image> images;

	DrawerLayout drawer;

	View likeHeart;

	RetryLayout flipper;

	Toolbar toolbar;

	PhotoDetailBinder detailBinder;

	@Icicle
	String imageId;

	@Icicle
	int position;

	@Icicle
	boolean isLoadingImage;

	/**
	 * Identifies the screen that opened the gallery; it is put into PhotoRemovedEvent and
	 * LikeErrorEvent so handlers can tell their own events apart.
	 */
	String sourceId;

	/**
	 * Created in initPhotoUi, so it is null until images are available.
	 */
	PhotoGalleryUtils.MenuVisibilityToggler menuVisibilityToggler;

	/**
	 * Set while a removal request is pending so repeated taps send no second request; saved across
	 * recreation.
	 */
	@Icicle
	boolean isRemovingPhoto;

	public static PhotoGalleryFragment instance(
			ArrayList<Image> images,
			int position,
			String idForMessage) {
		return PhotoGalleryUtils.bundlePhotoGalleryFragment(images, position, idForMessage);
	}

	public static PhotoGalleryFragment instance(
			String imageToDisplayId,
			String idForMessage) {
		return PhotoGalleryUtils.bundlePhotoGalleryFragment(imageToDisplayId, idForMessage);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((App) getActivity().getApplication()).component().inject(this);

		// Restores imageId, position and the two flags when there is saved state; on first
		// creation the arguments below fill them instead.
		Icepick.restoreInstanceState(this, savedInstanceState);

		Bundle args;
		if (savedInstanceState == null) {
			args = getArguments();
			imageId = args.getString(IMAGE_ID_KEY);
			images = args.getParcelableArrayList(IMAGES_KEY);
			sourceId = args.getString(SOURCE_ID_KEY);
			position = args.getInt(START_POSITION_KEY, 0);
		}

	}

	@Override
	public void onSaveInstanceState(Bundle bundle) {
		super.onSaveInstanceState(bundle);
		// The current list is saved rather than the original arguments, so photos removed here
		// stay removed after recreation.
		bundle.putParcelableArrayList(IMAGES_KEY, images);
		bundle.putInt(START_POSITION_KEY, position);
		Log.d("AAAA", "PhotoGalleryFragment: " + bundle.size());
	}

	@Override
	public View onCreateView(
			LayoutInflater inflater,
			ViewGroup container,
			Bundle savedInstanceState) {

		Bundle args;
		// After recreation images and position come from the saved state, so removed photos stay
		// removed and the photo shown stays; the rest is read from the arguments again.
		if (savedInstanceState != null) {
			args = getArguments();
			imageId = args.getString(IMAGE_ID_KEY);
			images = savedInstanceState.getParcelableArrayList(IMAGES_KEY);
			sourceId = args.getString(SOURCE_ID_KEY);
			position = savedInstanceState.getInt(START_POSITION_KEY, 0);
		}

		flipper = new RetryLayout(getActivity());
		flipper.useCircularProgressBar();
		flipper.setBackgroundColor(getResources().getColor(
				R.color.drawer_background));
		flipper.setMainContent(inflater.inflate(R.layout.fragment_photo_gallery,
				flipper,
				false));

		toolbar = (Toolbar) flipper.findViewById(R.id.photoViewerToolbar);

		toolbar.setNavigationOnClickListener(UserInputUtils
				.getPopBackstackListener());

		likeHeart = flipper.findViewById(R.id.likedHeartImageView);

		// The retry button asks for the photo by id again; the result comes back through
		// onEventMainThread(PhotoByIdEvent).
		flipper.setButtonClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				service.getImage(imageId,
						RestUtils.getImageByIdCallback(imageId));
			}
		});
		drawer = (DrawerLayout) flipper.findViewById(R.id.photoViewerDrawerLayout);
		detailBinder = new PhotoDetailBinder(picasso, flipper, getActivity());

		detailBinder.setLikeCheckBoxListener(getCheckBoxListener());

		viewPager = (PanningViewPager) flipper.findViewById(R.id.photoViewerViewPager);

		return flipper;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// images is null when the fragment was created by id; the UI is then built once the photo
		// arrives.
		if (images != null) {
			initPhotoUi();
		}
	}

	/**
	 * Needs images to be non-empty and position inside it, since images.get(position) would throw
	 * otherwise.
	 */
	private void initPhotoUi() {

		ArrayList<PageDescriptor> descriptors = PhotoGalleryUtils.getPageDescriptors(images);

		adapter = new PhotoPagerAdapter(getChildFragmentManager(), descriptors);

		Image image = images.get(position);

		detailBinder.bindPhotoDetails(image);

		toolbar.inflateMenu(R.menu.photo_gallery);
		toolbar.setOnMenuItemClickListener(this);

		// Must come after inflateMenu because the toggler looks up items in the inflated menu.
		menuVisibilityToggler = new PhotoGalleryUtils.MenuVisibilityToggler(toolbar.getMenu());

		menuVisibilityToggler
				.toggleMenuItemVisibility(image.isMyPhoto());

		viewPager.setAdapter(adapter);
		viewPager.setPageTransformer(true,
				new ZoomOutPageTransformer());

		// The page listener is attached after this call, so the first page's details are bound by
		// hand above rather than through onPageSelected.
		viewPager.setCurrentItem(position);

		viewPager.setOnPageChangeListener(this);

		flipper.showContent();
	}

	@Override
	public void zoomScale(float scale) {
		// Swiping between pages is turned off while a photo is zoomed past 1.15, so a drag pans
		// the image instead; for example 1.2 disables paging and 1.0 enables it.
		viewPager.setPagingEnabled(scale < 1.15);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Fetches only when no images are held yet, so returning to a gallery that already has its
		// list sends no request.
		if (images == null && !isLoadingImage) {
			service.getImage(imageId,
					RestUtils.getImageByIdCallback(imageId));
		}

	}

	/**
	 * A sticky event, matched by imageId so results for other photos are ignored; it is removed
	 * from the sticky store whether it matched or not.
	 */
	public void onEventMainThread(PhotoByIdEvent event) {

		if (event.matchesById(imageId)) {
			if (event.hasError()) {
				flipper.showRetry();
			}
			else {
				// The fetched photo becomes a one-item list, and position stays at the 0 set by
				// the id factory.
				images = new ArrayList<>();
				images.add(event.getImage());
				initPhotoUi();
			}
		}

		Bus.removeStickyEvent(event);
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {

		// Read before the item check, so every menu click needs images loaded; the menu only
		// exists after initPhotoUi.
		Image image = images.get(position);
		int id = item.getItemId();
		if (id == R.id.actionItemPhotoInfo) {
			PhotoGalleryUtils.toggleInfoDrawer(drawer);
			return true;
		}

		else if (id == R.id.actionItemReportPhoto) {
			Bus.post(new ReportPhotoEvent(image));
			return true;
		}
		else if (id == R.id.actionItemEditDetails) {
			Bus.post(new SendGaEvent("editing_", "photo_details_from_gallery",
					image.getPhotoId()));
			Bus.post(new ViewOnWebEvent(image.getEditDetailsUrl()));
			return true;
		}
		else if (id == R.id.actionItemViewOnWeb) {
			Bus.post(new ViewOnWebEvent(image.getExternalImageUrl()));
			return true;
		}
		else if (id == R.id.actionItemRemovePhoto) {
			removePhoto(image);
			return true;

		}
		else if (id == R.id.actionItemGalleryPhotoShare) {
			Bus.post(new SendGaEvent("sharing_", "photo_from_gallery", image
					.getPhotoId()));
			Bus.post(new SharePhotoEvent(image));
			return true;
		}

		return false;
	}

	/**
	 * The progress dialog is shown before the request and dismissed through a DismissEvent in both
	 * callbacks, which also clear isRemovingPhoto.
	 */
	private void removePhoto(Image image) {
			if (!isRemovingPhoto) {
				isRemovingPhoto = true;
				ProgressFragment.instance(R.string.removing_photo).show(
                        getFragmentManager());

				service.removePhoto(new PhotoId(image.getPhotoId()),
						new Callback<ResultResponse>() {

							@Override
							public void success(
									ResultResponse result,
									Response response) {
								if (result.hasError()) {
									String error = result.getError();
									if (error.contains("valid state")) {
										// An already removed photo is only recognizable by the error text
										UiUtils.toast(getActivity(), R.string.this_photo_has_already_been_removed);
									}
									else {
										UiUtils.toast(getActivity(), error);
									}
								}
								else {
									// Removes the same index from the adapter and the list so page
									// indexes keep matching image indexes.
									adapter.remove(position);
									images.remove(position);

									// Steps back one so the photo before the removed one is shown;
									// removing index 3 of 5 shows index 2, while removing index 0
									// stays at 0, which now holds the former index 1.
									position = position == 0
											? position
											: position - 1;

									// Posted sticky so the source screen still receives it if it
									// registers later.
									Bus.postSticky(new PhotoRemovedEvent(sourceId));

									if (adapter.getCount() == 0) {
										// The last photo is gone, so the gallery closes.
										Bus.post(new PopBackstackEvent());
									}
									else {
										viewPager.setCurrentItem(position, false);
										// Called directly so the details and menu are rebound even
										// when the index has not changed, as after removing index
										// 0.
										onPageSelected(position);
									}
								}
								isRemovingPhoto = false;
								Bus.post(new ProgressFragment.DismissEvent());

							}

							@Override
							public void failure(RetrofitError error) {
								UiUtils.toast(getActivity(), R.string.unable_to_remove_photo_try_again);
								isRemovingPhoto = false;
								Bus.post(new ProgressFragment.DismissEvent());
							}
						});
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(
			int position,
			float positionOffset,
			int positionOffsetPixels) {

	}

	/**
	 * A double tap only ever likes, and never on one's own photo; the heart animates even on a
	 * photo already liked, but a request is sent only if it was not liked yet.
	 */
	public void onEventMainThread(PhotoFragment.DoubleTapEvent event) {
		Image image = images.get(position);

		if (!image.isMyPhoto()) {
			heartLikeAnimation();
			if (!image.isLikingPhoto()) {
				likePhoto(image);
				postPhotoLike(
						sourceId,
						image,
						position);
			}
		}

	}

	/**
	 * Updates the Image at once, before the server answers; a later LikeErrorEvent undoes it.
	 */
	private void likePhoto(Image image) {
		image.increaseLikeCount();
		image.setLikeStatus(true);
		detailBinder.setLikeCheckBoxStatus(image.isLikingPhoto(),
				image.getLikeCount());
	}

	private void dislikePhoto(Image image) {
		image.decreaseLikeCount();
		image.setLikeStatus(false);
		detailBinder.setLikeCheckBoxStatus(image.isLikingPhoto(),
				image.getLikeCount());

	}

	private View.OnClickListener getCheckBoxListener() {
		return new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Toggles the like state locally; both branches send the same likePhoto request.
				Image image = images.get(position);

				// Like/dislike state post processed so that we
				// get like status immediately.

				if (image.isLikingPhoto()) {
					dislikePhoto(image);
				} else {
					heartLikeAnimation();
					likePhoto(image);
				}
				postPhotoLike(
						sourceId,
						image,
						position);
			}
		};
	}

	/**
	 * Shows the heart fully opaque, then fades it to transparent over 1000 ms.
	 */
	private void heartLikeAnimation() {
		likeHeart.setAlpha(1.0f);
		likeHeart.animate().alpha(0).setDuration(1000);
	}

	/**
	 * The photo id and position are captured at request time so an error can be matched to the
	 * right photo after the user has paged away or removed photos.
	 */
	private void postPhotoLike(
			final String sourceId,
			Image image,
			final int position) {
		final String photoId = image.getPhotoId();
		PhotoLike photoLike = new PhotoLike(image.getPhotoId());
		service.likePhoto(photoLike, new Callback<LikeResponse>() {
			@Override
			public void success(
					LikeResponse likeResponse,
					Response response) {
				if (likeResponse.hasError()) {
					// Sticky so the error still reaches a handler that registers after the
					// response arrives.
					Bus.postSticky(new LikeErrorEvent(
							sourceId,
							photoId,
							position));
				}
			}

			@Override
			public void failure(RetrofitError retrofitError) {
				Bus.postSticky(new LikeErrorEvent(
						sourceId,
						photoId,
						position));
			}
		});
	}

	/**
	 * Undoes the optimistic change: a photo shown as liked with 5 likes goes back to not liked
	 * with 4. The toast appears for every event from this source, even when no photo could be
	 * matched.
	 */
	public void onEventMainThread(LikeErrorEvent event) {
		if (sourceId.equals(event.getSourceId())) {
			// Photos removed since the like leave fewer positions.
			if(images != null && event.getPosition() < images.size()) {
				Image image = images.get(event.getPosition());
				// Guards against the position now holding a different photo than the one that was
				// liked.
				if (image.getPhotoId().equals(event.getPhotoId())) {
					int likeCount = image.getLikeCount();
					if (image.isLikingPhoto()) {
						--likeCount;
					}
					else {
						++likeCount;
					}
					image.setLikeCount(likeCount);
					image.setLikeStatus(!image.isLikingPhoto());
				}
				// The box shows the photo on screen, which may be another one by now.
				if (event.getPosition() == position) {
					detailBinder.setLikeCheckBoxStatus(image.isLikingPhoto(),
							image.getLikeCount());
				}
			}
			UiUtils.toast(getActivity(), R.string.unable_to_set_like);
		}
		Bus.removeStickyEvent(event);
	}

	public void onEventMainThread(PhotoFragment.SingleTapEvent event) {
		// A single tap hides or shows the toolbar and the like box together.
		if (toolbar.getVisibility() == View.GONE) {
			toolbar.setVisibility(View.VISIBLE);
			detailBinder.setLikeCheckBoxVisibility(View.VISIBLE);
		}
		else {
			toolbar.setVisibility(View.GONE);
			detailBinder.setLikeCheckBoxVisibility(View.GONE);
		}
	}

	/**
	 * Keeps position in step with the pager, since every action reads images at this index.
	 */
	@Override
	public void onPageSelected(int position) {
		this.position = position;
		Image image = images.get(position);
		detailBinder.bindPhotoDetails(image);
		menuVisibilityToggler
				.toggleMenuItemVisibility(image.isMyPhoto());
	}

}
