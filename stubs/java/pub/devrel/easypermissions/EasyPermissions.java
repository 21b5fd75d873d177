// Stand-in for pub.devrel.easypermissions.EasyPermissions (googlesamples easypermissions 1.x,
// support-library era): only its PermissionCallbacks interface.
package pub.devrel.easypermissions;

import android.support.v4.app.ActivityCompat;

import java.util.List;

public class EasyPermissions {

    public interface PermissionCallbacks extends ActivityCompat.OnRequestPermissionsResultCallback {

        void onPermissionsGranted(int requestCode, List<String> perms);

        void onPermissionsDenied(int requestCode, List<String> perms);
    }
}
