/*
 * Keeps one branch record in the sucursal table: registerSucursal deletes any existing row and
 * inserts the given id and name, returning false if the insert fails or throws, and
 * getStoredSUCData reads the first row back, or returns null when the table is empty.
 */
package com.example.versatilcomandera.db

import android.content.ContentValues
import com.example.versatilcomandera.data.SucursalData

class SucursalManager(private val dbHelper: DBHelper) {

    fun registerSucursal(
        idSucursalDB: String?,
        sucursal: String?
    ): Boolean {
        val db = dbHelper.writableDatabase
        val values = ContentValues().apply {
            // Null arguments are stored as SQL NULL; the direccion column is not set here, so it
            // stays NULL.
            put(DBHelper.COL_ID_SUCURSALDB, idSucursalDB)
            put(DBHelper.COL_SUCURSAL, sucursal)
        }
        return try {
            db.delete(DBHelper.TABLE_SUCURSAL, null, null)
            val newRowIdSuc = db.insert(DBHelper.TABLE_SUCURSAL, null, values)
            newRowIdSuc != -1L
        } catch (e: Exception) {
            e.printStackTrace()
            false
        } finally {
            db.close()
        }
    }

    fun getStoredSUCData(): SucursalData? {
        val db = dbHelper.readableDatabase
        val columns = arrayOf(
            DBHelper.COL_ID_SUCURSALDB,
            DBHelper.COL_SUCURSAL
        )

        val cursor = db.query(DBHelper.TABLE_SUCURSAL, columns, null, null, null, null, null)

        var sucData: SucursalData? = null
        if (cursor.moveToFirst()) {
            // The id sits in a TEXT column but is read with getInt, so it is converted to a
            // number, e.g. "7" becomes 7; a NULL id comes back as 0.
            val idSuc = cursor.getInt(cursor.getColumnIndexOrThrow(DBHelper.COL_ID_SUCURSALDB))
            val sucursal = cursor.getString(cursor.getColumnIndexOrThrow(DBHelper.COL_SUCURSAL))
            sucData = SucursalData(idSuc, sucursal)
        }

        cursor.close()
        db.close()
        return sucData
    }
}
