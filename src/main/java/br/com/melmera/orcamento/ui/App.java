/*
 * Keeps app-wide constants and static helpers that persist session and usage state through
 * PreferencesStorageUtil. The stored state is the signed-in user as Gson JSON, its access token,
 * the guest PRO flag, the first-launch flag, serialized Settings, the last ad time and a crystal
 * balance. Each helper builds its own storage object and reads or writes one key, calling save
 * after a write; most catch every exception and fall back to a default such as false, null, 0 or
 * true. The session exits clear state first, then close the calling task before starting the next
 * screen. isAdsAllowed and the crystal methods combine stored values to gate ads and paid
 * features.
 */
package br.com.melmera.orcamento.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import br.com.melmera.orcamento.R;
import br.com.melmera.orcamento.entity.Product;
import br.com.melmera.orcamento.entity.Settings;
import br.com.melmera.orcamento.entity.User;
import br.com.melmera.orcamento.helpers.util.CrashlyticsUtil;
import br.com.melmera.orcamento.helpers.util.PreferencesStorageUtil;
import br.com.melmera.orcamento.helpers.util.Util;
import br.com.melmera.orcamento.ui.login.LoginActivity;

import com.google.gson.Gson;

import java.util.Locale;

public class App {
    public static final String TAG = "App";

    public static final boolean IS_FIREBASE = true;
    /**
     * Values follow the HTTP status codes 200, 500, 404 and 401.
     */
    public static final int CODE_SUCCESS = 200;
    public static final int CODE_EXCEPTION = 500;
    public static final int CODE_NOT_FOUND = 404;
    public static final int CODE_ACCESS_DENIED = 401;
    /**
     * Request codes for activity results; they must differ from each other so results can be told
     * apart.
     */
    public static final int REQUEST_FILE_CODE = 125;
    public static final int SELECT_MEDIA_FILE = 128;

    public static final String DEVICE_OS_ANDROID = "1";
    public static final String URL_PRIVACY_POLICY = "https://app.example/politica-de-privacidade.html";

    public static final String CONTENT_TYPE_FORM_DATA = " multipart/form-data";

    public static final String EXTENSION_CSV = ".csv";
    public static final String EXTENSION_DWG = ".dwg";
    public static final String EXTENSION_PDF = ".pdf";
    public static final String EXTENSION_PNG = ".png";
    public static final String EXTENSION_JPG = ".jpg";
    public static final String EXTENSION_JPEG = ".jpeg";

    public static final int MAX_PRODUCT = 10;
    public static final int MAX_ORDER = 10;
    public static final int MAX_INVENTORY = 10;

    /**
     * Ends with an equals sign, so a token can be appended with no separator.
     */
    public static final String AUTHORIZATION_DEFAULT = "Token token=";
    public static final String HEADER_AUTHORIZATION = "Authorization";
    public static final String HEADER_CONTENT_TYPE = "Content-Type";
    public static final String PARAM_HEADER_AUTHORIZATION = HEADER_AUTHORIZATION;
    public static final String CONTENT_TYPE_JSON = "application/json";

    //Chaves da Sharedpreferences
    public static final String KEY_IS_FIRST_TIME_LAUNCH = "keyIsFirstTimeLaunchV2";
    /**
     * Preference key names; renaming any of them makes values already saved under the old name
     * unreadable through these helpers.
     */
    public static final String KEY_IS_PRO_GUEST = "is_pro_guest";
    public static final String KEY_CONFIGURACAO_JSON = "keyNotificacaoConfiguracaoJson";
    public static final String KEY_IS_SHOW_WALKTHROUGH = "keyIsShowWalkthrough";
    public static final String KEY_LAST_ADS_DATE = "keyLastAdsDate";
    public static final String KEY_ACCESS_TOKEN = "keyAccessToken";
    public static final String KEY_CRYSTALS = "keyCrystals";
    public static final String KEY_USUARIO_OBJ = "keyUsuarioObj";

    /**
     * AD_REWARD_UNIT_ID is the unit BaseActivity.loadRewardedAd requests rewarded ads with.
     */
    public static final String AD_BANNER_UNIT_ID = "YOUR_AD_BANNER_UNIT_ID";
    public static final String AD_CUSTOM_UNIT_ID = "YOUR_AD_CUSTOM_UNIT_ID";
    public static final String AD_REWARD_UNIT_ID = "YOUR_AD_REWARD_UNIT_ID";

    //Google teste
    public static final String TEST_AD_INTERSTITIAL_UNIT_ID = "ca-app-pub-3940256099942544/1033173712";
    public static final String TEST_AD_REWARD_UNIT_ID = "ca-app-pub-3940256099942544/5224354917";

    public static final String TEST_AD_PARENT_UNIT_ID = "ca-app-pub-3940256099942544/1044960115";;

    public static Locale localePtBR = new Locale("pt", "BR");
    public static Locale localeEnUS = new Locale("en", "US");

    /**
     * The flag stored here is read by getIsProGuest and treated as full PRO access by both
     * isAdsAllowed and BaseActivity.isProEnabled; a failed write is only printed, so the caller
     * cannot tell it was lost.
     */
    public static void setIsProGuest(Context context, boolean isPremium) {
        try {
            PreferencesStorageUtil storage = new PreferencesStorageUtil(context.getApplicationContext());
            storage.setBoolean(KEY_IS_PRO_GUEST, isPremium);
            storage.save();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Any exception while reading yields false, meaning non-PRO.
     */
    public static boolean getIsProGuest(Context context) {
        try {
            PreferencesStorageUtil storage = new PreferencesStorageUtil(context.getApplicationContext());
            return storage.getBoolean(KEY_IS_PRO_GUEST);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * setUser calls this, so the stored token follows whichever user was saved last.
     */
    public static void setAccessToken(Context context, String accessToken) {
        try {
            PreferencesStorageUtil storage = new PreferencesStorageUtil(context.getApplicationContext());
            storage.setString(KEY_ACCESS_TOKEN, accessToken);
            storage.save();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when reading throws.
     */
    public static String getAccessToken(Context context) {
        try {
            PreferencesStorageUtil storage = new PreferencesStorageUtil(context.getApplicationContext());
            return storage.getString(KEY_ACCESS_TOKEN);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Serializes the user with Gson, stores it, then copies its token into the token key. Passing
     * null clears both, because Gson writes null as the JSON text null, which getUser reads back
     * as null, and the token is set to null. Returns true only when every step ran without an
     * exception.
     */
    public static boolean setUser(Context context, User usuario) {
        try {
            Gson gson = new Gson();
            String json = gson.toJson(usuario);
            PreferencesStorageUtil storage = new PreferencesStorageUtil(context.getApplicationContext());
            storage.setString(KEY_USUARIO_OBJ, json);
            storage.save();
            String token = usuario != null ? usuario.getToken() : null;
            setAccessToken(context, token);

            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns null when nothing usable was stored or when parsing throws, so callers must handle a
     * missing user.
     */
    public static User getUser(Context context) {
        try {
            PreferencesStorageUtil storage = new PreferencesStorageUtil(context.getApplicationContext());
            String json = storage.getString(KEY_USUARIO_OBJ);

            Gson gson = new Gson();
            return gson.fromJson(json, User.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Clears the user and token, closes the calling task when given an Activity, then opens
     * LoginActivity. Unlike logout, it leaves the first-launch flag untouched.
     */
    public static void invalidToken(Context context) {
        Log.i(TAG, "Logout");
        setUser(context, null);
        // finish closes this screen, and finishAffinity also closes the screens below it in the
        // task that share its affinity, so back navigation cannot return to them.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            activity.finish();
            ActivityCompat.finishAffinity(activity);
        }
        // NEW_TASK allows the start even when context is not an Activity; CLEAR_TASK empties the
        // target task so LoginActivity is its only screen.
        Intent intent = new Intent(context, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /**
     * Same exit as invalidToken, but it goes through resetPrefsData, which also writes the
     * first-launch flag as false.
     */
    public static void logout(Context context) {
        Log.i(TAG, "Logout");
        resetPrefsData(context);
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            activity.finish();
            ActivityCompat.finishAffinity(activity);
        }
        Intent intent = new Intent(context, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /**
     * Clears only the user, the token and the first-launch flag; settings, crystals, the ad time
     * and guest PRO keep their stored values.
     */
    public static void resetPrefsData(Context context) {
        try {
            setUser(context, null);
            setFirstTimeLaunch(context, false);
            Log.d(TAG, "Resetou as informacoes do prefs.");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Checando inicializacao do app V2 */
    public static void setFirstTimeLaunch(Context context, boolean isFirstTime) {
        try {
            PreferencesStorageUtil storage = new PreferencesStorageUtil(context.getApplicationContext());
            storage.setBoolean(KEY_IS_FIRST_TIME_LAUNCH, isFirstTime);
            storage.save();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Checando inicializacao do app V2 */
    public static boolean isFirstTimeLaunch(Context context) {
        try {
            PreferencesStorageUtil storage = new PreferencesStorageUtil(context.getApplicationContext());
            return storage.getBoolean(KEY_IS_FIRST_TIME_LAUNCH, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Does nothing for a non-Activity context.
     */
    public static void fecharApp(Context context) {
        if (context instanceof Activity) {
            ((Activity) context).finish();
            ActivityCompat.finishAffinity(((Activity) context));
        }
    }

    /**
     * Answers with a default-constructed Settings when the stored text is null or empty, or when
     * parsing throws. It uses the given context directly, not the application context as the other
     * helpers do.
     */
    public static Settings getConfiguracaoSistema(Context context) {
        Settings configs = new Settings();
        try {
            PreferencesStorageUtil storageUtil = new PreferencesStorageUtil(context);
            Gson gson = new Gson();
            String json = storageUtil.getString(App.KEY_CONFIGURACAO_JSON);
            if (!Util.isNullOrEmpty(json)) {
                configs = gson.fromJson(json, Settings.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return configs;
    }

    public static void setConfiguracaoSistema(Context context, Settings configuration) {
        try {
            PreferencesStorageUtil storageUtil = new PreferencesStorageUtil(context);
            // A null Settings stores null instead of Gson text, so the next getConfiguracaoSistema
            // call finds nothing and returns defaults.
            if (configuration == null) {
                storageUtil.setString(App.KEY_CONFIGURACAO_JSON, null);
            } else {
                Gson gson = new Gson();
                storageUtil.setString(App.KEY_CONFIGURACAO_JSON, gson.toJson(configuration));
            }
            storageUtil.save();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a plain-text summary and passes it to Util.share with the product name; a null
     * product shares nothing.
     */
    public static void shareProduct(Activity activity, Product produto) {
        if (produto != null) {
            // The barcode line is always written, even when the code is null or empty; each
            // following field line appears only when that field has text.
            String compartilhamento = activity.getString(R.string.product_gtin_ean) + " " + produto.getCodigoBarra() + "\n";
            if (!Util.isNullOrEmpty(produto.getPais())) {
                compartilhamento += activity.getString(R.string.product_country) + " " + produto.getPais() + "\n";
            }
            if (!Util.isNullOrEmpty(produto.getMarca())) {
                compartilhamento += activity.getString(R.string.product_brand) + " " + produto.getMarca() + "\n";
            }
            if (!Util.isNullOrEmpty(produto.getTipo())) {
                compartilhamento += activity.getString(R.string.product_metric) + " " + produto.getTipo() + "\n";
            }
            if (!Util.isNullOrEmpty(produto.getCategoria())) {
                compartilhamento += activity.getString(R.string.product_category_gpc) + " " + produto.getCategoria() + "\n";
            }
            if (!Util.isNullOrEmpty(produto.getFabricante())) {
                compartilhamento += activity.getString(R.string.product_owner) + " " + produto.getFabricante() + "\n";
            }
            if (!Util.isNullOrEmpty(produto.getPrecoMedio())) {
                compartilhamento += activity.getString(R.string.product_average_price) + " " + produto.getPrecoMedio() + "\n";
            }
            // Price is numeric, so it is shown only above zero and is formatted through
            // Util.doubleToMoney; a price of 0 leaves the line out.
            if (produto.getPreco() > 0) {
                compartilhamento += activity.getString(R.string.product_price) + " " + Util.doubleToMoney(produto.getPreco()) + "\n";
            }

            // A blank line, the credit text and the app link always close the message.
            compartilhamento += "\n" + activity.getString(R.string.share_create_with) + " \n";
            compartilhamento += "https://link.example/app";

            Util.share(activity, produto.getNome(), compartilhamento);
        }
    }

    public static void restartApp(Context context) {
        restartApp(context, false);
    }

    /**
     * Starts SplashActivity with extraIsChangeLanguage set to the flag, then closes the calling
     * task when context is an Activity; failures go to CrashlyticsUtil.logException rather than
     * the stack trace.
     */
    public static void restartApp(Context context, boolean isAlterouIdioma) {
        try {
            Intent intent = new Intent(context, SplashActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("extraIsChangeLanguage", isAlterouIdioma);
            context.startActivity(intent);
            if (context instanceof Activity) {
                ((Activity) context).finish();
                ActivityCompat.finishAffinity((Activity) context);
            }
        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
        }
    }

    /**
     * Milliseconds since the epoch; BaseActivity stores System.currentTimeMillis() here when a
     * reward is earned, and isAdsAllowed measures the gap from it.
     */
    public static void setLastAdsDate(Context context, long lastAdsDate) {
        try {
            PreferencesStorageUtil storage = new PreferencesStorageUtil(context.getApplicationContext());
            storage.setLong(KEY_LAST_ADS_DATE, lastAdsDate);
            storage.save();
        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
        }
    }

    /**
     * Returns 0 when reading throws, which isAdsAllowed handles the same as no time recorded.
     */
    public static long getLastAdsDate(Context context) {
        try {
            PreferencesStorageUtil storage = new PreferencesStorageUtil(context.getApplicationContext());
            return storage.getLong(KEY_LAST_ADS_DATE);
        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
        }
        return 0;
    }

    /** Verifica se o anuncio pode ser exibido */
    public static boolean isAdsAllowed(Context context) {
        try {
            //Verifica se nao é PRO
            if (getIsProGuest(context)) {
                return false;
            }
            final long TIME_ADS_BEFORE = 90000; // 90 seg

            long lastAdsDate = getLastAdsDate(context);
            // Example: recorded at 1000000 and now 1060000 gives diff 60000, which is not over
            // 90000, so false; at 1095000 diff is 95000, so true. Exactly 90000 still returns
            // false because the test is strict.
            if (lastAdsDate > 0) {
                long diff = System.currentTimeMillis() - lastAdsDate;

                return diff > TIME_ADS_BEFORE;//valida se passou o intervalo
            }
        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
        }
        return true;
    }

    /** Adiciona Crystals no sistema pessoal de créditos para o usuário utilizado no App */
    public static void addCrystals(Context context, long value) {
        try {
            long valueOld = getCrystals(context);
            Log.d(TAG, "addCrystals old:" + valueOld);
            if (valueOld >= 0) {
                value += valueOld;
            }

            Log.d(TAG, "addCrystals new:" + value);
            PreferencesStorageUtil storage = new PreferencesStorageUtil(context.getApplicationContext());
            storage.setLong(KEY_CRYSTALS, value);
            storage.save();
        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
        }
    }

    /** Remove Crystals no sistema pessoal de créditos para o usuário utilizado no App */
    public static void removeCrystals(Context context, long value) {
        try {
            long valueOld = getCrystals(context);
            Log.d(TAG, "removeCrystals old:" + valueOld);
            if (valueOld >= value) {
                value = (valueOld - value);
            } else {
                value = 0;
            }
            Log.d(TAG, "removeCrystals new:" + value);
            PreferencesStorageUtil storage = new PreferencesStorageUtil(context.getApplicationContext());
            storage.setLong(KEY_CRYSTALS, value);
            storage.save();
        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
        }
    }

    /**
     * Returns 0 when reading throws. The value is logged on every call, so addCrystals and
     * removeCrystals also log the old balance through it.
     */
    public static long getCrystals(Context context) {
        long cryStals = 0;
        try {
            PreferencesStorageUtil storage = new PreferencesStorageUtil(context.getApplicationContext());
            cryStals = storage.getLong(KEY_CRYSTALS);
        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
        }
        Log.d(TAG, "getCrystals:" + cryStals);
        return cryStals;
    }
}
