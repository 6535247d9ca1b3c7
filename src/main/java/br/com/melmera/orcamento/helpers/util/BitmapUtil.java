/*
 * Bitmap helpers that pick a palette colour from an object's hash, draw density-scaled label
 * badges, re-encode photos as JPEG files, insert images into the MediaStore, scale bitmaps and
 * encode them as Base64. compressImage relies on scaleDown, and getUriFromDataColumnWithAuthority
 * relies on getImageUri. Most methods catch their own exceptions and report failure by returning
 * null, false, 0 or the unchanged input path instead of throwing. The palette list and the counter
 * are public mutable statics shared by every caller.
 */
package br.com.melmera.orcamento.helpers.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;
import java.util.NoSuchElementException;

public class BitmapUtil
{

    public static int COUNT_COLOR = 16;

    /**
     * Colours are packed ARGB ints, and getMaterialColor indexes into this list.
     */
    public static List<Integer> materialColors = Arrays.asList(
            -1739917, -1023342, -4560696, -6982195, -8812853, -10177034, -11549705, -11677471,-11684180,
            -8271996, -5319295, -30107, -2300043, -10929, -18611, -6190977, -7297874
    );

    public BitmapUtil() {
    }

    public static int getMaterialColor(Object object) {
        // Java's remainder keeps the sign of the hash, so abs folds it into 0..size-1, e.g. hash
        // -20 with 17 colours gives -3 and then index 3; a null object throws here.
        int index =  Math.abs(object.hashCode() % materialColors.size());
        return materialColors.get(index);
    }

    public static Bitmap generateCircleBitmap(Context context, int color, float sizeDp, String label) {
        // Density comes from the system display metrics, not from the context argument. At 480 dpi
        // it is 3.0, so sizeDp 40 gives radius 60 and a 120x120 bitmap.
        float density = Resources.getSystem().getDisplayMetrics().densityDpi / 160f;
        float radius = sizeDp * density / 2.0f;
        Bitmap bitmap = Bitmap.createBitmap((int) (radius * 2), (int) (radius * 2), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);
        // The bitmap is cleared to fully transparent first, so the corners outside the circle stay
        // see-through.
        canvas.drawARGB(0, 0, 0, 0);

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(color);
        canvas.drawCircle(radius, radius, radius, paint);

        if (label != null && label.length() > 0) {
            // The whole label is drawn, not just its first character, in white at a text size
            // equal to the radius.
            String firstLetter = label;

            Paint txPaint = new Paint();
            txPaint.setColor(Color.WHITE);
            txPaint.setAntiAlias(true);
            txPaint.setTextSize(radius);

            Rect bounds = new Rect();
            txPaint.getTextBounds(firstLetter, 0, firstLetter.length(), bounds);
            // Text bounds are measured relative to the baseline, so subtracting their exact centre
            // puts the middle of the glyphs at the circle's centre (radius, radius).
            canvas.drawText(firstLetter, radius - bounds.exactCenterX(), radius - bounds.exactCenterY(), txPaint);
        }

        return bitmap;
    }

    public static Bitmap generateBitmap(Context context, int color, float sizeDp, String label) {
        float density = Resources.getSystem().getDisplayMetrics().densityDpi / 160f;
        float radius = sizeDp * density / 2.0f;
        Bitmap bitmap = Bitmap.createBitmap((int) (radius * 2), (int) (radius * 2), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);

        // Unlike generateCircleBitmap, the colour fills the whole square.
        canvas.drawColor(color);

        if (label != null && label.length() > 0) {
            String firstLetter = label;

            Paint txPaint = new Paint();
            txPaint.setColor(Color.WHITE);
            txPaint.setAntiAlias(true);
            txPaint.setTextSize(radius);

            Rect bounds = new Rect();
            txPaint.getTextBounds(firstLetter, 0, firstLetter.length(), bounds);
            canvas.drawText(firstLetter, radius - bounds.exactCenterX(), radius - bounds.exactCenterY(), txPaint);
        }

        return bitmap;
    }


    /**
     * Decodes the photo and writes it again as JPEG, using compressionLevel as the quality, into a
     * temp file in a folder on external storage. It returns the new path, or the original
     * photoPath if any step fails.
     */
    public static String copyFileToAppDir(String photoPath, int compressionLevel) {
        try {

            String filename = Util.getFilename(photoPath, true);
            File file = new File(Environment.getExternalStorageDirectory(), "br.com.melmera.orcamento");
            file.mkdirs();

            // createTempFile inserts generated characters between the prefix and ".jpg". A prefix
            // shorter than three characters throws, and the outer catch then returns photoPath.
            File destFile = File.createTempFile(filename, ".jpg", file);

            FileOutputStream out = new FileOutputStream(destFile);
            boolean written = false;

            try {
                // decodeFile yields null for an unreadable image, and compress then throws. The
                // finally block still closes the stream and deletes the file.
                Bitmap orignalBitmap = BitmapFactory.decodeFile(photoPath);

                written = orignalBitmap.compress(Bitmap.CompressFormat.JPEG, compressionLevel, out);

                out.flush();
            } finally {
                out.close();
                // The destination file is removed whenever compress did not report success, so no
                // empty file is left behind.
                if (!written) destFile.delete();
            }

            if (!written) return photoPath;

            return destFile.getPath();

        } catch (Exception e) {
            e.printStackTrace();
            return photoPath;
        }
    }

    /**
     * Save a bitmap to the media store
     *
     * @param context context
     * @param inImage bitmap
     * @return uri
     */
    public static Uri getImageUri(Context context, Bitmap inImage) {

        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
            // insertImage stores inImage itself, titled "Title", and returns a content URI string;
            // if any step throws, the method returns null.
            String path = MediaStore.Images.Media.insertImage(context.getContentResolver(), inImage, "Title", null);
            return Uri.parse(path);
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Convert url content from data column to uri with authority
     *
     * @param context context
     * @param uri     input uri
     * @return uri with authority
     */
    public static Uri getUriFromDataColumnWithAuthority(Context context, Uri uri) {
        try
        {
            // Only URIs with an authority are handled; any other URI returns null.
            if (uri.getAuthority() != null) {
                InputStream in = context.getContentResolver().openInputStream(uri);
                try {
                    // The result is a new MediaStore URI for a re-inserted copy of the decoded
                    // image, not the input URI.
                    return getImageUri(context, BitmapFactory.decodeStream(in));
                } finally {
                    try {
                        if (in != null) in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        return null;
    }



    public static long sizeOfFile(String photoFile, String measurement)
    {
        try
        {
            // File.length gives 0 for a missing file, so that case returns 0 without throwing.
            long size = new File(photoFile).length();

            if("KB".equals(measurement))
            {
                // Integer division truncates, e.g. 1536 bytes gives 1 KB, and 1,500,000 bytes in
                // MB becomes 1464 KB and then 1. Any other unit string returns plain bytes.
                return (size/1024);
            }
            else if("MB".equals(measurement))
            {
                return (size/1024)/1024;
            }
            else
            {
                return size;
            }

        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return 0;
    }


    public static boolean compressImage(File file, Bitmap bitmap, int level)
    {
        boolean success = false;
        FileOutputStream out = null;

        try {
            if(bitmap == null)
                bitmap = BitmapFactory.decodeFile(file.getPath());

            // The image is scaled so that its longer side is 800 px before it is written back, as
            // JPEG at quality level, into the same file.
            Bitmap scaled = BitmapUtil.scaleDown(bitmap, 800, true);

            out = new FileOutputStream(file);
            scaled.compress(Bitmap.CompressFormat.JPEG, level, out);

            // success records only that no exception was thrown up to this point.
            success = true;

        }
        catch (Exception e)
        {
            e.printStackTrace();
        } finally {

            try{
                if(out != null) out.close();
            }catch (IOException e)
            {
                e.printStackTrace();
            }

        }

        return success;
    }


    public static Bitmap scaleDown(Bitmap realImage, float maxImageSize,
                                   boolean filter) {
        // The smaller ratio fits both sides within the bound and keeps the aspect ratio. 1600x1200
        // with 800 gives ratios 0.5 and 0.667, so 0.5 and 800x600; a 400x300 image gets ratio 2
        // and is enlarged to 800x600.
        float ratio = Math.min(
                maxImageSize / realImage.getWidth(),
                maxImageSize / realImage.getHeight());

        int width = Math.round(ratio * realImage.getWidth());
        int height = Math.round(ratio * realImage.getHeight());

        return Bitmap.createScaledBitmap(realImage, width, height, filter);
    }



    public static String getEncoded64ImageStringFromBitmap(Bitmap bitmap) {

        ByteArrayOutputStream stream = new ByteArrayOutputStream();

        // The bitmap is encoded as JPEG at quality 80, and NO_WRAP below yields one line with no
        // line breaks.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);

        byte[] byteFormat = stream.toByteArray();

        String imgString = Base64.encodeToString(byteFormat, Base64.NO_WRAP);

        return imgString;

    }

    /**
     * Scales a bitmap to fit within a square bounding box and recycles the original.
     *
     * @param orignalBitmap bitmap to scale
     * @param size          bounding box size
     * @return scaled bitmap, or null on failure
     */
    public static Bitmap getResizedBitmap(Bitmap orignalBitmap, int size){

        int origin_width = 0;
        int origin_height = 0;

        try {

            try {

                origin_width = orignalBitmap.getWidth();
            } catch (NullPointerException npe) {
                // A null bitmap becomes NoSuchElementException, which the outer catch absorbs, so
                // the method returns null.
                throw new NoSuchElementException("Can't find bitmap on given" +
                        " view/drawable");
            }

            origin_height = orignalBitmap.getHeight();

            Log.i("Test", "original width = " + Integer.toString(origin_width));
            Log.i("Test", "original height = " + Integer.toString(origin_height));
            Log.i("Test", "bounding = " + Integer.toString(size));

            float xScale = ((float) size)/ origin_width;
            float yScale = ((float) size) / origin_height;
            // The smaller scale keeps the aspect ratio within a size-by-size box, e.g. 1000x500
            // with size 200 gives 0.2 and 0.4, so 0.2 and 200x100.
            float scale = (xScale <= yScale) ? xScale : yScale;

            Log.i("Test", "xScale = " + Float.toString(xScale));
            Log.i("Test", "yScale = " + Float.toString(yScale));
            Log.i("Test", "scale = " + Float.toString(scale));

            Matrix matrix = new Matrix();
            matrix.postScale(scale, scale);

            // The last argument turns on filtering for a smoother scaled result.
            Bitmap scaledBitmap = Bitmap.createBitmap(orignalBitmap, 0, 0, origin_width, origin_height,
                    matrix, true);

            int scaledWidth = scaledBitmap.getWidth();
            int scaledHeight = scaledBitmap.getHeight();


            BitmapDrawable result = new BitmapDrawable(scaledBitmap);

            Log.i("Test", "scaled width = " + Integer.toString(scaledWidth));
            Log.i("Test", "scaled height = " + Integer.toString(scaledHeight));

            // The original is recycled unless it is itself returned, so the caller must not draw it
            // after a successful call.
            if (scaledBitmap != orignalBitmap) orignalBitmap.recycle();

            return scaledBitmap;

        }catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }


}
