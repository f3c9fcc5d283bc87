/*
 * Drives the appointment editor from PersonalAppointmentDetailsViewModel state. The top bar title
 * switches between add and edit by dialog type, and the body shows loading, an error without
 * retry, or the form. While their state flags are set, two dialogs are composed over the scaffold.
 * Every edit and button goes to the view model, and the picker type stored in state tells both
 * dialogs and their callbacks whether the start or the end is being edited. The dialogs keep their
 * own picker state, report a choice only on confirm, and then call onDismiss, which calls the same
 * view model method that opened them.
 */
package org.welnotor.ui.personalAppointmentDetails

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.DatePicker
import androidx.compose.material3.DatePickerDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SelectableDates
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TimePicker
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.material3.rememberTimePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import org.koin.androidx.compose.getViewModel
import org.welnotor.R
import org.welnotor.ui.common.ContentState
import org.welnotor.ui.components.CustomTopAppBar
import org.welnotor.ui.components.GenericError
import org.welnotor.ui.components.GenericLoading

/**
 * Creates (id "-1") or edits one personal appointment. Dates can only be picked from the
 * conference's main days; an empty title or location is refused.
 */
@Composable
fun PersonalAppointmentDetailsScreen(
    onNavigateBack: () -> Unit,
    viewModel: PersonalAppointmentDetailsViewModel = getViewModel(),
) {
    val uiData by viewModel.uiData.collectAsStateWithLifecycle()

    Scaffold(
        topBar = {
            CustomTopAppBar(
                title = stringResource(
                    if (uiData.dialogType == DialogType.UPDATE) R.string.title_personal_appointment_edit
                    else R.string.title_personal_appointment_add
                ),
                onNavigateBack = onNavigateBack,
            )
        },
    ) { innerPadding ->
        Column(modifier = Modifier.padding(innerPadding)) {
            // Any state other than LOADING and ERROR shows the form. A null title or location
            // counts as no error and only an empty string flags the field, so an untouched new
            // form shows no errors.
            when (uiData.loading) {
                ContentState.LOADING -> GenericLoading()
                ContentState.ERROR -> GenericError()
                else -> PersonalAppointmentDetails(
                    onNavigateBack = onNavigateBack,
                    appointmentTitle = uiData.appointmentTitle,
                    hasAppointmentTileError = uiData.appointmentTitle?.isEmpty() == true,
                    appointmentLocation = uiData.appointmentLocation,
                    selectedStartDate = uiData.selectedStartDate,
                    selectedEndDate = uiData.selectedEndDate,
                    selectedStartTime = uiData.selectedStartTime,
                    selectedEndTime = uiData.selectedEndTime,
                    onDateClick = viewModel::updateDatePickerDialogState,
                    onTimeClick = viewModel::updateTimePickerDialogState,
                    hasAppointmentLocationError = uiData.appointmentLocation?.isEmpty() == true,
                    appointmentTitleValueUpdate = viewModel::updateAppointmentTitle,
                    appointmentLocationValueUpdate = viewModel::updateAppointmentLocation,
                    appointmentRemoveButtonClick = viewModel::removeAppointment,
                    appointmentUpdateButtonClick = viewModel::updateAppointment,
                    // The view model checks title and times; the location must not be empty either.
                    saveable = uiData.savable && !uiData.appointmentLocation.isNullOrEmpty(),
                    dialogType = uiData.dialogType,
                )
            }
        }
    }

    // The date dialog opens at the stored start or end date for the current picker type, and the
    // picked millis go to updateSelectedDate together with that type.
    if (uiData.dateDialogState) {
        AppointmentDatePickerDialog(
            initialDateMillis = if (uiData.appointmentDatePickerType == AppointmentDatePicker.START_DATE) {
                uiData.startDateLong
            } else {
                uiData.endDateLong
            },
            selectableDates = uiData.selectableDates,
            onDateSelected = { viewModel.updateSelectedDate(it, uiData.appointmentDatePickerType) },
            onDismiss = { viewModel.updateDatePickerDialogState(uiData.appointmentDatePickerType) },
        )
    }
    if (uiData.timeDialogState) {
        // A missing time falls back to 0, which the picker shows as 00:00.
        val timeLong = if (uiData.appointmentDatePickerType == AppointmentDatePicker.START_DATE) {
            uiData.startTimeLong
        } else {
            uiData.endTimeLong
        } ?: 0L
        // Millis are cut to whole minutes, and the dialog derives the hour and minute from them;
        // for example, 34_200_000 ms gives 570 minutes, shown as 09:30.
        AppointmentTimePickerDialog(
            initialMinuteOfDay = (timeLong / 60_000L).toInt(),
            onTimeSelected = { hour, minute ->
                viewModel.updateSelectedTime(hour, minute, uiData.appointmentDatePickerType)
            },
            onDismiss = { viewModel.updateTimePickerDialogState(uiData.appointmentDatePickerType) },
        )
    }
}

/**
 * Date picker limited to the given days (UTC midnights); with no days every date is allowed.
 * Confirming hands the picked date over and closes the dialog.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AppointmentDatePickerDialog(
    initialDateMillis: Long?,
    selectableDates: List<Long>?,
    onDateSelected: (Long) -> Unit,
    onDismiss: () -> Unit,
) {
    // rememberDatePickerState saves its state and reads the initial values only the first time, so
    // a later change of initialDateMillis does not move the picker while it stays open.
    val datePickerState = rememberDatePickerState(
        initialSelectedDateMillis = initialDateMillis,
        selectableDates = object : SelectableDates {
            // Membership is an exact Long match against the picker's UTC-midnight millis, so a
            // listed value that carries a time of day never matches and that day stays disabled.
            override fun isSelectableDate(utcTimeMillis: Long): Boolean =
                selectableDates.isNullOrEmpty() || utcTimeMillis in selectableDates
        }
    )
    // Confirming with no date selected reports nothing but still closes the dialog.
    DatePickerDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(onClick = {
                datePickerState.selectedDateMillis?.let(onDateSelected)
                onDismiss()
            }) {
                Text(stringResource(R.string.date_picker_confirm_button))
            }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) {
                Text(stringResource(R.string.date_picker_cancel_button))
            }
        },
    ) {
        DatePicker(state = datePickerState)
    }
}

/**
 * 24-hour time picker in a dialog; confirming hands hour and minute over and closes the dialog.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AppointmentTimePickerDialog(
    initialMinuteOfDay: Int,
    onTimeSelected: (Int, Int) -> Unit,
    onDismiss: () -> Unit,
) {
    // The % 24 keeps the hour within 0 to 23 even when the minute count reaches a day or more; for
    // example, 1_500 minutes gives hour 1, minute 0.
    val timePickerState = rememberTimePickerState(
        initialHour = (initialMinuteOfDay / 60) % 24,
        initialMinute = initialMinuteOfDay % 60,
        is24Hour = true,
    )
    // The time picker is placed as the alert dialog's text. Cancel, back and outside taps only
    // call onDismiss, so the stored time stays unchanged.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(onClick = {
                onTimeSelected(timePickerState.hour, timePickerState.minute)
                onDismiss()
            }) {
                Text(stringResource(R.string.date_picker_confirm_button))
            }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) {
                Text(stringResource(R.string.date_picker_cancel_button))
            }
        },
        text = { TimePicker(state = timePickerState) },
    )
}
