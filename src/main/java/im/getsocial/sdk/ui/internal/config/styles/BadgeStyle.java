package im.getsocial.sdk.ui.internal.config.styles;

/** Media of an activity: its placeholder, background, corners, play icons and width over height. */
public record BadgeStyle(ImageAsset placeholderImage, ColorValue backgroundColor, Dimension cornerRadius,
                         ImageAsset primaryIcon, ImageAsset secondaryIcon, Ratio aspectRatio)
{
}
