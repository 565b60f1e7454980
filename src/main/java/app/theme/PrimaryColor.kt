/*
 * Wraps the primary color string, which is never null here.
 */
package app.theme

class PrimaryColor(val color: String)
