package com.welnotor.meetings.data.model

enum class PersonalProgrammeState {
    /** Default state, not in personal programme */
    NONE,

    /** Marked as favourite */
    FAVOURITE,

    /** Marked as special */
    SPECIAL;

    companion object {
        /**
         * Any code other than 1 or 2, including 0 and negatives, yields NONE.
         */
        fun fromInt(code: Int) = when (code) {
            1 -> FAVOURITE
            2 -> SPECIAL
            else -> NONE
        }
    }
}
