package im.getsocial.sdk.ui.internal.config.styles;

/** A size of the theme in dp. */
public record Dimension(int value)
{
}
