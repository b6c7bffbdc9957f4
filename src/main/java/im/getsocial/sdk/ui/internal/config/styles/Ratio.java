package im.getsocial.sdk.ui.internal.config.styles;

/** Width over height, e.g. 2.0 for an image twice as wide as high. */
public record Ratio(double asDouble)
{
}
