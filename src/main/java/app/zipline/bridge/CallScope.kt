/*
 * Tracks outbound call handlers and closes each one's outbound service when the scope closes; a
 * second close does nothing.
 */
package app.zipline.bridge

import app.cash.zipline.internal.bridge.OutboundCallHandler

public class CallScope : AutoCloseable {
  internal var closed = false
    private set

  private val handlers = linkedSetOf<OutboundCallHandler>()

  internal fun add(callHandler: OutboundCallHandler) {
    check(!closed)
    handlers.add(callHandler)
  }

  internal fun remove(callHandler: OutboundCallHandler) {
    handlers.remove(callHandler)
  }

  override fun close() {
    if (closed) return
    closed = true

    // Snapshots the set before closing services, so changes to it during a close cannot break the
    // iteration.
    val handlersToClose = handlers.toTypedArray()
    handlers.clear()
    for (handler in handlersToClose) {
      handler.outboundService().close()
    }
  }
}
