/*
 * Base activity that asks for camera or storage permissions and reports the outcome through two
 * abstract callbacks. requestCameraPermissions and requestStoragePermissions pass a fixed list and
 * request code to checkAndRequestPermissions. That method drops the permissions already granted,
 * then either asks the system for the rest or calls onPermissionGranted at once. The system's
 * answer arrives in onRequestPermissionsResult. It calls onPermissionGranted when every permission
 * was granted; otherwise it shows a snackbar linking to the app's settings and then calls
 * onPermissionDenied.
 */
package sollelin.tattoo.photo.editor.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import sollelin.tattoo.photo.editor.R;

public abstract class RuntimePermissionsActivity extends AppCompatActivity {

    /**
     * Request codes that route results back; subclasses compare against them in
     * onPermissionGranted.
     */
    public static final int PERMISSION_REQUEST_CAMERA =100;
    public static final int PERMISSION_REQUEST_STORAGE =200;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, int result[]) {
        super.onRequestPermissionsResult(requestCode, permissions, result);
        // PERMISSION_GRANTED is 0 and PERMISSION_DENIED is -1, so the sum is 0 only when every
        // entry is granted. Results of 0, -1, 0 sum to -1 and take the denial branch. An empty
        // result array, as for an interrupted request, also counts as denied.
        int sum = 0;
        for (int grantResult : result) {
            sum = sum + grantResult;
        }
        //Check if all requested permissions are granted
        if (result.length >0 && sum==0) {
            onPermissionGranted(requestCode);
        } else {
            try {

                // The snackbar's SETTING action opens this app's details page in system settings
                // as a new task that stays out of history and recents. Any exception while
                // building the snackbar is printed, and onPermissionDenied still runs.
                Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), getString(R.string.runtime_permission_msg), Snackbar.LENGTH_LONG)
                        .setAction("SETTING", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Responds to click on the action
                                Intent myAppSettings = new Intent();
                                myAppSettings.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                myAppSettings.addCategory(Intent.CATEGORY_DEFAULT);
                                myAppSettings.setData(Uri.parse("package:" + getPackageName()));
                                myAppSettings.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                myAppSettings.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                                myAppSettings.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                                startActivity(myAppSettings);
                            }
                        }).setActionTextColor(Color.RED); // red button text color

                View sbView = snackbar.getView();
                TextView tv = sbView.findViewById(R.id.snackbar_text);
                tv.setTextColor(Color.CYAN);
                snackbar.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
            onPermissionDenied(requestCode);
        }
    }

    public void checkAndRequestPermissions(String permissions[], int permissionRequestCode) {
        boolean shouldShowRationale = false;
        // After filtering, each remaining permission is denied and adds -1, so two missing
        // permissions give -2 and trigger the system request. An empty list means all were already
        // held, and the grant callback runs immediately.
        permissions = filterDeniedPermissions(permissions);
        if (permissions.length != 0) {
            int sum = 0;
            for (String aPermission : permissions) {
                sum = sum + ContextCompat.checkSelfPermission(this, aPermission);
                //true if the user denied before without selecting never ask again
                shouldShowRationale = shouldShowRationale || ActivityCompat.shouldShowRequestPermissionRationale(this, aPermission);
            }

            if (sum != 0) {
                ActivityCompat.requestPermissions(this, permissions, permissionRequestCode);
            } else {
                onPermissionGranted(permissionRequestCode);
            }
        } else {
            onPermissionGranted(permissionRequestCode);
        }
    }

    /**
     * Returns the permissions not yet granted, in their original order, or an empty array when all
     * are granted.
     */
    public String[] filterDeniedPermissions(String permissions[]) {
        List<String> deniedPermissions = new ArrayList<>();
        for (int count = 0; count < permissions.length; count++) {
            if (ContextCompat.checkSelfPermission(getApplicationContext(), permissions[count]) != PackageManager.PERMISSION_GRANTED) {
                deniedPermissions.add(permissions[count]);
            }
        }
        String permissionsToRequest[] = new String[deniedPermissions.size()];
        permissionsToRequest = deniedPermissions.toArray(permissionsToRequest);
        return permissionsToRequest;
    }

    public void requestCameraPermissions() {
        // A camera request also includes both storage permissions, and its grant arrives with code
        // 100; the storage-only request uses code 200.
        String cameraPermissions[] = new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        checkAndRequestPermissions(cameraPermissions, PERMISSION_REQUEST_CAMERA);
    }

    public void requestStoragePermissions() {
        String storagePermissions[] = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        checkAndRequestPermissions(storagePermissions, PERMISSION_REQUEST_STORAGE);

    }

    public abstract void onPermissionGranted(int permissionRequestCode);

    public abstract void onPermissionDenied(int permissionRequestCode);

}
