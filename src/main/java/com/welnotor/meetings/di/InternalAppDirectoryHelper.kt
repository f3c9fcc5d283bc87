package com.welnotor.meetings.di

import java.io.File

/**
 * Reads and writes text files in the app's internal directory (on Android, Context.filesDir).
 */
class InternalAppDirectoryHelper(
    private val directory: File,
) {

    /** The text of [fileName], or null when the file does not exist. */
    fun readText(fileName: String): String? =
        File(directory, fileName).takeIf { it.isFile }?.readText()

    /** Writes to a temporary file first and renames it, so a reader never sees half a file. */
    fun writeText(fileName: String, text: String) {
        directory.mkdirs()
        val temporary = File(directory, "$fileName.tmp")
        temporary.writeText(text)
        if (!temporary.renameTo(File(directory, fileName))) {
            temporary.copyTo(File(directory, fileName), overwrite = true)
            temporary.delete()
        }
    }
}
