/*
 * Button look: images for three states, insets for two of them, a text style key and both
 * paddings.
 */
package im.getsocial.sdk.ui.internal.config.styles;

public record ButtonStyle(ImageAsset normalImage, ImageAsset pressedImage, ImageAsset selectedImage,
                          ImageInsets normalImageInsets, ImageInsets pressedImageInsets, TextStyleKey textStyle,
                          Dimension horizontalPadding, Dimension verticalPadding)
{
}
