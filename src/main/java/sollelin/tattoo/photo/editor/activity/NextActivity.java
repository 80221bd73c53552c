/*
 * Result screen that shows the finished image, applies color effects to it and exports a
 * screenshot of the preview area. onCreate builds the views, sizes the preview container from the
 * screen size, loads the banner and interstitial ads when R.bool.isAdVisible is true, and shows a
 * copy of AppData.finalBitmap. Effects always take AppData.finalBitmap as input, not the bitmap
 * currently shown, and EffectApplier draws the result into previewImage. Save, share and set each
 * capture rootLayout as a bitmap and hand it to ImageExporter with a different mode string.
 * Leaving the screen first tries to show the interstitial.
 */
package sollelin.tattoo.photo.editor.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import sollelin.tattoo.photo.editor.R;

public class NextActivity extends AppCompatActivity implements View.OnClickListener{

    //next layouts
    LinearLayout backButton,effectButton,saveButton,setButton,shareButton,saveLayout,backToMainLayout,colorEffectLayout,tintEffectLayout;

    //Text
    TextView titleText,effectMenuText,saveMenuText,shareMenuText,setMenuText;

    //image
    ImageView previewImage;

    Activity activity;

    AdRequest adRequest;

    ImageExporter imageExporter;

    RelativeLayout rootLayout;

    EffectApplier effectApplier;
    private AdView adView;
    private InterstitialAd interstitialAd;

    //ScreenShot
    public static Bitmap captureView(View view) {
        // Draws the view into a new ARGB_8888 bitmap of the same size, at 4 bytes per pixel, so a
        // 1080 by 1129 view takes about 4.9 MB. A view not yet laid out has width or height 0,
        // which makes createBitmap throw. The exception is printed and null is returned, and
        // callers pass that null on as is.
        Bitmap bitmap = null;
        try {
            bitmap = Bitmap.createBitmap(view.getWidth(),
                    view.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            view.draw(canvas);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bitmap;
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //Full Screen
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The no-title feature has to be requested before any content is set, so it and the
        // fullscreen flags come before super.onCreate and setContentView.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_next);
        // initViews must run first, because setupLayoutSize needs rootLayout and loadAds needs
        // adView.
        initViews();
        setupLayoutSize();
        activity = this;
        adRequest = new AdRequest.Builder().build();
        loadAds();

        loadPreviewImage();

        imageExporter = new ImageExporter(this, AppConstants.appName, AppConstants.createdViaText);

        effectApplier=new EffectApplier(this);
    }

    /**
     * The copy taken here is mutable and separate from AppData.finalBitmap. When the field is null
     * the preview stays empty, and an exception during the copy shows the not-found toast.
     */
    private void loadPreviewImage() {
        try{
            if (AppData.finalBitmap != null) {
                Bitmap originalBitmap = AppData.finalBitmap.copy(Bitmap.Config.ARGB_8888, true);
                previewImage.setImageBitmap(originalBitmap);
            }
        }catch (Exception e){
            ToastHelper.showToast(getApplicationContext(), R.string.error_img_not_found);
        }

    }

    /**
     * Sizes rootLayout, the area later captured for export, to the full screen width and the
     * screen height divided by 1.7, centred in its parent. On a 1080 by 1920 screen that gives
     * 1080 by 1129, because the cast truncates 1129.4.
     */
    private void setupLayoutSize() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        try{
            Display display = getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            int width = size.x;
            int height = size.y;

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.width = width;
            params.height = (int)(height/1.7);
            params.addRule(RelativeLayout.CENTER_IN_PARENT,RelativeLayout.TRUE);
            rootLayout.setLayoutParams(params);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void initViews() {

        //AdView
        adView=findViewById(R.id.adView);

        rootLayout=findViewById(R.id.rlMain);
        //next button
        backButton=findViewById(R.id.btn_backNext);
        previewImage = findViewById(R.id.img_nextsave);
        saveLayout = findViewById(R.id.layout_saveBTN);
        colorEffectLayout = findViewById(R.id.layout_ColorEffect);
        tintEffectLayout = findViewById(R.id.layout_ColorEffectTint);
        effectButton=findViewById(R.id.btn_effectNext);
        saveButton=findViewById(R.id.btn_saveNext);
        shareButton=findViewById(R.id.btn_shareNext);
        setButton=findViewById(R.id.btn_setNext);
        backToMainLayout = findViewById(R.id.lay_effeectbacktomain);

        //text
        effectMenuText=findViewById(R.id.txt_effectmenu);
        saveMenuText=findViewById(R.id.txt_savemenu);
        shareMenuText=findViewById(R.id.txt_sharemenu);
        setMenuText=findViewById(R.id.txt_setmenu);
        titleText=findViewById(R.id.txt_app_titleNext);

        //set typeface
        titleText.setTypeface(FontLoader.loadRobotoLightTypeface(getApplicationContext()));

        effectMenuText.setTypeface(FontLoader.loadRobotoLightTypeface(getApplicationContext()));
        saveMenuText.setTypeface(FontLoader.loadRobotoLightTypeface(getApplicationContext()));
        shareMenuText.setTypeface(FontLoader.loadRobotoLightTypeface(getApplicationContext()));
        setMenuText.setTypeface(FontLoader.loadRobotoLightTypeface(getApplicationContext()));

        //Next
        backButton.setOnClickListener(this);
        effectButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        setButton.setOnClickListener(this);
        backToMainLayout.setOnClickListener(this);

    }



    @Override
    public void onClick(View v) {
        // Back shows the interstitial if it is ready and then finishes at once. The effect button
        // swaps the save bar for the effect panel, and lay_effeectbacktomain restores the save bar
        // and hides both effect panels.
        switch (v.getId()){
            case R.id.btn_backNext:
                showInterstitialAd();
                finish();
                break;
            case R.id.btn_effectNext:
                saveLayout.setVisibility(View.INVISIBLE);
                colorEffectLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.lay_effeectbacktomain:
                saveLayout.setVisibility(View.VISIBLE);
                colorEffectLayout.setVisibility(View.INVISIBLE);
                tintEffectLayout.setVisibility(View.INVISIBLE);
                break;
            // Save, share and set all export the same capture of rootLayout. They differ only in
            // the mode string "1", "2" or "3" passed to ImageExporter.
            case R.id.btn_saveNext:
                imageExporter.export(captureView(rootLayout), "1");
                break;

            case R.id.btn_shareNext:
                imageExporter.export(captureView(rootLayout), "2");
                break;

            case R.id.btn_setNext:
                imageExporter.export(captureView(rootLayout), "3");
                break;

        }

    }

    /**
     * Not registered as a listener in this class; it dispatches by view id. Every effect button
     * passes AppData.finalBitmap and a fixed effect name string to applyEffect.
     */
    public void applyEffectClick(View v) {
        switch (v.getId()){
            case R.id.btnBrightnessEffect:
                applyEffect(getCurrentBitmap(),"BrightnessEffect");
                break;
            case R.id.btnContrastEffect:
                applyEffect(getCurrentBitmap(),"ContrastEffect");
                break;
            case R.id.btnSepiaEffect:
                applyEffect(getCurrentBitmap(),"SepiaEffect");
                break;
            case R.id.btnSepiaRedEffect:
                applyEffect(getCurrentBitmap(),"SepiaRedEffect");
                break;
            case R.id.btnSepiaGreenEffect:
                applyEffect(getCurrentBitmap(),"SepiaGreenEffect");
                break;
            case R.id.btnSepiaBlueEffect:
                applyEffect(getCurrentBitmap(),"SepiaBlueEffect");
                break;
            case R.id.btnGrayEffect:
                applyEffect(getCurrentBitmap(),"GrayEffect");
                break;
            case R.id.btnBoostEffect:
                applyEffect(getCurrentBitmap(),"BoostEffect");
                break;
            case R.id.btnHueEffect:
                applyEffect(getCurrentBitmap(),"HueEffect");
                break;
            case R.id.btnGreenEffect:
                applyEffect(getCurrentBitmap(),"GreenEffect");
                break;
            case R.id.btnSaturationEffect:
                applyEffect(getCurrentBitmap(),"SaturationEffect");
                break;
            case R.id.btnCDepthEffect:
                applyEffect(getCurrentBitmap(),"CDepthEffect");
                break;
            case R.id.btnGammaEffect:
                applyEffect(getCurrentBitmap(),"GammaEffect");
                break;
            case R.id.btnNoiseEffect:
                applyEffect(getCurrentBitmap(),"NoiseEffect");
                break;
            // The tint button opens a separate panel. GONE rather than INVISIBLE means the hidden
            // panel also gives up its space.
            case R.id.btnTintEffect:
                colorEffectLayout.setVisibility(View.GONE);
                tintEffectLayout.setVisibility(View.VISIBLE);

                break;

            case R.id.llTintBack:
                tintEffectLayout.setVisibility(View.GONE);
                colorEffectLayout.setVisibility(View.VISIBLE);
                break;

            // Undo puts AppData.finalBitmap itself back in the preview, which drops any applied
            // effect, and returns to the save bar.
            case R.id.llEffectUndo:
                previewImage.setImageBitmap(getCurrentBitmap());
                colorEffectLayout.setVisibility(View.GONE);
                tintEffectLayout.setVisibility(View.GONE);
                saveLayout.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Any exception thrown by EffectApplier becomes the not-applied toast.
     */
    private void applyEffect(Bitmap currentBitmap, String effectName) {
        try{
            effectApplier.applyEffect(effectName,currentBitmap,previewImage);
        }catch (Exception e){
            ToastHelper.showToast(getApplicationContext(), R.string.error_not_applied);
        }
    }

    /**
     * Also not registered as a listener here. The tapped view is passed to EffectApplier.applyTint
     * along with AppData.finalBitmap, and failures show the same toast.
     */
    public void applyTintEffect(View v){
        try{
            effectApplier.applyTint(v,getCurrentBitmap(),previewImage);
        }catch (Exception e){
            ToastHelper.showToast(getApplicationContext(), R.string.error_not_applied);
        }
    }

    private Bitmap getCurrentBitmap() {
        return AppData.finalBitmap;
    }

    /**
     * Everything here is skipped when R.bool.isAdVisible is false, so interstitialAd stays null.
     * The banner hides itself on a failed load and shows itself on success. The interstitial is
     * only loaded here and is shown later from showInterstitialAd.
     */
    private void loadAds() {
        if(getResources().getBoolean(R.bool.isAdVisible)) {
            try {
                adView.loadAd(adRequest);

                adView.setAdListener(new AdListener() {

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        super.onAdFailedToLoad(errorCode);
                        adView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        adView.setVisibility(View.VISIBLE);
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

    /**
     * Shows the interstitial only when ads are enabled and it has finished loading; otherwise
     * nothing happens. The callers here finish the activity right after in either case.
     */
    public void showInterstitialAd() {
        if(getResources().getBoolean(R.bool.isAdVisible)) {
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
            }
        }
    }

    @Override
    public void onBackPressed() {
        showInterstitialAd();
        finish();
    }
    @Override
    public void onPause() {
        // adView is paused before super.onPause, resumed after super.onResume and destroyed in
        // onDestroy. The null checks cover a layout without that view, since findViewById then
        // returns null.
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }



    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }



    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

}
