/*
 * Decodes bitmaps from content URIs or file paths and saves a bitmap as a private JPEG file.
 * decodeScaledFromUri opens the stream twice: first to read only the dimensions, then to decode
 * with a power-of-two sample size. The other methods return null instead of throwing when decoding
 * or writing fails.
 */
package sollelin.tattoo.photo.editor.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

public class BitmapUtils {

    public static Bitmap decodeScaledFromUri(Context context, Uri selectedImage) throws IOException {

        //Decode image size
        BitmapFactory.Options o = new BitmapFactory.Options();
        // This bounds-only pass allocates no pixels and fills only outWidth and outHeight. The
        // stream is opened again for the real decode because this pass consumes it.
        o.inJustDecodeBounds = true;
        try (InputStream in = context.getContentResolver().openInputStream(selectedImage)) {
            BitmapFactory.decodeStream(in, null, o);
        }

        final int requiredSize = 1000;

        //Find the correct scale value. It should be the power of 2.
        int widthTmp = o.outWidth, heightTmp = o.outHeight;
        int scale = 1;
        // Halves until another halving would push either side below 1000. For 4000x3000 it halves
        // once to 2000x1500 with scale 2, then stops because the next height would be 750. An
        // unreadable image leaves the sizes non-positive, so scale stays 1.
        while (true) {
            if (widthTmp / 2 < requiredSize || heightTmp / 2 < requiredSize)
                break;
            widthTmp /= 2;
            heightTmp /= 2;
            scale *= 2;
        }


        //Decode with inSampleSize
        BitmapFactory.Options o2 = new BitmapFactory.Options();
        o2.inSampleSize = scale;

        try (InputStream in = context.getContentResolver().openInputStream(selectedImage)) {
            // BitmapFactory returns null here if the data cannot be decoded.
            return BitmapFactory.decodeStream(in, null, o2);
        }
    }

    /**
     * Decodes at full size with no sampling and returns null if opening or decoding fails.
     */
    public static Bitmap decodeFromUri(Context context, Uri selectedImage) {
        Bitmap bitmap = null;
        try (InputStream in = context.getContentResolver().openInputStream(selectedImage)) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    public static Bitmap decodeFromFile(Uri uri) {

        Bitmap result = null;
        BitmapFactory.Options options;

        // The URI's string form is passed as a file path, so the URI has to hold a plain path
        // rather than a scheme-prefixed one.
        String imageFile = uri.toString();

        try {
            result = BitmapFactory.decodeFile(imageFile);
        }

        catch (java.lang.OutOfMemoryError e){
            try {
                options = new BitmapFactory.Options();
                // Retries once at half width and height, a quarter of the pixels. A second
                // OutOfMemoryError is an Error rather than an Exception, so the catch below does
                // not stop it.
                options.inSampleSize = 2;
                result = BitmapFactory.decodeFile(imageFile, options);
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        return result;

    }

    public static Uri saveBitmapTemp(Context context, Bitmap bitmap) {

        Uri savedImageUri = null;

        // The name comes from a random int and may include a minus sign; a repeated name
        // overwrites the earlier file.
        String fileName = "Image" + new Random().nextInt() + ".jpeg";

        File file = new File(context.getFilesDir(), fileName);
        FileOutputStream fos = null;
        try {
            // openFileOutput writes into getFilesDir(), the same directory used to build file, so
            // the returned Uri points at the written data.
            fos = context.openFileOutput(file.getName(), Context.MODE_PRIVATE);

            // JPEG at quality 80; any alpha channel is lost.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
            fos.flush();
            fos.close();

            savedImageUri = Uri.fromFile(file);


        } catch (Exception e) {
            e.printStackTrace();
        }

        // Null when compressing or writing fails.
        return savedImageUri;
    }
}
