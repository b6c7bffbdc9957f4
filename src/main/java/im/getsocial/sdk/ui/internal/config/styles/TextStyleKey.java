/*
 * Nine keys; Config fills an EnumMap entry for every one of them.
 */
package im.getsocial.sdk.ui.internal.config.styles;

/** Names a text style of the theme; Config.textStyles() maps each to its TextStyle. */
public enum TextStyleKey
{
    REGULAR, CAPTION, TITLE, HEADER, COUNT, LABEL, BUTTON, ACTION, INPUT
}
