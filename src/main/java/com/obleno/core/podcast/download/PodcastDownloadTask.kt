package com.obleno.core.podcast.download

import androidx.work.Data
import androidx.work.ListenableWorker.Result
import com.ad.core.podcast.internal.DownloadWorker
import com.obleno.common.log.LogType
import logging.AdLogger
import java.io.BufferedInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

internal class PodcastDownloadTask(
    private val url: String, private val worker: DownloadWorker,
    private val filePath: String
) {
    suspend fun run():Result{
        val url = URL(this.url)
        try {
            val connection = url.openConnection() as HttpURLConnection
            connection.connect()
            // this will be useful to display download percentage
            // might be -1: server did not report the length
            val fileLength = connection.contentLength.toLong()
            // expect HTTP 200 OK, so we don't mistakenly save error report
            // instead of the file
            if (connection.responseCode != HttpURLConnection.HTTP_OK) {
                return Result.failure()
            }
            var CHUNK_SIZE: Long = 100 * 1024 // chunk
            // download the file
            BufferedInputStream(connection.inputStream).use { input ->
                FileOutputStream(filePath, false).use { output ->
                    val data = ByteArray(4096)
                    var total: Long = 0
                    var chunkTotal : Long = 0
                    var count : Int = -1
                    val builder = Data.Builder()
                    // The same builder is reused; each report overwrites all three keys so no
                    // stale value leaks through.
                    builder.apply {
                      put("total", 0)
                      put("fileLength", fileLength)
                      put("status", "success")
                    }
                    worker.setProgress(builder.build())
                    // count is -1 only at end of stream; read may return fewer than 4096 bytes, so
                    // only count bytes are written.
                    while (input.read(data, 0, data.size).also { count = it } != -1) {
                        total += count.toLong()
                        chunkTotal += count.toLong()
                        output.write(data, 0, count)
                        // Checked after each write, so a cancelled download keeps the bytes
                        // already read; the task then returns failure without the "finish"
                        // report below.
                        if(worker.isStopped){
                            builder.apply {
                                put("total", total)
                                put("fileLength", fileLength)
                                put("status", "cancel")
                            }
                            worker.setProgress(builder.build())
                            return Result.failure()
                        }else{
                            // report progress once per chunk
                            if(chunkTotal >= CHUNK_SIZE){
                                // Subtracting CHUNK_SIZE rather than zeroing keeps the overshoot,
                                // so reports stay about every 100 KiB; e.g. chunkTotal 104448
                                // drops to 1024, not 0.
                                chunkTotal -= CHUNK_SIZE
                                builder.apply {
                                  put("total", total)
                                  put("fileLength", fileLength)
                                  put("status", "success")
                                }
                                worker.setProgress(builder.build())
                            }
                        }
                    }
                    output.flush()
                }
            }
            val builder = Data.Builder()
            builder.apply {
                // Reports fileLength as the total, which is -1 when the server sent no length,
                // whatever was actually written.
                put("total", fileLength)
                put("fileLength", fileLength)
                put("status", "finish")
            }
            worker.setProgress(builder.build())
            connection.disconnect()
            return Result.success()
        } catch (ioExeption : IOException){
            AdLogger.log(LogType.e, "DownloadWorker", "i/o exception downloading podcast $ioExeption")
            return Result.failure()
        } catch (e: java.lang.Exception) {
            AdLogger.log(LogType.e, "DownloadWorker", "exception downloading podcast $e")
            return Result.failure()
        }
    }
}
