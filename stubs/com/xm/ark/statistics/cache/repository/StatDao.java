// Stand-in for the ad SDK's Room access to the cached stat events (table_stat_event).
package com.xm.ark.statistics.cache.repository;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface StatDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(Stat stat);

    @Query("SELECT * FROM table_stat_event WHERE is_upload = 1 AND uploaded = 0 ORDER BY stat_time")
    List<Stat> queryNotUploaded();

    @Query("UPDATE table_stat_event SET uploaded = 1 WHERE session_id IN (:sessionIds)")
    void markUploaded(List<String> sessionIds);
}
