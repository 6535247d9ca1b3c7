package br.com.melmera.orcamento.helpers.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import br.com.melmera.orcamento.R;
import br.com.melmera.orcamento.entity.Language;
import br.com.melmera.orcamento.ui.App;

/**
 * Keeps the app's language, chosen on the language screen, and applies it. A language is named by
 * its locale tag ("pt-BR", "en-US"). Until one is chosen, the device language is used when the
 * app offers it, Portuguese otherwise.
 */
public class LocaleHelper {

    private static final String KEY_LANGUAGE = "keyLanguage";

    /** The languages the app offers: Portuguese (Brazil) and English (US). */
    public static List<Language> getLanguageList(Context context) {
        return Arrays.asList(
                new Language(App.localePtBR.toLanguageTag(), context.getString(R.string.language_portuguese), R.drawable.ic_flag_brazil),
                new Language(App.localeEnUS.toLanguageTag(), context.getString(R.string.language_english), R.drawable.ic_flag_usa));
    }

    /** The offered language with this id, or null. */
    public static Language getFlagByLanguage(Context context, String language) {
        for (Language lang : getLanguageList(context)) {
            if (lang.getId().equals(language)) {
                return lang;
            }
        }
        return null;
    }

    /** The id of the app's language. */
    public static String getLanguage(Context context) {
        String language = new PreferencesStorageUtil(context).getString(KEY_LANGUAGE);
        if (language == null) {
            boolean english = Locale.getDefault().getLanguage().equals(App.localeEnUS.getLanguage());
            language = (english ? App.localeEnUS : App.localePtBR).toLanguageTag();
        }
        return language;
    }

    /** Stores language as the app's language; changeAppLocale applies it. */
    public static void setLocale(Context context, String language) {
        PreferencesStorageUtil storage = new PreferencesStorageUtil(context);
        storage.setString(KEY_LANGUAGE, language);
        storage.save();
    }

    /**
     * Applies the app's language to the process default locale and to context's resources, and
     * returns a context whose resources use it (for attachBaseContext).
     */
    @SuppressWarnings("deprecation")
    public static Context changeAppLocale(Context context) {
        Locale locale = Locale.forLanguageTag(getLanguage(context));
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return context.createConfigurationContext(configuration);
    }
}
