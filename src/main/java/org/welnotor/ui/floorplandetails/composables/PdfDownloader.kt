/*
 * Connects WorkManager to Compose for one DownloadFile. A DisposableEffect enqueues a
 * FileDownloadWorker request and observes its WorkInfo. The observer writes four state values:
 * path, failure flag, page bitmap and rendering flag. The when block at the end picks the view
 * from them. All four are keyed on downloadFile, so a new file starts from blank state.
 */
package org.welnotor.ui.floorplandetails.composables

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor
import androidx.compose.foundation.Image
import androidx.compose.foundation.gestures.rememberTransformableState
import androidx.compose.foundation.gestures.transformable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.workDataOf
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.welnotor.ui.components.GenericError
import org.welnotor.ui.components.GenericLoading
import org.welnotor.ui.floorplandetails.DownloadFile
import org.welnotor.ui.floorplandetails.FileDownloadWorker

/**
 * Downloads the file through WorkManager (FileDownloadWorker) and shows it: the first page of the
 * PDF as a zoomable image, or the file's name and path when it cannot be rendered. The work is
 * followed with lifecycleOwner, and rendering runs in coroutineScope off the main thread.
 */
@Composable
fun PdfDownloader(
    context: Context,
    coroutineScope: CoroutineScope,
    downloadFile: DownloadFile,
    lifecycleOwner: LifecycleOwner,
    workManager: WorkManager,
) {
    var filePath by remember(downloadFile) { mutableStateOf<String?>(null) }
    var downloadFailed by remember(downloadFile) { mutableStateOf(false) }
    var pageBitmap by remember(downloadFile) { mutableStateOf<Bitmap?>(null) }
    // Set before the render starts and cleared when it ends, so the gap between a known path and a
    // finished bitmap shows the spinner, not the file view.
    var rendering by remember(downloadFile) { mutableStateOf(false) }

    DisposableEffect(downloadFile, lifecycleOwner) {
        val request = OneTimeWorkRequestBuilder<FileDownloadWorker>()
            .setInputData(
                workDataOf(
                    FileDownloadWorker.KEY_URL to downloadFile.url,
                    FileDownloadWorker.KEY_FILE_NAME to downloadFile.name,
                )
            )
            .build()
        // The file name doubles as the unique work name. REPLACE cancels a pending or running
        // download of the same name before this one starts.
        workManager.enqueueUniqueWork(downloadFile.name, ExistingWorkPolicy.REPLACE, request)
        // Observed by this request's id, so the states of a replaced earlier request never reach
        // this observer.
        val workInfo = workManager.getWorkInfoByIdLiveData(request.id)
        val observer = Observer<WorkInfo> { info ->
            when (info?.state) {
                WorkInfo.State.SUCCEEDED -> {
                    val path = info.outputData.getString(FileDownloadWorker.KEY_FILE_PATH)
                    filePath = path
                    downloadFailed = path == null
                    if (path != null) {
                        rendering = true
                        coroutineScope.launch {
                            // Only renderFirstPage runs on Dispatchers.IO. withContext hands its
                            // bitmap, or null, back to the launching context before the state is
                            // written.
                            val width = context.resources.displayMetrics.widthPixels
                            pageBitmap = withContext(Dispatchers.IO) { renderFirstPage(File(path), width) }
                            rendering = false
                        }
                    }
                }

                // FAILED covers the worker's Result.failure(), such as a null URL or an HTTP error
                // status. CANCELLED covers work replaced by a later enqueue.
                WorkInfo.State.FAILED, WorkInfo.State.CANCELLED -> downloadFailed = true
                else -> Unit
            }
        }
        // LiveData delivers updates only while lifecycleOwner is at least STARTED, and drops the
        // observer itself when the owner is destroyed.
        workInfo.observe(lifecycleOwner, observer)
        // Runs when the keys change or the composable leaves, so an old request cannot write this
        // state.
        onDispose { workInfo.removeObserver(observer) }
    }

    val path = filePath
    val bitmap = pageBitmap
    // Failure wins first. Next comes the spinner while no path is known or a render runs, then the
    // page. The file name and path are shown only when rendering gave null.
    when {
        downloadFailed -> GenericError()
        path == null || rendering -> GenericLoading()
        bitmap != null -> ZoomablePage(bitmap)
        else -> Column(modifier = Modifier.padding(16.dp)) {
            // Rendering failed: the downloaded file is still named, with where it was stored.
            Text(text = File(path).name, style = MaterialTheme.typography.titleMedium)
            Text(
                text = path,
                modifier = Modifier.padding(top = 8.dp),
                style = MaterialTheme.typography.bodySmall
            )
        }
    }
}

/**
 * The page image; pinch to zoom (1x to 5x) and drag to pan.
 */
@Composable
private fun ZoomablePage(bitmap: Bitmap) {
    var scale by remember { mutableFloatStateOf(1f) }
    var offset by remember { mutableStateOf(Offset.Zero) }
    // Zoom is clamped to 1x to 5x, and at 1x the pan is reset, so zooming back out recentres the
    // page. Example: at 2x, a pinch of 0.4 gives 0.8, which is clamped to 1 with the offset set to
    // zero.
    val transformableState = rememberTransformableState { zoomChange, panChange, _ ->
        scale = (scale * zoomChange).coerceIn(1f, 5f)
        offset = if (scale == 1f) Offset.Zero else offset + panChange
    }
    Box(
        modifier = Modifier
            .fillMaxSize()
            .transformable(state = transformableState),
        contentAlignment = Alignment.Center
    ) {
        Image(
            bitmap = bitmap.asImageBitmap(),
            contentDescription = null,
            modifier = Modifier
                .fillMaxSize()
                .graphicsLayer(
                    scaleX = scale,
                    scaleY = scale,
                    translationX = offset.x,
                    translationY = offset.y
                ),
            contentScale = ContentScale.Fit
        )
    }
}

/**
 * Renders the first page at about twice the given width (at most 4096 px wide); null when the
 * file is no readable PDF or the platform cannot render it.
 */
private fun renderFirstPage(file: File, targetWidth: Int): Bitmap? = try {
    ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY).use { descriptor ->
        PdfRenderer(descriptor).use { renderer ->
            if (renderer.pageCount == 0) return null
            // Example: target 1080 px and page 612 by 792 give scale 1080 * 2 / 612 ≈ 3.53. That
            // is under the cap 4096 / 612 ≈ 6.69, so the bitmap is about 2160 by 2795 px. A page
            // wider than the target uses its own width as the base, and the cap then limits the
            // result to 4096 px wide.
            renderer.openPage(0).use { page ->
                val scale = (targetWidth.coerceAtLeast(page.width) * 2f / page.width)
                    .coerceAtMost(4096f / page.width)
                val bitmap = Bitmap.createBitmap(
                    (page.width * scale).toInt().coerceAtLeast(1),
                    (page.height * scale).toInt().coerceAtLeast(1),
                    Bitmap.Config.ARGB_8888
                )
                // The renderer draws over the bitmap's existing pixels, so areas the page leaves
                // unpainted come out white instead of transparent.
                bitmap.eraseColor(Color.WHITE)
                page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
                bitmap
            }
        }
    }
} catch (e: Throwable) {
    // Any Throwable, including an OutOfMemoryError from a large bitmap, ends as null, which
    // PdfDownloader shows as the file name and path.
    null
}
