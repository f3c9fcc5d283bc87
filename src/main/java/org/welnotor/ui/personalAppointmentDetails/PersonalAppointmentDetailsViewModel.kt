/*
 * Backs the screen that creates or edits a single personal appointment, keeping all form state in
 * one state flow the screen observes. On construction it loads the selectable conference days and,
 * based on the saved-state id, either fetches the existing appointment or opens an empty create
 * form. Each start and end is held as two epoch-millisecond parts, a UTC-midnight date and a time
 * of day, plus display strings. Every edit changes one part and then rechecks whether the form can
 * be saved. Saving joins each date and time into a UTC ISO string and passes an Appointment to the
 * update use case, while removal passes only the id.
 */
package org.welnotor.ui.personalAppointmentDetails

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.welnotor.meetings.data.model.appointment.Appointment
import com.welnotor.meetings.data.repo.RepositoryResult
import com.welnotor.meetings.domain.GetConferenceMainDaysUseCase
import com.welnotor.meetings.domain.RemovePersonalAppointmentUseCase
import com.welnotor.meetings.domain.UpdatePersonalAppointmentUseCase
import com.welnotor.meetings.domain.personal.GetPersonalAppointmentByIdUseCase
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.datetime.Instant
import kotlinx.datetime.TimeZone
import kotlinx.datetime.atStartOfDayIn
import kotlinx.datetime.toJavaLocalDateTime
import kotlinx.datetime.toLocalDateTime
import org.welnotor.ui.common.ContentState
import org.welnotor.util.localDateTimeToDateOnly
import org.welnotor.util.toFormattedIsoString
import org.welnotor.util.toIsoDate
import org.welnotor.util.toTimeOnly

/**
 * Expects the saved state to carry "personalAppointmentId" as a String; the use cases supply the
 * appointment, the conference days and the save and delete calls.
 */
class PersonalAppointmentDetailsViewModel(
    private val savedStateHandle: SavedStateHandle,
    private val updatePersonalAppointmentUseCase: UpdatePersonalAppointmentUseCase,
    private val removePersonalAppointmentUseCase: RemovePersonalAppointmentUseCase,
    private val getPersonalAppointmentByIdUseCase: GetPersonalAppointmentByIdUseCase,
    private val getConferenceMainDaysUseCase: GetConferenceMainDaysUseCase
) : ViewModel() {

    /**
     * Single source of truth for the form; every method replaces it through update with a modified
     * copy.
     */
    private val _uiData: MutableStateFlow<PersonalAppointmentDetailsUIData>
    val uiData: StateFlow<PersonalAppointmentDetailsUIData>
        get() = _uiData.asStateFlow()

    init {
        // The flow must exist before the two calls below, because both update it, one from a
        // launched coroutine.
        _uiData = MutableStateFlow(PersonalAppointmentDetailsUIData(loading = ContentState.LOADING))
        // The defaults this sets for a new appointment only apply if startUp has already marked
        // the state as CREATE by the time its update runs.
        getConferenceMainDays()
        startUp()
    }

    private fun startUp() {
        // A missing id is handled the same way as "-1", so it opens the create form.
        val personalAppointmentId = savedStateHandle.get<String>("personalAppointmentId")
        // "-1" means a new appointment is being created
        if (personalAppointmentId != "-1" && personalAppointmentId != null) {
            fetchPersonalAppointmentDetail(personalAppointmentId)
        } else {
            // Clears the id so that saving later builds an Appointment with a null id; dates and
            // times are left to getConferenceMainDays.
            _uiData.update { old_data ->
                old_data.copy(
                    personalAppointmentId = null,
                    appointmentTitle = "",
                    appointmentLocation = "",
                    loading = ContentState.SUCCESS,
                    dialogType = DialogType.CREATE
                )
            }
        }
    }

    private fun fetchPersonalAppointmentDetail(id: String) {
        viewModelScope.launch {
            // Handles every emission of the flow for as long as viewModelScope is active, so a
            // later emission overwrites the form again.
            getPersonalAppointmentByIdUseCase(id).collect { apData ->
                when (apData) {
                    is RepositoryResult.Error -> {
                        // Only the id and loading state change, so any fields shown earlier stay
                        // in place.
                        _uiData.update { old_data ->
                            old_data.copy(
                                personalAppointmentId = id,
                                loading = ContentState.ERROR
                            )
                        }
                    }
                    is RepositoryResult.Loading -> {
                        _uiData.update { old_data ->
                            old_data.copy(
                                personalAppointmentId = id,
                                loading = ContentState.LOADING
                            )
                        }
                    }
                    is RepositoryResult.Success -> {
                        // The date part is UTC midnight and the time part is milliseconds since
                        // that midnight, so 14:30 gives 52,200,000 as the time part. The rest of
                        // the class adds the two back together.
                        val startDateInMilis = getDateLongFromString(apData.data.startDate)
                        val startTimeInMilis = getTimeLongFromString(apData.data.startDate)
                        val endDateInMilis = getDateLongFromString(apData.data.endDate)
                        val endTimeInMilis = getTimeLongFromString(apData.data.endDate)
                        // The date strings come from the UTC-midnight part, and the time strings
                        // come from the time-of-day part alone.
                        val startDateAsString = convertMillisToDate(startDateInMilis)
                        val startTimeAsString = convertMillisToTime(startTimeInMilis)
                        val endDateAsString = convertMillisToDate(endDateInMilis)
                        val endTimeAsString = convertMillisToTime(endTimeInMilis)

                        _uiData.update { old_data ->
                            old_data.copy(
                                personalAppointmentId = id,
                                appointmentTitle = apData.data.title,
                                selectedStartDate = startDateAsString,
                                selectedEndDate = endDateAsString,
                                selectedStartTime = startTimeAsString,
                                selectedEndTime = endTimeAsString,
                                startDateLong = startDateInMilis,
                                endDateLong = endDateInMilis,
                                startTimeLong = startTimeInMilis,
                                endTimeLong = endTimeInMilis,
                                appointmentLocation = apData.data.location,
                                loading = ContentState.SUCCESS,
                                dialogType = DialogType.UPDATE,
                            )
                        }
                    }
                }
            }
        }
    }

    private fun getConferenceMainDays() {
        viewModelScope.launch {
            // Each conference day is turned into an ISO string, parsed as an Instant and kept as
            // epoch milliseconds, giving the values a date picker may offer.
            val mainDays = getConferenceMainDaysUseCase().map {
                    conferenceDateItem ->
                val modifiedDateString = conferenceDateItem.toIsoDate()
                val modifiedInstant = Instant.parse(modifiedDateString)
                modifiedInstant.toEpochMilliseconds()
            }
            _uiData.update { old_data ->
                // Defaults only for a new appointment, so they never overwrite a loaded one.
                if (mainDays.firstOrNull() != null && old_data.dialogType == DialogType.CREATE)  {
                    // The first conference day serves as both start and end date, so a new
                    // appointment starts on one day and ends on the same day.
                    val startDateLong = mainDays.first()
                    val endDateLong = mainDays.first()
                    val startTimeLong = convertToMillis(0,0)
                    // 1 hour gives 3,600,000 ms, so the default runs from 00:00 to 01:00, which
                    // checkEntries accepts because start is before end.
                    val endTimeLong = convertToMillis(1,0)
                    val startDateAsString = convertMillisToDate(startDateLong)
                    // The date part is added here, so the string is built from a full instant
                    // rather than from the time of day alone.
                    val startTimeAsString = convertMillisToTime(startTimeLong + startDateLong)
                    val endDateAsString = convertMillisToDate(endDateLong)
                    val endTimeAsString = convertMillisToTime(endTimeLong + startDateLong)
                    old_data.copy(
                        selectedStartDate = startDateAsString,
                        selectedEndDate = endDateAsString,
                        selectedStartTime = startTimeAsString,
                        selectedEndTime = endTimeAsString,
                        startDateLong = startDateLong,
                        endDateLong = endDateLong,
                        startTimeLong = startTimeLong,
                        endTimeLong = endTimeLong,
                        selectableDates = mainDays,
                        loading = ContentState.SUCCESS
                    )
                } else {
                    // The selectable days are still stored when the list is empty or an existing
                    // appointment is being edited, but the form values are left alone.
                    old_data.copy(
                        selectableDates = mainDays,
                        loading = ContentState.SUCCESS
                    )
                }
            }
        }
    }

    /**
     * Each editing method ends with checkEntries, so savable always reflects the latest edit.
     */
    fun updateAppointmentTitle(updateValue: String) {
        _uiData.update { old_data ->
            old_data.copy(
                appointmentTitle = updateValue
            )
        }
        checkEntries()
    }

    fun updateAppointmentLocation(updateValue: String) {
        _uiData.update { old_data ->
            old_data.copy(
                appointmentLocation = updateValue
            )
        }
        checkEntries()
    }

    /**
     * The picked millis become the date part, which checkEntries and updateAppointment add to the
     * matching time-of-day part.
     */
    fun updateSelectedDate(date: Long, appointmentDatePickerType: AppointmentDatePicker) {
        val dateAsString = convertMillisToDate(date)
        _uiData.update { old_data ->
            when (appointmentDatePickerType) {
                AppointmentDatePicker.START_DATE -> old_data.copy(
                    selectedStartDate = dateAsString,
                    startDateLong = date
                )

                AppointmentDatePicker.END_DATE -> old_data.copy(
                    selectedEndDate = dateAsString,
                    endDateLong = date
                )
            }
        }
        checkEntries()
    }

    fun updateSelectedTime(hour: Int, minute: Int, appointmentDatePickerType: AppointmentDatePicker) {
        // For example, 14:30 gives 52,200,000, stored as a time of day with no date.
        val timeLong = convertToMillis(hour, minute)
        val timeAsString = convertMillisToTime(timeLong)
        _uiData.update { old_data ->
            when (appointmentDatePickerType) {
                AppointmentDatePicker.START_DATE -> old_data.copy(
                    selectedStartTime = timeAsString,
                    startTimeLong = timeLong
                )

                AppointmentDatePicker.END_DATE -> old_data.copy(
                    selectedEndTime = timeAsString,
                    endTimeLong = timeLong
                )
            }
        }
        checkEntries()
    }

    /**
     * Each call flips the dialog between open and closed and records which picker, start or end,
     * it belongs to.
     */
    fun updateDatePickerDialogState(appointmentDatePickerType: AppointmentDatePicker) {
        _uiData.update { old_data ->
            old_data.copy(
                dateDialogState = !old_data.dateDialogState,
                appointmentDatePickerType = appointmentDatePickerType
            )
        }
    }

    /**
     * Works like the date dialog toggle, but for the time picker.
     */
    fun updateTimePickerDialogState(appointmentDatePickerType: AppointmentDatePicker) {
        _uiData.update { old_data ->
            old_data.copy(
                timeDialogState = !old_data.timeDialogState,
                appointmentDatePickerType = appointmentDatePickerType
            )
        }
    }

    fun updateAppointment() {
        viewModelScope.launch {
            val personalAppointmentId = _uiData.value.personalAppointmentId
            // Any null value falls back to an empty string or 0L, so the request is built even
            // from an incomplete form.
            val title = _uiData.value.appointmentTitle ?: ""
            val location = _uiData.value.appointmentLocation ?: ""
            val startDateLong = _uiData.value.startDateLong ?: 0L
            val endDateLong = _uiData.value.endDateLong ?: 0L
            val startTimeLong = _uiData.value.startTimeLong ?: 0L
            val endTimeLong = _uiData.value.endTimeLong ?: 0L
            // Date part plus time part gives the instant, read in UTC to match how both parts were
            // split.
            val updatedStartDateAsString = Instant
                .fromEpochMilliseconds(startDateLong + startTimeLong)
                .toLocalDateTime(TimeZone.UTC)
                .toJavaLocalDateTime()
                .toFormattedIsoString()
            val updatedEndDateAsString = Instant
                .fromEpochMilliseconds(endDateLong + endTimeLong)
                .toLocalDateTime(TimeZone.UTC)
                .toJavaLocalDateTime()
                .toFormattedIsoString()
            // The id is null when the form was opened for a new appointment.
            val appointment = Appointment(
                id = personalAppointmentId,
                title = title,
                location = location,
                startDate = updatedStartDateAsString,
                endDate = updatedEndDateAsString
            )
            // The screen navigates back right after the click, which clears this view model;
            // NonCancellable lets the request finish anyway.
            withContext(NonCancellable) { updatePersonalAppointmentUseCase.invoke(appointment) }
        }
    }

    fun removeAppointment() {
        viewModelScope.launch {
            // Does nothing when the id is null, which is the case for a new appointment that was
            // never saved.
            _uiData.value.personalAppointmentId?.let { withContext(NonCancellable) { removePersonalAppointmentUseCase.invoke(it) } }
        }
    }

    private fun checkEntries() {
        val title = _uiData.value.appointmentTitle
        val startDateLong = _uiData.value.startDateLong
        val endDateLong = _uiData.value.endDateLong
        val startTimeLong = _uiData.value.startTimeLong
        val endTimeLong = _uiData.value.endTimeLong

        // All four parts must be set and the title must be non-empty; otherwise savable is false.
        if (
            startDateLong != null &&
            endDateLong != null &&
            startTimeLong != null &&
            endTimeLong != null &&
            !title.isNullOrEmpty()
        ) {
            val startAsInstant = Instant.fromEpochMilliseconds(startDateLong + startTimeLong)
            val endAsInstant = Instant.fromEpochMilliseconds(endDateLong + endTimeLong)

            // Equal start and end counts as valid. For example, a start of the same day at 14:30
            // (date + 52,200,000) and an end at 01:00 (date + 3,600,000) fails this check.
            if (startAsInstant <= endAsInstant) {
                _uiData.update { old_data ->
                    old_data.copy(
                        savable = true
                    )
                }
            } else {
                _uiData.update { old_data ->
                    old_data.copy(
                        savable = false
                    )
                }
            }
        } else {
            _uiData.update { old_data ->
                old_data.copy(
                    savable = false
                )
            }
        }
    }

    private fun convertMillisToDate(millis: Long): String {
        // Dates are read in UTC, the zone the date part is kept in.
        val date = Instant.fromEpochMilliseconds(millis)
            .toLocalDateTime(TimeZone.UTC)
        // The string is the kotlinx LocalDateTime ISO form, which localDateTimeToDateOnly then
        // cuts down.
        return date.toString().localDateTimeToDateOnly()
    }

    private fun convertMillisToTime(millis: Long): String {
        // Instant.toString gives an ISO-8601 UTC string ending in Z, and toTimeOnly takes the time
        // from that string.
        val date = Instant.fromEpochMilliseconds(millis)
        return date.toString().toTimeOnly()
    }

    private fun getDateLongFromString(date: String): Long {
        val dateAsInstant = Instant.parse(date)
        // The result is midnight of the instant's day in UTC, in epoch milliseconds.
        return dateAsInstant
            .toLocalDateTime(TimeZone.UTC)
            .date
            .atStartOfDayIn(TimeZone.UTC)
            .toEpochMilliseconds()
    }

    /**
     * Returns milliseconds since UTC midnight of the same instant, from 0 up to 86,399,999.
     */
    private fun getTimeLongFromString(date: String): Long {
        val dateAsInstant = Instant.parse(date)
        return dateAsInstant
            .toLocalDateTime(TimeZone.UTC)
            .time
            .toMillisecondOfDay()
            .toLong()
    }

    private fun convertToMillis(hour: Int, minute: Int): Long {
        // Hours and minutes are multiplied as Int and widened to Long only at the end; 23:59 gives
        // 86,340,000.
        val hoursInMillis = hour * 60 * 60 * 1000
        val minutesInMillis = minute * 60 * 1000
        return (hoursInMillis + minutesInMillis).toLong()
    }
}
