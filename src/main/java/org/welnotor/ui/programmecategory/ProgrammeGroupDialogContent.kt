/*
 * Switches the dialog body on the load state. For the loaded list, it wraps the group click with
 * the single-selection shortcut and passes submit, dismiss, the checked test and singleSelection
 * through unchanged. With multiple selection a click only records the group, and the user ends the
 * selection with an explicit submit.
 */
package org.welnotor.ui.programmecategory

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.welnotor.meetings.data.model.programme.ProgrammeCategory
import com.welnotor.meetings.data.model.programme.ProgrammeGroup

import org.welnotor.R
import org.welnotor.ui.common.ContentState
import org.welnotor.ui.components.DefaultTextTitle
import org.welnotor.ui.components.GenericError
import org.welnotor.ui.components.GenericLoading

/**
 * The body of the dialog card: loading, error with retry, or the heading and the groups. In single
 * selection a tap on a group ends the selection: the group is handed over, submitted and the
 * dialog closed.
 */
@Composable
fun ProgrammeGroupDialogContent(
    contentState: ContentState,
    onRetryClicked: () -> Unit,
    categories: List<ProgrammeCategory>,
    multiplePgSelectionEnabled: Boolean,
    onDismiss: () -> Unit,
    onCheckBoxClicked: (ProgrammeGroup) -> Unit,
    checkedItem: (ProgrammeGroup) -> Boolean,
    onSubmitClicked: () -> Unit,
    singleSelection: () -> Unit,
) {
    // Any state other than the three handled here draws nothing.
    when (contentState) {
        ContentState.LOADING -> GenericLoading()

        ContentState.ERROR -> GenericError { onRetryClicked() }

        ContentState.SUCCESS -> Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 16.dp)
        ) {
            DefaultTextTitle(
                text = stringResource(id = R.string.select_pg_heading),
                modifier = Modifier.padding(top = 16.dp)
            )
            Text(
                text = stringResource(id = R.string.select_pg_description),
                modifier = Modifier.padding(vertical = 8.dp),
                style = MaterialTheme.typography.bodySmall
            )
            // Only the group click is wrapped; the list still gets the plain submit and dismiss
            // callbacks for its own use.
            ProgrammeGroupDialogScreenLoaded(
                categories = categories,
                multiplePgSelectionEnabled = multiplePgSelectionEnabled,
                onDismiss = onDismiss,
                onCheckBoxClicked = { programmeGroup ->
                    onCheckBoxClicked(programmeGroup)
                    if (!multiplePgSelectionEnabled) {
                        // Example in single selection: tapping group "2" records it through
                        // onCheckBoxClicked, then onSubmitClicked submits that selection and
                        // onDismiss closes the dialog. In multiple selection both calls are
                        // skipped and the dialog stays open.
                        onSubmitClicked()
                        onDismiss()
                    }
                },
                checkedItem = checkedItem,
                onSubmitClicked = onSubmitClicked,
                singleSelection = singleSelection,
            )
        }

        else -> Unit
    }
}
