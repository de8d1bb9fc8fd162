/*
 * Checks runtime permissions for an activity and asks only for those not yet granted. It returns
 * true when every listed permission is already held; otherwise it starts one system request for
 * just the missing ones and returns false.
 */
package br.talnovik.plantao.library;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtils {

    public static boolean validate(Activity activity, int requestCode, String... permissions) {

        List<String> list = new ArrayList<>();

        for (String permission : permissions) {

            boolean ok = ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;

            if (!ok) {

                list.add(permission);

            }

        }

        // An empty permissions argument also ends here, returning true without any request.
        if (list.isEmpty()) {

            return true;

        }

        String[] newPermissions = new String[list.size()];

        list.toArray(newPermissions);

        // The answer arrives later through the activity's permission callback, with the
        // caller's requestCode, so false means pending, not denied.
        ActivityCompat.requestPermissions(activity, newPermissions, requestCode);

        return false;

    }

}
