package org.welnotor.ui.floorplandetails

/**
 * A file to download and show: the floor plan's id, a file name for the app's files dir, the URL
 * (null when the server gave none) and the server's hash of the file.
 */
data class DownloadFile(
    val id: String,
    val name: String,
    val url: String?,
    val hash: String? = null
)
