/*
 * Helper that turns a resource id into a URI by resolving the resource's package, type and entry
 * names.
 */
package com.renvolia.framework.utils.androidauto

import android.content.ContentResolver
import android.content.Context
import android.net.Uri

object AndroidAutoUtils {

    /** The content uri of the app resource [resId] (android.resource://package/type/name), which the car can load. */
    fun asResourceContentURI(resId: Int, context: Context): Uri {
        // Each name lookup throws Resources.NotFoundException if resId is not a valid resource.
        val resources = context.resources
        return Uri.Builder()
            .scheme(ContentResolver.SCHEME_ANDROID_RESOURCE)
            .authority(resources.getResourcePackageName(resId))
            .appendPath(resources.getResourceTypeName(resId))
            .appendPath(resources.getResourceEntryName(resId))
            .build()
    }
}
