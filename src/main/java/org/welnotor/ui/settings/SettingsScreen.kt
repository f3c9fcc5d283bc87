/*
 * A settings screen split in two: SettingsScreen collects the view model's state and passes its
 * methods as callbacks, and SettingsContent is a stateless layout driven only by SettingsUIData
 * and those callbacks. Radio rows never change their own selection. A tap calls a save callback,
 * and the row shows as selected only once the stored value comes back through uiData. The sync and
 * clear cache rows take their running flags and the sync date from the same state.
 */
package org.welnotor.ui.settings

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.welnotor.meetings.data.db.dao.ThemeStyleType

import org.koin.androidx.compose.getViewModel
import org.welnotor.BuildConfig
import org.welnotor.R
import org.welnotor.ui.components.CustomTopAppBar
import org.welnotor.ui.components.DefaultDivider
import org.welnotor.ui.components.DefaultTextTitle
import org.welnotor.ui.settings.composables.SettingClickableRow
import org.welnotor.ui.settings.composables.SettingClickableRowWithDate
import org.welnotor.util.getThemeStyleName

/**
 * Theme, time zone, sync now with the last sync date, clear cache and the app version.
 */
@Composable
fun SettingsScreen(
    onNavigateBack: () -> Unit,
    viewModel: SettingsViewModel = getViewModel(),
) {
    // Collection follows the lifecycle, so it pauses while the screen is below the started state.
    val uiData by viewModel.uiData.collectAsStateWithLifecycle()

    Scaffold(
        topBar = {
            CustomTopAppBar(
                title = stringResource(R.string.settings_title),
                onNavigateBack = onNavigateBack,
            )
        },
    ) { innerPadding ->
        SettingsContent(
            uiData = uiData,
            modifier = Modifier.padding(innerPadding),
            onThemeStyleSelected = viewModel::saveThemeStyle,
            onUseDeviceTimeZoneSelected = viewModel::saveUseDeviceTimeZone,
            onSyncClick = viewModel::syncNow,
            onClearCacheClick = viewModel::clearCache,
        )
    }
}

@Composable
fun SettingsContent(
    uiData: SettingsUIData,
    modifier: Modifier = Modifier,
    onThemeStyleSelected: (ThemeStyleType) -> Unit,
    onUseDeviceTimeZoneSelected: (Boolean) -> Unit,
    onSyncClick: () -> Unit,
    onClearCacheClick: () -> Unit,
) {
    Column(
        modifier = modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(16.dp)
    ) {
        DefaultTextTitle(text = stringResource(R.string.settings_theme))
        // One radio row for each ThemeStyleType entry, in declaration order. A new entry adds a
        // row and needs a name from getThemeStyleName.
        ThemeStyleType.entries.forEach { themeStyle ->
            SettingRadioRow(
                title = stringResource(getThemeStyleName(themeStyle)),
                selected = uiData.themeStyle == themeStyle,
                onClick = { onThemeStyleSelected(themeStyle) },
            )
        }
        DefaultDivider(Modifier.padding(vertical = 8.dp))

        DefaultTextTitle(text = stringResource(R.string.settings_timezone))
        // The two time zone rows read one Boolean in opposite ways, so exactly one is selected.
        // Each sends a fixed value, so tapping the selected row saves the same value again.
        SettingRadioRow(
            title = stringResource(R.string.settings_timezone_device),
            selected = uiData.useDeviceTimeZone,
            onClick = { onUseDeviceTimeZoneSelected(true) },
        )
        SettingRadioRow(
            title = stringResource(R.string.settings_timezone_conference),
            selected = !uiData.useDeviceTimeZone,
            onClick = { onUseDeviceTimeZoneSelected(false) },
        )
        DefaultDivider(Modifier.padding(vertical = 8.dp))

        Column(modifier = Modifier.padding(vertical = 8.dp)) {
            // The flag shows that a sync is running. The date is null until a sync date has been
            // stored.
            SettingClickableRowWithDate(
                title = stringResource(R.string.settings_sync_programme),
                isSyncingState = uiData.isSyncing,
                date = uiData.lastSyncDate,
                onRowClick = onSyncClick,
            )
        }
        Column(modifier = Modifier.padding(vertical = 8.dp)) {
            // Same row type, driven by the cache clearing flag instead of the sync flag.
            SettingClickableRow(
                title = stringResource(R.string.clear_cache),
                isSyncingState = uiData.isClearingCache,
                onRowClick = onClearCacheClick,
            )
        }
        DefaultDivider(Modifier.padding(vertical = 8.dp))

        // A label without a placeholder for the version gets the version appended.
        val version = stringResource(R.string.settings_version, BuildConfig.VERSION_NAME)
        // If the label has a placeholder, the formatted text already contains VERSION_NAME and is
        // shown as it is. A label without one formats to itself, so VERSION_NAME is appended after
        // a space.
        Text(
            text = if (version.contains(BuildConfig.VERSION_NAME)) version else "$version ${BuildConfig.VERSION_NAME}",
            color = MaterialTheme.colorScheme.tertiary,
            fontWeight = FontWeight.Light,
            style = MaterialTheme.typography.bodySmall,
        )
    }
}

/**
 * The whole row is selectable with the radio button role, and the RadioButton has no onClick. The
 * button only draws the state, while the row handles taps and accessibility as one element.
 */
@Composable
private fun SettingRadioRow(
    title: String,
    selected: Boolean,
    onClick: () -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .selectable(selected = selected, onClick = onClick, role = Role.RadioButton),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        RadioButton(selected = selected, onClick = null)
        Text(
            text = title,
            modifier = Modifier.padding(start = 8.dp),
            color = MaterialTheme.colorScheme.onBackground,
            style = MaterialTheme.typography.bodyMedium,
        )
    }
}
