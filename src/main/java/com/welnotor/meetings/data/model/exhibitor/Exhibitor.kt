/*
 * Immutable exhibitor record; several details, including sort order, may be null.
 */
package com.welnotor.meetings.data.model.exhibitor

data class Exhibitor(
	val id: Int,
	val name: String,
	val address: String?,
	val boothNumber: String,
	val description: String?,
	val webUrl: String?,
	val logo: String?,
	val sortOrder: Long?,
)
