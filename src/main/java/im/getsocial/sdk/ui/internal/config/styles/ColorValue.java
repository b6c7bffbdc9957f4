package im.getsocial.sdk.ui.internal.config.styles;

/** A colour of the theme as 0xAARRGGBB. */
public record ColorValue(int argb)
{
}
