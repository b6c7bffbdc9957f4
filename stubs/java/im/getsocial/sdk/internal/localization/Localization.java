// Stand-in for the core SDK: the UI texts, in plain English.
package im.getsocial.sdk.internal.localization;

public final class Localization {
    private static final Localization INSTANCE = new Localization();
    private final LocalizationStrings strings = new LocalizationStrings();

    private Localization() {
    }

    public static Localization getInstance() {
        return INSTANCE;
    }

    public LocalizationStrings getStrings() {
        return strings;
    }
}
