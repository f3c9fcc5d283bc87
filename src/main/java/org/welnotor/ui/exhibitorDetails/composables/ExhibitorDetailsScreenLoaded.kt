/*
 * Shows one exhibitor's details in a padded, vertically scrolling column: an optional logo, the
 * name, a booth-number label, an optional description between dividers, and a website button. The
 * button does not open the link directly. It sets a saved flag that shows a leave-app dialog, and
 * every dialog callback clears that flag. The preview renders the same composable with sample
 * data.
 */
package org.welnotor.ui.exhibitorDetails.composables

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.welnotor.meetings.data.model.exhibitor.Exhibitor
import org.welnotor.R
import org.welnotor.ui.components.DefaultButton
import org.welnotor.ui.components.DefaultDivider
import org.welnotor.ui.components.DefaultTextTitle
import org.welnotor.ui.components.LeaveAppDialog
import org.welnotor.ui.exhibitorDetails.PreviewDataProvider
import org.welnotor.util.decodeImage

@Composable
fun ExhibitorDetailsScreenLoaded(exhibitor: Exhibitor? = null) {
    // rememberSaveable keeps the dialog open across configuration changes such as rotation, where
    // a plain remember would reset it to false.
    val showLeaveAppDialog = rememberSaveable { mutableStateOf(false) }
    val uriHandler = LocalUriHandler.current
    // With the default null exhibitor, nothing is drawn at all, including the button.
    if (exhibitor != null) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(16.dp)
            ,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Without a logo, only the 12 dp spacer below sits above the name. When a logo is
            // present, its value goes through decodeImage before AsyncImage loads it, and the
            // image height is fixed at 40 dp.
            exhibitor.logo?.let { logo ->
                AsyncImage(
                    model = logo.decodeImage(),
                    contentDescription = null,
                    modifier = Modifier
                        .height(40.dp),
                )
            }
            Spacer(modifier = Modifier.height(12.dp))
            DefaultTextTitle(text = exhibitor.name)
            Spacer(modifier = Modifier.height(8.dp))
            Text(
                text = stringResource(R.string.booth_number, exhibitor.boothNumber),
                color = MaterialTheme.colorScheme.tertiary,
                fontWeight = FontWeight.Light,
                maxLines = 1,
                style = MaterialTheme.typography.labelMedium
            )
            Spacer(modifier = Modifier.height(12.dp))
            DefaultDivider(
                thickness = 1.dp,
            )
            Spacer(modifier = Modifier.height(12.dp))
            exhibitor.description?.let {
                DefaultTextTitle(
                    text = it,
                )
            }
            Spacer(modifier = Modifier.height(16.dp))
            DefaultDivider(
                thickness = 1.dp,
            )
            Spacer(modifier = Modifier.height(16.dp))
            // The button appears for every exhibitor, and whether a dialog follows depends on
            // webUrl below.
            DefaultButton(
                text = stringResource(R.string.visit_website),
                onClick = { showLeaveAppDialog.value = true })
        }

        // The dialog is emitted outside the Column, so it is not part of the scrolled content.
        if (showLeaveAppDialog.value) {
            exhibitor.webUrl?.let {
                // Each callback sets the flag back to false. Only onLaunchApp also hands the
                // exhibitor's webUrl to the platform URI handler, after hiding the dialog.
                LeaveAppDialog(
                    onReturnToApp = { showLeaveAppDialog.value = false },
                    onDismiss = { showLeaveAppDialog.value = false },
                    onLaunchApp = {
                        showLeaveAppDialog.value = false
                        uriHandler.openUri(exhibitor.webUrl!!)
                    }
                )
            }
        }
    }
}

@Preview
@Composable
fun ExhibitorDetailsScreenLoadedPreview() {
    // Uses fixed sample data so the loaded layout can be previewed without any loading step.
    ExhibitorDetailsScreenLoaded(exhibitor = PreviewDataProvider.exhibitor)
}
