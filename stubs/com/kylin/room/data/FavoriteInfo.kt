// Stand-in for the favourites database library: one favourite wallpaper.
package com.kylin.room.data

class FavoriteInfo(val id: Long)
