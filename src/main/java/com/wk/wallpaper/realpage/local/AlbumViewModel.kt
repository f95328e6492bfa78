/*
 * Reads the device's pictures or videos from MediaStore on an IO coroutine and publishes them as
 * ordered groups. query turns each cursor row into a RecordsBean paired with its folder name,
 * newest modified first. group then puts an all-items entry first, followed by one entry per
 * folder in the order each folder's newest item appears. Index 0 of the published list is
 * therefore always the all-items group.
 */
package com.wk.wallpaper.realpage.local

import android.app.Application
import android.database.Cursor
import android.provider.MediaStore
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.wk.wallpaper.R
import com.wk.wallpaper.bean.WallPaperSourceBean.RecordsBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The phone's videos (type 1) or pictures (type 2) from MediaStore, newest first: one group of
 * all of them, then one group per folder.
 */
open class AlbumViewModel(application: Application) : AndroidViewModel(application) {
    private val albumGroups = MutableLiveData<List<Map.Entry<String, ArrayList<RecordsBean>>>>()

    fun getAlbumGroups(): LiveData<List<Map.Entry<String, ArrayList<RecordsBean>>>> = albumGroups

    fun loadAlbums(sourceType: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            // postValue is used because this runs off the main thread; only sourceType 2 reads
            // pictures, and any other value reads videos.
            albumGroups.postValue(group(query(sourceType == 2)))
        }
    }

    private fun query(images: Boolean): List<Pair<String, RecordsBean>> {
        val uri = if (images) MediaStore.Images.Media.EXTERNAL_CONTENT_URI else MediaStore.Video.Media.EXTERNAL_CONTENT_URI
        val columns = mutableListOf(
            MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA,
            MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.BUCKET_DISPLAY_NAME
        )
        // Duration is requested only for videos, so it sits at column 4 after the four shared
        // columns; picture rows have no column 4.
        if (!images) columns.add(MediaStore.MediaColumns.DURATION)
        val cursor: Cursor = getApplication<Application>().contentResolver.query(
            uri, columns.toTypedArray(), null, null, MediaStore.MediaColumns.DATE_MODIFIED + " DESC"
        ) ?: return emptyList()
        // use closes the cursor once the rows are read, even if reading throws.
        return cursor.use { c ->
            val list = ArrayList<Pair<String, RecordsBean>>()
            while (c.moveToNext()) {
                val record = RecordsBean()
                record.id = c.getLong(0)
                record.sourceUrl = c.getString(1)
                // Both URLs get the same file path, so the thumbnail loads the full file.
                record.sourceUrlSmall = c.getString(1)
                record.title = c.getString(2)
                record.type = if (images) 2 else 1
                if (!images) record.duration = c.getLong(4)
                // Rows with no folder name are grouped together under a blank folder name.
                list.add((c.getString(3) ?: "") to record)
            }
            list
        }
    }

    private fun group(items: List<Pair<String, RecordsBean>>): List<Map.Entry<String, ArrayList<RecordsBean>>> {
        // LinkedHashMap keeps insertion order, so the all-items entry inserted first stays first.
        val groups = LinkedHashMap<String, ArrayList<RecordsBean>>()
        // The all-items list is a new ArrayList holding the same records as the folder lists, not
        // one of those lists.
        groups[getApplication<Application>().getString(R.string.local_album_all)] = ArrayList(items.map { it.second })
        for ((folder, record) in items) groups.getOrPut(folder) { ArrayList() }.add(record)
        // For items (A,x1),(B,y1),(A,x2) this gives [all: x1,y1,x2], [A: x1,x2], [B: y1].
        return groups.entries.toList()
    }
}
