/*
 * Collects optional profile details (avatar, location, description, Instagram, website and photo
 * styles) and hands them to an injected PostRegistrationPresenter that holds the screen's state.
 * onAttach builds a presenter module from this fragment's arguments and the fragment itself as the
 * Listener, so the presenter drives the view through setAvatarUrl, noStylesSelected and
 * updateSelectedStyles. onCreateView binds the views and then lets the presenter restore its
 * state. Save, resume and pause are relayed to the presenter as they happen, and onClick routes
 * taps on the avatar, done button and style chooser.
 */
package re.snapwi.ui.landing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import javax.inject.Inject;

import re.snapwi.App;
import re.snapwi.android.R;
import re.snapwi.presenter.PostRegistrationPresenter;
import re.snapwi.util.FilePickerUtils;
import re.snapwi.util.UiUtils;

public class PostRegistrationFragment extends Fragment implements View.OnClickListener, PostRegistrationPresenter.Listener {

    @Inject Picasso picasso;
    @Inject PostRegistrationPresenter presenter;

    private ImageView avatar;
    private EditText location;
    private EditText description;
    private EditText instagram;
    private EditText website;
    private TextView chooseStyles;
    private ViewGroup styleContainer;


    /**
     * Attaches a Bundle only when a URL is given, so getArguments() is null otherwise and the
     * presenter module in onAttach is built with null arguments.
     */
    public static Fragment instance(String facebookAvatarUrl) {
        Fragment fragment = new PostRegistrationFragment();
        if (facebookAvatarUrl != null) {
            Bundle args = new Bundle();
            args.putString("FacebookAvatarKey", facebookAvatarUrl);
            fragment.setArguments(args);
        }
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        // Injection runs here, before onCreateView, so presenter and picasso are already set when
        // restoreState and the listener callbacks need them.
        super.onAttach(activity);

        ((App) activity.getApplication())
                .component()
                .plus(new PostRegistrationPresenter.PostRegistrationModule(getArguments(), this))
                .inject(this);
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_post_registration, parent, false);

        avatar = (ImageView) view.findViewById(R.id.postAvatarImageView);
        avatar.setOnClickListener(this);

        location = (EditText) view.findViewById(R.id.postLocationEditText);

        description = (EditText) view.findViewById(R.id.postDescriptionEditText);

        instagram = (EditText) view.findViewById(R.id.postInstagramEditText);

        website = (EditText) view.findViewById(R.id.postWebsiteEditText);

        Button done = (Button) view.findViewById(R.id.postDoneButton);
        done.setOnClickListener(this);

        chooseStyles = (TextView) view.findViewById(R.id.postChooseStylesTextView);
        chooseStyles.setOnClickListener(this);

        styleContainer = (ViewGroup) view.findViewById(R.id.postStylesContainer);

        // Runs last, after every view field is assigned, so any listener callback the presenter
        // makes while restoring finds the views in place; savedInstanceState is null on first
        // creation.
        presenter.restoreState(savedInstanceState);

        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The presenter writes its own state into the same Bundle that restoreState later reads
        // back.
        presenter.saveState(outState);
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.onPause();
    }

    @Override
    public void setAvatarUrl(String facebookAvatarUrl) {
        // The translucent colour fills the avatar until Picasso finishes loading the URL.
        picasso.load(facebookAvatarUrl)
                .placeholder(R.color.translucent_white)
                .into(avatar);
    }

    @Override public void noStylesSelected() {
        // A non-null error, even an empty one, marks the style chooser with the error indicator;
        // onClick clears it when the chooser is tapped.
        chooseStyles.setError("");
    }

    @Override
    public void updateSelectedStyles(ArrayList<String> selectedStyles) {
        // The container is rebuilt from scratch on each call, so it mirrors exactly the list
        // passed in, and an empty list leaves it empty.
        styleContainer.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        for (String selectedStyle : selectedStyles) {
            TextView textView = (TextView) inflater.inflate(R.layout.row_photo_style_textview, styleContainer, false);
            textView.setText(selectedStyle);
            styleContainer.addView(textView);
        }
    }

    @SuppressWarnings("UnusedParameters")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.postAvatarImageView) {
            // Tapping the avatar opens a picker through FilePickerUtils, with this fragment passed
            // in.
            FilePickerUtils.allServiceFilePicker(this);
        } else if (viewId == R.id.postDoneButton) {
            // The four field values are read at tap time and passed in this order: location,
            // description, instagram, website.
            presenter.saveInfo(
                    UiUtils.getText(location),
                    UiUtils.getText(description),
                    UiUtils.getText(instagram),
                    UiUtils.getText(website)
            );
        } else if (viewId == R.id.postChooseStylesTextView) {
            // Clears any error left by noStylesSelected before the presenter starts style
            // selection.
            chooseStyles.setError(null);
            presenter.onChoosePhotoStyles();
        }
    }
}
