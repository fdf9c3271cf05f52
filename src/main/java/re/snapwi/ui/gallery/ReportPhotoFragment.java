/*
 * Shows a list dialog of report reasons for one Image and passes the tapped row's index to a
 * ReportPhotoPresenter. instance() puts the image in the arguments. onCreate reads it back and
 * injects a presenter from the application's component, through a module that holds the image and
 * the resources. onCreateDialog then asks that presenter for the reasons, so it depends on the
 * fragment lifecycle running onCreate before onCreateDialog.
 */
package re.snapwi.ui.gallery;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;

import javax.inject.Inject;

import re.snapwi.App;
import re.snapwi.io.Image;
import re.snapwi.presenter.ReportPhotoPresenter;

/**
 * Lists the reasons a photo can be reported for; a tap reports the photo for that reason.
 */
public class ReportPhotoFragment extends DialogFragment {

    /**
     * show() adds the dialog under this tag, so callers can find it again with
     * findFragmentByTag(TAG).
     */
    public static final String TAG = ReportPhotoFragment.class.getName();

    @Inject ReportPhotoPresenter presenter;

    public static ReportPhotoFragment instance(Image image) {
        Bundle arguments = new Bundle();
        // This key must match the one onCreate reads. Fragment arguments are kept across
        // recreation, so the image is still there after a restore.
        arguments.putParcelable("ImageKey", image);
        ReportPhotoFragment fragment = new ReportPhotoFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Image image = getArguments().getParcelable("ImageKey");
        ((App) getActivity().getApplication()).component()
                .plus(new ReportPhotoPresenter.ReportPhotoModule(image, getResources()))
                .inject(this);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setItems(presenter.getReasons(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the row's position in the array from getReasons, so the
                        // presenter gets an index into its own list; tapping the fourth reason
                        // passes 3.
                        presenter.reportPhoto(which);
                    }
                })
                .create();
    }

    public void show(FragmentManager fragmentManager) {
        show(fragmentManager, TAG);
    }
}
