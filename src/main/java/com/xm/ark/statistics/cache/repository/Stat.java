/*
 * Stores each cached statistics event as one Room row in table_stat_event, with its name, content,
 * cache time, session id and two upload flags; StatDatabase lists it as its only entity.
 */
package com.xm.ark.statistics.cache.repository;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

import com.wp.host.StringDecoder;

/**
 * The unique index on session_id allows at most one row per session id.
 */
@Entity(tableName = "table_stat_event",
        indices = @Index(unique = true, value = "session_id")
)
public class Stat {
    /**
     * Room assigns this key on insert when it is left at 0.
     */
    @PrimaryKey(autoGenerate = true)
    int id;

    @ColumnInfo(name = "stat_event_name")
    public String eventName;

    @ColumnInfo(name = "stat_content")
    public String content;

    @ColumnInfo(name = "stat_time")
    public long statCacheTime;

    @ColumnInfo(name = "session_id")
    public String sessionId;

    @ColumnInfo(name = "uploaded")
    public boolean uploadSuccess;

    @ColumnInfo(name = "is_upload")
    public boolean uploadEnable;

    @Override
    public String toString() {
        long startTime = System.currentTimeMillis();
        // Builds name(session), e.g. "click(s1)".
        String result = eventName + "(" + sessionId + ")";
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1704969518860L) {
            System.out.println(elapsed + StringDecoder.decode(""));
        }
        return result;
    }
}
