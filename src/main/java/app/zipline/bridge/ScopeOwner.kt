/*
 * Marks objects that expose a CallScope for callers to read.
 */
package app.zipline.bridge

internal interface ScopeOwner {
  val scope: CallScope
}
