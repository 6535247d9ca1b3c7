package br.com.melmera.orcamento.ui.crop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Crop screen started by Crop.start. It shows nothing: it reads the image at the intent's data,
 * keeps its centre square when asked (else the whole image), writes it as a PNG to the file of the
 * MediaStore.EXTRA_OUTPUT Uri (a file Uri) and finishes with RESULT_OK and that Uri, or with Crop.RESULT_ERROR
 * and the exception.
 */
public class CropImageActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri output = getIntent().getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try {
            crop(getIntent().getData(), output, getIntent().getBooleanExtra(Crop.EXTRA_SQUARE, false));
            setResult(RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, output));
        } catch (Exception e) {
            setResult(Crop.RESULT_ERROR, new Intent().putExtra(Crop.EXTRA_ERROR, e));
        }
        finish();
    }

    private void crop(Uri source, Uri output, boolean square) throws IOException {
        Bitmap image;
        try (InputStream in = getContentResolver().openInputStream(source)) {
            image = BitmapFactory.decodeStream(in);
        }
        if (image == null) {
            throw new IOException("Imagem inválida: " + source);
        }
        if (square) {
            int side = Math.min(image.getWidth(), image.getHeight());
            image = Bitmap.createBitmap(image, (image.getWidth() - side) / 2, (image.getHeight() - side) / 2, side, side);
        }
        try (OutputStream out = new FileOutputStream(output.getPath())) {
            image.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
