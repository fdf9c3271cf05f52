/*
 * Inflates one row per point descriptor and appends it to a given container, using either a slim
 * row layout or a card row layout. Both loops set each row's id to its list index and choose its
 * icon through drawableByDescriptorKey. Rows are only added, never removed, so binding twice into
 * the same container repeats the rows.
 */
package re.snapwi.util;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import re.snapwi.android.R;
import re.snapwi.io.LevelInfo;

public class MyStatsUtils {

    public static void bindSlimPointDescriptors(ArrayList<LevelInfo.PointDescriptor> pointDescriptors, ViewGroup linearLayout, LayoutInflater inflater) {
        for (int i = 0; i < pointDescriptors.size(); i++) {
            LevelInfo.PointDescriptor pointDescriptor = pointDescriptors.get(i);

            // With attachToRoot false, the parent supplies the layout params but the row is not
            // attached yet; it is added once, at the end of the loop.
            final View root = inflater.inflate(R.layout.row_point_descriptor, linearLayout, false);
            // Ids are 0, 1, 2 in list order, so they are unique only within one container.
            root.setId(i);

            TextView descriptorLabel = (TextView) root.findViewById(R.id.activityPointTextView);
            TextView descriptorValue = (TextView) root.findViewById(R.id.activityPointValueTextView);

            descriptorLabel.setText(pointDescriptor.getLabel());
            // The icon goes in the left compound drawable slot; the zeros leave top, right and
            // bottom empty.
            descriptorLabel.setCompoundDrawablesWithIntrinsicBounds(drawableByDescriptorKey(pointDescriptor.getKey()), 0, 0, 0);
            descriptorValue.setText(pointDescriptor.getPoints());

            linearLayout.addView(root);
        }
    }

    public static void bindCardPointDescriptors(List<LevelInfo.PointDescriptor> pointDescriptors, ViewGroup linearLayout, LayoutInflater inflater) {
        for (int i = 0; i < pointDescriptors.size(); i++) {
            LevelInfo.PointDescriptor pointDescriptor = pointDescriptors.get(i);

            final View root = inflater.inflate(R.layout.row_point_descriptor_card, linearLayout, false);
            root.setId(i);

            ImageView descriptorIcon = (ImageView) root.findViewById(R.id.activityPointIconImageView);
            TextView descriptorLabel = (TextView) root.findViewById(R.id.activityPointTextView);
            TextView descriptorValue = (TextView) root.findViewById(R.id.activityPointValueTextView);

            int iconResId = drawableByDescriptorKey(pointDescriptor.getKey());
            descriptorIcon.setImageResource(iconResId);
            descriptorLabel.setText(pointDescriptor.getLabel());
            // The layout's preset text is read before it is replaced and kept as a suffix: points
            // "12" with preset text "X" give "12 X".
            descriptorValue.setText(pointDescriptor.getPoints() + UiUtils.SPACE + descriptorValue.getText().toString());

            linearLayout.addView(root);
        }
    }

    public static int drawableByDescriptorKey(String key) {
        // Lowercasing makes the match case-insensitive; a null key throws NullPointerException.
        key = key.toLowerCase();
        // Checks run in this order and the first substring match wins, so a key containing both
        // "premium" and "nomination" gets the premium icon; keys that match nothing get the camera
        // icon, the same as submissions.
        if (key.contains("submission")) {
            return R.drawable.icon_stats_camera;
        } else if (key.contains("request_invite")) {
            return R.drawable.icon_stats_invite_request;
        } else if (key.contains("premium")) {
            return R.drawable.icon_stats_premium;
        } else if (key.contains("nomination")) {
            return R.drawable.icon_stats_nominated;
        } else if (key.contains("purchased")) {
            return R.drawable.icon_stats_purchased;
        }
        return R.drawable.icon_stats_camera;
    }
}
