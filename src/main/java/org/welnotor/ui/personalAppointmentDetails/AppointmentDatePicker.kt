package org.welnotor.ui.personalAppointmentDetails

/**
 * Which end of the appointment a date or time picker edits.
 */
enum class AppointmentDatePicker {
    START_DATE,
    END_DATE,
}
