package com.renvolia.framework.utils.extensions

import java.security.MessageDigest
import kotlinx.coroutines.async

/**
 * The MD5 digest of the string's UTF-8 bytes, as 32 lower-case hex digits.
 */
fun String.md5(): String =
    MessageDigest.getInstance("MD5").digest(toByteArray()).joinToString("") { "%02x".format(it) }

/**
 * The colour a "#RRGGBB" or "#AARRGGBB" string names.
 */
fun String.toColor(): Int = android.graphics.Color.parseColor(this)

/**
 * Whether the url's path ends with the file [extension] (without the dot), ignoring case.
 */
fun java.net.URL.hasExtension(extension: String): Boolean = path.endsWith(".$extension", ignoreCase = true)

/**
 * Runs [block] on the IO dispatcher, in [scope]: cancelled with it, and a failure is thrown by await
 * alone, so the caller can catch it.
 */
fun <T> ioTaskAsync(scope: kotlinx.coroutines.CoroutineScope, block: suspend kotlinx.coroutines.CoroutineScope.() -> T) =
    kotlinx.coroutines.SupervisorJob(scope.coroutineContext[kotlinx.coroutines.Job]).let { job ->
        scope.async(kotlinx.coroutines.Dispatchers.IO + job) { block() }.also { job.complete() }
    }
