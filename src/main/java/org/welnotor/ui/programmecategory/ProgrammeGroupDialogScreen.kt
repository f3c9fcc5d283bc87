/*
 * Builds a full-screen dialog for picking programme groups that are listed under their categories.
 * ProgrammeGroupDialogScreen collects the view model's uiData and passes the loading state,
 * categories and multi-selection flag, along with the caller's callbacks, to the stateless
 * version. The stateless version wraps ProgrammeGroupDialogContent in a Dialog and a bordered
 * Card. The loaded list shows categories as sticky headers above their group rows, and shows a
 * submit button only when multiple selection is on. Selection state stays with the caller, which
 * answers checkedItem for each row and receives toggles through onCheckBoxClicked.
 */
package org.welnotor.ui.programmecategory

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Checkbox
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import org.welnotor.R
import org.welnotor.ui.common.ContentState
import org.welnotor.ui.components.DefaultButton
import org.welnotor.ui.components.LeaveAppDialog
import com.welnotor.meetings.data.model.programme.ProgrammeCategory
import com.welnotor.meetings.data.model.programme.ProgrammeGroup
import org.koin.androidx.compose.getViewModel

/**
 * Stateful entry point whose view model comes from Koin's getViewModel unless one is passed in. It
 * keeps no selection state of its own.
 */
@Composable
fun ProgrammeGroupDialogScreen(
        onDismiss: () -> Unit,
        onCheckBoxClicked: (ProgrammeGroup) -> Unit = {},
        checkedItem: (ProgrammeGroup) -> Boolean,
        onSubmitClicked: () -> Unit = {},
        singleSelection: () -> Unit,
        model: ProgrammeGroupDialogViewModel = getViewModel(),
) {
    // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED, and each
    // new uiData emission recomposes the dialog with fresh values.
    val uiData by model.uiData.collectAsStateWithLifecycle()

    // Only the retry action is bound to the view model here; every other callback passes through
    // unchanged.
    ProgrammeGroupDialogScreenStateless(
            contentState = uiData.loading,
            categories = uiData.categories,
            multiplePgSelectionEnabled = uiData.multiplePgSelectionEnabled,
            onDismiss = onDismiss,
            onRetryClicked = { model.retryData() },
            onCheckBoxClicked = onCheckBoxClicked,
            checkedItem = checkedItem,
            onSubmitClicked = onSubmitClicked,
            singleSelection = singleSelection,
    )
}

/**
 * Takes all data as parameters, so the previews below can render it without a view model. The
 * defaults give an empty list, single selection and no-op callbacks.
 */
@Composable
fun ProgrammeGroupDialogScreenStateless(
        contentState: ContentState,
        categories: List<ProgrammeCategory> = listOf(),
        multiplePgSelectionEnabled: Boolean = false,
        onDismiss: () -> Unit = {},
        onRetryClicked: () -> Unit = {},
        onCheckBoxClicked: (ProgrammeGroup) -> Unit = {},
        checkedItem: (ProgrammeGroup) -> Boolean = { false },
        onSubmitClicked: () -> Unit = {},
        singleSelection: () -> Unit = {},
) {
    // With usePlatformDefaultWidth off, the card can fill the screen instead of the platform's
    // default dialog width. Dismiss requests are forwarded to onDismiss.
    Dialog(
            onDismissRequest = onDismiss,
            properties = DialogProperties(
                    usePlatformDefaultWidth = false,
                    decorFitsSystemWindows = false
            )
    ) {
        // Padding comes before the border, so the outline sits 16dp inside the screen edge. The
        // same 12dp rounded shape is used for the border and the card so their corners match.
        Card(
                modifier = Modifier
                        .fillMaxSize()
                        .padding(16.dp)
                        .border(1.dp, Color.DarkGray, RoundedCornerShape(12.dp)),
                shape = RoundedCornerShape(12.dp),
                colors = CardDefaults.cardColors(
                        containerColor = MaterialTheme.colorScheme.background,
                        contentColor = MaterialTheme.colorScheme.onBackground
                ),
        ) {
            ProgrammeGroupDialogContent(
                    contentState = contentState,
                    onRetryClicked = onRetryClicked,
                    categories = categories,
                    multiplePgSelectionEnabled = multiplePgSelectionEnabled,
                    onDismiss = onDismiss,
                    onCheckBoxClicked = onCheckBoxClicked,
                    checkedItem = checkedItem,
                    onSubmitClicked = onSubmitClicked,
                    singleSelection = singleSelection,
            )
        }
    }
}

/**
 * The opt-in is needed for stickyHeader, which is marked experimental in Compose foundation.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun ProgrammeGroupDialogScreenLoaded(
        categories: List<ProgrammeCategory> = listOf(),
        multiplePgSelectionEnabled: Boolean,
        onDismiss: () -> Unit = {},
        onCheckBoxClicked: (ProgrammeGroup) -> Unit,
        checkedItem: (ProgrammeGroup) -> Boolean,
        onSubmitClicked: () -> Unit = {},
        singleSelection: () -> Unit = {},
) {
    var showLeaveAppDialog by rememberSaveable { mutableStateOf(false) }
    var exitUrl by rememberSaveable { mutableStateOf("") }
    val uriHandler = LocalUriHandler.current

    Box(modifier = Modifier.fillMaxSize()) {
        Column(
                modifier = Modifier.fillMaxSize()
        ) {
            // weight(1f) gives the list only the height left after the optional button, so the
            // button stays visible however long the list grows.
            LazyColumn(
                    modifier = Modifier
                            .weight(1f)
                            .fillMaxWidth()
                            .padding(bottom = 16.dp),
            ) {
                // A category with a non-empty name gets a sticky header, and an unnamed one gets
                // an empty item instead. For example, "A" with 2 groups plus "" with 1 group
                // yields header, 2 rows, empty item, 1 row, which is 5 entries. The elvis branch
                // runs only when takeIf returns null, because stickyHeader returns Unit.
                categories.forEach { category ->
                    category.name.takeIf { it.isNotEmpty() }?.let { categoryName ->
                        stickyHeader {
                            Text(text = categoryName)
                        }
                    } ?: item { }
                    // No key is given, so rows are identified by their position in the list.
                    items(category.programmeGroups) {
                        ProgrammeGroupItem(
                                programmeGroup = it,
                                multiplePgSelectionEnabled = multiplePgSelectionEnabled,
                                singleSelection = singleSelection,
                                onCheckBoxClicked = onCheckBoxClicked,
                                checkedItem = checkedItem
                        )
                    }
                }
            }
            // The click calls onSubmitClicked before onDismiss, so the caller handles the
            // submission before the dialog closes.
            if (multiplePgSelectionEnabled) {
                DefaultButton(
                        text = stringResource(id = R.string.submit_pg_selection),
                        modifier = Modifier
                                .fillMaxWidth()
                                .padding(vertical = 16.dp),
                        onClick = {
                            onSubmitClicked()
                            onDismiss()
                        }
                )
            }


        }

        if (showLeaveAppDialog) {
            LeaveAppDialog(
                    { showLeaveAppDialog = false },
                    { showLeaveAppDialog = false },
                    {
                        showLeaveAppDialog = false
                        uriHandler.openUri(exitUrl)
                    }
            )
        }
    }
}

/**
 * The new value from onCheckedChange is ignored. The box shows only checkedState, so it changes
 * only when the caller passes a different value.
 */
@Composable
fun DefaultCheckBox(onChecked: () -> Unit, checkedState: Boolean) {
    Checkbox(
            checked = checkedState,
            onCheckedChange = {
                onChecked()
            }
    )
}


/**
 * Renders the stateless dialog in the SUCCESS state with preview categories, single-selection mode
 * and default no-op callbacks.
 */
@Preview
@Composable
fun ProgrammeGroupDialogScreenStatelessSingleProgrammeGroupPreview() {
    ProgrammeGroupDialogScreenStateless(
            contentState = ContentState.SUCCESS,
            categories = PreviewDataProvider.programmeCategoryList,
            multiplePgSelectionEnabled = false,
    )
}

/**
 * The same preview in multiple-selection mode.
 */
@Preview
@Composable
fun ProgrammeGroupDialogScreenStatelessMultipleProgrammeGroupPreview() {
    ProgrammeGroupDialogScreenStateless(
            contentState = ContentState.SUCCESS,
            categories = PreviewDataProvider.programmeCategoryList,
            multiplePgSelectionEnabled = true,
    )
}
