package com.renvolia.framework.utils.extensions

import java.security.MessageDigest

/**
 * The MD5 digest of the string's UTF-8 bytes, as 32 lower-case hex digits.
 */
fun String.md5(): String =
    MessageDigest.getInstance("MD5").digest(toByteArray()).joinToString("") { "%02x".format(it) }

/**
 * The colour a "#RRGGBB" or "#AARRGGBB" string names.
 */
fun String.toColor(): Int = android.graphics.Color.parseColor(this)
