package im.getsocial.sdk.ui.internal.config.styles;

/**
 * An image the app may ship at path in its assets. Where the app has none, a button draws a plain
 * shape of color instead.
 */
public record ImageAsset(String path, ColorValue color)
{
}
