/*
 * Stand-in for ArthurHub's Android-Image-Cropper (com.theartofdev.edmodo:android-image-cropper,
 * not served here): the crop screen. It shows nothing: it reads the image at the intent's Uri,
 * keeps its centre square when a fixed aspect ratio is asked (else the whole image), writes it as
 * a JPEG in the cache folder and finishes with RESULT_OK and that file's Uri, or with
 * CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE and the exception.
 */
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CropImageActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            Uri result = crop(getIntent().getData(), getIntent().getBooleanExtra(CropImage.EXTRA_FIX_ASPECT_RATIO, false));
            setResult(RESULT_OK, new Intent().setData(result));
        } catch (Exception e) {
            setResult(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, new Intent().putExtra(CropImage.EXTRA_ERROR, e));
        }
        finish();
    }

    private Uri crop(Uri source, boolean square) throws IOException {
        if (source == null) {
            throw new IOException("No image to crop");
        }
        Bitmap image;
        try (InputStream in = getContentResolver().openInputStream(source)) {
            image = BitmapFactory.decodeStream(in);
        }
        if (image == null) {
            throw new IOException("Cannot read an image from " + source);
        }
        Bitmap cropped = image;
        if (square) {
            int side = Math.min(image.getWidth(), image.getHeight());
            cropped = Bitmap.createBitmap(image, (image.getWidth() - side) / 2, (image.getHeight() - side) / 2, side, side);
        }
        File out = File.createTempFile("cropped", ".jpg", getCacheDir());
        try (OutputStream stream = new FileOutputStream(out)) {
            if (!cropped.compress(Bitmap.CompressFormat.JPEG, 90, stream)) {
                throw new IOException("Cannot write " + out);
            }
        }
        return Uri.fromFile(out);
    }
}
