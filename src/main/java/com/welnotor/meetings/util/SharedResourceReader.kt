package com.welnotor.meetings.util

/**
 * Reads the data files that ship with the app (Java resources under startup/). Null when a file
 * is missing.
 */
class SharedResourceReader {
    fun readText(fileName: String): String? =
        javaClass.classLoader?.getResourceAsStream("startup/$fileName")
            ?.bufferedReader()?.use { it.readText() }
}
