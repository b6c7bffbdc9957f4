/*
 * Builds the theme's values once: colour constants, an EnumMap of text styles filled in the
 * constructor, the Elements that read that same map, and a 360 dp design width. Elements is
 * created in a field initializer, before the constructor body fills the map. It still sees every
 * style because it keeps the map itself and reads it only when a style is requested.
 */
package im.getsocial.sdk.ui.internal.config;

import java.util.EnumMap;
import java.util.Map;

import im.getsocial.sdk.ui.internal.config.styles.ColorValue;
import im.getsocial.sdk.ui.internal.config.styles.DesignSize;
import im.getsocial.sdk.ui.internal.config.styles.Dimension;
import im.getsocial.sdk.ui.internal.config.styles.TextStyle;
import im.getsocial.sdk.ui.internal.config.styles.TextStyleKey;

/**
 * The theme's values: the elements, the text styles they name and the design size. A light theme:
 * dark text on white and light grey, blue for actions.
 */
public final class Config
{
    /**
     * Package-private so Elements can import them statically; each is 0xAARRGGBB, and alpha FF
     * makes these fully opaque.
     */
    static final ColorValue TEXT = new ColorValue(0xFF212121);
    static final ColorValue TEXT_SECONDARY = new ColorValue(0xFF757575);
    static final ColorValue ACCENT = new ColorValue(0xFF1E88E5);
    static final ColorValue ACCENT_DARK = new ColorValue(0xFF1565C0);
    static final ColorValue WHITE = new ColorValue(0xFFFFFFFF);
    static final ColorValue LIGHT_GREY = new ColorValue(0xFFF5F5F5);
    static final ColorValue GREY = new ColorValue(0xFFBDBDBD);
    static final ColorValue DIVIDER = new ColorValue(0xFFE0E0E0);
    /** Translucent black: a light grey over white, a slight dimming over images. */
    static final ColorValue SHADE = new ColorValue(0x33000000);
    /**
     * Alpha 00 makes it fully transparent; the outline and ghost buttons use it for their normal
     * state.
     */
    static final ColorValue CLEAR = new ColorValue(0x00000000);

    /**
     * The same map instance is handed to Elements and returned by textStyles(), so a put made
     * through either is seen by both.
     */
    private final Map<TextStyleKey, TextStyle> textStyles = new EnumMap<>(TextStyleKey.class);
    private final Elements elements = new Elements(textStyles);
    private final DesignSize designSize = new DesignSize(new Dimension(360));

    Config()
    {
        textStyles.put(TextStyleKey.REGULAR, new TextStyle("sans-serif", 15, TEXT));
        textStyles.put(TextStyleKey.CAPTION, new TextStyle("sans-serif", 13, TEXT_SECONDARY));
        textStyles.put(TextStyleKey.TITLE, new TextStyle("sans-serif-medium", 15, TEXT));
        textStyles.put(TextStyleKey.HEADER, new TextStyle("sans-serif-medium", 17, TEXT));
        textStyles.put(TextStyleKey.COUNT, new TextStyle("sans-serif-medium", 13, TEXT));
        textStyles.put(TextStyleKey.LABEL, new TextStyle("sans-serif", 13, TEXT_SECONDARY));
        textStyles.put(TextStyleKey.BUTTON, new TextStyle("sans-serif-medium", 14, WHITE));
        textStyles.put(TextStyleKey.ACTION, new TextStyle("sans-serif-medium", 14, ACCENT));
        textStyles.put(TextStyleKey.INPUT, new TextStyle("sans-serif", 15, TEXT));
    }

    public Elements elements()
    {
        return elements;
    }

    public Map<TextStyleKey, TextStyle> textStyles()
    {
        return textStyles;
    }

    public DesignSize designSize()
    {
        return designSize;
    }
}
