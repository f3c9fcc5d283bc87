/*
 * Collects the view model's state and shows a scaffold whose top bar carries the item title and a
 * back action. The body switches on the load state to show a spinner, an error with retry, or the
 * HTML. HtmlText parses the HTML once for each distinct string and hands the result to a classic
 * TextView hosted through AndroidView, so the links inside it can be tapped.
 */
package org.welnotor.ui.webview

import android.text.method.LinkMovementMethod
import android.widget.TextView
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.text.HtmlCompat
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import org.koin.androidx.compose.getViewModel
import org.welnotor.ui.common.ContentState
import org.welnotor.ui.components.CustomTopAppBar
import org.welnotor.ui.components.GenericError
import org.welnotor.ui.components.GenericLoading
import org.welnotor.ui.components.nonTextBlocks

/**
 * The HTML of one More-tab navigation item (the route's navigationItemId), after the configured
 * prefix HTML, shown as text with working links.
 */
@Composable
fun HtmlContentScreen(
    onNavigateBack: () -> Unit,
    viewModel: HtmlContentViewModel = getViewModel(),
) {
    // Collection runs only while the lifecycle is at least STARTED, and each state the view model
    // emits recomposes the screen.
    val uiData by viewModel.uiData.collectAsStateWithLifecycle()

    Scaffold(
        topBar = {
            CustomTopAppBar(
                title = uiData.title,
                onNavigateBack = onNavigateBack,
            )
        },
    ) { innerPadding ->
        Column(modifier = Modifier.padding(innerPadding)) {
            // The else branch covers LOADING and any other ContentState, so the default state's
            // first frame shows the spinner.
            when (uiData.loading) {
                // A null htmlContent renders as empty text rather than failing.
                ContentState.SUCCESS -> HtmlText(html = uiData.htmlContent ?: "")
                // Retry restarts the configuration load in the view model, which cancels the
                // previous collection first.
                ContentState.ERROR -> GenericError { viewModel.retryData() }
                else -> GenericLoading()
            }
        }
    }
}

/**
 * HTML as a TextView's styled text, in the theme's text colour.
 */
@Composable
fun HtmlText(html: String, modifier: Modifier = Modifier) {
    // The colours are read during composition because the TextView does not follow the Compose
    // theme by itself; a theme change recomposes, and update applies the new values.
    val textColor = MaterialTheme.colorScheme.onBackground.toArgb()
    val linkColor = MaterialTheme.colorScheme.primary.toArgb()
    // Keyed on html, so parsing reruns only when the string changes. Every match of nonTextBlocks
    // is removed before parsing, and compact mode separates block elements with a single line
    // break.
    val text = remember(html) {
        HtmlCompat.fromHtml(html.replace(nonTextBlocks, ""), HtmlCompat.FROM_HTML_MODE_COMPACT)
    }
    // The Column does the scrolling, not the TextView, so long content scrolls inside the Compose
    // layout.
    Column(
        modifier = modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(16.dp)
    ) {
        // factory builds the TextView once, and update runs after it and again whenever text or
        // the colours change.
        AndroidView(
            modifier = Modifier.fillMaxWidth(),
            factory = { context ->
                TextView(context).apply {
                    // Without LinkMovementMethod the URL spans are still drawn, but tapping them
                    // does nothing.
                    movementMethod = LinkMovementMethod.getInstance()
                }
            },
            update = { textView ->
                textView.text = text
                textView.setTextColor(textColor)
                textView.setLinkTextColor(linkColor)
            }
        )
    }
}
