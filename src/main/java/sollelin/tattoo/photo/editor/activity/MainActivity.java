/*
 * Home screen that turns a camera shot or a gallery pick into a cropped image for the editor. The
 * camera and gallery buttons first ask for runtime permissions through the base class.
 * onPermissionGranted then starts the capture or pick, onActivityResult sends the returned image
 * to the crop screen, and a successful crop starts EditActivity with the cropped URI.
 * cameraImageUri is the state shared between launchCamera and onActivityResult, because the
 * capture writes to that URI instead of returning it. The ads grid is filled when GridAdsLoader
 * calls onAdsLoaded, and back presses go to the exit dialog.
 */
package sollelin.tattoo.photo.editor.activity;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import stand.image.lib.crop.CropImage;
import stand.image.lib.crop.CropImageView;

import sollelin.tattoo.photo.editor.R;

public class MainActivity extends RuntimePermissionsActivity implements View.OnClickListener,
        GridAdsLoader.AdsListener {

    public static final int REQUEST_IMAGE_CAPTURE = 1;
    public static final int REQUEST_PICK_IMAGE = 2;
    LinearLayout cameraButton, galleryButton;
    TextView titleText, privacyPolicyText;
    GridView adsGrid;
    GridAdsLoader adsLoader;
    BackAdsDialog exitHelper;
    Activity activity;
    ConsentManager adHelper;
    Uri cameraImageUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        adHelper = new ConsentManager(this);
        initViews();

        // activity must be assigned before GridAdsLoader and BackAdsDialog are built, since both
        // receive it.
        activity = this;
        adsLoader = new GridAdsLoader(activity);
        exitHelper = new BackAdsDialog(activity);

        titleText.setTypeface(FontLoader.loadStyleTypeface(getApplicationContext()));

        privacyPolicyText = findViewById(R.id.txt_privacypolicy);
        // The underline flag is OR-ed into the existing paint flags, so the other flags stay as
        // they were.
        privacyPolicyText.setPaintFlags(privacyPolicyText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG); //for underline

        privacyPolicyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The policy page opens in an external viewer only when ConsentManager.canOpenLink
                // allows it. Otherwise the tap does nothing.
                if (adHelper.canOpenLink()) {
                    String url = getString(R.string.privacy_url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                }
            }
        });

    }

    private void initViews() {
        adsGrid = findViewById(R.id.ads_gridview);
        cameraButton = findViewById(R.id.btn_cameraMain);
        galleryButton = findViewById(R.id.btn_galleryMain);
        titleText = findViewById(R.id.txt_apptitleMain);
        cameraButton.setOnClickListener(this);
        galleryButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Neither button opens anything directly. The launch happens in onPermissionGranted, which
        // may run at once when the permissions are already held.
        switch (v.getId()) {
            case R.id.btn_cameraMain:
                requestCameraPermissions();
                break;
            case R.id.btn_galleryMain:
                requestStoragePermissions();
                break;

        }
    }

    private void launchCamera() {
        try {
            if (hasCamera()) {
                // The MediaStore row is created first and passed as EXTRA_OUTPUT, so the camera
                // writes the photo there. onActivityResult then crops from this field rather than
                // from the result intent.
                cameraImageUri = createCameraImageUri();
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
                startActivityForResult(intent, REQUEST_IMAGE_CAPTURE);
            } else {
                Toast.makeText(this, "Sorry! Your device doesn't support Camera,\n Choose image from Gallery.", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void launchGallery() {
        try {
            Intent galleryIntent = new Intent(
                    Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            galleryIntent.setType("image/*");
            startActivityForResult(galleryIntent, REQUEST_PICK_IMAGE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean hasCamera() {
        return getApplicationContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
    }

    /**
     * Inserts a new image entry in external storage and returns its content URI.
     * ContentResolver.insert can return null if the insert fails.
     */
    private Uri createCameraImageUri() {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, "Image");
        values.put(MediaStore.Images.Media.DESCRIPTION, "Camera Image");
        return getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent imageReturnedIntent) {
        // Cancelled captures and picks are ignored.
        if (requestCode == REQUEST_IMAGE_CAPTURE
                && resultCode == RESULT_OK) {
            try {
                startCrop(cameraImageUri);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The three checks are independent ifs, and each request code matches at most one of them.
        // A gallery result carries the picked URI in its intent. A null intent throws inside the
        // try and is only printed.
        if (resultCode == RESULT_OK && requestCode == REQUEST_PICK_IMAGE) {
            try {
                Uri selectedImage = imageReturnedIntent.getData();
                startCrop(selectedImage);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.a(imageReturnedIntent);
            // Only a successful crop opens the editor. A failed crop is shown as a toast, and any
            // other result does nothing.
            if (resultCode == RESULT_OK) {
                try {
                    openEditor(result.c());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Toast.makeText(this, "Something Went Wrong", Toast.LENGTH_LONG).show();
            }
        }

    }

    /**
     * The crop screen's result is handled in onActivityResult under
     * CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE.
     */
    private void startCrop(Uri uri) {
        CropImage.a(uri)
                .a(CropImageView.c.ON)
                .c(true)
                .a(1, 1)
                .d(true)
                .a(this);
    }

    private void openEditor(Uri uri) {
        Intent editorIntent = new Intent(getApplicationContext(), EditActivity.class);
        // The cropped URI travels as a String under the "FINAL_URI" key, so the receiver has to
        // read it as a string extra and parse it.
        editorIntent.putExtra("FINAL_URI",uri.toString());
        startActivity(editorIntent);
    }

    @Override
    public void onPermissionGranted(int requestCode) {
        // Request codes 100 and 200 come from the base class. Each grant starts the matching
        // picker, and any other code is ignored.
        if (PERMISSION_REQUEST_CAMERA == requestCode) {
            launchCamera();
        } else if (PERMISSION_REQUEST_STORAGE == requestCode) {
            launchGallery();
        }
    }

    /**
     * Nothing to do on denial, because the base class has already shown the snackbar that offers
     * the settings screen.
     */
    @Override
    public void onPermissionDenied(int requestCode) {

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back never closes this screen directly. The exit dialog is shown
        // instead, and when exitHelper is null, back does nothing.
        if (exitHelper != null)
            exitHelper.show();
    }

    @Override
    public void onAdsLoaded(final ArrayList<AdItem> ads) {
        if (ads != null) {
            adsGrid.setVisibility(View.VISIBLE);
            final AdGridAdapter adapter = new AdGridAdapter(activity, R.layout.ads_griditem, ads);
            adsGrid.setAdapter(adapter);
            adsGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // position indexes the same list the adapter was built from, so the click is
                    // counted for that package before the app is opened.
                    String packageName = ads.get(position).getPackageName();
                    adsLoader.countClick(packageName);
                    AdNavigator.openApp(activity, packageName);
                }
            });
        }
    }

}
