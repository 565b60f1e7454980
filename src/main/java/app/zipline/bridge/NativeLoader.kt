/*
 * Loads the quickjs native library through System.loadLibrary, which throws if the library cannot
 * be found.
 */
package app.zipline.bridge

internal fun loadNativeLibrary() {
  System.loadLibrary("quickjs")
}
