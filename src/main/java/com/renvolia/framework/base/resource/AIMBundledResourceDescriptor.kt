/*
 * Names a raw resource bundled with the app and opens it as a stream through a context.
 */
package com.renvolia.framework.base.resource

import android.content.Context
import java.io.InputStream

/**
 * A file bundled with the app as a raw resource: its file name and resource id.
 */
class AIMBundledResourceDescriptor(val fileName: String, val resourceId: Int) {
    /**
     * Each call opens a new stream, and Feed closes it once it has parsed it.
     */
    fun open(context: Context): InputStream = context.resources.openRawResource(resourceId)
}
