package org.welnotor.ui.programmecategory

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.welnotor.meetings.data.model.programme.ProgrammeGroup

/**
 * One selectable programme group. With multiple selection a tap toggles the group; with single
 * selection the caller's selection is cleared first, so the tapped group becomes the only one.
 */
@Composable
fun ProgrammeGroupItem(
    programmeGroup: ProgrammeGroup,
    multiplePgSelectionEnabled: Boolean,
    singleSelection: () -> Unit,
    onCheckBoxClicked: (ProgrammeGroup) -> Unit,
    checkedItem: (ProgrammeGroup) -> Boolean,
) {
    val onClick = {
        if (!multiplePgSelectionEnabled) {
            singleSelection()
        }
        onCheckBoxClicked(programmeGroup)
    }

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { onClick() }
            .padding(vertical = 4.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        DefaultCheckBox(onChecked = onClick, checkedState = checkedItem(programmeGroup))
        // "code - name" when the group has a code, e.g. "GD - Geodynamics".
        Text(
            text = programmeGroup.code?.takeIf { it.isNotEmpty() }
                ?.let { "$it - ${programmeGroup.name}" } ?: programmeGroup.name,
            style = MaterialTheme.typography.bodyMedium
        )
    }
}
