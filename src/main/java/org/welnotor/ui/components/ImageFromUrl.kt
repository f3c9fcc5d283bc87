/*
 * Shows an image fetched from a URL by building a Coil request from the current Android context
 * and handing it to AsyncImage, with the other arguments passed through unchanged.
 */
package org.welnotor.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import coil.Coil
import coil.compose.AsyncImage
import coil.request.ImageRequest

@Composable
fun ImageFromUrl(
    url: String,
    modifier: Modifier = Modifier,
    placeholder: Painter? = null,
    error: Painter? = null,
    crossfade: Boolean = true,
    contentScale: ContentScale = ContentScale.Fit,
    contentDescription: String? = null,
    colorFilter: ColorFilter? = null,
) {
    val context = LocalContext.current

    // The request, not the bare URL, is the model, so the crossfade flag takes effect.
    val imageRequestBuilder = ImageRequest.Builder(context)
        .data(url)
        .crossfade(crossfade)

    val request = imageRequestBuilder.build()
    // Coil's app-wide loader shares its caches with other Coil loads in the app.
    val imageLoader = Coil.imageLoader(LocalContext.current)

    AsyncImage(
        model = request,
        contentDescription = contentDescription,
        imageLoader = imageLoader,
        modifier = modifier,
        placeholder = placeholder,
        error = error,
        contentScale = contentScale,
        colorFilter = colorFilter,
    )
}
