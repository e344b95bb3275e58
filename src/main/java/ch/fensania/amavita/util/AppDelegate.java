package ch.fensania.amavita.util;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.view.View;

import ch.fensania.amavita.Config;
import ch.w4.tools.StringTool;
import ch.w4.util.SharedPreferencesUtils;

import java.io.File;
import java.util.Locale;

/**
 * The Application: gives the app context, the storage path and the chosen language.
 */
public class AppDelegate extends Application {

    private static final String PREF_LANGUAGE = "language";

    private static AppDelegate instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        applyLanguage(getLanguage());
    }

    public static AppDelegate getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

    /** Folder in the app's storage where downloaded magazines are kept. */
    public String getStoragePath() {
        File dir = new File(getFilesDir(), "pdf");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /** The chosen language, or the device's where none is chosen and the app has it, else "de". */
    public static String getLanguage() {
        SharedPreferencesUtils.init(getAppContext());
        String language = SharedPreferencesUtils.getString(PREF_LANGUAGE);
        if (language == null) {
            language = Locale.getDefault().getLanguage();
        }
        for (Config.LANGUAGES known : Config.LANGUAGES.values()) {
            if (known.name().equals(language)) {
                return language;
            }
        }
        return Config.LANGUAGES.de.name();
    }

    public static int getLanguageId() {
        return Config.LANGUAGES.valueOf(getLanguage()).ordinal();
    }

    public static String getLanguageById(int id) {
        return Config.LANGUAGES.values()[id].name();
    }

    /** Keeps the language and applies it to the app's resources. */
    public static void setLanguage(String language) {
        SharedPreferencesUtils.init(getAppContext());
        SharedPreferencesUtils.edit(PREF_LANGUAGE, language);
        instance.applyLanguage(language);
    }

    private void applyLanguage(String language) {
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        Configuration configuration = new Configuration(getResources().getConfiguration());
        configuration.setLocale(locale);
        getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());
    }

    /** Makes an image path of the content server absolute; absolute urls stay as they are. */
    public static String fixExternImageUrl(String url) {
        if (url == null || url.contains("://")) {
            return url;
        }
        return String.format("http://%s/%s", Config.CONTENT_HOST, StringTool.stripStart(url, "/"));
    }

    /** A dialog in the given style that shows the view under the title. */
    public static Dialog popupDialog(Context context, int style, View view, String title) {
        Dialog dialog = new Dialog(context, style);
        dialog.setTitle(title);
        if (view.getParent() instanceof android.view.ViewGroup) {
            ((android.view.ViewGroup) view.getParent()).removeView(view);
        }
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }
}
