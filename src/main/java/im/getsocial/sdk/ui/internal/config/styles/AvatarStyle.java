/*
 * Avatar look: border, padding, background colour and placeholder image, with sizes in dp.
 */
package im.getsocial.sdk.ui.internal.config.styles;

public record AvatarStyle(Dimension borderWidth, Dimension padding, ColorValue backgroundColor, ImageAsset defaultImage)
{
}
