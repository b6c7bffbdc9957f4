package im.getsocial.sdk.ui.internal.config.styles;

/** A text input; border width and corner radius are in dp. */
public record InputStyle(float borderWidth, float cornerRadius, ColorValue borderColor, ColorValue backgroundColor,
                         ColorValue hintColor, TextStyleKey textStyle)
{
}
