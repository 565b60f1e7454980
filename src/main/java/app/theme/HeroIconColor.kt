/*
 * Wraps the hero icon color so it has its own type.
 */
package app.theme

class HeroIconColor(val color: Int)
