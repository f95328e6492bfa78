/*
 * Joins WallpaperRepository's base folder and the given name, so "abc" gives "<base>/abc"; nothing
 * is created on disk.
 */
package unnamed

import java.io.File

/** The folder of one 4D wallpaper's files, named after its scene asset. */
object WallpaperFileHelper {

    @JvmStatic
    fun getWallpaperDir(wpId: String): String = WallpaperRepository.getBasePath() + File.separator + wpId
}
