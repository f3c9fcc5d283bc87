/*
 * Renders a full-width settings row with a title on the left and, when a date string is given, its
 * formatted form on the right, pushed apart by SpaceBetween. Taps reach onRowClick only while
 * isSyncingState is false, and the same flag switches both texts from the primary to the tertiary
 * color. The date uses the smaller bodySmall style.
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
import org.welnotor.util.toDateAndTimeTwo

@Composable
fun SettingClickableRowWithDate(
    title: String,
    isSyncingState: Boolean = false,
    date: String?,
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
        horizontalArrangement = Arrangement.SpaceBetween,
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
        // A null date shows the title alone, and SpaceBetween then places that single child at the
        // start.
        if (date != null) {
            Text(
                text = date.toDateAndTimeTwo(),
                color = if (!isSyncingState) {
                    MaterialTheme.colorScheme.primary
                } else {
                    MaterialTheme.colorScheme.tertiary
                },
                fontWeight = FontWeight.Light,
                style = MaterialTheme.typography.bodySmall,
            )
        }
    }
}
