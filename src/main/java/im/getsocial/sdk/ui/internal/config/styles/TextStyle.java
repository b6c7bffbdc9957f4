package im.getsocial.sdk.ui.internal.config.styles;

/** A font family (or a .ttf asset path), a size in sp and a colour. */
public record TextStyle(String font, float size, ColorValue color)
{
}
