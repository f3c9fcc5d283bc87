/*
 * Maps each PersonalProgrammeState to its on-screen presentation: whether it counts as personal,
 * its theme colour, and string resource ids for full and short button labels.
 */
package org.welnotor.ui.personalProgramme

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

import com.welnotor.meetings.data.model.PersonalProgrammeState

import org.welnotor.R

/**
 * FAVOURITE and SPECIAL both count as personal; only NONE does not.
 */
fun PersonalProgrammeState.isPersonal() = when (this) {
    PersonalProgrammeState.FAVOURITE -> true
    PersonalProgrammeState.SPECIAL -> true
    PersonalProgrammeState.NONE -> false
}

val PersonalProgrammeState.color: Color
    /**
     * Composable because it reads MaterialTheme, so it can only be read during composition; NONE
     * and FAVOURITE share the secondary colour.
     */
    @Composable
    get() = when (this) {
        PersonalProgrammeState.FAVOURITE -> MaterialTheme.colorScheme.secondary
        PersonalProgrammeState.SPECIAL -> MaterialTheme.colorScheme.error
        PersonalProgrammeState.NONE -> MaterialTheme.colorScheme.secondary
    }

/**
 * Returns a string resource id rather than text, so callers must resolve it, for example with
 * stringResource.
 */
val PersonalProgrammeState.title: Int
    get() = when (this) {
        PersonalProgrammeState.FAVOURITE -> R.string.add_to_pp_special
        PersonalProgrammeState.SPECIAL -> R.string.remove_from_pp
        PersonalProgrammeState.NONE -> R.string.add_to_pp
    }

val PersonalProgrammeState.shortTitle: Int
    get() = when (this) {
        PersonalProgrammeState.FAVOURITE -> R.string.add_to_pp_special_short
        PersonalProgrammeState.SPECIAL -> R.string.remove_from_pp_short
        PersonalProgrammeState.NONE -> R.string.add_to_pp_short
    }
