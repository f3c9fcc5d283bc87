/*
 * Runs one HTTP download as background work. PdfDownloader enqueues it with the URL and file name
 * as input data, and reads the absolute path from the output. The worker writes to a .part file
 * and then renames it to the target name, so a partial download is never left under the target's
 * name.
 */
package org.welnotor.ui.floorplandetails

import android.content.Context

import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import androidx.work.workDataOf

import java.io.File
import java.net.HttpURLConnection
import java.net.URL

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Downloads KEY_URL into the app's files dir under KEY_FILE_NAME and reports the file's path as
 * KEY_FILE_PATH. Any failure (no URL, HTTP error, IO error) ends the work as failed.
 */
class FileDownloadWorker(
    context: Context,
    params: WorkerParameters
) : CoroutineWorker(context, params) {

    /**
     * withContext(Dispatchers.IO) runs the blocking connection and file writes on the IO
     * dispatcher.
     */
    override suspend fun doWork(): Result = withContext(Dispatchers.IO) {
        // A null URL, which DownloadFile allows, fails at once without touching the disk.
        val url = inputData.getString(KEY_URL) ?: return@withContext Result.failure()
        val fileName = inputData.getString(KEY_FILE_NAME) ?: DEFAULT_FILE_NAME
        val directory = File(applicationContext.filesDir, DIRECTORY).apply { mkdirs() }
        val target = File(directory, fileName)
        // Written to a temporary file first, so a broken download never replaces a good file.
        val temporary = File(directory, "$fileName.part")
        runCatching {
            val connection = URL(url).openConnection() as HttpURLConnection
            try {
                connection.connectTimeout = TIMEOUT_MILLIS
                connection.readTimeout = TIMEOUT_MILLIS
                connection.instanceFollowRedirects = true
                // Reading responseCode opens the connection. Any status outside 200 to 299, such
                // as 404, throws and ends in onFailure.
                if (connection.responseCode !in 200..299) {
                    error("HTTP ${connection.responseCode} for $url")
                }
                connection.inputStream.use { input ->
                    temporary.outputStream().use { output -> input.copyTo(output) }
                }
            } finally {
                connection.disconnect()
            }
            // Deleting first means the rename does not rely on the platform overwriting an
            // existing file.
            if (target.exists()) target.delete()
            check(temporary.renameTo(target)) { "Cannot move the download to $target" }
        }.fold(
            onSuccess = { Result.success(workDataOf(KEY_FILE_PATH to target.absolutePath)) },
            onFailure = {
                temporary.delete()
                Result.failure()
            }
        )
    }

    companion object {
        const val KEY_URL = "url"
        const val KEY_FILE_NAME = "fileName"
        const val KEY_FILE_PATH = "filePath"
        private const val DIRECTORY = "downloads"
        private const val DEFAULT_FILE_NAME = "download.pdf"
        private const val TIMEOUT_MILLIS = 30_000
    }
}
