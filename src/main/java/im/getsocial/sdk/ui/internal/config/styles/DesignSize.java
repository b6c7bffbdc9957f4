package im.getsocial.sdk.ui.internal.config.styles;

/** The screen width in dp the theme's sizes were laid out for. */
public record DesignSize(Dimension width)
{
}
