/*
 * A divider line's colour and its thickness in dp.
 */
package im.getsocial.sdk.ui.internal.config.styles;

public record DividerStyle(ColorValue color, Dimension thickness)
{
}
