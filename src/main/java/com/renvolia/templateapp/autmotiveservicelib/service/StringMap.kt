/*
 * Parses text such as {a=1, b=2} into the map a to 1, b to 2.
 */
package com.renvolia.templateapp.autmotiveservicelib.service

fun String.toStringMap() = replace("{", "").replace("}", "").split(", ").associate {
    val (left, right) = it.split("=")
    left to right
}
