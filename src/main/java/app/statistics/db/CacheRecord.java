/*
 * Room entity for one LocalCache row: a Gson-serialized log batch stored under the batch's start
 * time.
 */
package app.statistics.db;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "LocalCache")
public class CacheRecord {
    /**
     * The millisecond start time doubles as the primary key, so two batches started in the same
     * millisecond collide and the later insert replaces the earlier one.
     */
    @PrimaryKey
    @ColumnInfo(name = "time_index")
    public long timeIndex;
    @ColumnInfo(name = "data_json")
    public String dataJson;

    public void setTimeIndex(long index) {
        this.timeIndex = index;
    }

    public long getTimeIndex() {
        return this.timeIndex;
    }

    public String getDataJson() {
        return this.dataJson;
    }

    public void setDataJson(String dataJson) {
        this.dataJson = dataJson;
    }


}
