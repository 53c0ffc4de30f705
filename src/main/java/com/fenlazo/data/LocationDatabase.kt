package com.fenlazo.data

import android.content.*
import androidx.room.Dao
import androidx.room.Database
import androidx.room.Entity
import androidx.room.Insert
import androidx.room.PrimaryKey
import androidx.room.Query
import androidx.room.Room
import androidx.room.RoomDatabase
import java.text.*
import java.util.*
import kotlinx.coroutines.flow.*

/** One logged GPS location; [time] is when it was taken, in ms. */
@Entity(tableName = "locations")
data class LocationEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val latitude: Double,
    val longitude: Double,
    val accuracy: Float,
    val time: Long
)

/** Reads and writes the logged locations. */
@Dao
interface LocationDao {
    @Insert
    suspend fun insert(location: LocationEntity)

    @Query("SELECT * FROM locations ORDER BY time DESC")
    fun getAll(): Flow<List<LocationEntity>>

    @Query("SELECT * FROM locations WHERE time > :since ORDER BY time ASC")
    suspend fun getSince(since: Long): List<LocationEntity>
}

/** The Room database of logged locations, built once per process. */
@Database(entities = [LocationEntity::class], version = 1, exportSchema = false)
abstract class LocationDatabase : RoomDatabase() {
    abstract fun locationDao(): LocationDao

    companion object {
        @Volatile
        private var instance: LocationDatabase? = null

        fun getDatabase(context: Context): LocationDatabase = instance ?: synchronized(this) {
            instance ?: Room.databaseBuilder(context.applicationContext, LocationDatabase::class.java, "locations.db")
                .build().also { instance = it }
        }
    }
}

/** A location's time as shown. */
fun formatTime(time: Long): String = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(Date(time))
