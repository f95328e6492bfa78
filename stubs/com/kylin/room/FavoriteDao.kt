// Stand-in for the favourites database library: queries of the favourite table, values passed as parameters.
package com.kylin.room

import android.database.sqlite.SQLiteDatabase
import com.kylin.room.data.FavoriteInfo

class FavoriteDao(private val db: SQLiteDatabase) {
    fun findById(id: Long): FavoriteInfo? =
        db.rawQuery("SELECT id FROM favorite WHERE id = ?", arrayOf(id.toString())).use { cursor ->
            if (cursor.moveToFirst()) FavoriteInfo(cursor.getLong(0)) else null
        }

    fun findAll(): List<FavoriteInfo> =
        db.rawQuery("SELECT id FROM favorite", null).use { cursor ->
            generateSequence { if (cursor.moveToNext()) FavoriteInfo(cursor.getLong(0)) else null }.toList()
        }

    fun insert(id: Long) {
        db.execSQL("INSERT OR REPLACE INTO favorite (id) VALUES (?)", arrayOf<Any>(id))
    }

    fun delete(id: Long) {
        db.execSQL("DELETE FROM favorite WHERE id = ?", arrayOf<Any>(id))
    }
}
