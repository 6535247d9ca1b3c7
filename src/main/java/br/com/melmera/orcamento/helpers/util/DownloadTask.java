package br.com.melmera.orcamento.helpers.util;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import br.com.melmera.orcamento.entity.Product;

/**
 * Downloads a product photo (the URL given to execute) into the app folder on external storage,
 * as <barcode>.jpg. The result is the saved file's path, or null when the download failed.
 */
public class DownloadTask extends AsyncTask<String, Void, String> {

    private static final String TAG = "DownloadTask";

    private final Context mContext;
    private final Product mProduct;

    public DownloadTask(Context context, Product product) {
        mContext = context;
        mProduct = product;
    }

    @Override
    protected String doInBackground(String... urls) {
        File dir = new File(Environment.getExternalStorageDirectory(), mContext.getPackageName());
        dir.mkdirs();
        File file = new File(dir, mProduct.getCodigoBarra() + ".jpg");
        try (InputStream in = new URL(urls[0]).openStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            Log.d(TAG, "Photo saved: " + file.getPath());
            return file.getPath();
        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
            file.delete();
            return null;
        }
    }
}
