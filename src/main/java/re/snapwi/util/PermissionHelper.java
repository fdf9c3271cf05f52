/*
 * Checks runtime permissions and, when some are missing, either shows a rationale dialog first or
 * asks the system directly. Below API level M, checkPermissions returns true without checking,
 * since permissions there are granted at install. A false result means a request has started or is
 * waiting on the dialog. The outcome arrives through the activity's permission result callback
 * with request code 0, not through this return value. The context must be an Activity, because it
 * is cast to one both for the request and in the dialog button.
 */
package re.snapwi.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PermissionHelper {

    public static boolean checkPermissions(final Context context, final String[] permissions, String message) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (hasPermissions(context, permissions)) {
                return true;
            } else {
                Activity activity = (Activity) context;
                String[] permissionsToGet = shouldShowRequestPermissionRationale(activity, permissions);
                // If the system reports that any permission needs an explanation, the dialog comes
                // first and the request waits for its positive button; otherwise the request goes
                // out at once.
                if (permissionsToGet.length != 0) {
                    // The caller's message becomes the dialog title and the body lists only the
                    // permissions needing an explanation, such as "[android.permission.CAMERA]",
                    // while the button requests the whole original array.
                    showDialog(message, Arrays.toString(permissionsToGet), context, permissions);
                } else {
                    ActivityCompat.requestPermissions(activity, permissions, 0);
                }
            }
        } else {
            return true;
        }

        return false;
    }


    private static boolean hasPermissions(Context context, String[] permissions) {
        // A null context or array counts as fully granted.
        if (context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        // An empty array also returns true.
        return true;
    }


    private static String[] shouldShowRequestPermissionRationale(Activity activity, String[] permissions) {
        List<String> permissionsToGet = new ArrayList<>();
        if (activity != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                    permissionsToGet.add(permission);
                }
            }
        }
        return permissionsToGet.toArray(new String[0]);
    }

    private static void showDialog(String theTitle, String msg, final Context context, final String[] permissions) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        // Cancelling the dialog sends no request, so the earlier false result is followed by no
        // callback.
        dialog.setCancelable(true);
        dialog.setTitle(theTitle);
        dialog.setMessage(msg);
        dialog.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ActivityCompat.requestPermissions((Activity) context, permissions, 0);
            }
        });

        dialog.create().show();
    }
}
