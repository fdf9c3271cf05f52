/*
 * Dialog that asks where a new avatar or background picture should come from. The "key_for_dialog"
 * argument, read in onViewCreated, picks the target. Camera and gallery start HomeActivity with
 * extras naming the source and the target. Cloud hands this fragment to
 * FilePickerUtils.allServiceFilePicker. Every choice, including cancel, dismisses the dialog.
 */
package re.snapwi.ui.profile;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import re.snapwi.android.R;
import re.snapwi.ui.HomeActivity;
import re.snapwi.util.FilePickerUtils;

public class PhotoChoiceForAvatarDialog extends DialogFragment implements View.OnClickListener{

    private String mChoiceLocation;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_dialog_avatar_or_background, null);
        root.findViewById(R.id.text_view_camera).setOnClickListener(this);
        root.findViewById(R.id.text_view_gallery).setOnClickListener(this);
        root.findViewById(R.id.text_view_cloud).setOnClickListener(this);
        root.findViewById(R.id.text_view_cancel).setOnClickListener(this);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // mChoiceLocation is set only when arguments exist; the camera and gallery branches switch
        // on it.
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            mChoiceLocation = bundle.getString("key_for_dialog");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_view_camera:
                // A target other than "choise_avatar" or "choise_background" starts nothing, but
                // the dialog is still dismissed.
                switch (mChoiceLocation) {
                    case "choise_avatar":
                        putUserChoiceAndShowWrapper("choise_camera", "choise_avatar");
                        break;
                    case "choise_background":
                        putUserChoiceAndShowWrapper("choise_camera", "choise_background");
                        break;
                }
                dismiss();
                break;
            case R.id.text_view_gallery:
                switch (mChoiceLocation) {
                    case "choise_avatar":
                        putUserChoiceAndShowWrapper("choise_gallery", "choise_avatar");
                        break;
                    case "choise_background":
                        putUserChoiceAndShowWrapper("choise_gallery", "choise_background");
                        break;
                }
                dismiss();
                break;
            case R.id.text_view_cloud:
                FilePickerUtils.allServiceFilePicker(this);
                dismiss();
                break;
            case R.id.text_view_cancel:
                dismiss();
                break;
        }
    }

    /**
     * For example, camera for the avatar sends camera_or_gallery="choise_camera" and
     * avatar_or_background="choise_avatar".
     */
    void putUserChoiceAndShowWrapper(String cameraOrGallery, String avatarOrBackground) {
        Intent intent = new Intent(getActivity(), HomeActivity.class);
        intent.putExtra("camera_or_gallery", cameraOrGallery)
                .putExtra("avatar_or_background", avatarOrBackground);
        startActivity(intent);
    }
}
