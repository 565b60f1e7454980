package com.renvolia.templateapp.utils

import share.ShareTask

/** What sharing a social post hands on: its message, then its link on a line of its own when it has one. */
fun shareSocialItem(message: String, url: String): ShareTask =
    ShareTask(listOf(message, url).filter { it.isNotEmpty() }.joinToString("\n"))
