/*
 * Keeps the tipoUsuario table to the single user type most recently registered and reads it back.
 * Registering deletes every row before inserting the new tipo, and reading returns the first row
 * as TipoUsuarioData, or null when the table is empty. Each call opens its own database from
 * DBHelper and closes it before returning.
 */
package com.example.versatilcomandera.db

import android.content.ContentValues
import android.database.Cursor

import com.example.versatilcomandera.data.TipoUsuarioData

class TipoUsuarioManager(private val dbHelper: DBHelper) {

    fun registerTipoUsuario(tipo: String?): Boolean {
        val db = dbHelper.writableDatabase
        val values = ContentValues().apply {
            put("tipo", tipo)
        }
        return try {

            // Clearing every row first leaves the table with only the value about to be inserted;
            // insert returns -1L on failure, which becomes false.
            db.delete("tipoUsuario", null, null)
            val result = db.insert("tipoUsuario", null, values)
            result != -1L
        } catch (e: Exception) {
            e.printStackTrace()
            false
        } finally {
            db.close()
        }
    }

    fun getTipoUsuarioData(): TipoUsuarioData? {
        val db = dbHelper.readableDatabase
        val columns = arrayOf("idTU", "tipo")


        val cursor: Cursor = db.query("tipoUsuario", columns, null, null, null, null, null)

        var tipoUsuarioData: TipoUsuarioData? = null
        if (cursor.moveToFirst()) {

            val idTU = cursor.getInt(cursor.getColumnIndexOrThrow("idTU"))
            val tipo = cursor.getString(cursor.getColumnIndexOrThrow("tipo"))


            tipoUsuarioData = TipoUsuarioData(idTU, tipo)
        }

        cursor.close()
        db.close()

        return tipoUsuarioData
    }


}
