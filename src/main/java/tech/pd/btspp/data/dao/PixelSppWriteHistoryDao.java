/*
 * Declares the Room queries for write history records, with insert and delete working on whole
 * entities. An insert that conflicts replaces the existing row. Both reads return LiveData lists
 * ordered newest first by updateTime, capped at limit rows, and one of them also filters on an
 * exact encoding.
 */
package tech.pd.btspp.data.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

import androidx.annotation.NonNull;

import tech.pd.btspp.data.entity.PixelSppWriteHistory;

@Dao
public interface PixelSppWriteHistoryDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(@NonNull PixelSppWriteHistory record);

    @Delete
    void delete(@NonNull PixelSppWriteHistory record);

    @Query("delete from WriteHistory")
    void deleteAll();

    /**
     * With limit 20 this returns the 20 most recently updated records across all encodings.
     */
    @NonNull
    @Query("select * from WriteHistory order by updateTime desc limit :limit")
    LiveData<List<PixelSppWriteHistory>> select(int limit);

    @NonNull
    @Query("select * from WriteHistory where encoding = :encoding order by updateTime desc limit :limit")
    LiveData<List<PixelSppWriteHistory>> select(@NonNull String encoding, int limit);
}
