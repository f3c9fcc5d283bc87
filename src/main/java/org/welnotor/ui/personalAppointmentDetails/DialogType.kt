package org.welnotor.ui.personalAppointmentDetails

/**
 * CREATE for a new appointment (id "-1"), UPDATE for an existing one, which can also be removed.
 */
enum class DialogType {
    CREATE,
    UPDATE,
}
