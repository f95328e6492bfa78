/*
 * Gives the id lists behind the Mine tab, picked by the from label. Liked ids come from the
 * favourites table. Downloaded ids come from the numeric file names in the app's media folder,
 * newest file first. Used ids come from a comma-separated string in private SharedPreferences.
 * recordUsed is the only writer of that string, and ids is how the list pages read all three
 * lists.
 */
package com.wk.wallpaper.realpage.mine.newmine

import android.content.Context
import android.os.Environment
import com.kylin.room.Db

/**
 * The ids behind the Mine tab's lists: liked (the favourites the detail screen keeps), downloaded (the files its
 * download saves, named by id) and used (the wallpapers the detail screen set, newest first).
 */
object MineWallpaperRecords {
    /**
     * These labels are matched exactly in ids; any other from value gives an empty list.
     */
    const val FROM_LIKED = "我的喜欢"
    const val FROM_DOWNLOADED = "我的下载"
    const val FROM_USED = "用过的壁纸"
    private const val PREFS = "mine_wallpapers"
    private const val KEY_USED = "used"

    /** Called once a wallpaper is set: its id goes to the front of the used record. */
    @JvmStatic
    fun recordUsed(context: Context, id: Long) {
        // The id moves to the front with no duplicates, e.g. stored 3,5,7 and id 5 gives 5,3,7.
        val ids = listOf(id) + usedIds(context).filter { it != id }
        // apply writes in the background, but later reads in this process already see the new
        // string.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
            .putString(KEY_USED, ids.joinToString(",")).apply()
    }

    /** The ids of the list [from] names; for downloads, of wallpapers of [type] (1 video, else picture). */
    fun ids(context: Context, from: String, type: Int): List<Long> = when (from) {
        FROM_LIKED -> Db.withFavoriteDao { dao -> dao.findAll().map { it.id } }
        FROM_DOWNLOADED -> downloadedIds(context, type)
        FROM_USED -> usedIds(context)
        else -> emptyList()
    }

    private fun usedIds(context: Context): List<Long> =
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_USED, "").orEmpty()
            .split(',').mapNotNull { it.toLongOrNull() }

    /** The folder WallpaperController.applyVideo saves into: the app's Movies (videos) or Pictures folder. */
    private fun downloadedIds(context: Context, type: Int): List<Long> {
        val dir = context.getExternalFilesDir(if (type == 1) Environment.DIRECTORY_MOVIES else Environment.DIRECTORY_PICTURES)
            ?: context.filesDir
        // A null from listFiles is read as no files. Only plain files named by a number count,
        // e.g. 42.mp4 gives 42 and cover.jpg is skipped.
        return dir.listFiles().orEmpty().filter { it.isFile }.sortedByDescending { it.lastModified() }
            .mapNotNull { it.nameWithoutExtension.toLongOrNull() }
    }
}
