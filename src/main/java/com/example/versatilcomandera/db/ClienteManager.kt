/*
 * Keeps a single client number and password in the local "cliente" table: registerCliente replaces
 * whatever rows exist with one new row, and getStoredClienteData reads the first row back, or
 * returns null when the table is empty.
 */
package com.example.versatilcomandera.db

import android.content.ContentValues
import android.database.Cursor
import com.example.versatilcomandera.data.ClienteData

class ClienteManager(private val dbHelper: DBHelper) {
    fun registerCliente(numCliente: String, passCliente: String): Boolean {
        val db = dbHelper.writableDatabase
        val values = ContentValues().apply {
            put("numCliente", numCliente)
            put("password", passCliente)
        }
        var successful = false
        try {
            // Borrar los datos anteriores para asegurarse de que sólo hay un registro.
            db.delete("cliente", null, null)
            val rowId = db.insert("cliente", null, values)
            // insert returns -1 on failure, so any other row id counts as success; an exception
            // also leaves the result false.
            successful = rowId != -1L
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            db.close()
        }
        return successful
    }

    fun getStoredClienteData(): ClienteData? {
        val db = dbHelper.readableDatabase
        val columns = arrayOf("numCliente", "password")
        val cursor: Cursor = db.query("cliente", columns, null, null, null, null, null)
        var clienteData: ClienteData? = null
        if (cursor.moveToFirst()) {
            // The number, stored from a String, is read back with getInt.
            val numCliente = cursor.getInt(cursor.getColumnIndexOrThrow("numCliente"))
            val passCliente= cursor.getString(cursor.getColumnIndexOrThrow("password"))
            clienteData = ClienteData(numCliente, passCliente)
        }
        cursor.close()
        db.close()
        return clienteData
    }
}
