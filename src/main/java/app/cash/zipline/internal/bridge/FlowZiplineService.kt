/*
 * One suspending call that hands the far side a collector to send the flow's values to.
 */
package app.cash.zipline.internal.bridge

import app.zipline.bridge.ZiplineService

/** A flow on the other side of the bridge: [collect] sends each of its values to the collector. */
interface FlowZiplineService<T> : ZiplineService {
    suspend fun collect(collector: FlowZiplineCollector<T>)
}
