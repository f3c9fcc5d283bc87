package com.welnotor.meetings.data.db.dao

import com.welnotor.meetings.data.api.author.dto.AuthorDto
import com.welnotor.meetings.data.toAuthorsEntity

/**
 * Stores a whole authors answer; used by the author sync and by the startup data.
 */
class AuthorDaoWrapper(
    private val authorDao: AuthorDao,
) {

    /** Applies deleted, then added and updated authors in one transaction. */
    fun insertAuthors(dto: AuthorDto) {
        authorDao.transaction {
            authorDao.delete(dto.deletedAuthorIds)
            authorDao.upsert(dto.addedAuthorInfo.toAuthorsEntity())
            authorDao.upsert(dto.updatedAuthorInfo.toAuthorsEntity())
        }
    }

    /** True when no author is stored. */
    fun isEmpty(): Boolean = authorDao.isEmpty()
}
