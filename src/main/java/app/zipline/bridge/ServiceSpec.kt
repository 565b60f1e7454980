/*
 * Describes a service interface by its name and the functions it offers.
 */
package app.zipline.bridge

interface ServiceSpec<T : ZiplineService> {
  val functions: List<ZiplineFunction<T>>
  val name: String
}
