/*
 * Static Android helpers for date and time text, input checks (phone, e-mail, dates, EAN
 * barcodes), permission checks and requests, toasts, dialogs and snackbars, Firebase analytics
 * events and database writes, hashing, and intents for sharing, e-mail, dialing, links and map
 * routes. The class keeps almost no state: every date formatter is built inside the method that
 * uses it, and the only mutable static field is CONFIRM_DIALOG, which the confirm-dialog buttons
 * write. Many date helpers feed each other: stringToDate parses "yyyy-MM-dd HH:mm" text, and
 * getDay, getMonth, getYear, getTimeAgo, dateStrToLong and getDateToStartSynch reformat or shift
 * its result. Permission helpers come in check/request pairs, and each request uses one of the
 * class's request-code constants, which the caller's result callback must compare against. Many
 * methods catch every exception and return a fallback (null, "", -1, 0, false or the input
 * unchanged) instead of throwing.
 */
package br.com.melmera.orcamento.helpers.util;

import android.Manifest;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.Settings;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import br.com.melmera.orcamento.R;
import br.com.melmera.orcamento.entity.Product;
import br.com.melmera.orcamento.ui.App;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.text.Normalizer;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Util {

    /**
     * Log tag used by sendAnalyticsSearch, checkWeighCodeEAN, hideKeyboard and checkGPS; most
     * other log calls in this class use the tag "App" instead.
     */
    private static final String TAG = "Util";

    /**
     * Request codes passed to ActivityCompat.requestPermissions. The activity's permission-result
     * callback receives the same number back, so a handler must compare it with the constant the
     * matching request method uses: 1 for requestPermission, 2 for requestPermissionFile, 3 for
     * requestPermissionCalendar and 4 for requestPermissionCamera.
     */
    public static final int PERMISSION_GPS_REQUEST_CODE = 1;
    public static final int PERMISSION_WRITE_EXTERNAL_STORAGE_REQUEST_CODE = 2;
    public static final int PERMISSION_WRITE_CALENDAR_REQUEST_CODE = 3;
    public static final int PERMISSION_CAMERA_REQUEST_CODE = 4;

    /**
     * requestPermissionFineLocation uses 5, not PERMISSION_GPS_REQUEST_CODE, so results from the
     * two location request methods arrive under different codes. The storage constant on the next
     * line has the same value, 2, as PERMISSION_WRITE_EXTERNAL_STORAGE_REQUEST_CODE.
     */
    public static final int REQUEST_PERMISSION_FINE_LOCATION_CODE = 0x05;
    public static final int REQUEST_PERMISSION_WRITE_EXTERNAL_STORAGE_CODE = 0x02;

    @SuppressWarnings("deprecation")
    public static String stripHtml(String html) {
        // API 24 and later need the overload with a mode flag; older devices only have the
        // one-argument form. Converting the Spanned with String.valueOf drops all markup, and trim
        // removes surrounding whitespace, so "<b> Oi </b>" becomes "Oi".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return String.valueOf(Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY)).trim();
        }
        return String.valueOf(Html.fromHtml(html)).trim();
    }

    /**
     * Returns true only when WRITE_EXTERNAL_STORAGE is granted. It runs the same check as
     * checkPermissionFile.
     */
    public static boolean checkPermissionExternalStorage(Context context) {
        int result = ContextCompat.checkSelfPermission(context,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (result == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        return false;
    }

    @SuppressLint("HardwareIds")
    public static String getDeviceId(Context context) {
        try {
            return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Sets the current screen name on the Activity's analytics instance. Any exception is printed
     * and ignored, so analytics never interrupts the calling screen.
     */
    public static void sendScreenFirebaseAnalytics(Activity activity, String screenNome){
        try{
            FirebaseAnalytics.getInstance(activity).setCurrentScreen(activity, screenNome, null);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Logs an event under the given name with one string parameter, "value". Any exception is
     * printed and ignored.
     */
    public static void sendEventFirebaseAnalytics(Context context, String event, String text){
        try{
            Bundle bundle = new Bundle();
            bundle.putString("value", text);
            FirebaseAnalytics.getInstance(context).logEvent(event, bundle);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Every button is logged under the single event "button_press"; buttons are told apart only by
     * the "content" parameter.
     */
    public static void sendButtonAnalytics(Context context, String button){
        try{
            Bundle bundle = new Bundle();
            bundle.putString("content", button);
            FirebaseAnalytics.getInstance(context).logEvent("button_press", bundle);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Opens the URL with ACTION_VIEW. If no app can handle it, startActivity throws (for example
     * ActivityNotFoundException); the catch only prints it, so the user sees nothing.
     */
    public static void openExternalLink(Activity activity, String titulo, String url){
        try{
            Uri webpage = Uri.parse(url);
            if(webpage!=null){
                Intent myIntent = new Intent(Intent.ACTION_VIEW, webpage);
                activity.startActivity(myIntent);
            }else{
                showShortToastMessage(activity, activity.getString(R.string.msg_error_complete_request));
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Builds "<Manufacturer> - <model>" with only the first letter of the manufacturer
     * upper-cased, for example "acme" and "X1" give "Acme - X1". An empty manufacturer makes
     * capitalize throw, which lands in the catch and returns null.
     */
    public static String getDeviceModel() {
        try{
            String manufacturer = Build.MANUFACTURER;
            String model = Build.MODEL;
            return capitalize(manufacturer) + " - " + model;
        }catch(Exception e){
            e.printStackTrace();
        }
        return null;
    }

    public static String getAndroidVersion() {
        String release = Build.VERSION.RELEASE;
        int sdkVersion = Build.VERSION.SDK_INT;
        return "Android - " + sdkVersion + " (" + release +")";
    }

    /**
     * Maps the display density factor to a bucket name by testing from the highest threshold down,
     * so the first match wins: 2.625 fails 4.0 and 3.0 and passes 2.0, giving "xhdpi"; 0.75 falls
     * through to "ldpi". On an exception, the error goes to CrashlyticsUtil and "" is returned.
     */
    public static String getDensityName(Context context) {
        try {
            double density = context.getResources().getDisplayMetrics().density;
            if (density >= 4.0) {
                return "xxxhdpi";
            }
            if (density >= 3.0) {
                return "xxhdpi";
            }
            if (density >= 2.0) {
                return "xhdpi";
            }
            if (density >= 1.5) {
                return "hdpi";
            }
            if (density >= 1.0) {
                return "mdpi";
            }
            return "ldpi";

        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
        }
        return "";
    }

    /**
     * Precondition: s is non-null and non-empty. An empty string throws
     * StringIndexOutOfBoundsException. Only the first character changes, so "aCME" becomes "ACME"
     * and "acme" becomes "Acme".
     */
    public static String capitalize(String s) {
        return Character.toUpperCase(s.charAt(0)) + s.substring(1);
    }

    /**
     * Adds the "R$ " prefix and turns every dot into a comma, so "12.50" becomes "R$ 12,50".
     * Thousands grouping is not added: "1234.5" becomes "R$ 1234,5". Blank input gives "".
     */
    public static String formatMoney(String valor){
        if(!isNullOrEmpty(valor)){
            return "R$ " + valor.replace(".", ",") ;
        }
        return "";
    }

    /**
     * Rounds to two decimals with DecimalFormat's default HALF_EVEN mode, so 3.1 gives "3.10". The
     * decimal separator comes from the default locale and can be "," or ".".
     */
    public static String doubleToMoney(double valor) {
        DecimalFormat df = new DecimalFormat("0.00");
        String center = df.format(valor);
        return center;
    }

    /**
     * NFD splits an accented letter into its base letter plus a combining mark but keeps both, so
     * "é" becomes two chars and the string grows. deAccent and removeAccents go further and delete
     * the marks. Blank input comes back as it was.
     */
    public static String normalizaTexto(String valor){
        if(isNullOrEmpty(valor)){
            return valor;
        }else{
            return Normalizer.normalize(valor, Normalizer.Form.NFD);
        }
    }

    /**
     * Date.hashCode folds the current milliseconds into an int as (int)(t ^ (t >>> 32)). Two calls
     * within the same millisecond therefore return the same value.
     */
    public static int generateHashCode() {
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
            Date now = calendar.getTime();
            return now.hashCode();
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Current local time as "yyyy-MM-dd HH:mm:ss", which convertDateTimeToMillisegundos can parse
     * back.
     */
    public static String getDateTime() {
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            Date date = new Date();
            return dateFormat.format(date);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Current local time of day as "HH:mm:ss"; null only if formatting throws.
     */
    public static String getTime() {
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
            Date date = new Date();
            return dateFormat.format(date);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Inverse of getDateTime: epoch milliseconds for "yyyy-MM-dd HH:mm:ss" text. It returns -1
     * when parsing fails or the input is null, so callers must check for -1 before doing
     * arithmetic with the result.
     */
    public static long convertDateTimeToMillisegundos(final String dateTime) {
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            Date date = dateFormat.parse(dateTime);
            return date.getTime();
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Turns text into a URL-style token. For example "Ação Rápida" becomes "acao-rapida". Null
     * gives "", and on a failure the partly processed text is returned.
     */
    public static String slug(String strinput) {
        String retorno = "";
        if(strinput != null){
            retorno = strinput;
            try {
                retorno = Normalizer.normalize(retorno, Normalizer.Form.NFD);
                // NFD must run before the non-ASCII filter. After NFD, only the separated accent
                // marks are non-ASCII, so the filter strips them and keeps the base letters;
                // without NFD, the whole precomposed letters would be removed and "ação" would
                // become "ao". Each single space becomes one dash, so "a  b" gives "a--b".
                retorno = retorno.trim().replaceAll("[^\\p{ASCII}]", "").replaceAll(" ", "-");
                retorno = retorno.toLowerCase(Locale.getDefault());
            } catch (Exception e) {
                Log.e("App", "Erro ao gerar a slug: " + e.getMessage());
            }
        }
        return retorno;
    }

    /**
     * Every element, including the last, is followed by ", ", so {"a","b"} yields "a, b, ". A null
     * array gives "" and an empty array gives "".
     */
    public static String implode(String[] array) {
        String retorno = "";
        if(array != null){
            StringBuilder result = new StringBuilder();
            for (String temp : array) {
                result.append(temp);
                result.append(", ");
            }
            retorno = result.toString();
        }
        return retorno;
    }

    /**
     * Accepts exactly two digits, each from 1 to 9. "11" passes, while "10" and "1" fail. A null
     * input throws inside the try, which the catch turns into false.
     */
    public static boolean isValidDDD(String numero) {
        boolean isValido = false;
        try {
            Pattern padrao = Pattern.compile("^[1-9]{2}$");
            Matcher matcher = padrao.matcher(numero);
            isValido = matcher.matches();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isValido;
    }

    /**
     * Pattern: an optional leading 9, then four digits starting with 2–9, an optional hyphen, then
     * four digits. "98765-4321" and "87654321" match; "1234-5678" fails because the first block
     * starts with 1. Null input ends in the catch as false.
     */
    public static boolean isValidPhoneNumber(String number) {
        boolean isValido = false;
        try {
            Pattern padrao = Pattern.compile("^([9]{0,1})([2-9][0-9]{3})([-]{0,1})([0-9]{4})$");
            Matcher matcher = padrao.matcher(number);
            isValido = matcher.matches();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isValido;
    }

    /**
     * Shows the toast centered on screen; duration is a Toast.LENGTH_* value passed straight
     * through.
     */
    public static void showMessage(Context ctx, String message, int duration) {
        try {
            Toast toast = Toast.makeText(ctx, message, duration);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a dialog with a single "OK" button that only dismisses it. No result is reported back
     * to the caller.
     */
    public static void showAlertDialogInfo(Context context, String title, String message) {
        try {
            AlertDialog alertDialog;
            alertDialog = new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                    .setNeutralButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds exactly the same dialog as showAlertDialogInfo: same "OK" button, no icon, no
     * different style.
     */
    public static void showAlertDialogWarning(Context context, String title, String message) {
        try {
            AlertDialog alertDialog = new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                    .setNeutralButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Written by the dialog buttons of showConfirmDialog; holds the last answer chosen. The dialog
     * does not wait for it, so the answer reaches the caller through onAnswer once a button is
     * clicked.
     */
    public static boolean CONFIRM_DIALOG;

    /**
     * Sets CONFIRM_DIALOG and forwards the click to onAnswer, whose "which" argument is
     * AlertDialog.BUTTON_POSITIVE or BUTTON_NEGATIVE, so a caller can branch on it directly. The
     * dialog is not cancelable, so back presses and outside taps do not close it and the user must
     * pick a button.
     */
    public static void showConfirmDialog(Context context, String title, String message, final DialogInterface.OnClickListener onAnswer) {

        try {
            // create the Dialog here
            AlertDialog alertDialog = new AlertDialog.Builder(context).create();
            alertDialog.setTitle(title);
            alertDialog.setMessage(message);
            alertDialog.setCancelable(false);

            // CONFIRM_DIALOG is written before onAnswer runs, so reading the field inside the
            // callback gives this click's answer. A null onAnswer throws only when a button is
            // clicked, outside this method's try block.
            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "SIM",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            CONFIRM_DIALOG = true;
                            onAnswer.onClick(dialog, which);
                        }
                    });

            alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "NÃO",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            CONFIRM_DIALOG = false;
                            onAnswer.onClick(dialog, which);
                        }
                    });

            alertDialog.setIcon(android.R.drawable.ic_dialog_alert);
            alertDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * getActiveNetworkInfo returns null when there is no active network; the && short-circuit
     * stops before isAvailable or isConnected would be called on null. All three checks must hold
     * for the result to be true.
     */
    public static boolean checkInternetConnection(Context ctx) {
        ConnectivityManager connectivityManager = (ConnectivityManager) ctx.getSystemService(
                Context.CONNECTIVITY_SERVICE);
        return connectivityManager.getActiveNetworkInfo() != null
                && connectivityManager.getActiveNetworkInfo().isAvailable()
                && connectivityManager.getActiveNetworkInfo().isConnected();
    }

    /**
     * Blank or null gives false; anything else must fully match the platform's
     * Patterns.EMAIL_ADDRESS regex.
     */
    public static boolean isEmailValido(String email) {
        boolean isValido = true;
        if (isNullOrEmpty(email)) {
            isValido = false;
        } else {
            isValido = Patterns.EMAIL_ADDRESS.matcher(email).matches();
        }
        return isValido;
    }

    /**
     * Expects day, month and four-digit year, with day 1–31 and month 1–12 (leading zeros
     * optional), year 1900–2099, and "/", "." or "-" as separators. Each separator is matched on
     * its own, so mixed forms like "1/2-1999" pass. Day and month are not checked against each
     * other, so "31/02/1999" also passes.
     */
    public static boolean isDataValida(CharSequence email) {
        if (email == null || email.length() == 0)
            return false;
        Pattern pattern = Pattern
                .compile("(0?[1-9]|[12][0-9]|3[01])[/.-](0?[1-9]|1[012])[/.-]((19|20)\\d\\d)");
        Matcher matcher = pattern.matcher(email);
        return matcher.matches();
    }

    /**
     * True for one or more ASCII digits only, so "" is false and "-5" or "1.5" are false. A null
     * input throws NullPointerException inside the try and returns false.
     */
    public static boolean isNumero(String number) {
        boolean isValido = false;
        try {
            Pattern pattern = Pattern.compile("([0-9])+");
            Matcher matcher = pattern.matcher(number);
            return matcher.matches();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isValido;
    }

    /**
     * Null and "" give 0. Any other text goes straight to Integer.parseInt, so " 5", "abc" or
     * values beyond int range throw NumberFormatException to the caller.
     */
    public static int stringToInt(String numero) {
        if (numero != null && !"".equals(numero)) {
            return Integer.parseInt(numero);
        }

        return 0;
    }

    /**
     * Whitespace counts as empty, so "   " gives true. This is the blank test used throughout the
     * class.
     */
    public static boolean isNullOrEmpty(String field) {
        if (field == null || "".equals(field.trim())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Replaces blank input with the R.string.label_unknown text from the resources returned by
     * Translate.getResources; non-blank input comes back unchanged.
     */
    public static String checkUnknown(Context context, String field) {
        if (isNullOrEmpty(field)) {
            field = Translate.getResources(context).getString(R.string.label_unknown);
        }
        return field;
    }

    /**
     * This method and the next three share one shape: format the Date with the default locale, and
     * on failure (a null date, for example) log it and return "". dateAsStringSql and
     * timeAsStringSql below return null on failure instead.
     */
    public static String dateAsStringHHmmss(Date date) {
        String retorno = "";
        try {
            SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.getDefault());
            retorno = formatter.format(date);
        } catch (Exception e) {
            Log.e("App", e.getMessage());
        }
        return retorno;
    }

    public static String dateAsStringHHmm(Date date) {
        String retorno = "";
        try {
            SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault());
            retorno = formatter.format(date);
        } catch (Exception e) {
            Log.e("App", e.getMessage());
        }
        return retorno;
    }

    public static String dateAsStringSqlHHmm(Date date) {
        String retorno = "";
        try {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
            retorno = formatter.format(date);
        } catch (Exception e) {
            Log.e("App", e.getMessage());
        }
        return retorno;
    }

    public static String dateAsStringSqlHHmmss(Date date) {
        String retorno = "";
        try {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            retorno = formatter.format(date);
        } catch (Exception e) {
            Log.e("App", e.getMessage());
        }
        return retorno;
    }

    /**
     * Returns null on failure rather than "". formatDateFirebase passes this value straight back
     * to its own caller.
     */
    public static String dateAsStringSql(Date date) {
        String retorno = null;
        try {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            retorno = formatter.format(date);
        } catch (Exception e) {
            Log.e("App", e.getMessage());
        }
        return retorno;
    }

    public static String timeAsStringSql(Date date) {
        String retorno = null;
        try {
            SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
            retorno = formatter.format(date);
        } catch (Exception e) {
            Log.e("App", e.getMessage());
        }
        return retorno;
    }

    /**
     * A null date gives "" without calling the formatter; otherwise the output is "dd/MM/yyyy".
     */
    public static String dateToString(Date data) {
        String retorno = "";
        SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        if (data != null) {

            try {
                retorno = formatter.format(data);

            } catch(Exception e){
                e.printStackTrace();
            }
        }
        return retorno;
    }

    /**
     * Parses "yyyy-MM-dd HH:mm" text into a Date and returns null on any failure, including null
     * input. getDay, getMonth, getYear, getTimeAgo, dateStrToLong and getDateToStartSynch all
     * start from this result.
     */
    public static Date stringToDate(String data) {

        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        Date retorno = null;
        try {
            // A ten-character input is assumed to be a bare "yyyy-MM-dd", and " 00:00" is appended
            // so it parses as midnight. DateFormat.parse(String) does not require the whole input
            // to be used, so "yyyy-MM-dd HH:mm:ss" parses and the seconds are dropped, leaving
            // minute precision.
            data = data.length() == 10 ? data+" 00:00" : data;
            retorno = formatter.parse(data);
        } catch(Exception e){
            e.printStackTrace();
        }
        return retorno;
    }

    /**
     * Parses "HH:mm" only. The date fields stay at the formatter's default base day, so only the
     * hour and minute of the result are meaningful. Returns null on failure.
     */
    public static Date stringToHour(String hhmm) {
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm", Locale.getDefault());
        Date retorno = null;
        try {
            retorno = formatter.parse(hhmm);
        } catch(Exception e){
            e.printStackTrace();
        }
        return retorno;
    }

    /**
     * getDateTimeNow, getDateNowPtBR, getDateNowExport, getDateTimeNowSS and getTimeNow format
     * with App.localePtBR. getDateNow, getDateTimeNowFirebase, getTimeNowFirebase and
     * getDateNowFirebase use the device default locale.
     */
    public static String getDateTimeNow() {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat simpleDate = new SimpleDateFormat("yyyy-MM-dd HH:mm", App.localePtBR);
        return simpleDate.format(calendar.getTime());
    }

    public static String getDateNowPtBR() {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat simpleDate = new SimpleDateFormat("yyyy-MM-dd", App.localePtBR);
        return simpleDate.format(calendar.getTime());
    }

    public static String getDateNow() {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat simpleDate = new SimpleDateFormat("yyyy-MM-dd");
        return simpleDate.format(calendar.getTime());
    }

    /**
     * The "yyyyMMdd_HHmmss" form contains no separators that are illegal in file names, which
     * suits it for export names.
     */
    public static String getDateNowExport() {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat simpleDate = new SimpleDateFormat("yyyyMMdd_HHmmss", App.localePtBR);
        return simpleDate.format(calendar.getTime());
    }

    /**
     * The three compact digit-only stamps (this one, getTimeNowFirebase and getDateNowFirebase)
     * sort as text in the same order as in time. formatDateFirebase and formatTimeFirebase turn
     * the date and time forms back into dashed and colon forms.
     */
    public static String getDateTimeNowFirebase() {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat simpleDate = new SimpleDateFormat("yyyyMMddHHmmss");
        return simpleDate.format(calendar.getTime());
    }

    public static String getTimeNowFirebase() {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat simpleDate = new SimpleDateFormat("HHmmss");
        return simpleDate.format(calendar.getTime());
    }

    public static String getDateNowFirebase() {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat simpleDate = new SimpleDateFormat("yyyyMMdd");
        return simpleDate.format(calendar.getTime());
    }

    /**
     * Converts a compact "yyyyMMdd" string to "yyyy-MM-dd" by parsing it and re-formatting it
     * through dateAsStringSql. Unparseable or null input returns null.
     */
    public static String formatDateFirebase(String date) {
        String retorno = null;

        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        try {
            Date data = formatter.parse(date);
            retorno = dateAsStringSql(data);

        } catch(Exception e){
            e.printStackTrace();
        }
        return retorno;
    }

    /**
     * Converts compact "HHmmss" to "HH:mm:ss" through timeAsStringSql, for example "093005"
     * becomes "09:30:05". Failure returns null.
     */
    public static String formatTimeFirebase(String date) {
        String retorno = null;

        SimpleDateFormat formatter = new SimpleDateFormat("HHmmss", Locale.getDefault());
        try {
            Date data = formatter.parse(date);
            retorno = timeAsStringSql(data);

        } catch(Exception e){
            e.printStackTrace();
        }
        return retorno;
    }

    /**
     * Same as getDateTimeNow but with seconds and milliseconds (".SSS") added.
     */
    public static String getDateTimeNowSS() {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat simpleDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", App.localePtBR);
        return simpleDate.format(calendar.getTime());
    }

    /**
     * Whole epoch seconds: the integer division truncates, so 1999 ms counts as 1 s. getTimeStamp
     * computes the same value.
     */
    public static long getCurrentSeconds(){
        long sec = System.currentTimeMillis()/1000;
        return sec;
    }

    /**
     * The input is in seconds. The cast binds before the multiplication, so the fraction is
     * dropped first: 1.9 becomes 1 and then 1000 ms. The four timeStampTo* methods share this
     * conversion and differ only in output format.
     */
    public static String timeStampToDateTimeSS(final double timestamp) {
        double t = timestamp;
        Date date = new Date((long) t * 1000);
        return dateAsStringHHmmss(date);
    }

    public static String timeStampToDateTime(final double timestamp) {
        double t = timestamp;
        Date date = new Date((long) t * 1000);
        return dateAsStringHHmm(date);
    }

    public static String timeStampToSqlDateTime(final double timestamp) {
        double t = timestamp;
        Date date = new Date((long) t * 1000);
        return dateAsStringSqlHHmm(date);
    }

    public static Date timeStampToDate(final double timestamp) {
        double t = timestamp;
        return new Date((long) t * 1000);
    }

    /**
     * Current time of day as "HH:mm", formatted with the pt-BR locale.
     */
    public static String getTimeNow() {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat simpleTime = new SimpleDateFormat("HH:mm", App.localePtBR);
        return simpleTime.format(calendar.getTime());
    }

    /**
     * Swaps "a/b/c" into "c-b-a" purely by text, with no date validation, so "dd/MM/yyyy" becomes
     * "yyyy-MM-dd". Inputs that do not split into exactly three parts are returned unchanged, and
     * so is null.
     */
    public static String datePtBrToSqlStr(final String data) {
        String retorno = data;
        try {
            if(data != null){
                String[] dados = data.split("/");
                if (dados != null && dados.length == 3) {
                    retorno = dados[2] + "-" + dados[1] + "-" + dados[0];
                }
            }
        } catch(Exception e){
            e.printStackTrace();
        }
        return retorno;
    }

    /**
     * Takes the part before the first space and swaps "yyyy-MM-dd" into "dd/MM/yyyy", so any time
     * part is dropped. If there are fewer than three dash parts, the index error is caught and the
     * input comes back unchanged.
     */
    public static String dateSqlToPtBrStr(final String data) {
        String retorno = data;
        if(!isNullOrEmpty(data)){
            try {
                String[] partes = data.split(" ");
                String[] dados = partes[0].split("-");
                retorno =  dados[2] +"/"+ dados[1] +"/"+ dados[0];
            } catch(Exception e){
                e.printStackTrace();
            }
        }
        return retorno;
    }

    /**
     * Like dateSqlToPtBrStr but keeps the time after the space. With a date-only input, the date
     * is already converted when partes[1] throws, so the result is just "dd/MM/yyyy".
     */
    public static String dateSqlToPtBrStrHHMM(String data) {
        String retorno = data;
        if(!isNullOrEmpty(data)){
            try {

                String[] partes = data.split(" ");
                String data_ = partes[0];

                String[] dados = data_.split("-");
                retorno =  dados[2] +"/"+ dados[1] +"/"+ dados[0];
                retorno += " " + partes[1];
            } catch(Exception e){
                e.printStackTrace();
            }
        }
        return retorno;
    }

    /**
     * Parses "yyyy-MM-dd HH:mm:ss" and reformats it with the given pattern, or with "dd/MM/yyyy
     * HH:mm" when the pattern is blank. On a parse failure or a bad pattern, the input is returned
     * unchanged.
     */
    public static String dateStrToPtBrStr(final String valor, String pattern){
        String data = valor;
        try{
            if(!isNullOrEmpty(data)){
                SimpleDateFormat oldDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date = oldDateFormat.parse(data);
                SimpleDateFormat newDateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm");
                if(!isNullOrEmpty(pattern)){
                    newDateFormat = new SimpleDateFormat(pattern);
                }
                data = newDateFormat.format(date);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        return data;
    }

    /**
     * The input is epoch milliseconds written as decimal text. Non-numeric text fails in
     * Long.valueOf and gives "", and blank input also gives "".
     */
    public static String timeSMSToString(String timeSMS){
        String retorno = "";
        try{
            if(isNullOrEmpty(timeSMS)){
                return "";
            }
            SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy HH:mm");
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(Long.valueOf(timeSMS));
            retorno = formatter.format(calendar.getTime());
        } catch (Exception e) {
            Log.e("App", e.getMessage());
        }
        return retorno;
    }

    /**
     * Returns Calendar.DAY_OF_WEEK for a "yyyy-MM-dd" date: Sunday is 1 and Saturday is 7. On a
     * parse failure it returns 1, which reads the same as Sunday.
     */
    public static int getDayOfWeekNumber(String data){

        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        int retorno = 1;
        try {
            Calendar cal = Calendar.getInstance();
            cal.setTime(formatter.parse(data));
            retorno = cal.get(Calendar.DAY_OF_WEEK);
        } catch(Exception e){
            e.printStackTrace();
        }
        return retorno;
    }

    /**
     * mes is zero-based, as Calendar months are: 0 is January, so getDaysInMonth(year, 1) gives 28
     * or 29 depending on leap years. getActualMaximum accounts for leap years.
     */
    public static int getDaysInMonth(int ano, int mes){
        int retorno = 0;
        try {
            Calendar gc = new GregorianCalendar(ano, mes, 1);
            retorno = gc.getActualMaximum(Calendar.DAY_OF_MONTH);
        } catch(Exception e){
            e.printStackTrace();
        }
        return retorno;
    }

    /**
     * DAY_OF_WEEK runs 1–7 starting from Sunday. Subtracting one gives the 0–6 index that
     * getNameOfDay's array expects, with "Domingo" first. An unparseable date leaves "-".
     */
    public static String getDayOfWeek(String data){

        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        String retorno = "-";
        try {
            Calendar cal = Calendar.getInstance();
            cal.setTime(formatter.parse(data));
            int day_month = cal.get(Calendar.DAY_OF_WEEK) - 1;

            retorno = getNameOfDay(day_month);
        } catch(Exception e){
            e.printStackTrace();
        }
        return retorno;
    }

    /**
     * Reformats through stringToDate and dateAsStringHHmm, then takes the first "/" field of the
     * date part, so the result is the two-digit day, for example "05". Unlike getMonth and
     * getYear, there is no null check on the parsed date here.
     */
    public static String getDay(String data){
        String retorno = data;
        if(!isNullOrEmpty(data)){
            Date date = stringToDate(data);
            retorno = dateAsStringHHmm(date);
            retorno = retorno.split(" ")[0].split("/")[0];
        }
        return retorno;
    }

    /**
     * Same path as getDay, but it takes the second "/" field, the two-digit month. If parsing
     * fails, the input is returned as it was.
     */
    public static String getMonth(String data){
        String retorno = data;
        if(!isNullOrEmpty(data)){
            Date date = stringToDate(data);
            if(date != null){
                retorno = dateAsStringHHmm(date);
                retorno = retorno.split(" ")[0].split("/")[1];
            }
        }
        return retorno;
    }

    /**
     * Same path as getMonth, taking the third "/" field, the four-digit year.
     */
    public static String getYear(String data){
        String retorno = data;
        if(!isNullOrEmpty(data)){
            Date date = stringToDate(data);
            if(date != null){
                retorno = dateAsStringHHmm(date);
                retorno = retorno.split(" ")[0].split("/")[2];
            }
        }
        return retorno;
    }

    /**
     * Incrementa dia na data
     * @param data (dd/MM/yyyy)
     * @param dia
     * @return (dd/MM/yyyy)
     */
    public static String incrementDay(String data, int dia){

        SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
        String retorno = data;
        try {
            Calendar cal = Calendar.getInstance();
            cal.setTime(formatter.parse(data));
            // Calendar.add carries overflow into the month and year: adding 3 days to the 30th of
            // a 31-day month gives day 02 of the next month. A negative dia moves backwards. If
            // the input cannot be parsed, it is returned unchanged.
            cal.add(Calendar.DATE, dia);
            int day_month = cal.get(Calendar.DAY_OF_MONTH);
            int month = cal.get(Calendar.MONTH) + 1;
            int year = cal.get(Calendar.YEAR);
            // Days and months are zero-padded by hand with %02d to rebuild the "dd/MM/yyyy" form
            // of the input.
            retorno = String.format("%02d", day_month) +"/"+ String.format("%02d", month) +"/"+ year;
        } catch(Exception e){
            e.printStackTrace();
        }
        return retorno;
    }

    /**
     * Index 0 is Sunday ("Domingo"), matching DAY_OF_WEEK - 1. Values outside 0–6 throw
     * ArrayIndexOutOfBoundsException.
     */
    public static String getNameOfDay(int day){

        String[] diasSemana = new String[] {"Domingo", "Segunda","Terça", "Quarta", "Quinta", "Sexta", "Sábado"};

        return diasSemana[day];
    }

    /**
     * The "message/rfc822" type limits the chooser to apps that handle e-mail.
     * FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start it. The result is false only when
     * building or starting the chooser throws; it does not say whether a message was sent.
     */
    public static boolean enviaEmail(Context context, String destinatario, String assunto, String texto){
        boolean retorno = true;
        try {
            Intent itSend = new Intent(Intent.ACTION_SEND);

            itSend.putExtra(Intent.EXTRA_EMAIL, new String[]{destinatario});
            itSend.putExtra(Intent.EXTRA_SUBJECT, assunto);
            itSend.putExtra(Intent.EXTRA_TEXT, texto);

            itSend.setType("message/rfc822");
            itSend.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            context.startActivity(Intent.createChooser(itSend, "Enviando e-mail...")); //o usuário terá a opção de escolher qual app de email usar
        }catch (Exception e) {
            e.printStackTrace();
            retorno = false;
        }
        return retorno;
    }

    /**
     * Null or "" gives "". Otherwise each char is kept only if it falls in the ranges tested
     * below, and all others are dropped, so the output can be shorter than the input.
     */
    public static String stripNonValidXMLCharacters(String in) {
        StringBuffer out = new StringBuffer(); // Used to hold the output.
        char current; // Used to reference the current character.

        if (in == null || ("".equals(in)))
            return ""; // vacancy test.
        try {
            in = new String(in.getBytes(), "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            Log.e("App", e1.getMessage());
        }
        for (int i = 0; i < in.length(); i++) {
            current = in.charAt(i);
            // Tab, LF and CR are kept, along with 0x20–0xD7FF and 0xE000–0xFFFD. A Java char holds
            // UTF-16 code units, so the surrogate halves D800–DFFF used by characters above U+FFFF
            // fall outside these ranges and are removed.
            if ((current == 0x9) || (current == 0xA) || (current == 0xD)
                    || ((current >= 0x20) && (current <= 0xD7FF))
                    || ((current >= 0xE000) && (current <= 0xFFFD))
                    || ((current >= 0x10000) && (current <= 0x10FFFF)))
                out.append(current);
        }
        return out.toString();
    }

    /**
     * Unlike stripNonValidXMLCharacters, this replaces each rejected char with '-' instead of
     * dropping it, so the length is kept. Tab and newline are below 0x20 and are replaced too:
     * "a\tb" becomes "a-b".
     */
    public static String removeIllegalCharacter(String e) {
        String accents = "";
        for (int i = 0; i < e.length(); i++) {
            char c = e.charAt(i);
            if (!((c >= 0x20 && c <= 0xD7FF) || (c >= 0xE000 && c <= 0xFFFD)))
                c = '-';
            accents += c;
        }

        return accents;

    }

    /**
     * Writes data to "<external storage>/MyApp/<nomearquivo>.txt" and returns a status message
     * rather than throwing. FileOutputStream(File) truncates, so each call replaces earlier
     * content.
     */
    public static String writeToFile(String nomearquivo, String data) {
        String retorno = "";
        FileOutputStream fos = null;
        try {
            String estado = Environment.getExternalStorageState();

            // "mounted" is the value of Environment.MEDIA_MOUNTED; any other storage state skips
            // the write and returns a wait message instead.
            if (!estado.equalsIgnoreCase("mounted")) {
                retorno = "Aguarde at? que o cart?o SD esteja pronto.";
            } else {
                File diretorio = new File(Environment
                        .getExternalStorageDirectory().getAbsolutePath()
                        + "/MyApp/");

                if (!diretorio.exists())
                    diretorio.mkdirs();

                File arquivo = new File(diretorio, nomearquivo + ".txt");

                if (!arquivo.exists()) {
                    arquivo.createNewFile();
                }

                fos = new FileOutputStream(arquivo);
                fos.write(data.getBytes());

                retorno = "Arquivo salvo com sucesso!";
            }
        } catch (IOException e) {
            retorno = "Erro ao salvar os dados no arquivo: " + e.getMessage();
        } finally {

            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    // A failure on close overwrites the message set in the try block, so a write
                    // that succeeded but failed to close reports the close error.
                    retorno = "Erro ao fechar o arquivo: " + e.getMessage();
                }
            }
        }
        return retorno;
    }

    /**
     * Cuts names longer than 27 characters to their first 27, and replaces a blank or null name
     * with "Não informado".
     */
    public static String getParteOfName(String nome){

        String retorno = nome;
        if(!isNullOrEmpty(nome)){
            retorno = nome.length() > 27 ? nome.substring(0, 27) : nome;
        }else{
            retorno = "Não informado";
        }
        return retorno;
    }

    /**
     * Same ACCESS_FINE_LOCATION check as checkPermissionFineLocation, only through ContextCompat
     * instead of ActivityCompat.
     */
    public static boolean checkPermission(Context context) {
        int result = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);
        if (result == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * The context must be an Activity, or the cast throws ClassCastException. The request is made
     * only when no rationale is due; when the system says a rationale should be shown, this method
     * does nothing.
     */
    public static void requestPermission(Context context) {

        Activity activity = (Activity) context;

        if(!ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.ACCESS_FINE_LOCATION)){
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, PERMISSION_GPS_REQUEST_CODE);
        }
    }

    public static boolean checkPermissionFineLocation(Context context) {
        int result = ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);
        if (result == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * When a rationale is due, asks the user whether to open the app's settings page, since
     * granting there is the remaining path. Otherwise it requests the permission directly with
     * REQUEST_PERMISSION_FINE_LOCATION_CODE. The "no" button has a null listener, so it only
     * closes the dialog.
     */
    public static void requestPermissionFineLocation(final Activity activity) {

        if(ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.ACCESS_FINE_LOCATION)){

            new androidx.appcompat.app.AlertDialog.Builder(activity, R.style.Theme_AppCompat_Dialog_Alert).setTitle(activity.getString(R.string.label_alert)).setMessage(activity.getString(R.string.erro_permissao_gps)).setPositiveButton(activity.getString(R.string.btn_yes), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if(activity != null){
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        // ACTION_APPLICATION_DETAILS_SETTINGS needs a "package:<name>" URI to open
                        // this app's own details page.
                        Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
                        intent.setData(uri);
                        activity.startActivity(intent);
                    }
                }
            }).setNegativeButton(activity.getString(R.string.btn_no), null).show();


        }else{
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_PERMISSION_FINE_LOCATION_CODE);
        }
    }

    /**
     * True only when CAMERA is granted.
     */
    public static boolean checkPermissionCamera(Context context) {
        int result = ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA);
        if (result == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Same flow as requestPermissionFineLocation for CAMERA, but all texts come from
     * Translate.getResources and the request code is PERMISSION_CAMERA_REQUEST_CODE. The context
     * must be an Activity.
     */
    public static void requestPermissionCamera(final Context context) {

        final Activity activity = (Activity) context;

        if(ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.CAMERA)){

            new androidx.appcompat.app.AlertDialog.Builder(context, R.style.Theme_AppCompat_Dialog_Alert).setTitle(Translate.getResources(context).getString(R.string.label_alert)).setMessage(Translate.getResources(context).getString(R.string.erro_permissao_camera)).setPositiveButton(Translate.getResources(context).getString(R.string.btn_yes), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if(activity != null){
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
                        intent.setData(uri);
                        activity.startActivity(intent);
                    }
                }
            }).setNegativeButton(Translate.getResources(context).getString(R.string.btn_no), null).show();

        }else{
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, PERMISSION_CAMERA_REQUEST_CODE);
        }
    }

    /**
     * Same WRITE_EXTERNAL_STORAGE check as checkPermissionExternalStorage.
     */
    public static boolean checkPermissionFile(Context context) {
        int result = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (result == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Rationale dialog or direct request for WRITE_EXTERNAL_STORAGE, using
     * PERMISSION_WRITE_EXTERNAL_STORAGE_REQUEST_CODE. The context must be an Activity.
     */
    public static void requestPermissionFile(final Context context) {

        final Activity activity = (Activity) context;

        if(ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)){

            new androidx.appcompat.app.AlertDialog.Builder(context, R.style.Theme_AppCompat_Dialog_Alert).setTitle(Translate.getResources(context).getString(R.string.label_alert)).setMessage(Translate.getResources(context).getString(R.string.erro_permissao_arquivo)).setPositiveButton(Translate.getResources(context).getString(R.string.btn_yes), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if(activity != null){
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
                        intent.setData(uri);
                        activity.startActivity(intent);
                    }
                }
            }).setNegativeButton(Translate.getResources(context).getString(R.string.btn_no), null).show();

        }else{
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_WRITE_EXTERNAL_STORAGE_REQUEST_CODE);
        }
    }

    /**
     * True only when WRITE_CALENDAR is granted.
     */
    public static boolean checkPermissionCalendar(Context context) {
        int result = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_CALENDAR);
        if (result == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Rationale dialog or direct request for WRITE_CALENDAR, using
     * PERMISSION_WRITE_CALENDAR_REQUEST_CODE. The context must be an Activity.
     */
    public static void requestPermissionCalendar(final Context context) {

        final Activity activity = (Activity) context;

        if(ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_CALENDAR)){

            new androidx.appcompat.app.AlertDialog.Builder(context, R.style.Theme_AppCompat_Dialog_Alert).setTitle(Translate.getResources(context).getString(R.string.label_alert)).setMessage(Translate.getResources(context).getString(R.string.erro_permissao_calendar)).setPositiveButton(Translate.getResources(context).getString(R.string.btn_yes), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if(activity != null){
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
                        intent.setData(uri);
                        activity.startActivity(intent);
                    }
                }
            }).setNegativeButton(Translate.getResources(context).getString(R.string.btn_no), null).show();

        }else{
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_CALENDAR}, PERMISSION_WRITE_CALENDAR_REQUEST_CODE);
        }
    }

    /**
     * Joins only the values with ", ". HashMap defines no iteration order, so the order in the
     * output is not guaranteed.
     */
    public static String getValuesHashMap(HashMap<String, String>hash){
        return TextUtils.join(", ", hash.values().toArray());
    }

    public static String getListToString(List<String>lista){
        String saida = "Todos";
        if(lista != null && lista.size() > 0){
            saida = TextUtils.join(", ", lista);
        }
        return saida;
    }

    /**
     * Blank, "0" and "0.00" all become ""; any other text, including "0,00", is returned as it
     * was.
     */
    public static String removeZero(String numero){
        String retorno = numero;
        if(isNullOrEmpty(retorno) || "0".equals(retorno) || "0.00".equals(retorno)){
            retorno = "";
        }
        return retorno;
    }

    /**
     * Lowercase hex MD5 of the UTF-8 bytes, 32 characters long. Null input is returned as null.
     * The result is also null if geraHash fails, since geraHash swallows its own exceptions.
     */
    public static String geraMD5(String senha) {
        String retorno = senha;
        if(retorno != null){
            try {
                retorno = geraHash(senha, "MD5");
            } catch (Exception e) {
                Log.e("App", e.getMessage());
            }
        }
        return retorno;
    }

    /**
     * Same as geraMD5 with SHA-256, giving 64 lowercase hex characters.
     */
    public static String sha256(String senha){
        String retorno = senha;
        if(retorno != null){
            try {
                retorno = geraHash(senha, "SHA-256");
            } catch (Exception e) {
                Log.e("App", e.getMessage());
            }
        }
        return retorno;
    }

    /**
     * tipo is a MessageDigest algorithm name. An unknown name or a null input throws inside the
     * try, and the empty catch turns that into null.
     */
    public static String geraHash(String inputStr, String tipo) {
        String hashtext = null;
        try {
            MessageDigest md = MessageDigest.getInstance(tipo); // tipo = MD5 | SHA-256
            byte[] digest = md.digest(inputStr.getBytes("UTF-8"));
            hashtext = stringHexa(digest);
        } catch (Exception e) {
        }
        return hashtext;
    }

    /**
     * Writes two hex digits per byte. The high nibble is masked and shifted back into place, then
     * OR-ed with the low nibble to rebuild the unsigned value. When the high nibble is 0,
     * toHexString would give one digit, so a '0' goes first: byte 0x0A becomes "0a", and byte -1
     * becomes 240|15 = 255, "ff".
     */
    public static String stringHexa(byte[] bytes) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            int parteAlta = ((bytes[i] >> 4) & 0xf) << 4;
            int parteBaixa = bytes[i] & 0xf;
            if (parteAlta == 0)
                s.append('0');
            s.append(Integer.toHexString(parteAlta | parteBaixa));
        }
        return s.toString();
    }

    /**
     * Location.distanceTo gives meters as a float; dividing by 1000 gives km. "%.2f" uses the
     * default locale, so the result may read "1,50" or "1.50".
     */
    public static String distanceKm(double olat, double olon, double dlat, double dlon) {

        Location origem = new Location("");
        origem.setLatitude(olat);
        origem.setLongitude(olon);
        Location destino = new Location("");
        destino.setLatitude(dlat);
        destino.setLongitude(dlon);

        float distanceInMeters = origem.distanceTo(destino);
        return String.format("%.2f", distanceInMeters/1000);
    }

    /**
     * True when the start is before or equal to the end, both in "dd/MM/yyyy HH:mm". Either string
     * failing to parse gives false.
     */
    public static boolean checkDates(String dataIni, String dataFim){
        boolean retorno = false;
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm");
        try{
            Date dStart = sdf.parse(dataIni);
            Date dStop = sdf.parse(dataFim);

            if (dStart.before(dStop)){
                retorno = true;
            }else if(dStart.equals(dStop)){
                retorno = true;

            }else{
                retorno = false;
            }

        }catch(Exception e){
            e.printStackTrace();
        }
        return retorno;
    }

    /**
     * Removes every char that is not an ASCII letter, digit or space (accented letters included),
     * then collects the first character of each word until qtde characters are reached, and
     * upper-cases them: "ana maria silva" with qtde 2 gives "AM". Null input lands in the catch
     * and returns "".
     */
    public static String getLetrasIniciais(String s, int qtde){
        String retorno = "";
        try{

            String textStr = s;
            textStr = textStr.replaceAll("[^a-zA-Z0-9 ]+", "").trim();
            if(!isNullOrEmpty(textStr)){
                textStr.matches("");
                String[] words=textStr.split(" ");
                if(words.length>0){
                    for(int i=0;i<words.length;i ++){
                        if(!isNullOrEmpty(words[i].trim())){
                            retorno = retorno + words[i].substring(0,1);
                            if(retorno.length() >= qtde){
                                break;
                            }
                        }
                    }
                    retorno = retorno.toUpperCase();
                }
            }

        }catch(Exception e){
            e.printStackTrace();
        }
        return retorno;
    }

    /**
     * The range is inclusive at both ends: (3, 5) calls nextInt(3), which gives 0–2, and adding 3
     * gives 3–5. If min is greater than max, the bound is not positive, nextInt throws, and 0 is
     * returned.
     */
    public static int getRandomNumber(int min, int max) {
        int valor = 0;
        try{
            Random r = new Random();
            valor = r.nextInt((max - min) + 1) + min;
        }catch(Exception e){
            e.printStackTrace();
        }
        return valor;
    }

    /**
     * Delegates with icon 0.
     */
    public static void showSnackbar(Activity activity, String msg){
        showSnackbar(activity, msg, 0);
    }

    /**
     * The snackbar is anchored to the view with id R.id.linearLayoutContent in the given activity,
     * so the current layout must contain that id. The background is R.color.redStrong.
     */
    public static void showSnackbar(Activity activity, String msg, int resIdIcon){
        Snackbar snackbar = Snackbar.make(activity.findViewById(R.id.linearLayoutContent), msg, Snackbar.LENGTH_LONG);

        // Changing background and action button text color
        snackbar.getView().setBackgroundColor(ContextCompat.getColor(activity, R.color.redStrong));
        snackbar.setActionTextColor(ContextCompat.getColor(activity, R.color.white));

        snackbar.show();
    }

    /**
     * Delegates with icon 0.
     */
    public static void showSnackbarGreen(Activity activity, String msg){
        showSnackbarGreen(activity, msg, 0);
    }

    /**
     * Same as showSnackbar but with an R.color.green background.
     */
    public static void showSnackbarGreen(Activity activity, String msg, int resIdIcon){
        Snackbar snackbar = Snackbar.make(activity.findViewById(R.id.linearLayoutContent), msg, Snackbar.LENGTH_LONG);

        // Changing background and action button text color
        snackbar.getView().setBackgroundColor(ContextCompat.getColor(activity, R.color.green));
        snackbar.setActionTextColor(ContextCompat.getColor(activity, R.color.white));

        snackbar.show();
    }

    /**
     * Moves back daysBefore days from now; a negative value moves forward.
     */
    public static Date getDateWithDaysBefore(int daysBefore){

        try{
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new Date());
            calendar.add(Calendar.DAY_OF_MONTH, -daysBefore);
            return calendar.getTime();
        }catch(Exception e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Difference from dataIni to dataFin (both "yyyy-MM-dd HH:mm:ss") in the unit named by tipo.
     * Blank dates, parse failures and an unknown tipo give -1. A null tipo makes the string switch
     * throw, which the catch turns into -1.
     */
    public static long calculaTempoEntreDatas(String dataIni, String dataFin, String tipo){

        long valor = -1;
        try{
            if(isNullOrEmpty(dataIni)||isNullOrEmpty(dataFin)){
                return -1;
            }
            SimpleDateFormat formato = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date data1 = formato.parse(dataIni);
            Date data2 = formato.parse(dataFin);

            // First maps the unit name to a number, then the second switch picks the divisor; a
            // name that matches no case leaves -1 and skips every branch.
            int tipoTempo = -1;
            switch (tipo) {
                case "ano":
                    tipoTempo = 5;
                    break;
                case "mes":
                    tipoTempo = 4;
                    break;
                case "dia":
                    tipoTempo = 3;
                    break;
                case "hora":
                    tipoTempo = 2;
                    break;
                case "minuto":
                    tipoTempo = 1;
                    break;
                case "segundo":
                    tipoTempo = 0;
                    break;
            }

            switch ( tipoTempo ) {
                case 0:   // quantidade em segundos
                {
                    long diferenca = data2.getTime() - data1.getTime();
                    valor = diferenca/1000;
                }
                break;
                case 1:   // quantidade em minutos
                {
                    long diferenca = data2.getTime() - data1.getTime();
                    valor = diferenca/(1000L*60);
                }
                break;
                case 2:   // quantidade em horas
                {
                    long diferenca = data2.getTime() - data1.getTime();
                    valor = diferenca/(1000L*60*60);
                }
                break;
                case 3:   // quantidade em dias
                {
                    long diferenca = data2.getTime() - data1.getTime();
                    valor = diferenca/(1000L*60*60*24);
                }
                break;
                case 4:   // quantidade em meses
                {
                    long diferenca = data2.getTime() - data1.getTime();
                    // Months are counted as 30 days and years as 360 days. Integer division
                    // truncates toward zero: two times 36 hours apart give 36 for "hora" and 1 for
                    // "dia". An end before the start gives a negative count.
                    valor = diferenca/(1000L*60*60*24*30);
                }
                break;
                case 5:   // quantidade em anos
                {
                    long diferenca = data2.getTime() - data1.getTime();
                    valor = diferenca/(1000L*60*60*24*30*12);
                }
                break;
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        return valor;
    }

    /**
     * Only 1–9 are zero-padded ("07"). Other values use the default locale's grouping, so 1234
     * prints as "1,234" or "1.234". 0 and negative numbers are not padded.
     */
    public static String formataMilhar(int valor){
        String retorno = "";
        if(valor > 0 && valor < 10){
            retorno = "0" + valor;
        }else{
            retorno = NumberFormat.getNumberInstance().format(valor);
        }
        return retorno;
    }

    /**
     * Pads 1–9 to two digits; 0, negative numbers and numbers from 10 up are printed as they are.
     */
    public static String formatZeroLeftUnit(int unit){
        String retorno = String.valueOf(unit);
        if(unit < 10 && unit > 0){
            retorno = "0" + unit;
        }
        return retorno;
    }

    /**
     * Parses with stringToDate, then formats through getTimeAgoLong. An unparseable date gives "".
     */
    public static String getTimeAgo(String dateStr){
        String retorno = "";
        try{
            Date date = stringToDate(dateStr);
            if(date != null){
                retorno = getTimeAgoLong(date.getTime());
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        return retorno;
    }

    /**
     * Checks today first, then yesterday, then the current year, so the most specific label wins:
     * "HH:mm", "Ontem - HH:mm", "dd MMM - HH:mm", or with the year added. Month names follow the
     * default locale.
     */
    public static String getTimeAgoLong(long time) {
        String retorno = "";
        try{
            if (DateUtils.isToday(time)) {
                retorno = new SimpleDateFormat("HH:mm").format(time);
            }else if(isYesterday(time)) {
                retorno = "Ontem - " + new SimpleDateFormat("HH:mm").format(time);
            }else if(isThisYear(time)){
                retorno = new SimpleDateFormat("dd MMM - HH:mm").format(time);
            }else{
                retorno = new SimpleDateFormat("dd MMM yyyy - HH:mm").format(time);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        return retorno;
    }

    /**
     * Moves a copy of now back one day and compares year, month and day. Calendar.add handles
     * month and year boundaries, so the first of a month correctly matches the last day of the
     * month before.
     */
    public static boolean isYesterday(long when) {
        Calendar today = Calendar.getInstance();
        Calendar yesterday = Calendar.getInstance();
        yesterday.setTimeInMillis(when);
        today.add(Calendar.DAY_OF_MONTH, -1);

        return today.get(Calendar.YEAR) == yesterday.get(Calendar.YEAR)
                && today.get(Calendar.MONTH) == yesterday.get(Calendar.MONTH)
                && today.get(Calendar.DAY_OF_MONTH) == yesterday
                .get(Calendar.DAY_OF_MONTH);
    }

    /**
     * True when the year field of the given time matches the current year in the default time
     * zone.
     */
    public static boolean isThisYear(long when) {
        Calendar today = Calendar.getInstance();
        Calendar calDate = Calendar.getInstance();
        calDate.setTimeInMillis(when);

        return today.get(Calendar.YEAR) == calDate.get(Calendar.YEAR);
    }

    /**
     * Epoch milliseconds of a stringToDate result, or -1 when it is null or the call throws.
     */
    public static long dateStrToLong(String dateStr){
        long retorno = -1;
        try{
            Date date = stringToDate(dateStr);
            if(date!=null){
                retorno = date.getTime();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return retorno;
    }

    /**
     * Returns a new Date shifted by minutes (negative values go back). If date is null, setTime
     * throws and the original null comes back.
     */
    public static Date addMinutesToDate(Date date, int minutes){
        Date retorno = date;
        try {
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            cal.add(Calendar.MINUTE, minutes);
            retorno = cal.getTime();
        }catch (Exception e){
            e.printStackTrace();
        }
        return retorno;
    }

    /**
     * Returns the time at which sync should start: now, if date plus minutes has already passed,
     * otherwise that later time in milliseconds. If the date cannot be parsed, the null result
     * makes getTime throw, and the catch returns now.
     */
    public static long getDateToStartSynch(String date, int minutes){

        long retorno = System.currentTimeMillis();
        try {
            Date startDate = stringToDate(date);
            Date dataComMinutosAdicionados = addMinutesToDate(startDate, minutes);
            if(retorno > dataComMinutosAdicionados.getTime()){
                Log.i("App", "Iniciar sincronizacao agora.");
            }else{
                retorno = dataComMinutosAdicionados.getTime();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return retorno;
    }

    /**
     * Fades the text color from color1 to color2 over animationTimeMS, updating every interval ms,
     * and starts the size animation at the same time. Alpha is not carried over: Color.rgb always
     * produces an opaque color.
     */
    public static void changeTextColorAnimation(final TextView textView, int color1, int color2, long animationTimeMS, long interval, boolean isUp) {
        if(textView==null){
            return;
        }
        final int colorViewChangedRed1 = Color.red(color1);
        final int colorViewChangedBlue1 = Color.blue(color1);
        final int colorViewChangedGreen1 = Color.green(color1);
        final int colorViewChangedRed2 = Color.red(color2);
        final int colorViewChangedBlue2 = Color.blue(color2);
        final int colorViewChangedGreen2 = Color.green(color2);
        final long duration = animationTimeMS;
        new CountDownTimer(duration, interval) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Linear interpolation that moves from color1 toward color2 as millisUntilFinished
                // counts down to 0. With red going from 255 to 0 over 1000 ms, a tick at 250 ms
                // remaining gives 0 + 250*255/1000 = 63.
                int R_Progress_Color_Value = (int) (colorViewChangedRed2 + millisUntilFinished
                        * (colorViewChangedRed1 - colorViewChangedRed2) / duration);
                int B_Progress_Color_Value = (int) (colorViewChangedBlue2 + millisUntilFinished
                        * (colorViewChangedBlue1 - colorViewChangedBlue2) / duration);
                int G_Progress_Color_Value = (int) (colorViewChangedGreen2 + millisUntilFinished
                        * (colorViewChangedGreen1 - colorViewChangedGreen2) / duration);
                Log.d("Changing color", "Changing color to RGB" + R_Progress_Color_Value + ", " + G_Progress_Color_Value + ", " + B_Progress_Color_Value);
                textView.setTextColor(Color.rgb(R_Progress_Color_Value, G_Progress_Color_Value, B_Progress_Color_Value));
            }

            @Override
            public void onFinish() {

                // The last tick rarely falls exactly at 0 ms remaining, so onFinish sets color2
                // exactly.
                textView.setTextColor(Color.rgb(colorViewChangedRed2, colorViewChangedGreen2, colorViewChangedBlue2));
            }
        }.start();

        // Runs alongside the color timer with fixed sizes 16 and 24; setTextSize(float) treats
        // these as sp.
        changeTextSizeAnimation(textView, 16, 24, animationTimeMS, isUp);

    }

    /**
     * Animates the text size between startSize and endSize over one third of animationTimeMS. When
     * isUp is false, each value is mirrored so the text shrinks instead of growing.
     */
    public static void changeTextSizeAnimation(final TextView textView, final int startSize, final int endSize, final long animationTimeMS, final boolean isUp) {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(startSize, endSize);
        final long halfDuration = animationTimeMS/3;
        valueAnimator.setDuration(halfDuration);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float animatedValue = (float) animation.getAnimatedValue();
                if(!isUp){
                    int diff = endSize - startSize;
                    // This simplifies to startSize + endSize - value. With sizes 16 and 24, an
                    // animated 18 becomes 22, so the text runs from 24 down to 16.
                    animatedValue = endSize - (diff - (endSize - animatedValue));
                }
                Log.d("SIZE", "animatedValue:" + animatedValue);
                textView.setTextSize(animatedValue);
            }
        });
        valueAnimator.start();
    }

    /**
     * The week number follows the default locale's rules for the first day of the week and the
     * first week of the year.
     */
    public static int getWeekOfYear(final Date date) throws Exception {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.WEEK_OF_YEAR);
    }

    /**
     * Formats the locale's week containing date as "dd a dd - MMM/yyyy".
     */
    public static String getDaysOfWeekFormatted(final Date date) throws Exception{

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        // Moves back (or forward) to the locale's first day of the week, for example Sunday or
        // Monday. Adding 6 days then reaches the last day, crossing into the next month when
        // needed.
        calendar.set(Calendar.DAY_OF_WEEK, calendar.getFirstDayOfWeek());
        Date firstDayOfWeek = calendar.getTime();

        calendar.add(Calendar.DAY_OF_WEEK, 6);
        Date lastDayOfWeek = calendar.getTime();

        SimpleDateFormat sdfDD = new SimpleDateFormat("dd");
        SimpleDateFormat sdfMMM = new SimpleDateFormat("MMM");
        SimpleDateFormat sdfYYYY = new SimpleDateFormat("yyyy");

        // The month and year come from the given date, not from the week's first or last day, so a
        // week that spans two months shows only the input date's month.
        return sdfDD.format(firstDayOfWeek) + " a "+sdfDD.format(lastDayOfWeek) + " - " + sdfMMM.format(date) + "/" + sdfYYYY.format(date);

    }

    /**
     * Short toast with default gravity, unlike showMessage, which centers it.
     */
    public static void showShortToastMessage(Context ctx, String message){
        Toast.makeText(ctx, message, Toast.LENGTH_SHORT).show();
    }

    public static void showToastMessage(Context ctx, String message){
        Toast.makeText(ctx, message, Toast.LENGTH_LONG).show();
    }

    /**
     * NFD decomposition followed by removal of every run of combining marks, so "ação" becomes
     * "acao". Unlike removeAccents, null input is not guarded.
     */
    public static String deAccent(String str) {
        String nfdNormalizedString = Normalizer.normalize(str, Normalizer.Form.NFD);
        Pattern pattern = Pattern.compile("\\p{InCombiningDiacriticalMarks}+");
        return pattern.matcher(nfdNormalizedString).replaceAll("");
    }

    // Reduces the number to the sum of its digits until it is not greater than 16
    public static int getColorNumber(int number, int limitNumber) {
        int retorno = 0;
        if(number > 16) {
            try {
                String num = "" + number;
                // The lookbehind splits after every character, turning "99" into {"9","9"}. 99
                // sums to 18, which is still above 16, so it recurses: 1 + 8 gives 9. Numbers of
                // 16 or less come back unchanged.
                String[] chars = num.split("(?<=.)");
                int soma = 0;
                for (int i = 0; i < chars.length; i++) {
                    soma += Integer.valueOf(chars[i]);
                }
                if (soma > 16) {
                    retorno = getColorNumber(soma, 16);
                } else {
                    retorno = soma;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else{
            retorno = number;
        }
        return retorno;
    }

    @SuppressWarnings("deprecation")
    public static Spanned fromHtml(String html) {
        Spanned result;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            result = Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        } else {
            result = Html.fromHtml(html);
        }
        return result;
    }

    /**
     * Every value below 10 gets a "0" prefix, including 0, which becomes "00". Values of 10 and up
     * are printed as they are.
     */
    public static String unitWithZero(int i){
        if (i < 10){
            return "0" + i;
        }else{
            return String.valueOf(i);
        }
    }

    /**
     * Whole epoch seconds, truncated; the same as getCurrentSeconds.
     */
    public static long getTimeStamp(){
        return System.currentTimeMillis()/1000;
    }

    /**
     * size is multiplied by 1024 first, so the input is treated as kilobytes. digitGroups is the
     * floor of log base 1024: 1536 becomes 1572864 bytes, log1024 ≈ 2.06 → 2, 1572864 / 1024² =
     * 1.5, giving "1.5 MB" (separator by locale). Zero or negative input gives "0".
     */
    public static String getFileSize(long size) {
        if (size <= 0) return "0";

        size = size * 1024;

        final String[] units = new String[]{"B", "KB", "MB", "GB", "TB"};
        try {
            int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
            return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, digitGroups)) + " "
                    + units[digitGroups];
        } catch(Exception e){
            e.printStackTrace();
        }
        return "0";
    }

    /**
     * Opens the URL with ACTION_VIEW. Nothing is caught here, so a failure reaches the caller.
     */
    public static void site(Context ctx, final String site){
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(site));
        ctx.startActivity(intent);
    }

    /**
     * ACTION_DIAL only fills in the dialer, so no call permission is needed. The number is trimmed
     * and URI-encoded after "tel:". FLAG_ACTIVITY_NEW_TASK allows a non-Activity context.
     */
    public static void telefone(Context ctx, final String fone){
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:"+Uri.encode(fone.trim())));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(intent);
    }

    /**
     * Builds a maps URL with saddr and daddr made from the four doubles, using Double's default
     * text form, and opens it with ACTION_VIEW.
     */
    public static void rota(Context ctx, double olat, double olon, double dlat, double dlon){
        ctx.startActivity(new Intent(android.content.Intent.ACTION_VIEW,
                Uri.parse("http://maps.google.com/maps?saddr="
                        + olat + "," + olon + "&daddr=" + dlat + ","
                        + dlon)));
    }

    /**
     * Same calculation as distanceKm, but returns the kilometers as a number instead of formatted
     * text.
     */
    public static Double distanceKmDouble(double olat, double olon, double dlat, double dlon) {

        Location origem = new Location("");
        origem.setLatitude(olat);
        origem.setLongitude(olon);
        Location destino = new Location("");
        destino.setLatitude(dlat);
        destino.setLongitude(dlon);

        float distanceInMeters = origem.distanceTo(destino);
        return (double)(distanceInMeters/1000);
    }

    /**
     * If the tracker reports that it cannot get a location, its settings alert is shown and null
     * is returned. Otherwise a Location is built from the tracker's latitude and longitude.
     * Exceptions show a short toast and also return null.
     */
    public static Location checkGPS(Context context){
        Location locationMainNew = null;
        try{
            GPSTracker gpsTracker = new GPSTracker(context);
            if(!gpsTracker.canGetLocation()){
                gpsTracker.showSettingsGPSAlert();
            }else{
                locationMainNew = new Location("");
                locationMainNew.setLatitude(gpsTracker.getLatitude());
                locationMainNew.setLongitude(gpsTracker.getLongitude());
                Log.i(TAG, "LatLong: "+locationMainNew.getLatitude()+", "+locationMainNew.getLongitude());
            }
        }catch(Exception e){
            e.printStackTrace();
            Util.showShortToastMessage(context, "Não foi possível recuperar a localização. ");
        }
        return locationMainNew;
    }

    /**
     * Takes the part after the last "/". Because split drops trailing empty strings, "dir/" yields
     * "dir". With removeExtension, the text before the first dot is kept, so "a/photo.v2.jpg"
     * gives "photo".
     */
    public static String getFilename(String path, boolean removeExtension){
        String retorno = "";
        try{
            if(!isNullOrEmpty(path)){
                String[] fileNames = path.split("\\/");
                if(fileNames != null && fileNames.length > 0){
                    retorno = fileNames[fileNames.length-1];
                }
                if(removeExtension && !isNullOrEmpty(retorno)){
                    String arquivoArray[] = retorno.split("\\.");
                    if(arquivoArray != null && arquivoArray.length > 0) {
                        retorno = arquivoArray[0];
                    }
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        return retorno;
    }

    /**
     * Returns everything from the last dot in the whole path, dot included ("/x/file.txt" gives
     * ".txt"), or null when there is no dot.
     */
    public static String getExtension(File f) {
        String s = f.getPath();
        int i = s.lastIndexOf(".");

        if (i < 0) {
            return null;
        }else{
            return s.substring(i);
        }
    }

    /**
     * The short overloads each add a null argument and end in the five-argument form below.
     */
    public static void sendAnalytics(Context ctx, String screenNome) {
        sendAnalytics(ctx, screenNome, null);
    }

    public static void sendAnalytics(Context ctx, String screenNome, String id) {
        sendAnalytics(ctx, screenNome, id, null);
    }

    public static void sendAnalytics(Context ctx, String screenNome, String id, String nomeTela) {
        sendAnalytics(ctx, screenNome, id, nomeTela, null);
    }

    /**
     * Logs SELECT_CONTENT with screenNome as CONTENT_TYPE. id, nomeTela and valor go into ITEM_ID,
     * START_DATE and QUANTITY, and are added only when not blank.
     */
    public static void sendAnalytics(Context ctx, String screenNome, String id, String nomeTela, String valor) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, screenNome);
            if (!isNullOrEmpty(id))
                bundle.putString(FirebaseAnalytics.Param.ITEM_ID, id);
            if (!isNullOrEmpty(nomeTela))
                bundle.putString(FirebaseAnalytics.Param.START_DATE, nomeTela);
            if (!isNullOrEmpty(valor))
                bundle.putString(FirebaseAnalytics.Param.QUANTITY, valor);
            FirebaseAnalytics.getInstance(ctx).logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Logs a SEARCH event with screenNome as the search term.
     */
    public static void sendAnalyticsSearch(Context ctx, String screenNome) {
        try {
            Log.d(TAG, "==========> sendAnalyticsSearch: " + screenNome);
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.SEARCH_TERM, screenNome);
            FirebaseAnalytics.getInstance(ctx).logEvent(FirebaseAnalytics.Event.SEARCH, bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a share chooser that offers only the text/plain ACTION_SEND targets whose package
     * names match a fixed list. The subject is message1, and the text is message1 and messae2
     * separated by a blank line. If no app at all handles text/plain sending, the method returns
     * silently with no toast.
     */
    public static void share(Context context, final String message1, final String messae2) {
        final List<Intent> targetedShareIntents = new ArrayList<>();
        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);
        share.setType("text/plain");
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> resInfo = pm.queryIntentActivities(share, 0);
        if (!resInfo.isEmpty()) {
            System.out.println("Have package");
            for (ResolveInfo resolveInfo : resInfo) {
                String packageName = resolveInfo.activityInfo.packageName;
                Log.i("Package Name", packageName);
                // contains() matches substrings, so any package whose name includes one of these
                // fragments qualifies.
                if (packageName.contains("com.twitter.android") || packageName.contains("com.facebook.katana") || packageName.contains("com.whatsapp") || packageName.contains("com.google.android.apps.plus") || packageName.contains("com.google.android.talk") || packageName.contains("com.slack") || packageName.contains("com.google.android.gm") || packageName.contains("com.facebook.orca") || packageName.contains("com.yahoo.mobile") || packageName.contains("com.skype.raider") || packageName.contains("com.android.mms") || packageName.contains("com.linkedin.android") || packageName.contains("com.google.android.apps.messaging")) {
                    Intent intent = new Intent();
                    intent.setComponent(new ComponentName(packageName, resolveInfo.activityInfo.name));
                    intent.putExtra("AppName", resolveInfo.loadLabel(pm).toString());
                    intent.setAction(Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    intent.putExtra(Intent.EXTRA_TEXT, message1 + "\n\n" + messae2);
                    intent.putExtra(Intent.EXTRA_SUBJECT, message1);
                    intent.setPackage(packageName);
                    targetedShareIntents.add(intent);
                }
            }
            if (!targetedShareIntents.isEmpty()) {
                // Sorts the targets by the label stored in the "AppName" extra, so the chooser
                // lists them alphabetically.
                Collections.sort(targetedShareIntents, new Comparator<Intent>() {
                    @Override
                    public int compare(Intent o1, Intent o2) {
                        return o1.getStringExtra("AppName").compareTo(o2.getStringExtra("AppName"));
                    }
                });
                // createChooser takes one intent, so the first target is removed from the list and
                // used as the main intent, and the rest go in EXTRA_INITIAL_INTENTS. Without the
                // remove, the first app would be listed twice.
                Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), "Compartilhar");
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[0]));
                context.startActivity(chooserIntent);
            } else {
                Toast.makeText(context, "Você não tem aplicativo para compartilhar.", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Removes "º" first, then NFD-decomposes and deletes combining marks, so "nº ação" becomes "n
     * acao". Blank or null input is returned as it was.
     */
    public static String removeAccents(String errorMessage) {
        if (!Util.isNullOrEmpty(errorMessage)) {
            try {
                errorMessage = errorMessage.replace("º", "");
                errorMessage = Normalizer.normalize(errorMessage, Normalizer.Form.NFD);
                Pattern pattern = Pattern.compile("\\p{InCombiningDiacriticalMarks}+");
                errorMessage = pattern.matcher(errorMessage).replaceAll("");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return errorMessage;
    }

    /**
     * All device data lives under devices/<ANDROID_ID>, the value from getDeviceId.
     */
    private static DatabaseReference fireBaseDefaultPath(Context context, DatabaseReference ref) {
        return ref.child("devices").child(Util.getDeviceId(context));
    }

    /**
     * Stores the map at devices/<id>/event/type/survey/<current millis>, so each save made in a
     * different millisecond creates a new node. Exceptions are printed and ignored.
     */
    public static void saveFirebaseOrder(Context context, Map<String, String> map) {
        try {
            FirebaseDatabase firebaseDatabase = FirebaseDatabase.getInstance();
            DatabaseReference ref = firebaseDatabase.getReference();
            fireBaseDefaultPath(context, ref).child("event").child("type").child("survey").child(String.valueOf(System.currentTimeMillis())).setValue(map);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads 13-digit codes starting with 2 as weighed-item labels: characters 1–6 are the item
     * code, and 7–11 are the price in cents. "2012345001509" gives code "012345" and price 150 /
     * 100 = 1.5. The last character is not read, and every other input gives null.
     */
    public static Product checkWeighCodeEAN(String codeRead) {
        try {

            if(codeRead.length() != 13){
                return null;
            }
            int primeiroDigitoCodigo = Integer.parseInt("" + codeRead.charAt(0));
            Log.d(TAG, "=======> firstDigit:" + primeiroDigitoCodigo);
            if(primeiroDigitoCodigo == 2){
                String codigoItem = codeRead.substring(1, 7);
                String valor = codeRead.substring(7, 12);
                Log.d(TAG, "=======> productCode:" + codigoItem);
                Log.d(TAG, "=======> productPrice:" + valor);
                Product produto = new Product();
                produto.setTimestamp(System.currentTimeMillis());
                produto.setNome("Cod. " + codigoItem);
                produto.setCategoria("uso interno");
                produto.setFabricante("");
                produto.setDescricao("");
                produto.setMarca("");
                produto.setTipo("");
                produto.setCodigoBarra(codeRead);
                produto.setPais("");
                produto.setPrecoMedio("");
                produto.setQuantidade(1);
                produto.setNotFound(true);
                float valorFloat = Float.parseFloat(valor);
                produto.setPreco(valorFloat / 100.0F);
                return produto;
            }

        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Checks the GS1 check digit for lengths 8, 12, 13, 14 and 18. The last digit is compared with
     * one computed from the others. Any non-digit gives false.
     */
    public static boolean isValidBarCodeEAN(String ean){

        boolean retorno = false;
        try{
            char digito_ean;
            int digito_validar = 0;
            int tamanho_ean = ean.length();
            int par = 0;
            int impar = 0;

            //Validar o tamanho mínimo/máximo e os tamanhos especificados no padrão EAN ou GTIN.
            if(tamanho_ean < 8 || tamanho_ean > 18 || (tamanho_ean != 18 && tamanho_ean != 14 && tamanho_ean != 12 && tamanho_ean != 13 && tamanho_ean != 8)){
                return false;
            }
            //Dado de entrada deve somente conter números
            if (!Character.isDigit(ean.charAt(ean.length()-1))) {
                return false;
            }else{
                digito_ean = ean.charAt(ean.length()-1);
                digito_validar = Integer.parseInt(""+digito_ean);
            }

            // The remaining digits are reversed, so the digit next to the check digit sits at
            // index 0 and gets weight 3, and the weights then alternate 3 and 1. For "96385074":
            // 7·3+0+5·3+8+3·3+6+9·3 = 86, and (10 - 6) % 10 = 4 matches the final 4.
            String ean_temp = ean.substring(0, tamanho_ean-1);
            String chaineE = new StringBuilder(ean_temp).reverse().toString();

            char[] chars = chaineE.toCharArray();
            for (int i=0; i<=chars.length-1; i++){
                if (!Character.isDigit(chars[i])) {
                    return false;
                }else if(i%2==0){ //Posições ímpares;
                    par = par + (Integer.parseInt(""+chars[i])*3);
                }else{ //Posições pares
                    impar = impar + Integer.parseInt(""+chars[i]);
                }
            }
            //Calculo o dígito verificador
            int digitoCalculado = (10 - ((par+impar) % 10)) % 10;
            //comparo  o digito verificador e caso seja igual informo como true;

            if(digito_validar == digitoCalculado){
                retorno = true;
            }

        }catch(Exception e){
            e.printStackTrace();
        }
        return retorno;
    }

    /**
     * Hides the soft keyboard using the given view's window token. Any exception, for example from
     * a null view, is printed and ignored.
     */
    public static void hideKeyboard(Activity context, View view) {
        try{
            Log.d(TAG, "hideKeyboard");
            InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            // To hide the keyboard
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }catch(Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Uses the focused view's token. When nothing has focus, a new View is made just to provide
     * the token argument.
     */
    public static void hideKeyboard(Activity context) {
        InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = context.getCurrentFocus();
        if (view == null) {
            view = new View(context);
        }
        inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Asks the ContentResolver for the URI's MIME type and maps it to an extension without the
     * dot, for example "image/jpeg" to "jpg". Failures give "".
     */
    public static String getFileExtensionFromUri(Context context, Uri uri){
        try{
            ContentResolver contentResolver = context.getContentResolver();
            MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
            return mimeTypeMap.getExtensionFromMimeType(contentResolver.getType(uri));
        }catch(Exception e){
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Returns "" for null and the input otherwise.
     */
    public static String setNotNull(final String texto){
        String retorno = texto;
        if(texto==null){
            retorno = "";
        }
        return retorno;
    }

    /**
     * Divides by 1,000,000, so the input is treated as nanoseconds and the result is in
     * milliseconds: 2,500,000 gives 2.5. The division happens in float, so large inputs lose
     * precision.
     */
    public static double valueMillisToDouble(long millis){
        long milesegundo = 1000000;// 1 milesegundo = 1000000 nanosegundos
        float fmilis = (float) millis/milesegundo;

        return fmilis;
    }

}
