// Stand-in for the favourites database library: one SQLite table of favourite wallpaper ids.
package com.kylin.room

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.blankj.utilcode.util.Utils

object Db {
    private val helper by lazy { Helper(Utils.getApp()) }

    fun <T> withFavoriteDao(block: (FavoriteDao) -> T): T = block(FavoriteDao(helper.writableDatabase))

    private class Helper(context: Context) : SQLiteOpenHelper(context, "kylin_favorites.db", null, 1) {
        override fun onCreate(db: SQLiteDatabase) {
            db.execSQL("CREATE TABLE favorite (id INTEGER PRIMARY KEY NOT NULL)")
        }

        override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}
    }
}
