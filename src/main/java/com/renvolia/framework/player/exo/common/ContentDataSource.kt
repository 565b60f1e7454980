/*
 * Serves a content URI to ExoPlayer as a DataSource by reading it through the ContentResolver.
 * open() gets a stream from a read-only file descriptor, skips to the requested position and sets
 * a byte budget. read() takes from that stream and counts the budget down, and close() releases
 * the stream. open() must run before read().
 */
package com.renvolia.framework.player.exo.common

import android.content.Context
import android.net.Uri
import android.os.ParcelFileDescriptor
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DataSpec
import com.google.android.exoplayer2.upstream.TransferListener
import java.io.EOFException
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream

class ContentDataSource(private val context: Context, private val dataSpec: DataSpec) : DataSource {

    private var inputStream: InputStream? = null
    /**
     * Bytes still allowed to be read; C.LENGTH_UNSET means the length is unknown and reads are
     * unbounded.
     */
    private var bytesRemaining: Long = 0
    private var opened = false

    // Falls back to the currently held stream when the descriptor cannot be opened
    private fun openInputStream(context: Context, mediaUri: Uri): InputStream? {
        var inputStream: InputStream? = this.inputStream
        context.contentResolver.openFileDescriptor(mediaUri, "r")?.let {
            val fileDescriptor = it.fileDescriptor
            if (fileDescriptor != null) {
                try {
                    // AutoCloseInputStream also closes the ParcelFileDescriptor when the stream is
                    // closed, so close() releases both.
                    inputStream = ParcelFileDescriptor.AutoCloseInputStream(it)
                } catch (e: FileNotFoundException) {
                    e.printStackTrace()
                }
            }
        }
        return inputStream
    }

    override fun addTransferListener(transferListener: TransferListener) = Unit

    @Throws(IOException::class)
    override fun close() {
        try {
            inputStream?.close()
        } catch (e: IOException) {
            throw IOException(e)
        } finally {
            inputStream = null
            if (opened) {
                opened = false
            }
        }
    }

    override fun getResponseHeaders(): Map<String, List<String>> = emptyMap()

    override fun getUri(): Uri = dataSpec.uri

    @Throws(IOException::class)
    override fun open(dataSpec: DataSpec): Long {
        try {
            inputStream = openInputStream(context, dataSpec.uri)
            // A short skip means the content ends before dataSpec.position, which is reported as
            // EOFException.
            if (inputStream?.skip(dataSpec.position)!! < dataSpec.position) throw EOFException()

            if (dataSpec.length != C.LENGTH_UNSET.toLong()) {
                bytesRemaining = dataSpec.length
            } else {
                bytesRemaining = inputStream!!.available().toLong()
                // Treats an available() of Int.MAX_VALUE as unknown length: a 5000-byte estimate
                // sets the budget to 5000, while Int.MAX_VALUE becomes LENGTH_UNSET.
                if (bytesRemaining == Int.MAX_VALUE.toLong()) bytesRemaining = C.LENGTH_UNSET.toLong()
            }
        } catch (e: IOException) {
            throw IOException(e)
        }

        opened = true
        return bytesRemaining
    }

    @Throws(IOException::class)
    override fun read(buffer: ByteArray, offset: Int, readLength: Int): Int {
        var mReadLength = readLength
        // A zero-length request returns 0 even at the end; only an exhausted budget signals end of
        // input.
        if (mReadLength == 0) return 0
        else if (bytesRemaining == 0L) return C.RESULT_END_OF_INPUT

        val bytesRead: Int

        try {
            if (bytesRemaining != C.LENGTH_UNSET.toLong()) {
                // Not reading unbounded
                val bytesToRead = bytesRemaining.coerceAtMost(mReadLength.toLong()).toInt()
                // Clamps to the budget: with 300 bytes left and readLength 1024, at most 300 bytes
                // are requested.
                mReadLength = bytesToRead
            }

            // With no stream held, this reports 0 bytes read rather than end of input.
            bytesRead = inputStream?.read(buffer, offset, mReadLength) ?: 0
        } catch (e: IOException) {
            throw IOException(e)
        }

        // Stream end while a known budget remains means the content was shorter than promised, so
        // it fails; with unknown length it is a normal end. Only a bounded budget is decremented
        // afterwards.
        if (bytesRead == -1) {
            // End of stream
            return if (bytesRemaining != C.LENGTH_UNSET.toLong()) {
                throw IOException(EOFException())
            } else C.RESULT_END_OF_INPUT
        }

        else if (bytesRemaining != C.LENGTH_UNSET.toLong()) bytesRemaining -= bytesRead

        return bytesRead
    }
}
