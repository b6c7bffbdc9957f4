package im.getsocial.sdk.ui.internal.config.styles;

/** What an empty list shows: the name of its icon, drawn as a plain shape of iconColor. */
public record PlaceholderStyle(String icon, ColorValue iconColor)
{
}
