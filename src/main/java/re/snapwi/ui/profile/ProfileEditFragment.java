/*
 * Lets the signed-in user edit their profile and sends the edited Account to the server: name,
 * location, statement, Instagram, website, photo styles, avatar and background image. onCreate
 * injects dependencies, reads the cached Profile and registers two local broadcast receivers. If
 * no styles are held yet, it also asks the server for the default style list, whose result comes
 * back through the event bus. Before a photo choice dialog opens, the static mPhotoForProfile
 * marker is set, and both receivers and the upload-finished handler read that marker to decide
 * whether a new URL belongs to the background or the avatar. The save menu item copies the fields
 * into the Account, checks the name and calls updateAccount, whose callback either shows a toast
 * or posts the edit and pops the back stack.
 */
package re.snapwi.ui.profile;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.Toolbar;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.filestack.android.FilestackPicker;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import icepick.Icepick;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import re.snapwi.App;
import re.snapwi.android.R;
import re.snapwi.cache.SessionController;
import re.snapwi.controller.PhotoUploadController;
import re.snapwi.event.ActivityResultEvent;
import re.snapwi.event.CloseKeyboardEvent;
import re.snapwi.event.DefaultPhotoStylesEvent;
import re.snapwi.event.PopBackstackEvent;
import re.snapwi.event.ProfileEditEvent;
import re.snapwi.event.ShowProgressFragmentEvent;
import re.snapwi.event.ShowToastEvent;
import re.snapwi.io.Account;
import re.snapwi.io.PhotoStyles;
import re.snapwi.io.PhotoUploadInfo;
import re.snapwi.io.Profile;
import re.snapwi.io.ResultResponse;
import re.snapwi.rest.UserService;
import re.snapwi.ui.ProgressFragment;
import re.snapwi.ui.StickyBusFragment;
import re.snapwi.util.AmazonS3Utils;
import re.snapwi.util.Bus;
import re.snapwi.util.UserInputUtils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ProfileEditFragment extends StickyBusFragment
    implements Toolbar.OnMenuItemClickListener, View.OnClickListener {

  public static final String TAG = ProfileEditFragment.class.getName();

  // which image ("handle_for_background" or "handle_for_avatar") the picked photo is for
  private static String mPhotoForProfile;
  /**
   * Default style names from the server, or null until a successful DefaultPhotoStylesEvent
   * arrives; selection keys from StylesListFragment are indices into this list.
   */
  ArrayList<String> defaultStyles;
  ImageView background;
  CircleImageView avatar;
  EditText editName;
  EditText editLocation;
  EditText statement;
  EditText instagram;
  EditText link;
  LinearLayout stylesContainer;
  /**
   * Each new image URL stays null unless a photo was picked for that slot, and whatever it holds
   * at save time goes into the Account as is.
   */
  private String mNewAvatarUrl;
  private String mNewBackgroundUrl;
  /**
   * Working copy that save sends to the server, created once in onCreateView so that a rebuilt
   * view keeps the styles already chosen.
   */
  Account account;
  @Inject Picasso picasso;
  @Inject UserService service;
  @Inject SessionController controller;
  @Inject PhotoUploadController photoUploadController;
  Profile profile;
  /**
   * One dialog instance serves both the avatar and the background choice; its arguments are
   * replaced before every show.
   */
  private DialogFragment mPhotoChoiceDialogFragment;
  private FilestackHandleReceiver filestackHandleReceiver;
  private PhotoUriReceiver photoUriReceiver;

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ((App) getActivity().getApplication()).component().inject(this);
    Icepick.restoreInstanceState(this, savedInstanceState);

    // The profile is read once here; onCreateView fills the fields and images from it.
    profile = controller.getProfile();
    mPhotoChoiceDialogFragment = new PhotoChoiceForAvatarDialog();

    // Both receivers are registered with the activity's LocalBroadcastManager for the fragment's
    // whole lifetime and unregistered in onDestroy, not when the view goes away.
    IntentFilter filter = new IntentFilter("re.snapwi.ui.HANDLE_ACTION");
    filestackHandleReceiver = new FilestackHandleReceiver();
    LocalBroadcastManager.getInstance(getActivity()).registerReceiver(filestackHandleReceiver, filter);

    IntentFilter filterPhotoUrl = new IntentFilter("re.snapwi.ui.PHOTO_URI_ACTION");
    photoUriReceiver = new PhotoUriReceiver();
    LocalBroadcastManager.getInstance(getActivity()).registerReceiver(photoUriReceiver, filterPhotoUrl);

    // The styles are fetched only when none are held. Success is posted to the bus so the field is
    // set on the main thread by onEventMainThread(DefaultPhotoStylesEvent). Failure does nothing,
    // leaving defaultStyles null.
    if (defaultStyles == null) {
      Callback<PhotoStyles> stylesCallback = new Callback<PhotoStyles>() {
        @Override public void success(PhotoStyles photoStyles, Response response) {
          Bus.post(new DefaultPhotoStylesEvent(photoStyles, null));
        }

        @Override public void failure(RetrofitError error) {
        }
      };
      service.getStyles(stylesCallback);
    }
  }

  @Override public void onDestroy() {
    super.onDestroy();
    // Unregistering needs the same receiver instances that onCreate registered, which is why they
    // are kept in fields.
    LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(filestackHandleReceiver);
    LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(photoUriReceiver);
  }

  @Override public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    Icepick.saveInstanceState(this, outState);
  }

  @SuppressWarnings("unused") public void onEventMainThread(DefaultPhotoStylesEvent event) {
    // An event carrying an error leaves the previous list untouched.
    if (!event.hasError()) defaultStyles = event.getStyles();
  }

  /**
   * Runs when an upload started by PhotoUriReceiver finishes: it turns the result's key into a
   * photo URL with AmazonS3Utils, replaces the local URI stored earlier in the marked field and
   * shows the hosted image.
   */
  @SuppressWarnings("unused")
  public void onEventMainThread(PhotoUploadController.PhotoUrlForProfileEvent event) {
    Bus.post(new ProgressFragment.DismissEvent());
    // A String switch compares with equals; a marker matching neither case leaves both URLs and
    // images unchanged.
    switch (mPhotoForProfile) {
      case "handle_for_background":
        mNewBackgroundUrl = AmazonS3Utils.getPhotoUrlByFileName(event.getResult().getKey());
        picasso.load(mNewBackgroundUrl).centerInside().fit().into(background);
        Bus.post(new ProgressFragment.DismissEvent());
        break;
      case "handle_for_avatar":
        mNewAvatarUrl = AmazonS3Utils.getPhotoUrlByFileName(event.getResult().getKey());
        picasso.load(mNewAvatarUrl).centerInside().fit().into(avatar);
        Bus.post(new ProgressFragment.DismissEvent());
        break;
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_profile_edit, container, false);

    Toolbar toolbar = (Toolbar) view.findViewById(R.id.editProfileToolBar);
    initToolbar(toolbar);

    background = (ImageView) view.findViewById(R.id.editBackgroundImageView);
    avatar = (CircleImageView) view.findViewById(R.id.editAvatarImageView);
    editName = (EditText) view.findViewById(R.id.editNameEditText);
    editLocation = (EditText) view.findViewById(R.id.editLocationEditText);
    statement = (EditText) view.findViewById(R.id.editArtistStatementEditText);
    instagram = (EditText) view.findViewById(R.id.editInstagramEditText);
    link = (EditText) view.findViewById(R.id.editSnapwireLinkEditText);
    stylesContainer = (LinearLayout) view.findViewById(R.id.editStylesContainer);
    view.findViewById(R.id.chooseStyleTextView).setOnClickListener(this);
    view.findViewById(R.id.editAvatarIconImageView).setOnClickListener(this);
    view.findViewById(R.id.editBackgroundTextView).setOnClickListener(this);

    editName.setText(profile.getFullName());
    editLocation.setText(profile.getLocation());
    statement.setText(profile.getStatement());
    instagram.setText(profile.getInstagram());
    link.setText(profile.getWebsite());
    // The background view starts with the profile's latest photo until a new background is picked.
    picasso.load(profile.getLatestPhotoUrl()).centerInside().fit().into(background);
    picasso.load(profile.getAvatarUrl()).centerInside().fit().into(avatar);

    // account is null only on the first view creation of this instance, so the profile's styles
    // are copied into it once.
    if (account == null) {
      account = new Account();
      account.addPhotoStyles(profile.getPhotoStyles());
    }
    // The freshly inflated container is empty here, so appending the styles produces exactly one
    // view per style.
    bindUserPhotoStyles(account.getPhotoStyles(), stylesContainer);
    return view;
  }

  private void initToolbar(Toolbar toolbar) {
    toolbar.setBackgroundColor(getResources().getColor(R.color.translucent_background));
    toolbar.setNavigationOnClickListener(UserInputUtils.getPopBackstackListener());
    toolbar.inflateMenu(R.menu.profile_edit);
    toolbar.setOnMenuItemClickListener(this);
  }

  /**
   * Inflates one TextView per style and appends it to the container without removing existing
   * children, so callers must clear the container first if it may be filled; an empty list adds
   * nothing.
   */
  private void bindUserPhotoStyles(List<String> photoStyles, ViewGroup container) {
    LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
    for (String style : photoStyles) {
      TextView styleTextView =
          (TextView) layoutInflater.inflate(R.layout.photo_style_textview, container, false);
      styleTextView.setText(style);
      container.addView(styleTextView);
    }
  }

  @Override public void onClick(View view) {
    switch (view.getId()) {
      case R.id.chooseStyleTextView:
        // The styles dialog receives the account's current styles and the default list, which may
        // still be null if the fetch has not returned.
        StylesListFragment
            .instance(account.getPhotoStyles(), defaultStyles).show(getFragmentManager());
        break;
      case R.id.editBackgroundTextView:
        // The marker has to be set before the dialog opens, because the receivers read it only
        // later, when the picked photo arrives.
        mPhotoForProfile = "handle_for_background";
        setBundleAndShowDialogFragment("choise_background", mPhotoChoiceDialogFragment,
            "dialog_tag_background");
        break;
      case R.id.editAvatarIconImageView:
        mPhotoForProfile = "handle_for_avatar";
        setBundleAndShowDialogFragment("choise_avatar", mPhotoChoiceDialogFragment,
            "dialog_tag_avatar");
        break;
    }
  }

  @Override public boolean onMenuItemClick(MenuItem item) {
    if (item.getItemId() == R.id.actionItemProfileEditSave) {
      // The trimmed name is stored before validation, so an invalid name stays in account until
      // the next save attempt overwrites it; returning false keeps the user on the form with the
      // error shown.
      account.setName(editName.getText().toString().trim());
      if (!account.isNameValid()) {
        editName.setError(getString(R.string.name_is_invalid));
        return false;
      }
      // URLs of images that were not changed are passed as null.
      account.setBackgroundUrl(mNewBackgroundUrl);
      account.avatarUrl(mNewAvatarUrl);
      account.location(editLocation.getText().toString().trim());
      account.statement(statement.getText().toString().trim());
      account.instagram(instagram.getText().toString().trim());
      account.website(link.getText().toString().trim());
      updateAccount(account);
      return true;
    } else {
      return false;
    }
  }

  /**
   * Serializes the account to a JSON string with a default Gson. The progress dialog shown before
   * the call is dismissed on every callback path. A response flagged with an error gets the same
   * toast as a network failure. Only a clean success posts ProfileEditEvent with this same account
   * and pops the back stack.
   */
  private void updateAccount(final Account account) {
    Bus.post(new CloseKeyboardEvent());
    Bus.post(new ShowProgressFragmentEvent(R.string.updating_profile));
    service.updateAccount(new Gson().toJson(account), new Callback<ResultResponse>() {
      @Override public void success(ResultResponse resultResponse, Response response) {
        Bus.post(new ProgressFragment.DismissEvent());
        if (resultResponse.hasError()) {
          Bus.post(new ShowToastEvent(R.string.profile_could_not_be_updated));
        } else {
          Bus.post(new ProfileEditEvent(account));
          Bus.post(new PopBackstackEvent());
        }
      }

      @Override public void failure(RetrofitError error) {
        Bus.post(new ProgressFragment.DismissEvent());
        Bus.post(new ShowToastEvent(R.string.profile_could_not_be_updated));
      }
    });
  }

  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only results that FilestackPicker reports it can read are reposted; all others stop here.
    if (FilestackPicker
        .canReadResult(requestCode, resultCode)) {
      // Posted as sticky so that a subscriber that registers after this call still receives the
      // result.
      Bus.postSticky(new ActivityResultEvent(requestCode, resultCode, data));
    }
  }

  /**
   * Rebuilds the account's styles from the dialog's selections. Each key is an index into
   * defaultStyles and only keys whose value is true are kept. For example, defaults [A, B, C, D]
   * and selections {0:true, 2:false, 3:true} give [A, D]. The account list is cleared in place, so
   * account.getPhotoStyles() holds the result directly.
   */
  @SuppressWarnings("unused")
  public void onEventMainThread(StylesListFragment.CheckedStylesEvent event) {
    stylesContainer.removeAllViews();
    ArrayList<String> accountPhotoStyles = account.getPhotoStyles();
    accountPhotoStyles.clear();
    SparseBooleanArray selections = event.getSelections();
    for (int i = 0; i < selections.size(); i++) {
      int key = selections.keyAt(i);
      if (selections.valueAt(i)) {
        accountPhotoStyles.add(defaultStyles.get(key));
      }
    }
    // When nothing is selected the container is left empty.
    if (!accountPhotoStyles.isEmpty()) {
      bindUserPhotoStyles(accountPhotoStyles, stylesContainer);
    }
  }

  private void setBundleAndShowDialogFragment(String choiceLocation, DialogFragment fragment,
      String tag) {
    // The "key_for_dialog" argument tells the shared dialog which choice it is serving.
    Bundle bundle = new Bundle();
    bundle.putString("key_for_dialog", choiceLocation);
    fragment.setArguments(bundle);
    fragment.show(getFragmentManager(), tag);
  }

  @SuppressWarnings("unused")
  public void onEventMainThread(ActivityResultEvent event) {
  }

  /**
   * Handles a picked local photo, sent as the "image_uri" extra. It shows a progress dialog and
   * stores the local URI in the marked field, then starts an upload.
   * onEventMainThread(PhotoUrlForProfileEvent) later swaps in the hosted URL and dismisses the
   * progress dialog.
   */
  public class PhotoUriReceiver extends BroadcastReceiver {
    @Override public void onReceive(Context context, Intent intent) {
      ProgressFragment.instance(R.string.photo_processing).show(getFragmentManager());
      switch (mPhotoForProfile) {
        case "handle_for_background":
          mNewBackgroundUrl = intent.getStringExtra("image_uri");
          loadPhotoInBucket(mNewBackgroundUrl);
          break;
        case "handle_for_avatar":
          mNewAvatarUrl = intent.getStringExtra("image_uri");
          loadPhotoInBucket(mNewAvatarUrl);
          break;
      }
    }

    private void loadPhotoInBucket(String imageUri) {
      // The upload carries photo rights and the local URI as its image path.
      PhotoUploadInfo info = new PhotoUploadInfo().setPhotoRights();
      info.setLocalImagePath(Uri.parse(imageUri));
      photoUploadController.uploadPhoto(info);
    }
  }

  /**
   * Handles a Filestack handle, sent as the "handle_for_profile" extra. The image URL is the API
   * base (the "filestack.api.base" system property, else the built-in default), then "/file/",
   * then the handle; for base B and handle h that is B/file/h. The image is shown at once, with no
   * upload step.
   */
  public class FilestackHandleReceiver extends BroadcastReceiver {
    @Override public void onReceive(Context context, Intent intent) {
      switch (mPhotoForProfile) {
        case "handle_for_background":
          mNewBackgroundUrl = System.getProperty("filestack.api.base", "https://www.filestackapi.com/api") + "/file/" +
              intent.getStringExtra("handle_for_profile");
          picasso.load(mNewBackgroundUrl).centerInside().fit().into(background);
          break;
        case "handle_for_avatar":
          mNewAvatarUrl = System.getProperty("filestack.api.base", "https://www.filestackapi.com/api") + "/file/" +
              intent.getStringExtra("handle_for_profile");
          picasso.load(mNewAvatarUrl).centerInside().fit().into(avatar);
          break;
      }
    }
  }

}
