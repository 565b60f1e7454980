/*
 * Describes one service function by id and signature, flagging close and suspending functions.
 */
package app.zipline.bridge

interface ZiplineFunction<T : ZiplineService> {
  val id: String

  val signature: String

  val isClose: Boolean

  val isSuspending: Boolean
}
