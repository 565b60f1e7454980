package location

import android.os.Bundle
import com.renvolia.framework.base.location.RequestType
import permission.PermissionMessages

/**
 * A location request: its [type], the providers' settings in [extras] (such as
 * "android_min_displacement_meters"), the message shown while it runs, the messages that ask for the
 * permission, whether to ask for it, and how many fixes it wants.
 */
class LocationRequest(
    val type: RequestType,
    val extras: Bundle,
    val loadingMessage: String,
    val permissionMessages: PermissionMessages,
    val askForPermission: Boolean,
    val numUpdates: Int
)
