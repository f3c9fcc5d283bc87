/*
 * Builds the relative endpoint paths for the conference backend, one function per endpoint, each
 * starting with a fixed resource segment followed by the conference short name and any ids. The
 * object holds no state, so calls can be made in any order. Arguments are inserted as given,
 * without URL encoding, so a value containing "/" adds extra path segments. Several functions
 * produce the same path and differ only in name.
 */
package com.welnotor.meetings.data.api

object UrlBuilder {

    fun getAbstractsOfSessionApi(
        conferenceShortName: String,
        sessionId: String
    ): String {
        // With conference "C1" and session "7", the result is "AbstractDetails/C1/session/7"; the
        // "abstract" segment in the next function selects lookup by schedule id instead.
        return "AbstractDetails/$conferenceShortName/session/$sessionId"
    }

    fun getAbstractOfScheduleApi(
        conferenceShortName: String,
        scheduleId: String
    ): String {
        return "AbstractDetails/$conferenceShortName/abstract/$scheduleId"
    }

    fun getAuthorsApi(
        conferenceShortName: String,
        revision: Int
    ): String {
        // The revision Int is written in decimal, for example revision 3 gives "Authors/C1/3".
        return "Authors/$conferenceShortName/$revision"
    }

    fun getConferenceApi(
        conferenceShortName: String
    ): String {
        // This path and the next two end with a trailing slash, unlike the other paths here.
        return "ConferenceData/$conferenceShortName/"
    }

    fun getEventsApi(
        conferenceShortName: String
    ): String {
        return "Events/$conferenceShortName/"
    }

    fun getConfigurationsApi(
        conferenceShortName: String
    ): String {
        return "Config/$conferenceShortName/"
    }

    fun getExhibitorsApi(conferenceShortName: String, revision: Int): String {
        return "getExhibitors/$conferenceShortName/$revision"
    }

    fun getLoginApi(
        conferenceShortName: String,
        userName: String,
    ): String {
        // The user name becomes a raw path segment.
        return "Users/$conferenceShortName/$userName"
    }

    fun getOnlineProgrammeOfSessionApi(
        conferenceShortName: String,
        sessionId: String
    ): String {
        return "LiveData/$conferenceShortName/session/$sessionId"
    }

    fun getOnlineProgrammeOfSessionProgrammeApi(
        conferenceShortName: String,
        sessionId: String,
        programmeTypeId: String
    ): String {
        // Extends the session path above with one more segment for the programme type id.
        return "LiveData/$conferenceShortName/session/$sessionId/$programmeTypeId"
    }

    fun getOnlineProgrammeOfScheduleApi(
        conferenceShortName: String,
        scheduleId: String
    ): String {
        return "LiveData/$conferenceShortName/abstract/$scheduleId"
    }

    fun getSyncPersonalProgrammesApi(
        conferenceShortName: String
    ): String {
        return "PersonalProgramme/$conferenceShortName"
    }

    fun postBulkPersonalProgrammesApi(
        conferenceShortName: String
    ): String {
        // Returns exactly the same path as getSyncPersonalProgrammesApi.
        return "PersonalProgramme/$conferenceShortName"
    }

    fun getUpdatePersonalProgrammeApi(
        conferenceShortName: String,
        operationAction: String,
        itemType: String,
        itemId: String
    ): String {
        // With ("C1", "add", "session", "42") the result is "PersonalProgramme/C1/add/session/42";
        // the three trailing arguments appear in parameter order.
        return "PersonalProgramme/$conferenceShortName/$operationAction/$itemType/$itemId"
    }

    fun getSearchOnlineApi(
        conferenceShortName: String,
    ): String {
        return "Search/$conferenceShortName"
    }

    fun getSessionDataApi(conferenceShortName: String, revision: Int): String {
        return "SessionData/$conferenceShortName/$revision"
    }

    fun removePersonalAppointmentsApi(
        conferenceShortName: String,
        appointmentId: String,
    ): String {
        return "PersonalAppointments/$conferenceShortName/$appointmentId"
    }

    fun updatePersonalAppointmentsApi(
        conferenceShortName: String,
        appointmentId: String,
    ): String {
        // Same path as removePersonalAppointmentsApi for the same arguments.
        return "PersonalAppointments/$conferenceShortName/$appointmentId"
    }

    fun addAppointmentsApi(
        conferenceShortName: String,
    ): String {
        // Unlike the two functions above, this path has no appointment id segment.
        return "PersonalAppointments/$conferenceShortName"
    }

    fun floorPlansApi(
        conferenceShortName: String,
        locationId: String
    ): String {
        return "FloorPlan/$conferenceShortName/$locationId"
    }
}
