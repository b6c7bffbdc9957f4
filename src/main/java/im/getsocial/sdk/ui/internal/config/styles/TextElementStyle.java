package im.getsocial.sdk.ui.internal.config.styles;

/** A text element: the key of its text style and that style. */
public record TextElementStyle(TextStyleKey textStyle, TextStyle style)
{
}
