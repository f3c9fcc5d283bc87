/*
 * Immutable state for an appointment details form, holding the text fields with their error flags,
 * dialog visibility flags, start and end dates and times kept both as strings and as Long values,
 * the location, the programme state, the selectable dates and a loading state.
 */
package org.welnotor.ui.personalAppointmentDetails

import com.welnotor.meetings.data.model.PersonalProgrammeState
import org.welnotor.ui.common.ContentState

/**
 * Every property except loading has a default, so any construction must supply a ContentState;
 * changes are made through the generated copy function, which leaves the existing instance
 * unchanged.
 */
data class PersonalAppointmentDetailsUIData(
    val personalAppointmentId: String? = null,
    val appointmentTitle: String? = null,
    val appointmentDescription: String? = null,
    val hasAppointmentTitleError: Boolean = false,
    val hasAppointmentDescriptionError: Boolean = false,
    val dateDialogState: Boolean = false,
    val timeDialogState: Boolean = false,
    val appointmentDatePickerType: AppointmentDatePicker = AppointmentDatePicker.START_DATE,
    val selectedStartDate: String? = null,
    val selectedEndDate: String? = null,
    val selectedStartTime: String? = null,
    val selectedEndTime: String? = null,
    val startDateLong: Long? = null,
    val endDateLong: Long? = null,
    val startTimeLong: Long? = null,
    val endTimeLong: Long? = null,
    val appointmentLocation: String? = null,
    val personalProgrammeState: PersonalProgrammeState = PersonalProgrammeState.FAVOURITE,
    val selectableDates: List<Long>? = null,
    val loading: ContentState,
    val savable: Boolean = false,
    val dialogType: DialogType = DialogType.CREATE
)
