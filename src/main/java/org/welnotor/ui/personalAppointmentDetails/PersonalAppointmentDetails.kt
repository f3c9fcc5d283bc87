/*
 * Builds a Compose form for a personal appointment: title, location, and start and end date and
 * time, with a save button and, in update mode, a remove button that first asks for confirmation.
 * The form holds no appointment data. Every value and error flag comes in as a parameter, and
 * every edit or tap goes back out through a callback, so the caller owns and updates the state.
 * PersonalAppointmentDetails lays out the fields and two PickerElement blocks, tagging each date
 * or time tap with START_DATE or END_DATE before forwarding it. Its only local state is whether
 * the remove prompt is open, which ConfirmationDialog renders inside a Dialog.
 */
package org.welnotor.ui.personalAppointmentDetails

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import org.welnotor.R
import org.welnotor.ui.components.DefaultButton
import org.welnotor.ui.components.DefaultOutlinedButton
import org.welnotor.ui.components.DefaultTextFieldWithError

/**
 * Null text parameters are shown as empty fields or "--" rather than rejected. saveable alone
 * decides whether save is enabled. dialogType decides whether the remove button exists, with
 * CREATE as the default.
 */
@Composable
fun PersonalAppointmentDetails(
    onNavigateBack: () -> Unit,
    appointmentTitle: String? = null,
    hasAppointmentTileError: Boolean = false,
    appointmentLocation: String? = null,
    selectedStartDate: String? = null,
    selectedEndDate: String? = null,
    selectedStartTime: String? = null,
    selectedEndTime: String? = null,
    onDateClick: (AppointmentDatePicker) -> Unit = { },
    onTimeClick: (AppointmentDatePicker) -> Unit = { },
    hasAppointmentLocationError: Boolean = false,
    appointmentTitleValueUpdate: (String) -> Unit,
    appointmentLocationValueUpdate: (String) -> Unit,
    appointmentRemoveButtonClick: () -> Unit,
    appointmentUpdateButtonClick: () -> Unit,
    saveable: Boolean,
    dialogType: DialogType = DialogType.CREATE,
) {
    val keyboardController = LocalSoftwareKeyboardController.current
    // Remembered across recompositions. true shows the remove confirmation, and cancel, outside
    // dismissal and confirm all set it back to false.
    val removeConfirmationDialogState = remember { mutableStateOf(false) }

    // Vertical scrolling keeps the lower buttons reachable when the form is taller than the space
    // it is given.
    Box(
        modifier = Modifier.verticalScroll(
            rememberScrollState()
        ), contentAlignment = Alignment.TopStart
    ) {
        Column(
            modifier = Modifier.padding(all = 16.dp)
        ) {
            // The displayed text is read from appointmentTitle on each composition, with null
            // shown as "". Each change is handed to appointmentTitleValueUpdate, and the error
            // text is tied to hasAppointmentTileError.
            DefaultTextFieldWithError(
                labelTextValue = stringResource(R.string.label_appointment_title),
                errorTextValue = stringResource(R.string.label_appointment_title_error_message),
                textFieldValue = appointmentTitle ?: "",
                isError = hasAppointmentTileError,
                textStyle = TextStyle.Default.copy(color = MaterialTheme.colorScheme.onBackground),
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Text, imeAction = ImeAction.Next
                ),
                onValueChange = appointmentTitleValueUpdate
            )
            Spacer(modifier = Modifier.height(20.dp))
            // The Done action here, unlike Next on the title field, ends input: it triggers the
            // onDone handler below.
            DefaultTextFieldWithError(
                labelTextValue = stringResource(R.string.label_appointment_location),
                errorTextValue = stringResource(R.string.label_appointment_location_error),
                textFieldValue = appointmentLocation ?: "",
                isError = hasAppointmentLocationError,
                textStyle = TextStyle.Default.copy(color = MaterialTheme.colorScheme.onBackground),
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Text, imeAction = ImeAction.Done
                ),
                keyboardActions = KeyboardActions(
                    onDone = remember<KeyboardActionScope.() -> Unit>(keyboardController) {
                        {
                            // The keyboard controller can be null, and the safe call then makes
                            // Done do nothing.
                            keyboardController?.hide()
                        }
                    }
                ),
                onValueChange = appointmentLocationValueUpdate
            )
            Spacer(modifier = Modifier.height(20.dp))
            // Keying each wrapper lambda on its callback passes the same instance while
            // onDateClick or onTimeClick is unchanged, and builds a new one when they change.
            PickerElement(
                modifier = Modifier.fillMaxWidth(),
                title = R.string.label_appointment_start_date,
                dateText = selectedStartDate ?: "--",
                timeText = selectedStartTime ?: "--",
                onDateClicked = remember(onDateClick) {
                    {
                        // The enum tag is the only thing that lets the shared onDateClick tell a
                        // start tap from an end tap.
                        onDateClick(AppointmentDatePicker.START_DATE)
                    }
                },
                onTimeClicked = remember(onTimeClick) {
                    {
                        onTimeClick(AppointmentDatePicker.START_DATE)
                    }
                }
            )
            Spacer(modifier = Modifier.height(20.dp))
            // Takes the same two callbacks as the start block, differing only in the END_DATE tag
            // and the end values, for example a tap on the end time calls onTimeClick(END_DATE).
            PickerElement(
                modifier = Modifier.fillMaxWidth(),
                title = R.string.label_appointment_end_date,
                dateText = selectedEndDate ?: "--",
                timeText = selectedEndTime ?: "--",
                onDateClicked = remember(onDateClick) {
                    {
                        onDateClick(AppointmentDatePicker.END_DATE)
                    }
                },
                onTimeClicked = remember(onTimeClick) {
                    {
                        onTimeClick(AppointmentDatePicker.END_DATE)
                    }
                }
            )
            Spacer(modifier = Modifier.height(20.dp))
            // Disabled when saveable is false, so none of the three steps below can run.
            DefaultButton(
                text = stringResource(R.string.save_personal_appointment),
                modifier = Modifier.fillMaxWidth(),
                enabled = saveable,
                onClick = remember(keyboardController, appointmentUpdateButtonClick, onNavigateBack) { {
                    // The steps run in this order: the keyboard is hidden, the save callback runs
                    // while the screen is still shown, and only then does navigation leave.
                    keyboardController?.hide()
                    appointmentUpdateButtonClick()
                    onNavigateBack()
                } }
            )

            // Remove appears only for UPDATE. Tapping it does not remove anything; it only opens
            // the confirmation below.
            if (dialogType == DialogType.UPDATE) {
                Spacer(modifier = Modifier.height(20.dp))
                DefaultButton(
                    text = stringResource(R.string.remove_personal_appointment),
                    modifier = Modifier.fillMaxWidth(),
                    onClick = remember(keyboardController, removeConfirmationDialogState) { {
                        keyboardController?.hide()
                        // Flipping the remembered state recomposes this function, which brings up
                        // the Dialog block.
                        removeConfirmationDialogState.value = true
                    } }
                )
            }
        }
        // The Dialog is composed only while the flag is true. A back press or outside tap reaches
        // onDismissRequest, which clears the flag.
        if (removeConfirmationDialogState.value) {
            Dialog(
                onDismissRequest = remember(removeConfirmationDialogState) { { removeConfirmationDialogState.value = false } },
            ) {
                ConfirmationDialog(
                    message = stringResource(R.string.remove_personal_appointment_warning_message),
                    confirmString = stringResource(R.string.remove_personal_appointment_confirm_button),
                    cancelString = stringResource(R.string.remove_personal_appointment_cancel_button),
                    onConfirm = remember(appointmentRemoveButtonClick, onNavigateBack, removeConfirmationDialogState) {
                        { appointmentRemoveButtonClick()
                            onNavigateBack()
                            removeConfirmationDialogState.value = false
                        }
                    },
                    onDismiss = remember(removeConfirmationDialogState) { { removeConfirmationDialogState.value = false } }
                )
            }
        }
    }
    Spacer(modifier = Modifier.height(5.dp))
}

/**
 * title is a string resource id, not text. The date row and the time row are each fully clickable,
 * and null text is shown as "--", matching the fallback the caller already applies.
 */
@Composable
fun PickerElement(
    modifier: Modifier = Modifier,
    title: Int,
    dateText: String?,
    timeText: String?,
    onDateClicked: () -> Unit,
    onTimeClicked: () -> Unit
) {
    Column(
        modifier = modifier.padding(start = 8.dp, end = 8.dp)
    ) {
        Text(
            text = stringResource(title)
        )
        Spacer(modifier = Modifier.height(16.dp))
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable(onClick = remember(onDateClicked) { { onDateClicked() } })
                .padding(start = 8.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // weight(1f) gives the text all remaining width, pushing the IconButton to the row's
            // end.
            Text(
                text = dateText ?: "--",
                modifier = Modifier
                    .weight(1f),
            )

            // Calls the same onDateClicked as the row's click, so either tap target has the same
            // effect.
            IconButton(onClick = onDateClicked) {
            }
        }
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable(onClick = remember(onTimeClicked) { { onTimeClicked() } })
                .padding(start = 8.dp),
            verticalAlignment = Alignment.Top,
        ) {
            Text(
                text = timeText ?: "--",
                modifier = Modifier
                    .weight(1f)
            )

            // Like the date row, this calls the same callback as the row's click.
            IconButton(onClick = onTimeClicked) {
            }
        }
    }
}

/**
 * Shows message with cancel and confirm buttons and reports the choice through onDismiss or
 * onConfirm. It never closes itself, so the caller must clear whatever state keeps it shown.
 */
@Composable
fun ConfirmationDialog(
    message: String,
    confirmString: String,
    cancelString: String,
    onConfirm: () -> Unit,
    onDismiss: () -> Unit
) {
    Card(
        modifier = Modifier.height(IntrinsicSize.Min),
        shape = MaterialTheme.shapes.medium,
        colors = CardDefaults.cardColors(
            containerColor = MaterialTheme.colorScheme.background,
            contentColor = MaterialTheme.colorScheme.onBackground
        )

    ) {
        Column(
            modifier = Modifier
                .height(IntrinsicSize.Min)
                .background(MaterialTheme.colorScheme.background)
                .padding(start = 16.dp, top = 24.dp, end = 16.dp, bottom = 16.dp)
        ) {
            Text(
                text = message,
                modifier = Modifier.padding(top = 4.dp),
                style = MaterialTheme.typography.bodyLarge
            )
            // Both buttons take weight(1f), so each gets half the width, and their 4.dp inner
            // paddings add up to an 8.dp gap.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 24.dp),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                DefaultOutlinedButton(
                    text = cancelString.uppercase(),
                    modifier = Modifier
                        .weight(1f)
                        .padding(end = 4.dp),
                    onClick = onDismiss,
                )
                DefaultButton(
                    text = confirmString.uppercase(),
                    modifier = Modifier
                        .weight(1f)
                        .padding(start = 4.dp),
                    onClick = onConfirm
                )
            }
        }
    }
}
