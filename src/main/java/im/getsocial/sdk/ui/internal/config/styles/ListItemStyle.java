package im.getsocial.sdk.ui.internal.config.styles;

/** A list row; rows alternate between backgroundColor and alternateColor where a list stripes them. */
public record ListItemStyle(TextStyleKey labelTextStyle, Dimension leftPadding, Dimension rightPadding,
                            ColorValue backgroundColor, ColorValue alternateColor)
{
}
