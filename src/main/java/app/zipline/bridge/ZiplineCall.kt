/*
 * Holds one call to a service function with its arguments, its encoded form and a list of service
 * names.
 */
package app.zipline.bridge

class ZiplineCall(
    val serviceName: String,
    val service: ZiplineService,
    val function: ZiplineFunction<*>,
    val args: List<*>,
    val encodedCall: String,
    serviceNames: List<String>,
) {
    /**
     * toList copies the list, so later changes to the caller's list do not show here.
     */
    val serviceNames: List<String> = serviceNames.toList()

    override fun toString() = "Call(receiver=$service, function=${function.signature}, args=$args)"
}
