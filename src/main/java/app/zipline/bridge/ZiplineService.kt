/*
 * Base interface for services; close does nothing by default, so implementations override it only
 * when they need to.
 */
package app.zipline.bridge

interface ZiplineService : AutoCloseable {
  override fun close() {}
}
