/*
 * Wraps the play bar background color string, which may be null.
 */
package app.theme

class PlayBarBgColor(val color: String?)
