package org.welnotor.ui.components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.LinkInteractionListener
import androidx.compose.ui.text.fromHtml
import androidx.compose.ui.unit.dp
import org.welnotor.R
import org.welnotor.ui.BrowseDeeplink

/** Style and script blocks carry no readable text; the HTML parser would show their source. */
internal val nonTextBlocks = Regex("(?is)<(style|script|head)[^>]*>.*?</\\1>")

/** The sheet's buttons: one for each bottom tab. */
private val welcomeDeeplinks = listOf(
    BrowseDeeplink.BROWSE to R.string.browse,
    BrowseDeeplink.SEARCH to R.string.nav_item_search,
    BrowseDeeplink.PERSONAL_PROGRAMME to R.string.nav_item_pp,
    BrowseDeeplink.MORE to R.string.nav_item_more,
)

/**
 * Content of the welcome (dashboard) sheet: the configured welcome HTML as text, then a button
 * for each bottom tab. Links in the HTML and the buttons pass their URL to onDeeplinkBrowse.
 */
@Composable
fun WelcomeView(
    htmlContent: String?,
    prefixHTML: String?,
    onDeeplinkBrowse: (String) -> Unit,
) {
    val welcomeText = remember(htmlContent, prefixHTML, onDeeplinkBrowse) {
        val html = ((prefixHTML ?: "") + (htmlContent ?: "")).replace(nonTextBlocks, "")
        val text = AnnotatedString.fromHtml(
            htmlString = html,
            linkInteractionListener = LinkInteractionListener { link ->
                (link as? LinkAnnotation.Url)?.let { onDeeplinkBrowse(it.url) }
            },
        )
        // Block tags leave trailing line breaks, which would add an empty line.
        text.subSequence(0, text.text.trimEnd().length)
    }

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .verticalScroll(rememberScrollState())
            .padding(16.dp),
    ) {
        if (welcomeText.isNotBlank()) {
            Text(
                text = welcomeText,
                color = MaterialTheme.colorScheme.onBackground,
                style = MaterialTheme.typography.bodyLarge,
            )
        }
        welcomeDeeplinks.forEach { (deeplink, label) ->
            DefaultButton(
                text = stringResource(label),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 16.dp),
                onClick = { onDeeplinkBrowse(deeplink.deeplinkUrl) },
            )
        }
    }
}
