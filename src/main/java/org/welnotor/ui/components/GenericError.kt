/*
 * Centres a title, a message and an optional retry button in a padded column. All texts come from
 * string resources, so a screen supplies only the retry action.
 */
package org.welnotor.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import org.welnotor.R

/**
 * Full-size error state with title and message. The retry button appears only when onRetry is
 * given.
 */
@Composable
fun GenericError(
    modifier: Modifier = Modifier,
    onRetry: (() -> Unit)? = null,
) {
    // fillMaxSize takes all the space the parent offers, which suits use in place of a screen's
    // whole content.
    Column(
        modifier = modifier
            .fillMaxSize()
            .padding(16.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        DefaultTextTitle(
            text = stringResource(R.string.generic_error_title),
            textAlign = TextAlign.Center,
        )
        Text(
            text = stringResource(R.string.generic_error_message),
            modifier = Modifier.padding(top = 8.dp),
            color = MaterialTheme.colorScheme.onBackground,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.bodyMedium,
        )
        // If onRetry is null, the column holds only the two texts.
        onRetry?.let {
            // The retry button reuses DefaultButton, so it takes the primary colours and calls
            // onRetry directly.
            DefaultButton(
                text = stringResource(R.string.generic_error_cta_title),
                modifier = Modifier.padding(top = 16.dp),
                onClick = it,
            )
        }
    }
}
