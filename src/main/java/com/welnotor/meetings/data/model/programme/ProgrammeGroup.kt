/*
 * One programme group, linked to its category and optionally to a parent group; eventCategoryId
 * defaults to null.
 */
package com.welnotor.meetings.data.model.programme

data class ProgrammeGroup (
     val id: String,
     val categoryId: String,
     val name: String,
     val code: String?,
     val parentGroupId: String?,
     val sortOrder: Int,
     val isEvents: Boolean,
     val url: String?,
     val eventCategoryId: String? = null
)
