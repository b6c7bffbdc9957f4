/*
 * Tab look: the text style of the tab labels and the indicator colour.
 */
package im.getsocial.sdk.ui.internal.config.styles;

public record TabStyle(TextStyle textStyle, ColorValue indicatorColor)
{
}
