/*
 * Centers a light placeholder label within all the space its parent allows, with text defaulting
 * to the pp_no_entries_today string resource, and previews it on a set background color.
 */
package org.welnotor.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import org.welnotor.R

/**
 * The caller's modifier comes first in the chain, so its constraints apply before fillMaxSize
 * expands the column.
 */
@Composable
fun EmptyTimeSlot(modifier: Modifier = Modifier, text: String = stringResource(id = R.string.pp_no_entries_today)) =
    Column(
        modifier = modifier
            .fillMaxSize()
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // TextAlign.Center keeps wrapped lines centered, because the column only centers the Text
        // block as a whole.
        Text(
            text,
            fontWeight = FontWeight.Light,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.labelMedium
        )
    }

@Preview(showBackground = true, backgroundColor = 0xffff0040)
@Composable
private fun EmptyTimeSlotPreview() {
    EmptyTimeSlot()
}
