package im.getsocial.sdk.ui.internal.config.styles;

/** An area behind other views: its background and the surface of what sits on it. */
public record PanelStyle(ColorValue backgroundColor, ColorValue surfaceColor)
{
}
