/*
 * An icon's look: just the image asset it draws.
 */
package im.getsocial.sdk.ui.internal.config.styles;

public record IconStyle(ImageAsset image)
{
}
