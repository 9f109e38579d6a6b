/*
 * Keeps one terminal record in the terminal table: registerTerminal deletes any existing row and
 * inserts the given values, returning false if the insert fails or throws, and
 * getStoredTerminalData reads the first row back as a TerminalData, or returns null when nothing
 * is stored. Each method opens and closes its own connection.
 */
package com.example.versatilcomandera.db

import android.content.ContentValues
import com.example.versatilcomandera.data.TerminalData

class TerminalManager(private val dbHelper: DBHelper) {

    fun registerTerminal(
        suct_id: Int?,
        suct_numero: Int?,
        suct_letra: String?,
        suct_observaciones: String?
    ): Boolean {
        val db = dbHelper.writableDatabase
        val values = ContentValues().apply {
            // A null argument becomes SQL NULL in its column.
            put(DBHelper.COL_ID_TERMINALDB, suct_id)
            put(DBHelper.COL_TERNUMERO, suct_numero)
            put(DBHelper.COL_TERLETRA, suct_letra)
            put(DBHelper.COL_TEROBSE, suct_observaciones)
        }
        return try {
            db.delete(DBHelper.TABLE_TERMINAL, null, null)
            val newRowId = db.insert(DBHelper.TABLE_TERMINAL, null, values)
            newRowId != -1L
        } catch (e: Exception) {
            e.printStackTrace()
            false
        } finally {
            db.close()
        }
    }

    fun getStoredTerminalData(): TerminalData? {
        val db = dbHelper.readableDatabase
        val columns = arrayOf(
            DBHelper.COL_ID_TERMINALDB,
            DBHelper.COL_TERNUMERO,
            DBHelper.COL_TERLETRA,
            DBHelper.COL_TEROBSE
        )

        val cursor = db.query(DBHelper.TABLE_TERMINAL, columns, null, null, null, null, null)

        var terminalData: TerminalData? = null
        if (cursor.moveToFirst()) {
            // getInt turns a stored NULL into 0, so a terminal saved with a null suct_id reads
            // back with terId 0, while the two text fields come back as null.
            val terId = cursor.getInt(cursor.getColumnIndexOrThrow(DBHelper.COL_ID_TERMINALDB))
            val terNum = cursor.getInt(cursor.getColumnIndexOrThrow(DBHelper.COL_TERNUMERO))
            val terLetra = cursor.getString(cursor.getColumnIndexOrThrow(DBHelper.COL_TERLETRA))
            val terObs = cursor.getString(cursor.getColumnIndexOrThrow(DBHelper.COL_TEROBSE))

            terminalData = TerminalData(terId, terNum, terLetra, terObs)
        }

        cursor.close()
        db.close()
        return terminalData
    }
}
