/*
 * Saves and loads the single set of database connection settings kept in DBHelper's TABLE_DB
 * table. registerDB replaces whatever row was there with the new values, and getStoredDBData reads
 * the first row back into a DBData, or returns null when nothing has been saved. Each call opens
 * its own connection and closes it before returning.
 */
package com.example.versatilcomandera.db

import android.content.ContentValues
import com.example.versatilcomandera.data.DBData

class DataBaseManager(private val dbHelper: DBHelper) {

    fun registerDB(
        servidor: String,
        puerto: String,
        usuario: String,
        contra: String,
        nombredbServidor: String,
        nombredb: String,
        nombremotor: String
    ): Boolean {
        val db = dbHelper.writableDatabase
        val values = ContentValues().apply {
            put(DBHelper.COL_SERVIDOR, servidor)
            put(DBHelper.COL_PUERTO, puerto)
            put(DBHelper.COL_USUARIO, usuario)
            put(DBHelper.COL_CONTRA, contra)
            put(DBHelper.COL_NOMBREDBSERVIDOR, nombredbServidor)
            put(DBHelper.COL_NOMBREDB, nombredb)
            put(DBHelper.COL_MOTOR, nombremotor)
        }
        return try {
            // Clearing the table first leaves only one settings row, so the read below finds the
            // latest save as its first row.
            db.delete(DBHelper.TABLE_DB, null, null)
            val newRowId = db.insert(DBHelper.TABLE_DB, null, values)
            // insert reports a rejected row as -1 instead of throwing, so this check, not the
            // catch, is what turns that case into false.
            newRowId != -1L
        } catch (e: Exception) {
            e.printStackTrace()
            false
        } finally {
            db.close()
        }
    }

    fun getStoredDBData(): DBData? {
        val db = dbHelper.readableDatabase
        val columns = arrayOf(
            DBHelper.COL_SERVIDOR,
            DBHelper.COL_PUERTO,
            DBHelper.COL_USUARIO,
            DBHelper.COL_CONTRA,
            DBHelper.COL_NOMBREDBSERVIDOR,
            DBHelper.COL_NOMBREDB,
            DBHelper.COL_MOTOR
        )

        val cursor = db.query(DBHelper.TABLE_DB, columns, null, null, null, null, null)

        var dbData: DBData? = null
        // moveToFirst is false on an empty table, leaving dbData null; rows after the first are
        // never read.
        if (cursor.moveToFirst()) {
            val servidor = cursor.getString(cursor.getColumnIndexOrThrow(DBHelper.COL_SERVIDOR))
            val puerto = cursor.getString(cursor.getColumnIndexOrThrow(DBHelper.COL_PUERTO))
            val usuario = cursor.getString(cursor.getColumnIndexOrThrow(DBHelper.COL_USUARIO))
            val contra = cursor.getString(cursor.getColumnIndexOrThrow(DBHelper.COL_CONTRA))
            val nombredbservidor = cursor.getString(cursor.getColumnIndexOrThrow(DBHelper.COL_NOMBREDBSERVIDOR))
            val nombredb = cursor.getString(cursor.getColumnIndexOrThrow(DBHelper.COL_NOMBREDB))
            val nombremotor = cursor.getString(cursor.getColumnIndexOrThrow(DBHelper.COL_MOTOR))

            dbData = DBData(servidor, puerto, usuario, contra, nombredbservidor, nombredb, nombremotor)
        }

        cursor.close()
        db.close()
        return dbData
    }
}
