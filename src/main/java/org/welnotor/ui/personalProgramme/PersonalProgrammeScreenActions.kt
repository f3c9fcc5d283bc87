/*
 * Sealed set of actions for the personal programme screen; currently only opening the login sheet.
 */
package org.welnotor.ui.personalProgramme

sealed class PersonalProgrammeScreenActions {
    object OpenLoginSheet : PersonalProgrammeScreenActions()
}
