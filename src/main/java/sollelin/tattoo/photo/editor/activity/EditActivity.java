/*
 * Hosts the photo editing screen: the image named by the "FINAL_URI" string extra becomes the
 * background of canvasLayout, and clip art and text stickers are added on top as child views. The
 * add and text buttons open ChooseTattoActivity with request code 1 and ChooseTextActivity with
 * request code 2, and onActivityResult turns each RESULT_OK into a new child of the canvas.
 * Tapping the canvas or any sticker deselects clip arts and hides sticker controls. Confirming
 * saves a snapshot of the canvas to AppData.finalBitmap and opens NextActivity. Banner and
 * interstitial ads load only when R.bool.isAdVisible is true.
 */
package sollelin.tattoo.photo.editor.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import sollelin.tattoo.photo.editor.R;
import sollelin.tattoo.photo.editor.common.ClipArt;
import sollelin.tattoo.photo.editor.common.StickerTextView;
import sollelin.tattoo.photo.editor.common.StickerView;
import sollelin.tattoo.photo.editor.common.ZoomView;

public class EditActivity extends AppCompatActivity implements View.OnClickListener {
    RelativeLayout canvasLayout;

    // Bottom Menu Buttons
    LinearLayout addButton, confirmButton, resetButton, addTextButton, setColorButton, seekLayout;
    ZoomView zoomView;
    ClipArt clipArt;
    StickerTextView stickerTextView;
    Uri imageUri;
    Bitmap bitmap;
    TextView addMenuText, addTextMenuText, resetMenuText, confirmMenuText, appTitleText, colorMenuText;

    AdView adView;
    private InterstitialAd interstitialAd;
    AdRequest adRequest;

    SeekBar seekBar;
    /**
     * Used as view ids for clip arts: the first gets 0, the next 1, and so on. Sticker texts count
     * separately, so a clip art and a sticker can share an id.
     */
    int clipArtCount = 0;
    int stickerTextCount = 0;
    Activity activity;
    LinearLayout backButton;
    /**
     * Set true when the first text sticker is added and never set back, even after resetImage
     * clears the canvas. hideStickerControls then just loops over no children.
     */
    boolean hasStickers = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to come before setContentView, so the title bar and fullscreen
        // flags are set first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_edit);

        initViews();
        setupZoomLayout();
        activity = this;

        // One AdRequest is shared by the banner and the interstitial.
        adRequest = new AdRequest.Builder().build();
        loadAds();

        Intent intent = getIntent();
        if (intent != null) {
            // Expects a "FINAL_URI" string extra holding the photo's URI.
            String uriAsString = intent.getExtras().getString("FINAL_URI");
            imageUri = Uri.parse(uriAsString);
            bitmap = BitmapUtils.decodeFromUri(getApplicationContext(), imageUri);
            // If decoding returns null, setCanvasBackground does nothing and the canvas keeps its
            // layout background.
            setCanvasBackground(bitmap);
        }

    }

    private void initViews() {
        adView = findViewById(R.id.adView);
        backButton = findViewById(R.id.btn_backEdit);
        canvasLayout = findViewById(R.id.img_background);
        addButton = findViewById(R.id.btn_add);
        confirmButton = findViewById(R.id.btn_confirm);
        resetButton = findViewById(R.id.btn_reset);
        addTextButton = findViewById(R.id.btn_addnewtext);
        seekLayout = findViewById(R.id.seek_layout);
        seekBar = findViewById(R.id.seekBar1);
        zoomView = findViewById(R.id.zoom_view);
        setColorButton = findViewById(R.id.btn_setcolor);

        addMenuText = findViewById(R.id.txt_addmenu);
        addTextMenuText = findViewById(R.id.txt_addtextmenu);
        resetMenuText = findViewById(R.id.txt_resetmenu);
        confirmMenuText = findViewById(R.id.txt_confirmmenu);
        appTitleText = findViewById(R.id.txt_app_titleA);
        colorMenuText = findViewById(R.id.txt_colormenu);

        addMenuText.setTypeface(FontLoader.loadRobotoLightTypeface(getApplicationContext()));
        addTextMenuText.setTypeface(FontLoader.loadRobotoLightTypeface(getApplicationContext()));
        resetMenuText.setTypeface(FontLoader.loadRobotoLightTypeface(getApplicationContext()));
        confirmMenuText.setTypeface(FontLoader.loadRobotoLightTypeface(getApplicationContext()));
        appTitleText.setTypeface(FontLoader.loadRobotoLightTypeface(getApplicationContext()));
        colorMenuText.setTypeface(FontLoader.loadRobotoLightTypeface(getApplicationContext()));

        backButton.setOnClickListener(this);
        addButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        resetButton.setOnClickListener(this);
        addTextButton.setOnClickListener(this);
        canvasLayout.setOnClickListener(this);
        zoomView.setOnClickListener(this);
        setColorButton.setOnClickListener(this);
    }

    /**
     * Sizes the zoom view to the full screen width and the screen height divided by 1.7, centered.
     * For example, a 1080x1920 px screen gives a 1080x1129 px area, since 1920 / 1.7 = 1129.4 is
     * cut to an int.
     */
    private void setupZoomLayout() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        try {
            Display display = getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            int width = size.x;
            int height = size.y;

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.width = width;
            layoutParams.height = (int) (height / 1.7);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            zoomView.setLayoutParams(layoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds the canvas drawing cache and makes a bitmap from it, so the result holds the
     * background plus every sticker as drawn. The drawing cache stays enabled afterwards.
     */
    private Bitmap captureBitmap() {
        canvasLayout.setDrawingCacheEnabled(true);
        canvasLayout.buildDrawingCache();
        return Bitmap.createBitmap(canvasLayout.getDrawingCache());
    }

    /**
     * Each new ClipArt receives the shared seek layout, seek bar and color button, so all clip
     * arts drive the same controls.
     */
    private void addClipArt() {
        try {
            clipArt = new ClipArt(EditActivity.this, Constants.clipArtIcons, seekLayout, seekBar,
                    setColorButton);
            canvasLayout.addView(clipArt);
            // The id is taken from clipArtCount, then the counter goes up by one.
            clipArt.setId(clipArtCount++);
            clipArt.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Tapping a sticker hides the seek bar, turns zoom off and clears selection
                    // and controls on the other stickers. Tapping the canvas turns zoom back on.
                    seekLayout.setVisibility(View.GONE);
                    zoomView.setZoomEnabled(false);
                    deselectClipArts();
                    if (hasStickers)
                        hideStickerControls();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds a 200x200 px text sticker in the chosen font and color. typefacePos must be a valid
     * index into Constants.fontFiles.
     */
    private void addStickerText(int typefacePos, String text, int color) {
        stickerTextView = new StickerTextView(EditActivity.this, seekLayout, seekBar,
                setColorButton);
        stickerTextView.setText(text);
        stickerTextView.setTextColor(color);
        stickerTextView.setTypeface(Typeface.createFromAsset(getAssets(), "style/" + Constants.fontFiles[typefacePos]));
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(200,
                200);
        // Centers the 200x200 px sticker in the canvas.
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        canvasLayout.addView(stickerTextView, layoutParams);
        stickerTextView.setId(stickerTextCount++);
        stickerTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                seekLayout.setVisibility(View.GONE);
                zoomView.setZoomEnabled(false);
                deselectClipArts();
                if (hasStickers)
                    hideStickerControls();
            }
        });
        // Recorded so later taps know there may be sticker controls to hide.
        hasStickers = true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_backEdit:
                // The interstitial shows only if one has loaded. The screen finishes either way.
                showInterstitialAd();
                finish();
                break;

            case R.id.btn_add:
                startActivityForResult(new Intent(EditActivity.this, ChooseTattoActivity.class),
                        1);
                overridePendingTransition(R.anim.slide_up, R.anim.stay);
                break;

            // Tapping the empty canvas clears all selections and turns zoom back on.
            case R.id.img_background:
                deselectClipArts();
                if (hasStickers)
                    hideStickerControls();
                zoomView.setZoomEnabled(true);
                seekLayout.setVisibility(View.GONE);
                // The layout is already hidden here, so the fade to half alpha only changes how it
                // looks the next time it is shown.
                seekLayout.animate().alpha(0.5f);
                break;

            case R.id.btn_addnewtext:
                startActivityForResult(new Intent(EditActivity.this, ChooseTextActivity.class),
                        2);
                overridePendingTransition(R.anim.slide_up, R.anim.stay);
                break;

            case R.id.btn_reset:
                // The photo is the canvas background, not a child view, so zero children means
                // there are no stickers to reset.
                if (canvasLayout.getChildCount() == 0) {
                    ToastHelper.showToast(getApplicationContext(), R.string.errReset);

                } else {
                    resetImage();
                }
                break;

            case R.id.btn_confirm:
                confirmImage();
                break;
        }
    }

    /**
     * Checks only the canvas's direct children and calls deselect on each ClipArt.
     */
    public void deselectClipArts() {
        for (int item = 0; item < canvasLayout.getChildCount(); item++) {
            if (canvasLayout.getChildAt(item) instanceof ClipArt) {
                ((ClipArt) canvasLayout.getChildAt(item)).deselect();
            }
        }
    }

    /**
     * Hides the controls of every direct child of the canvas that is a StickerView.
     */
    public void hideStickerControls() {
        for (int item = 0; item < canvasLayout.getChildCount(); item++) {
            if (canvasLayout.getChildAt(item) instanceof StickerView) {
                ((StickerView) canvasLayout.getChildAt(item)).setControlItemsHidden();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request codes 1 and 2 match the two startActivityForResult calls in onClick.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {

                deselectClipArts();
                if (hasStickers)
                    hideStickerControls();
                addClipArt();
            }
        } else if (requestCode == 2) {
            if (resultCode == RESULT_OK) {
                // The defaults of font 0 and color 0 apply only if an extra is missing.
                // ChooseTextActivity always puts all three.
                int typefacePos = data.getIntExtra("TEXT_TYPEFACE_POS", 0);
                String text = data.getStringExtra("TEXT");
                int color = data.getIntExtra("TEXT_COLOR", 0);
                // Existing stickers are deselected before the new one is added.
                deselectClipArts();
                if (hasStickers)
                    hideStickerControls();
                addStickerText(typefacePos, text, color);
            }
        }
    }

    /**
     * The bitmap is copied as mutable ARGB_8888 before being wrapped as the background. If that
     * fails, an error toast is shown and the background is left as it was.
     */
    private void setCanvasBackground(Bitmap bitmap) {
        if (bitmap != null) {
            try {
                Bitmap tempBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
                BitmapDrawable drawable = new BitmapDrawable(getResources(), tempBitmap);
                canvasLayout.setBackgroundDrawable(drawable);
            } catch (Exception e) {
                ToastHelper.showToast(getApplicationContext(), R.string.error_img_not_found);
            }
        }
    }

    private void confirmImage() {
        AppDialog.AppDialogBuilder builder = new AppDialog.AppDialogBuilder(EditActivity.this);
        builder.setTitle("Confirm Image");
        builder.setMessage("Are you sure to confirm this image ? ");
        builder.setCancelable(true);
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    deselectClipArts();
                    if (hasStickers)
                        hideStickerControls();
                    // NextActivity is launched before the snapshot is taken, and the comment below
                    // explains why the order still works.
                    Intent nextIntent = new Intent(EditActivity.this, NextActivity.class);
                    startActivity(nextIntent);

                    // startActivity only queues the launch, so finalBitmap is set before
                    // NextActivity's onCreate runs on this thread.
                    AppData.finalBitmap = captureBitmap();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dialog.cancel();
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AppDialog alertDialog = builder.create();
        alertDialog.show();
    }

    private void resetImage() {
        AppDialog.AppDialogBuilder builder = new AppDialog.AppDialogBuilder(EditActivity.this);
        builder.setTitle("Reset Image");
        builder.setMessage("Are you sure to reset this image ?");
        builder.setCancelable(true);
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    // The child count is checked again because the canvas may have changed while
                    // the dialog was open. Only the stickers are removed, so the background photo
                    // stays.
                    if (canvasLayout.getChildCount() != 0) {
                        canvasLayout.removeAllViews();
                        dialog.dismiss();
                    } else {
                        ToastHelper.showToast(getApplicationContext(), R.string.error_went);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AppDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Ads load only when R.bool.isAdVisible is true. When it is false, interstitialAd stays null.
     */
    private void loadAds() {
        if (getResources().getBoolean(R.bool.isAdVisible)) {
            try {
                adView.loadAd(adRequest);
                // The banner appears only after an ad loads and is hidden if loading fails.
                adView.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        adView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        super.onAdFailedToLoad(errorCode);
                        adView.setVisibility(View.GONE);
                    }
                });

                interstitialAd = new InterstitialAd(this);
                interstitialAd.setAdUnitId(getString(R.string.INTRESTITIAL_AD_PUB_ID));
                interstitialAd.loadAd(adRequest);
                interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {

                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        super.onAdFailedToLoad(errorCode);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    public void showInterstitialAd() {
        if (getResources().getBoolean(R.bool.isAdVisible)) {
            // This runs only under the same flag that creates interstitialAd in loadAds.
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back behaves the same as the on-screen back button.
        showInterstitialAd();
        finish();
    }

    @Override
    public void onPause() {
        // The banner is paused, resumed and destroyed along with the activity's lifecycle.
        if (adView != null)
            adView.pause();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null)
            adView.resume();
    }

    @Override
    public void onDestroy() {
        if (adView != null)
            adView.destroy();
        super.onDestroy();
    }
}
