/*
 * Pairs a call's outcome with its encoded form and a copy of the service names.
 */
package app.zipline.bridge

public class ZiplineResult(
    public val result: Result<Any?>,
    public val encodedResult: String,
    serviceNames: List<String>,
) {
    val serviceNames: List<String> = serviceNames.toList()
}
