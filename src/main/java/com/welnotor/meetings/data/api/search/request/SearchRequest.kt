package com.welnotor.meetings.data.api.search.request

import kotlinx.serialization.Serializable

/**
 * Body of the online search: the text the user typed.
 */
@Serializable
data class SearchRequest(
    val searchText: String,
)
