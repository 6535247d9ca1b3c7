package br.com.melmera.orcamento.helpers.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * Gives resources in the app's language, for code that holds a context which may still carry
 * the device language (e.g. the application context).
 */
public class Translate {

    public static Resources getResources(Context context) {
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(Locale.forLanguageTag(LocaleHelper.getLanguage(context)));
        return context.createConfigurationContext(configuration).getResources();
    }
}
