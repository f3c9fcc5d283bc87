/*
 * Draws the empty state for abstract results: a 64 dp light-grey search icon centred above the "no
 * abstracts" label, with an 8 dp gap between them. The caller's modifier is applied first and then
 * stretched to the full width.
 */
package org.welnotor.ui.search.composables

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import org.welnotor.R

/**
 * The empty state of the abstracts found: a search icon above the "no abstracts" text.
 */
@Composable
fun NoAbstractsImage(modifier: Modifier = Modifier) {
    Column(
        modifier = modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The content description is null, so screen readers skip the icon and read only the label
        // below.
        Icon(
            imageVector = Icons.Filled.Search,
            contentDescription = null,
            modifier = Modifier.size(64.dp),
            tint = Color.LightGray
        )
        Text(
            text = stringResource(id = R.string.no_abstracts),
            modifier = Modifier.padding(top = 8.dp),
            style = MaterialTheme.typography.labelMedium
        )
    }
}
