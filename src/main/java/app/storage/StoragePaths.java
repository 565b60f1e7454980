/*
 * Builds absolute paths inside the app's device-protected storage files directory, resolved once
 * when the class loads; the second one names libVdr.so there.
 */
package app.storage;

import java.io.File;

import appcontext.AppContextHolder;

public class StoragePaths {
    public final static String filesDirPath = AppContextHolder.getContext().createDeviceProtectedStorageContext().getFilesDir().getPath() + File.separator;
    public final static String vdrLibraryPath = AppContextHolder.getContext().createDeviceProtectedStorageContext().getFilesDir().getPath() + File.separator + "libVdr.so";

}
