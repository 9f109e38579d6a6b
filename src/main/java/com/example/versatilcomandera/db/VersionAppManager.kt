/*
 * Stores one version string in the suct_numero column of the version table and reads it back.
 * registerVersionApp replaces all rows with the given value. getStoredVersion1Data returns the
 * first stored row, while getStoredVersionData returns a row only when the stored value equals its
 * argument. Both readers return null when no row qualifies, and each method closes its database
 * before returning.
 */
package com.example.versatilcomandera.db

import android.content.ContentValues
import android.database.Cursor

import com.example.versatilcomandera.data.VersionData

class VersionAppManager(private val dbHelper: DBHelper) {

    fun registerVersionApp(VER: String?): Boolean {
        val db = dbHelper.writableDatabase
        val values = ContentValues().apply {
            put("suct_numero", VER)
        }
        return try {

            db.delete("version", null, null)
            // insert returns -1L on failure, so the result is true only when the row was written
            // after the delete.
            val result = db.insert("version", null, values)
            result != -1L
        } catch (e: Exception) {
            e.printStackTrace()
            false
        } finally {
            db.close()
        }
    }

    fun getStoredVersion1Data(): VersionData? {
        val db = dbHelper.readableDatabase
        val columns = arrayOf("suct_numero")


        val cursor: Cursor = db.query("version", columns, null, null, null, null, null)

        var versionData: VersionData? = null
        if (cursor.moveToFirst()) {

            val VER = cursor.getString(cursor.getColumnIndexOrThrow("suct_numero"))



            versionData = VersionData(VER)
        }

        cursor.close()
        db.close()

        return versionData
    }
    fun getStoredVersionData(version: String): VersionData? {
        val db = dbHelper.readableDatabase
        val columns = arrayOf("suct_numero")
        // The bound ? argument makes this an exact string comparison, so a stored "1.2" does not
        // match "1.20".
        val selection = "suct_numero = ?"
        val selectionArgs = arrayOf(version)


        val cursor: Cursor = db.query(
            "version",
            columns,
            selection,
            selectionArgs,
            null,
            null,
            null
        )

        var versionData: VersionData? = null
        if (cursor.moveToFirst()) {
            val ver = cursor.getString(cursor.getColumnIndexOrThrow("suct_numero"))
            versionData = VersionData(ver)
        }

        cursor.close()
        db.close()

        return versionData
    }

}
