/*
 * Keeps the app's chosen language: each Language constant pairs a display string, a stored key and
 * a Locale, and registers itself in localesByKey. setLanguage turns a code such as "pt_BR" into
 * the best matching constant. applyLanguage then saves that constant's key in the default shared
 * preferences, applies the locale to the resources and the JVM default, and relaunches.
 * getSavedLocale and isDefaultLanguage read the saved key back.
 */
package com.vellenex.visonicalerts.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.preference.PreferenceManager;

import com.vellenex.configurator.alarm_in.R;
import com.vellenex.visonicalerts.util.Equality;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class LocaleManager {
    private static final String TAG = "ApplicationSettingsFrag";
    /**
     * Preference key for the saved Language key; readers fall back to DEFAULT's key when it is
     * absent.
     */
    private static final String LOCALIZATION_LANGUAGE = "localization_language";

    /**
     * Filled by the Language constructor, one entry per constant keyed by its key; it is created
     * during LocaleManager's static setup, which runs before any constant is built.
     */
    public static final Map<String, Language> localesByKey = new HashMap<>();

    public enum Language {
        /**
         * DEFAULT's locale is fixed once, at enum setup, from the device locale at that moment
         * (English if its language is unsupported); later Locale.setDefault calls do not change
         * it.
         */
        DEFAULT(R.string.default_language, "default", getSupportedLocale()),
        /**
         * The "test" variant keeps this constant out of setLanguage matching; only the exact code
         * "en_test_US" selects it.
         */
        TEST(R.string.english, "test", new Locale("en", "US", "test")),
        ENGLISH(R.string.english, "english", Locale.ENGLISH),
        FRENCH(R.string.french, "french", Locale.FRENCH),
        GERMAN(R.string.german, "german", Locale.GERMAN),
        SPAIN(R.string.spain, "spain", new Locale("es")),
        ITALIAN(R.string.italian, "italian", Locale.ITALIAN),
        SWEDISH(R.string.swedish, "swedish", new Locale("sv")),
        HEBREW(R.string.hebrew, "hebrew", new Locale("iw")),
        RUSSIAN(R.string.russian, "russian", new Locale("ru")),
        CHINESE(R.string.chinese, "chinese", Locale.CHINESE),
        UKRAINIAN(R.string.ukrainian, "ukrainian", new Locale("uk")),
        SLOVENIAN(R.string.slovenian, "slovenian", new Locale("sl")),
        HUNGARIAN(R.string.hungarian, "hungarian", new Locale("hu")),
        ROMANIAN(R.string.romanian, "romanian", new Locale("ro")),
        ESTONIAN(R.string.estonian, "estonian", new Locale("et")),
        BULGARIAN(R.string.bulgarian, "bulgarian", new Locale("bg")),
        GREEK(R.string.greek, "greek", new Locale("el")),
        DANISH(R.string.danish, "danish", new Locale("da")),
        PORTUGAL(R.string.portugal, "portugal", new Locale("pt")),
        NORWEGIAN(R.string.norwegian, "norwegian", new Locale("nb")),
        FINNISH(R.string.finnish, "finnish", new Locale("fi")),
        POLISH(R.string.polish, "polish", new Locale("pl")),
        CROATIAN(R.string.croatian, "croatian", new Locale("hr")),
        CZECH(R.string.czech, "czech", new Locale("cs")),
        LITHUANIAN(R.string.lithuanian, "lithuanian", new Locale("lt")),
        DUTCH(R.string.dutch, "dutch", new Locale("nl")),
        LATVIAN(R.string.latvian, "latvian", new Locale("lv")),
        SERBIAN(R.string.serbian, "serbian", new Locale("sr")),
        SLOVAKIAN(R.string.slovakian, "slovakian", new Locale("sk"));

        private final int mStringId;
        private final String mKey;
        private final Locale mLocale;

        Language(int stringId, String key, Locale locale) {
            mStringId = stringId;
            mKey = key;
            mLocale = locale;
            localesByKey.put(mKey, this);
        }

        @NonNull
        public String getKey() {
            return mKey;
        }

        @NonNull
        public Locale getLocale() {
            return mLocale;
        }

        /**
         * Returns null for unknown keys; matching is case-sensitive.
         */
        @Nullable
        public static Language fromKey(@NonNull String key) {
            return localesByKey.get(key);
        }

        /**
         * Uses DEFAULT's key when nothing is saved, so a fresh install gets DEFAULT's locale,
         * which was fixed at enum setup.
         */
        public static Locale getSavedLocale(Context context) {
            String locale = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext())
                    .getString(LOCALIZATION_LANGUAGE, DEFAULT.getKey());
            Log.d(TAG, "Saved locale: " + locale);
            return fromKey(locale).getLocale();
        }


        public static void setLanguage(Activity activity, String lang) {
            // Null saves DEFAULT's key with a null locale, which applyLanguage turns into the
            // current JVM default locale.
            if (lang == null) {
                applyLanguage(activity, null, DEFAULT.getKey());
                return;
            }
            // Any prefix of "he_IL" in any case, such as "he" or "HE_il", becomes "iw", the code
            // HEBREW is built with.
            if ("he_IL".toLowerCase().startsWith(lang.toLowerCase())) {
                lang = "iw";
            }

            Locale curBestLanguage = null;
            String curBestLanguageKey = DEFAULT.getKey();

            if ("en_test_US".equals(lang)) {
                curBestLanguage = TEST.getLocale();
                curBestLanguageKey = "test";
            } else {
                String language, country;
                // split drops trailing empty parts, so "en_" gives language "en" and a null
                // country, while "pt_BR" gives "pt" and "BR".
                String[] parts = lang.trim().split("_");
                language = parts[0];
                country = parts.length > 1 ? parts[parts.length - 1] : null;

                // Pick the best matching language; an exact country match scores higher
                int curBestScore = -1;
                for (Language l : values()) {
                    // DEFAULT's locale copies the device locale rather than naming one language,
                    // so it never competes.
                    if (l == DEFAULT) {
                        continue;
                    }
                    Locale locale = l.mLocale;

                    if (locale.getLanguage().equalsIgnoreCase(language) && !"test".equals(locale.getVariant())) {
                        int curScore = 0;
                        // Locale.getCountry() returns an empty string, not null, so input without
                        // a country scores 0 on every match.
                        if (Equality.areEqual(country, locale.getCountry())) {
                            curScore += 10;
                        }

                        // The comparison is strictly greater, so on equal scores the earliest
                        // constant in declaration order stays; e.g. "ru_RU" scores 0 on RUSSIAN,
                        // whose country is empty, and RUSSIAN is chosen.
                        if (curScore > curBestScore) {
                            curBestLanguage = l.getLocale();
                            curBestLanguageKey = l.getKey();
                            curBestScore = curScore;
                        }
                    }
                }
            }

            applyLanguage(activity, curBestLanguage, curBestLanguageKey);
        }

        /**
         * Saves the key first so getSavedLocale sees it after the restart; apply() updates the
         * in-memory preferences at once and writes to disk in the background. It then finishes
         * this activity and starts it again with its own intent.
         */
        private static void applyLanguage(Activity activity, @Nullable Locale locale, @NonNull String localeKey) {
            PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext())
                    .edit()
                    .putString(LOCALIZATION_LANGUAGE, localeKey)
                    .apply();
            setLocaleAndRestart(activity, locale != null ? locale : Locale.getDefault());
            Intent intent = activity.getIntent();
            activity.finish();
            activity.startActivity(intent);
        }

        /**
         * True when the saved key is "default" in any case, or when no key is saved.
         */
        public static boolean isDefaultLanguage(Context context) {
            return DEFAULT.getKey().equalsIgnoreCase(PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).getString(LOCALIZATION_LANGUAGE, DEFAULT.getKey()));
        }
    }

    /**
     * Keeps the device default locale, country included (fr_CA stays fr_CA), when its language is
     * listed; anything else, e.g. "ja", becomes English.
     */
    private static Locale getSupportedLocale() {
        Locale locale = Locale.getDefault();
        String deviceLanguage = locale.getLanguage();
        switch (deviceLanguage) {
            case "en":
            case "fr":
            case "de":
            case "zh":
            case "it":
            case "es":
            case "sv":
            case "iw":
            case "ru":
            case "da":
            case "pt":
            case "no":
            case "fi":
            case "pl":
            case "cs":
            case "lt":
            case "nl":
            case "nb":
            case "bg":
            case "et":
            case "hu":
            case "ro":
            case "sl":
            case "uk":
            case "el":
            case "lv":
            case "sr":
            case "sk":
            case "hr":
                break;
            default:
                locale = Locale.ENGLISH;
                break;
        }
        return locale;
    }

    /**
     * Returns at once on a null context. Otherwise it writes the locale into the resources'
     * configuration, makes it the JVM default, and starts the package's launch intent with
     * FLAG_ACTIVITY_CLEAR_TOP.
     */
    private static void setLocaleAndRestart(@NonNull Context context, @NonNull Locale locale) {
        if (null == context) {
            Log.d(TAG, "Can't setLocaleAndRestartApplication");
            return;
        }
        Log.d(TAG, "Set " + locale.toString() + " locale");

        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.locale = locale;
        resources.updateConfiguration(configuration, context.getResources().getDisplayMetrics());

        Locale.setDefault(locale);
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }
}
