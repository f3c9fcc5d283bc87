package org.welnotor.ui.floorplandetails

/**
 * A file to download and show: a file name for the app's files dir and the URL (null when the
 * server gave none).
 */
data class DownloadFile(
    val name: String,
    val url: String?
)
