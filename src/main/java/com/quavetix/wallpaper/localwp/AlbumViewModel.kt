/*
 * Subclasses the shared album view model only to expose getAlbumGroups under the name
 * getAlbumList.
 */
package com.quavetix.wallpaper.localwp

import android.app.Application

/** The review-mode album's name for the album view model. */
class AlbumViewModel(application: Application) : com.wk.wallpaper.realpage.local.AlbumViewModel(application) {
    fun getAlbumList() = getAlbumGroups()
}
