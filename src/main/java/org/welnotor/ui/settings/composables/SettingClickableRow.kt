/*
 * Renders a full-width settings row with one title that passes taps to the caller only while no
 * sync is running. The isSyncingState flag both blocks the callback and switches the title from
 * the primary to the tertiary color, so the row looks and acts inactive during a sync.
 */
package org.welnotor.ui.settings.composables

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight

@Composable
fun SettingClickableRow(
    title: String,
    isSyncingState: Boolean = false,
    onRowClick: () -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(
                onClick = {
                    if (!isSyncingState) {
                        onRowClick()
                    }
                },
            ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = title,
            color = if (!isSyncingState) {
                MaterialTheme.colorScheme.primary
            } else {
                MaterialTheme.colorScheme.tertiary
            },
            fontWeight = FontWeight.Light,
            style = MaterialTheme.typography.bodyMedium,
        )
    }
}
