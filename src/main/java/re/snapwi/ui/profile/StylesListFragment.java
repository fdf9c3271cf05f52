/*
 * A dialog for choosing photo styles from a list of available ones, with the user's current styles
 * checked in advance. Both lists come in through the arguments built by instance. If the available
 * list is missing, it is requested from UserService and returned as a sticky
 * DefaultPhotoStylesEvent. A ViewFlipper shows child 1 after an error, child 2 once the list
 * adapter is set, and child 0 while a retry is running. Clicks keep the checked count from going
 * above ten or down to zero. OK posts a CheckedStylesEvent with the available list and the checked
 * positions.
 */
package re.snapwi.ui.profile;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import re.snapwi.App;
import re.snapwi.android.R;
import re.snapwi.event.DefaultPhotoStylesEvent;
import re.snapwi.io.PhotoStyles;
import re.snapwi.rest.UserService;
import re.snapwi.ui.BusDialogFragment;
import re.snapwi.util.Bus;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class StylesListFragment extends BusDialogFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    @Inject UserService service;

    private ViewFlipper root;
    private ListView listView;
    private ArrayList<String> defaultStyles;
    private ArrayList<String> userStyles;

    /**
     * Both lists are cast to ArrayList, so passing another List implementation throws
     * ClassCastException.
     */
    public static StylesListFragment instance(List<String> userStyles, List<String> defaultStyles) {
        Bundle args = new Bundle();
        // These keys must match the ones read back in onCreateDialog.
        args.putStringArrayList("UserStyles", (ArrayList<String>) userStyles);
        args.putStringArrayList("AllStyles", (ArrayList<String>) defaultStyles);

        StylesListFragment fragment = new StylesListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    @SuppressLint("InflateParams")
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ((App) getActivity().getApplication()).component().inject(this);
        defaultStyles = getArguments().getStringArrayList("AllStyles");
        userStyles = getArguments().getStringArrayList("UserStyles");
        // A missing user list means nothing is pre-checked, and it keeps the contains call in
        // setDefaultStylesListAdapter from hitting null.
        if (userStyles == null)
            userStyles = new ArrayList<>();

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.select_up_to_10_styles);

        LayoutInflater inflater = getActivity().getLayoutInflater();
        // Inflated without a parent because the dialog view has none yet, which is what the lint
        // suppression covers.
        root = (ViewFlipper) inflater.inflate(R.layout.retry_viewflipper, null);
        root.findViewById(R.id.retryButton).setOnClickListener(this);
        // Inflated against root for its layout params but not attached, then added explicitly as
        // the flipper's last child.
        listView = (ListView) inflater.inflate(R.layout.fragment_styles_list, root, false);
        listView.setOnItemClickListener(this);
        root.addView(listView);

        if (defaultStyles != null)
            setDefaultStylesListAdapter();
        else
            getDefaultStyles();

        builder.setView(root)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Checked positions index into defaultStyles, so a subscriber maps
                        // position 3 set to true to defaultStyles.get(3).
                        Bus.post(new CheckedStylesEvent(defaultStyles, listView.getCheckedItemPositions()));
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });

        return builder.create();

    }

    private void getDefaultStyles() {
        service.getStyles(new Callback<PhotoStyles>() {
            @Override
            public void success(PhotoStyles styles, Response response) {
                // Sticky, with null for the absent part; the handler branches on hasError.
                Bus.postSticky(new DefaultPhotoStylesEvent(styles, null));
            }

            @Override
            public void failure(RetrofitError error) {
                Bus.postSticky(new DefaultPhotoStylesEvent(null, error));
            }
        });
    }

    public void onEventMainThread(DefaultPhotoStylesEvent event) {
        // Removed so a later dialog fetches its own copy instead of reusing this one.
        Bus.removeStickyEvent(event);
        if (event.hasError()) {
            root.setDisplayedChild(1);
        } else {
            defaultStyles = event.getStyles();
            setDefaultStylesListAdapter();
        }
    }

    private void setDefaultStylesListAdapter() {
        // The adapter and CHOICE_MODE_MULTIPLE are set before setItemChecked, because ListView
        // ignores checks when no choice mode is set.
        listView.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_multiple_choice, defaultStyles));
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        // Matching is by string equality: defaults [A, B, C] with user styles [C] check only
        // position 2.
        for (int i = 0; i < defaultStyles.size(); i++)
            if (userStyles.contains(defaultStyles.get(i)))
                listView.setItemChecked(i, true);
        root.setDisplayedChild(2);
    }

    public void show(FragmentManager manager) {
        show(manager, "StylesListFragment");
    }

    @Override
    public void onClick(View v) {
        // Retry switches back to child 0 and repeats the request.
        root.setDisplayedChild(0);
        getDefaultStyles();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Keep between one and ten styles checked
        int countChecked = listView.getCheckedItemCount();
        if (countChecked > 10)
            listView.setItemChecked(position, false);
        else if (countChecked == 0) {
            listView.setItemChecked(position, true);
            Toast.makeText(getActivity(), R.string.select_atleast_one_style, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * selections is keyed by positions in defaultStyles, so the two must be read together.
     */
    public static class CheckedStylesEvent {

        private ArrayList<String> defaultStyles;
        private SparseBooleanArray selections;

        public CheckedStylesEvent(ArrayList<String> defaultStyles, SparseBooleanArray selections) {
            this.defaultStyles = defaultStyles;
            this.selections = selections;
        }

        public SparseBooleanArray getSelections() { return selections; }

        public ArrayList<String> getDefaultStyles() { return defaultStyles; }

    }

    /**
     * Pairs available and selected style lists, the same two lists that instance accepts.
     */
    public static class ShowPhotoStylesFragmentEvent {

        private ArrayList<String> defaultStyles, selectedStyles;

        public ShowPhotoStylesFragmentEvent(ArrayList<String> defaultStyles, ArrayList<String> selectedStyles) {
            this.defaultStyles = defaultStyles;
            this.selectedStyles = selectedStyles;
        }

        public ArrayList<String> getDefaultStyles() { return defaultStyles; }

        public ArrayList<String> getSelectedStyles() { return selectedStyles; }


    }

}
