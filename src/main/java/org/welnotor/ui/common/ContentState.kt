package org.welnotor.ui.common

/**
 * Loading state of a screen's content, set by the view models and read by the screens.
 */
enum class ContentState {
    /** Data is being fetched; screens show GenericLoading. */
    LOADING,

    /** Data arrived and is shown. */
    SUCCESS,

    /** Fetching failed; screens show GenericError. */
    ERROR,

    /** Fetching succeeded but there is nothing to show. */
    EMPTY,
}
