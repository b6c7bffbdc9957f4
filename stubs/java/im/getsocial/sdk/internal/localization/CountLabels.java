// Stand-in for the core SDK: count labels, the plain number or an abbreviated one (1.2K, 3.4M).
package im.getsocial.sdk.internal.localization;

import java.util.Locale;

public final class CountLabels {
    private CountLabels() {
    }

    public static String formatCount(final Localization localization, final int count) {
        return String.valueOf(count);
    }

    public static String formatCountAlternative(final Localization localization, final int count) {
        if (count >= 1_000_000) {
            return String.format(Locale.US, "%.1fM", count / 1_000_000f);
        }
        return count >= 1_000 ? String.format(Locale.US, "%.1fK", count / 1_000f) : String.valueOf(count);
    }
}
