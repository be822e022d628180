/*
 * Holds the context for localization and parses locale strings.
 */
package localization;

import android.content.Context;

import java.util.Locale;

/** The context whose resources the localization channel reads. */
public class LocaleResources {
    public final Context context;

    public LocaleResources(Context context) {
        this.context = context;
    }

    /** Parses a language tag such as "fr" or "pt-BR" ("pt_BR" too). */
    public static Locale parseLocale(String localeString) {
        // Underscores become hyphens, so both forms parse. For example, "pt_BR" yields language pt
        // and country BR.
        return Locale.forLanguageTag(localeString.replace('_', '-'));
    }
}
