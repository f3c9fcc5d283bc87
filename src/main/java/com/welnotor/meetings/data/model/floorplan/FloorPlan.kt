/*
 * Immutable floor-plan record carrying a hash, a sort order and a visibility flag.
 */
package com.welnotor.meetings.data.model.floorplan

data class FloorPlan (
	val id: String,
	val name: String,
	val color: String,
	val icon: String?,
	val url: String?,
	val hash: String,
	val sortOrder: Int,
	val visible: Boolean,
)
