package database

import androidx.room.RoomDatabase

/**
 * The Room database base class of the app. The generated subclass declares the tables; this class
 * empties them all on [clearAllTables], Room's own bookkeeping tables aside.
 */
abstract class BaseDatabase : RoomDatabase() {

    override fun clearAllTables() {
        assertNotMainThread()
        val db = openHelper.writableDatabase
        val tables = ArrayList<String>()
        db.query(
            "SELECT name FROM sqlite_master WHERE type = 'table' AND name NOT LIKE 'sqlite_%' " +
                "AND name NOT IN ('room_master_table', 'android_metadata')"
        ).use { cursor -> while (cursor.moveToNext()) tables.add(cursor.getString(0)) }
        db.beginTransaction()
        try {
            tables.forEach { db.execSQL("DELETE FROM `$it`") }
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }
}
