/*
 * Effects arrive by name through applyEffect, or as a tint through applyTint. Both go through
 * apply, which copies the source, runs applyToPixel over a flat pixel array and writes the array
 * back. Every channel result passes through argb, which rounds it and clamps it to 0..255, so the
 * formulas may overshoot freely.
 */
package sollelin.tattoo.photo.editor.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;

import java.util.Random;

/**
 * Colour effects and tints for the preview. Each one works pixel by pixel on an ARGB_8888 copy of
 * the source, keeps every pixel's alpha and sets the copy on the target; the source stays as it
 * was. An unknown effect name or a null source throws, which the caller shows as an error.
 */
public class EffectApplier {

    private static final String TINT = "Tint";

    /**
     * One generator serves the whole applier, so NoiseEffect gives different grain each time it
     * runs.
     */
    private final Random random = new Random();

    public EffectApplier(Activity activity) {
    }

    public void applyEffect(String effect, Bitmap source, ImageView target) {
        // No named effect reads the tint, so 0 is passed here.
        target.setImageBitmap(apply(effect, source, 0));
    }

    /**
     * The tint colour is the background colour of the swatch that was tapped.
     */
    public void applyTint(View swatch, Bitmap source, ImageView target) {
        // The swatch's background must be a ColorDrawable; any other background makes this cast
        // fail.
        int tint = ((ColorDrawable) swatch.getBackground()).getColor();
        target.setImageBitmap(apply(TINT, source, tint));
    }

    private Bitmap apply(String effect, Bitmap source, int tint) {
        // The copy is mutable because setPixels works only on a mutable bitmap.
        Bitmap result = source.copy(Bitmap.Config.ARGB_8888, true);
        int width = result.getWidth();
        int height = result.getHeight();
        // One int per pixel: a 1000 by 1000 picture needs a 4 MB array on top of the copy.
        int[] pixels = new int[width * height];
        result.getPixels(pixels, 0, width, 0, 0, width, height);
        // A single hsv buffer is reused by HueEffect for every pixel instead of a new array per
        // pixel.
        float[] hsv = new float[3];
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = applyToPixel(effect, pixels[i], tint, hsv);
        }
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }

    private int applyToPixel(String effect, int pixel, int tint, float[] hsv) {
        int a = Color.alpha(pixel);
        int r = Color.red(pixel);
        int g = Color.green(pixel);
        int b = Color.blue(pixel);
        // Luma weights: white gives 255, and pure blue gives only 29.07.
        double gray = 0.299 * r + 0.587 * g + 0.114 * b;
        switch (effect) {
            case "BrightnessEffect":
                // 200 becomes 250, and 220 becomes 270, which is clamped to 255.
                return argb(a, r + 50, g + 50, b + 50);
            // For example, 200 becomes 236 and 50 becomes 11.
            case "ContrastEffect":
                // Channels move away from the middle, 128, by half their distance again.
                return argb(a, 1.5 * (r - 128) + 128, 1.5 * (g - 128) + 128, 1.5 * (b - 128) + 128);
            case "SepiaEffect":
                // White gives 344.5, 306.8 and 238.9, which clamp to 255, 255 and 239.
                return argb(a, 0.393 * r + 0.769 * g + 0.189 * b,
                        0.349 * r + 0.686 * g + 0.168 * b,
                        0.272 * r + 0.534 * g + 0.131 * b);
            case "SepiaRedEffect":
                // The raised channel clips early: gray 220 gives a red of 280, clamped to 255.
                return argb(a, gray + 60, gray, gray);
            case "SepiaGreenEffect":
                return argb(a, gray, gray + 60, gray);
            case "SepiaBlueEffect":
                return argb(a, gray, gray, gray + 60);
            case "GrayEffect":
                return argb(a, gray, gray, gray);
            case "BoostEffect":
                // Boosts the red channel by half.
                return argb(a, 1.5 * r, g, b);
            case "HueEffect":
                Color.colorToHSV(pixel, hsv);
                // The hue turns by a third of the wheel, so pure red at 0 degrees becomes pure
                // green at 120.
                hsv[0] = (hsv[0] + 120) % 360;
                return Color.HSVToColor(a, hsv);
            case "GreenEffect":
                // Only the green channel passes.
                return argb(a, 0, g, 0);
            case "SaturationEffect":
                // For example, (200, 100, 100) has gray 129.9 and becomes (255, 76, 76).
                return argb(a, gray + 1.8 * (r - gray), gray + 1.8 * (g - gray), gray + 1.8 * (b - gray));
            // For example, 100 gives 1.18, which rounds to 1, so 85; 130 gives 1.53, which rounds
            // to 2, so 170.
            case "CDepthEffect":
                // Four levels per channel: 0, 85, 170 and 255.
                return argb(a, Math.round(r / 85.0) * 85, Math.round(g / 85.0) * 85, Math.round(b / 85.0) * 85);
            // For example, 64 becomes about 118.
            case "GammaEffect":
                // Gamma 1.8: mid tones brighten, black and white stay.
                return argb(a, 255 * Math.pow(r / 255.0, 1 / 1.8), 255 * Math.pow(g / 255.0, 1 / 1.8),
                        255 * Math.pow(b / 255.0, 1 / 1.8));
            case "NoiseEffect":
                // One offset between -40 and 40 goes to all three channels, so the noise shifts
                // brightness without changing hue.
                int noise = random.nextInt(81) - 40;
                return argb(a, r + noise, g + noise, b + noise);
            // For example, gray 128 with tint (255, 128, 0) gives (128, 64, 0).
            case TINT:
                // The pixel's brightness in the tint colour.
                return argb(a, gray * Color.red(tint) / 255, gray * Color.green(tint) / 255,
                        gray * Color.blue(tint) / 255);
            default:
                // Thrown from inside apply, before the target is touched.
                throw new IllegalArgumentException("Unknown effect: " + effect);
        }
    }

    private static int argb(int a, double r, double g, double b) {
        return Color.argb(a, clamp(r), clamp(g), clamp(b));
    }

    private static int clamp(double value) {
        // Rounds before it limits, so 255.4 becomes 255 and -0.4 becomes 0.
        return (int) Math.max(0, Math.min(255, Math.round(value)));
    }
}
