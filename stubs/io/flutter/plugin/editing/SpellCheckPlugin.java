// Stand-in for the engine's spell check plugin over the platform's spell checker: it answers each
// request with the spans of the words that its dictionary does not hold.
package io.flutter.plugin.editing;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import systemchannels.ChannelResult;

public class SpellCheckPlugin {
    private static final Pattern WORD = Pattern.compile("\\p{L}+");

    public final Set<String> dictionary;

    public SpellCheckPlugin(Set<String> dictionary) {
        this.dictionary = dictionary;
    }

    /** Answers result with a list of {startIndex, endIndex, suggestions} for each unknown word. */
    public void initiateSpellCheck(String locale, String text, ChannelResult result) {
        // Answers at once from a fixed word set and gives no suggestions, unlike the engine, which
        // asks the platform spell checker and answers later.
        ArrayList<HashMap<String, Object>> spans = new ArrayList<>();
        Matcher matcher = WORD.matcher(text);
        while (matcher.find()) {
            if (!dictionary.contains(matcher.group().toLowerCase(java.util.Locale.forLanguageTag(locale)))) {
                HashMap<String, Object> span = new HashMap<>();
                span.put("startIndex", matcher.start());
                span.put("endIndex", matcher.end() - 1);
                span.put("suggestions", new ArrayList<String>());
                spans.add(span);
            }
        }
        result.success(spans);
    }
}
