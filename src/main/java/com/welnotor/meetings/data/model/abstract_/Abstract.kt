/*
 * Holds an abstract's session link, HTML content, optional Supplement and revision number.
 */
package com.welnotor.meetings.data.model.abstract_

data class Abstract(
    val id: String,
    val url: String,
    val sessionId: Int,
    val abstractNumber: String,
    val contentHtml: String,
    val supplement: Supplement?,
    val revision: Int
)
