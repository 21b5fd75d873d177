/*
 * Checks and requests Android runtime permissions, plus the overlay and write-settings special
 * access, for a caller passed as a plain Object. That caller must be an Activity or a support
 * Fragment; any other type makes the helpers throw RuntimeException. The check methods return true
 * when everything is already granted. Otherwise they start a request and return false, and the
 * answer arrives later in the caller's onRequestPermissionsResult or onActivityResult under the
 * given requestCode. verifyPermissions then reads the grant array delivered to that callback.
 */
package com.velrodex.easy.miaoxin.callmain;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import java.util.ArrayList;

public class PermissionUtils {


    private static final String TAG = "PermissionUtils";

    /**
     * 判断单个权限，如果没有，则向申请权限，并且toast显示
     */
    @TargetApi(Build.VERSION_CODES.M)
    public static boolean checkPermission(final Object cxt, final String permission,
                                          int requestCode) {
        // An empty message means no toast is shown.
        return checkPermission(cxt, permission, "", requestCode);
    }

    @TargetApi(Build.VERSION_CODES.M)
    public static boolean checkPermission(final Object cxt, final String permission,
                                          final String message, int requestCode) {
        boolean flog = true;
        if (!checkSelfPermissionWrapper(cxt, permission)) {
            // The request is asynchronous, so false here only means the request has started, not
            // that it was refused.
            requestPermissionsWrapper(cxt, new String[]{permission},
                    requestCode);
            // The toast appears only on the path that requests permission, never when the
            // permission is already held.
            if (!TextUtils.isEmpty(message)) {
                if (cxt instanceof Activity) {
                    Toast.makeText(((Activity) cxt).getApplicationContext(), message,
                            Toast.LENGTH_SHORT).show();
                } else if (cxt instanceof Fragment) {
                    Toast.makeText(((Fragment) cxt).getContext(), message,
                            Toast.LENGTH_SHORT).show();
                }

            }
            flog = false;
        }
        return flog;

    }

    /**
     * 判断多个权限，没有权限则申请权限，并且Toast提示
     */
    @TargetApi(Build.VERSION_CODES.M)
    public static boolean checkPermissions(Object cxt, String[] permissions,
                                           int requestCode) {
        // Same as the four-argument form, but with no toast.
        return checkPermissions(cxt, permissions, "", requestCode);

    }

    @TargetApi(Build.VERSION_CODES.M)
    public static boolean checkPermissions(Object cxt, String[] permissions,
                                           String message, int requestCode) {
        boolean flog = true;
        // Only missing permissions are requested. For example, with CAMERA granted, the input
        // CAMERA and RECORD_AUDIO yields just RECORD_AUDIO.
        String[] checkPermissions = checkSelfPermissionArray(cxt, permissions);
        // An empty input array leaves nothing missing, so the method returns true without making a
        // request.
        if (checkPermissions.length > 0) {
            requestPermissionsWrapper(cxt, checkPermissions, requestCode);
            if (!TextUtils.isEmpty(message)) {
                if (cxt instanceof Activity) {
                    Toast.makeText(((Activity) cxt).getApplicationContext(), message,
                            Toast.LENGTH_SHORT).show();
                } else if (cxt instanceof Fragment) {
                    Toast.makeText(((Fragment) cxt).getContext(), message,
                            Toast.LENGTH_SHORT).show();
                }
            }
            flog = false;
        }
        return flog;
    }

    private static void requestPermissionsWrapper(Object cxt, String[] checkPermissions,
                                                  int requestCode) {
        if (cxt instanceof Activity) {

            // For a Fragment, the fragment's own requestPermissions is used so that the result is
            // delivered to that fragment rather than to its activity.
            ActivityCompat
                    .requestPermissions((Activity) cxt, checkPermissions,
                            requestCode);
        } else if (cxt instanceof Fragment) {
            ((Fragment) cxt)
                    .requestPermissions(checkPermissions, requestCode);
        } else {
            throw new RuntimeException("cxt is net a activity or fragment");
        }
    }

    private static boolean shouldShowRequestPermissionRationaleWrapper(Object cxt, String perm) {
        if (cxt instanceof Activity) {

            return ActivityCompat.shouldShowRequestPermissionRationale((Activity) cxt, perm);
        } else if (cxt instanceof Fragment) {
            return ((Fragment) cxt).shouldShowRequestPermissionRationale(perm);
        } else {
            throw new RuntimeException("cxt is net a activity or fragment");
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    public static boolean checkSelfPermissionWrapper(Object cxt, String perm) {
        if (cxt instanceof Activity) {
            // An Activity is checked directly against PERMISSION_GRANTED.
            return ActivityCompat.checkSelfPermission((Activity) cxt,
                    perm) == PackageManager.PERMISSION_GRANTED;
        } else if (cxt instanceof Fragment) {
            // A Fragment is checked through its host activity, so it must be attached or
            // getActivity returns null.
            return ActivityCompat.checkSelfPermission(((Fragment) cxt).getActivity(),
                    perm) == PackageManager.PERMISSION_GRANTED;
        } else {
            throw new RuntimeException("cxt is net a activity or fragment");
        }
    }

    private static String[] checkSelfPermissionArray(Object cxt, String[] permissions) {
        ArrayList<String> permissionLest = new ArrayList<>();
        for (String permission : permissions) {
            if (!checkSelfPermissionWrapper(cxt, permission)) {
                permissionLest.add(permission);
            }
        }
        // Keeps the input order and returns an empty array when everything is granted.
        return permissionLest.toArray(new String[permissionLest.size()]);
    }

    @TargetApi(Build.VERSION_CODES.M)
    public static boolean checkPermissionArray(Object cxt, String[] permissions, int requestCode) {
        String[] permissionArray = checkSelfPermissionArray(cxt, permissions);
        if (permissionArray.length > 0) {
            requestPermissionsWrapper(cxt, permissionArray, requestCode);
            return false;
        } else {
            return true;
        }
    }


    public static boolean verifyPermissions(int[] grantResults) {
        // An empty result array counts as not granted.
        if (grantResults.length < 1) {
            return false;
        }
        // Every entry must be granted. For example, GRANTED followed by DENIED returns false at
        // the second entry.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    @TargetApi(Build.VERSION_CODES.M)
    public static boolean checkSettingAlertPermission(Object cxt, int requestCode) {
        if (cxt instanceof Activity) {
            Activity activity = (Activity) cxt;
            // Below API 23 the check is skipped and the method returns true.
            if (Build.VERSION.SDK_INT >= 23 && !Settings.canDrawOverlays(activity.getBaseContext())) {
                Log.i(TAG, "Setting not permission");
                // Opens the system screen for this app's package. The user's choice comes back
                // through onActivityResult with requestCode, and the caller must check
                // canDrawOverlays again there.
                Intent toSettingIntent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + activity.getPackageName()));
                activity.startActivityForResult(toSettingIntent, requestCode);
                return false;
            }

        } else if (cxt instanceof Fragment) {
            Fragment fragment = (Fragment) cxt;
            if (Build.VERSION.SDK_INT >= 23 && !Settings.canDrawOverlays(fragment.getActivity())) {
                Log.i(TAG, "Setting not permission");
                Intent toSettingIntent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + fragment.getActivity().getPackageName()));
                // Started from the fragment, so the result goes to the fragment's
                // onActivityResult.
                fragment.startActivityForResult(toSettingIntent, requestCode);
                return false;
            }

        } else {
            throw new RuntimeException("cxt is net a activity or fragment");

        }
        // This point is reached only when access is already held or the API level is below 23.
        return true;
    }

    /**
     * WRITE_SETTINGS权限
     */
    @TargetApi(Build.VERSION_CODES.M)
    public static boolean checkWriteSettingPermission(Object cxt, int requestCode) {
        if (cxt instanceof Activity) {
            Activity activity = (Activity) cxt;
            // Mirrors the overlay check, but uses Settings.System.canWrite and the write-settings
            // screen.
            if (Build.VERSION.SDK_INT >= 23 && !Settings.System.canWrite(activity.getBaseContext())) {
                Log.i(TAG, "Setting not permission");
                Intent toSettingIntent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + activity.getPackageName()));
                activity.startActivityForResult(toSettingIntent, requestCode);
                return false;
            }

        } else if (cxt instanceof Fragment) {
            Fragment fragment = (Fragment) cxt;
            if (Build.VERSION.SDK_INT >= 23 && !Settings.System.canWrite(fragment.getActivity())) {
                Log.i(TAG, "Setting not permission");
                Intent toSettingIntent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + fragment.getActivity().getPackageName()));
                // The fragment must be attached, because getActivity supplies the package name.
                fragment.startActivityForResult(toSettingIntent, requestCode);
                return false;
            }

        } else {
            throw new RuntimeException("cxt is net a activity or fragment");

        }
        return true;
    }
}
