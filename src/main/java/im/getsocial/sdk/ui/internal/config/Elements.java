/*
 * Builds the style records of each screen part on demand, from Config's colour constants and the
 * shared text style map; every call returns new records and nothing is cached. Image paths come
 * from image(), which prefixes getsocial/ and appends .png. button() derives a button's three
 * state images and both paddings from one base name. Text styles are looked up at call time, so
 * changes to the map after construction show up in later results.
 */
package im.getsocial.sdk.ui.internal.config;

import java.util.Map;

import im.getsocial.sdk.ui.R;
import im.getsocial.sdk.ui.internal.config.styles.AvatarStyle;
import im.getsocial.sdk.ui.internal.config.styles.BadgeStyle;
import im.getsocial.sdk.ui.internal.config.styles.ButtonStyle;
import im.getsocial.sdk.ui.internal.config.styles.ColorValue;
import im.getsocial.sdk.ui.internal.config.styles.Dimension;
import im.getsocial.sdk.ui.internal.config.styles.DividerStyle;
import im.getsocial.sdk.ui.internal.config.styles.IconSet;
import im.getsocial.sdk.ui.internal.config.styles.IconStyle;
import im.getsocial.sdk.ui.internal.config.styles.ImageAsset;
import im.getsocial.sdk.ui.internal.config.styles.ImageInsets;
import im.getsocial.sdk.ui.internal.config.styles.InputStyle;
import im.getsocial.sdk.ui.internal.config.styles.ListItemStyle;
import im.getsocial.sdk.ui.internal.config.styles.PanelStyle;
import im.getsocial.sdk.ui.internal.config.styles.PlaceholderStyle;
import im.getsocial.sdk.ui.internal.config.styles.Ratio;
import im.getsocial.sdk.ui.internal.config.styles.TabStyle;
import im.getsocial.sdk.ui.internal.config.styles.TextElementStyle;
import im.getsocial.sdk.ui.internal.config.styles.TextStyle;
import im.getsocial.sdk.ui.internal.config.styles.TextStyleKey;

import static im.getsocial.sdk.ui.internal.config.Config.*;

/**
 * The styled parts of the screens, each with its default in code. Images are looked up in the app's
 * assets under getsocial/; the library ships none, so buttons draw the images' plain shapes.
 */
public final class Elements
{
    private final Map<TextStyleKey, TextStyle> textStyles;

    Elements(Map<TextStyleKey, TextStyle> textStyles)
    {
        this.textStyles = textStyles;
    }

    public AvatarStyle avatar()
    {
        return new AvatarStyle(new Dimension(1), new Dimension(2), GREY, image("avatar", GREY));
    }

    public TextElementStyle regularText()
    {
        return text(TextStyleKey.REGULAR);
    }

    public TextElementStyle captionText()
    {
        return text(TextStyleKey.CAPTION);
    }

    public TextElementStyle countText()
    {
        return text(TextStyleKey.COUNT);
    }

    public TextElementStyle titleText()
    {
        return text(TextStyleKey.TITLE);
    }

    public TextElementStyle headerTitle()
    {
        return text(TextStyleKey.HEADER);
    }

    public IconStyle disclosureIcon()
    {
        return new IconStyle(image("disclosure", TEXT_SECONDARY));
    }

    public ButtonStyle iconButton()
    {
        // Colours are given as normal, pressed and selected, in that order. Padding 0 leaves no
        // space around the content; the images are getsocial/more.png, getsocial/more_pressed.png
        // and getsocial/more_selected.png.
        return button("more", TEXT_SECONDARY, TEXT, TEXT, TextStyleKey.BUTTON, 0);
    }

    public ButtonStyle toggleButton()
    {
        return button("like", GREY, ACCENT_DARK, ACCENT, TextStyleKey.BUTTON, 0);
    }

    public ButtonStyle defaultButton()
    {
        // defaultButton, primaryButton and loadMoreButton share colours and padding and differ
        // only in image base name: 16 dp horizontal, 8 dp vertical.
        return button("button", ACCENT, ACCENT_DARK, ACCENT_DARK, TextStyleKey.BUTTON, 16);
    }

    public ButtonStyle primaryButton()
    {
        return button("send", ACCENT, ACCENT_DARK, ACCENT_DARK, TextStyleKey.BUTTON, 16);
    }

    public ButtonStyle loadMoreButton()
    {
        return button("load_more", ACCENT, ACCENT_DARK, ACCENT_DARK, TextStyleKey.BUTTON, 16);
    }

    public ButtonStyle tertiaryButton()
    {
        return button("tertiary", LIGHT_GREY, DIVIDER, DIVIDER, TextStyleKey.ACTION, 16);
    }

    public ButtonStyle outlineButton()
    {
        return button("outline", CLEAR, DIVIDER, DIVIDER, TextStyleKey.ACTION, 16);
    }

    public ButtonStyle ghostButton()
    {
        // Padding 8 gives 4 dp vertically, since button() halves it with integer division.
        return button("ghost", CLEAR, LIGHT_GREY, LIGHT_GREY, TextStyleKey.ACTION, 8);
    }

    public ListItemStyle listItem()
    {
        return new ListItemStyle(TextStyleKey.LABEL, new Dimension(16), new Dimension(16), WHITE, LIGHT_GREY);
    }

    public BadgeStyle badge()
    {
        // Ratio 16/9 is about 1.78, so a media area 320 wide is 180 high at this ratio; both play
        // icons are white.
        return new BadgeStyle(image("media_placeholder", LIGHT_GREY), SHADE, new Dimension(4),
                image("play", WHITE), image("play_small", WHITE), new Ratio(16.0 / 9.0));
    }

    public PanelStyle window()
    {
        return new PanelStyle(WHITE, WHITE);
    }

    public PanelStyle panels()
    {
        return new PanelStyle(LIGHT_GREY, WHITE);
    }

    public PanelStyle inputContainer()
    {
        return new PanelStyle(LIGHT_GREY, WHITE);
    }

    public DividerStyle divider()
    {
        return new DividerStyle(DIVIDER, new Dimension(1));
    }

    public InputStyle input()
    {
        return new InputStyle(1, 4, DIVIDER, WHITE, TEXT_SECONDARY, TextStyleKey.INPUT);
    }

    public TabStyle tabs()
    {
        // Holds the CAPTION TextStyle itself rather than its key, read from the shared map at call
        // time.
        return new TabStyle(textStyles.get(TextStyleKey.CAPTION), ACCENT);
    }

    /** Icons of the invite channels by id; a channel without one shows its own icon URL. */
    public IconSet inviteIcons()
    {
        // Map.of gives an immutable map; only the "email" channel has an icon here, so getIcon
        // returns null for every other id.
        return new IconSet(Map.of("email", R.drawable.invite_channel_icon));
    }

    public PlaceholderStyle placeholder()
    {
        return new PlaceholderStyle("placeholder", GREY);
    }

    private TextElementStyle text(TextStyleKey key)
    {
        // Pairs the key with whatever style the shared map holds for it at this moment.
        return new TextElementStyle(key, textStyles.get(key));
    }

    private static ImageAsset image(String name, ColorValue color)
    {
        // For example, image("play_small", WHITE) gives the path getsocial/play_small.png, with
        // white as its colour.
        return new ImageAsset("getsocial/" + name + ".png", color);
    }

    /** Images name.png, name_pressed.png and name_selected.png; padding in dp around the text. */
    private static ButtonStyle button(String name, ColorValue normal, ColorValue pressed, ColorValue selected,
                                      TextStyleKey text, int padding)
    {
        // Vertical padding is half the horizontal by integer division: 16 gives 8, and 0 gives 0.
        // Both image insets are NONE, so no space is left around any state image.
        return new ButtonStyle(image(name, normal), image(name + "_pressed", pressed), image(name + "_selected", selected),
                ImageInsets.NONE, ImageInsets.NONE, text, new Dimension(padding), new Dimension(padding / 2));
    }
}
