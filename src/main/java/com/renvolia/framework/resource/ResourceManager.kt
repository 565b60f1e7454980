/*
 * Builds a map once, from each raw resource's file name to its descriptor. It does so by
 * reflecting over the app's R.raw class and resolving every field id to its path.
 */
package com.renvolia.framework.resource

import android.util.TypedValue
import app.feed.ContextHolder
import com.renvolia.framework.base.resource.AIMBundledResourceDescriptor

/**
 * The files bundled with the app (its raw resources), by file name, e.g. "languages.json"; null until
 * the app's context is held.
 */
object ResourceManager {

    @Volatile
    private var cachedResourceMap: Map<String, AIMBundledResourceDescriptor>? = null

    val resourceMap: Map<String, AIMBundledResourceDescriptor>?
        get() {
            // The first successful build is cached. Without a context nothing is cached, so a
            // later call tries again.
            cachedResourceMap?.let { return it }
            val context = runCatching { ContextHolder.context.get() }.getOrNull() ?: return null
            // If R.raw can't be loaded, an empty map is cached and returned.
            val raw = runCatching { Class.forName("${context.packageName}.R\$raw") }.getOrNull()
                ?: return emptyMap<String, AIMBundledResourceDescriptor>().also { cachedResourceMap = it }
            return raw.fields.associate { field ->
                val id = field.getInt(null)
                val value = TypedValue().also { context.resources.getValue(id, it, true) }
                // Only the last path segment is kept, e.g. res/raw/languages.json becomes
                // languages.json. If two files share a name, the later one wins.
                val fileName = value.string.toString().substringAfterLast('/')
                fileName to AIMBundledResourceDescriptor(fileName, id)
            }.also { cachedResourceMap = it }
        }
}
