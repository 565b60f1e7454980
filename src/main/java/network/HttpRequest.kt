/*
 * Makes one blocking HttpURLConnection call on the given dispatcher and turns the outcome into a
 * CallResult. Connect and read both use timeout, in ms, where 0 means no limit. A body switches on
 * output and is written before the status is read.
 */
package network

import com.ad.core.utils.phone.CallResult
import com.obleno.common.SDKError
import com.obleno.common.Utils
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

/**
 * One HTTP call: a 2xx answer is a success with its body; another status, or no answer, a failure with an SDKError.
 */
class HttpRequest(
    val url: String,
    val method: Utils.HttpMethodEnum,
    val headers: Map<String, String>,
    val body: ByteArray?,
    val timeout: Int
) {
    suspend fun executeSuspendingCall(dispatcher: CoroutineDispatcher): CallResult = withContext(dispatcher) {
        try {
            val connection = URL(url).openConnection() as HttpURLConnection
            try {
                connection.requestMethod = method.name
                connection.connectTimeout = timeout
                connection.readTimeout = timeout
                headers.forEach { (name, value) -> connection.setRequestProperty(name, value) }
                if (body != null) {
                    connection.doOutput = true
                    connection.outputStream.use { it.write(body) }
                }
                // Reading responseCode sends the request. A 2xx status reads the whole body into
                // memory; any other status gives HTTP_ERROR without reading the error body.
                val status = connection.responseCode
                if (status in 200..299) {
                    CallResult.Success(connection.inputStream.use { it.readBytes() })
                } else {
                    CallResult.Failure(SDKError(SDKError.SDKErrorCode.HTTP_ERROR, "$url answered $status"))
                }
            } finally {
                connection.disconnect()
            }
        } catch (e: IOException) {
            CallResult.Failure(SDKError(SDKError.SDKErrorCode.NETWORK_ERROR, e.message))
        }
    }
}
