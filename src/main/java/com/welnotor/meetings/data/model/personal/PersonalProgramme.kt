package com.welnotor.meetings.data.model.personal

import com.welnotor.meetings.data.model.conference.ConferenceDay

/**
 * This class contains the user's meeting programme per conference day, made up of the
 * PersonalProgrammeListElements they have chosen.
 */

data class PersonalProgramme(val days: List<ConferenceDay<PersonalProgrammeListElement>>)
