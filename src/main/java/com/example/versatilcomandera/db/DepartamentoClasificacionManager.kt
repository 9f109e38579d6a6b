/*
 * Stores and lists the articulos rows defined in DBHelper, one DepartamentoClasificacionData per
 * row. insertOrUpdateDepartamento writes one object at a time, keyed on filId, and
 * getAllDepartamento reads the whole table back into a list. Both methods must stay in step with
 * each other and with the CREATE statement: a column added there needs a put here and a matching
 * getter call below. Each call opens and closes its own connection.
 */
package com.example.versatilcomandera.db

import android.content.ContentValues
import com.example.versatilcomandera.data.DepartamentoClasificacionData

class DepartamentoClasificacionManager(private val dbHelper: DBHelper) {

    /**
     * Returns the rowid from replace, which for this table equals filId because fil_id is the
     * INTEGER PRIMARY KEY, or -1 if SQLite rejected the row. Example: saving an object with filId
     * 12 twice leaves a single row and returns 12 both times.
     */
    fun insertOrUpdateDepartamento(articulo: DepartamentoClasificacionData): Long {
        val db = dbHelper.writableDatabase

        // All 27 columns are filled. replace runs INSERT OR REPLACE, so when a row with the same
        // fil_id exists it is deleted and this full set of values inserted in its place; no column
        // keeps its old value.
        val values = ContentValues().apply {
            put(DBHelper.COLUMN_FIL_CONSECUTIVO, articulo.filConsecutivo)
            put(DBHelper.COLUMN_FIL_ID, articulo.filId)
            put(DBHelper.COLUMN_FIL_IDFILTROS1, articulo.filIdFiltros1)
            put(DBHelper.COLUMN_FIL_NOMBRE, articulo.filNombre)
            put(DBHelper.COLUMN_FIL_COMISIONVENTA, articulo.filComisionVenta)
            put(DBHelper.COLUMN_FIL_CARACTERRECIBO, articulo.filCaracterRecibo)
            put(DBHelper.COLUMN_FIL_NOMBRECORTO, articulo.filNombreCorto)
            put(DBHelper.COLUMN_FIL_A, articulo.filA)
            put(DBHelper.COLUMN_FIL_R, articulo.filR)
            put(DBHelper.COLUMN_FIL_G, articulo.filG)
            put(DBHelper.COLUMN_FIL_B, articulo.filB)
            put(DBHelper.COLUMN_FIL_BOLD, articulo.filBold)
            put(DBHelper.COLUMN_FIL_WHITE, articulo.filWhite)
            put(DBHelper.COLUMN_FIL_VERNOMBRE, articulo.filVerNombre)
            // The image bytes go into the BLOB column as they are.
            put(DBHelper.COLUMN_FIL_IMAGEN, articulo.filImagen)
            put(DBHelper.COLUMN_FIL_IMAGENSTRETCH, articulo.filImagenStretch)
            put(DBHelper.COLUMN_FIL_POSICION, articulo.filPosicion)
            put(DBHelper.COLUMN_FIL_ACTIVOENVENTA, articulo.filActivoEnVenta)
            put(DBHelper.COLUMN_FIL_GRUPORESTAURANT, articulo.filGrupoRestaurant)
            put(DBHelper.COLUMN_FIL_STATUS, articulo.filStatus)
            put(DBHelper.COLUMN_FIL_IDOBJETOIMPUESTO, articulo.filIdObjetoImpuesto)
            put(DBHelper.COLUMN_FIL_COMISIONTIPO, articulo.filComisionTipo)
            put(DBHelper.COLUMN_FIL_PORCIENTOESPECIAL, articulo.filPorcientoEspecial)
            put(DBHelper.COLUMN_FIL_FACTOR3, articulo.filFactor3)
            put(DBHelper.COLUMN_FIL_FACTOR4, articulo.filFactor4)
            put(DBHelper.COLUMN_FIL_FACTOR2, articulo.filFactor2)
            put(DBHelper.COLUMN_FIL_IDREDONDEO, articulo.filIdRedondeo)
        }

        // Usar replace para insertar o actualizar
        val result = db.replace(DBHelper.TABLE_ARTICULOS, null, values)
        // The result is already computed, so closing here does not affect the returned id.
        db.close()
        return result
    }

    /**
     * Returns an empty list when the table has no rows, because moveToFirst is then false and the
     * loop never runs.
     */
    fun getAllDepartamento(): List<DepartamentoClasificacionData> {
        val articulos = mutableListOf<DepartamentoClasificacionData>()
        val db = dbHelper.readableDatabase
        // Null for the column array selects every column; with no ORDER BY the list follows
        // whatever row order SQLite returns.
        val cursor = db.query(
            DBHelper.TABLE_ARTICULOS,
            null, null, null, null, null, null
        )

        if (cursor.moveToFirst()) {
            do {
                // getColumnIndexOrThrow throws IllegalArgumentException if a column name is
                // missing from the table. A NULL in an integer column is read back as 0 by getInt
                // and getLong, while getString and getBlob return null.
                val articulo = DepartamentoClasificacionData(
                    filConsecutivo = cursor.getLong(cursor.getColumnIndexOrThrow(DBHelper.COLUMN_FIL_CONSECUTIVO)),
                    filId = cursor.getInt(cursor.getColumnIndexOrThrow(DBHelper.COLUMN_FIL_ID)),
                    filIdFiltros1 = cursor.getInt(cursor.getColumnIndexOrThrow(DBHelper.COLUMN_FIL_IDFILTROS1)),
                    filNombre = cursor.getString(cursor.getColumnIndexOrThrow(DBHelper.COLUMN_FIL_NOMBRE)),
                    filComisionVenta = cursor.getString(cursor.getColumnIndexOrThrow(DBHelper.COLUMN_FIL_COMISIONVENTA)),
                    filCaracterRecibo = cursor.getString(cursor.getColumnIndexOrThrow(DBHelper.COLUMN_FIL_CARACTERRECIBO)),
                    filNombreCorto = cursor.getString(cursor.getColumnIndexOrThrow(DBHelper.COLUMN_FIL_NOMBRECORTO)),
                    filA = cursor.getInt(cursor.getColumnIndexOrThrow(DBHelper.COLUMN_FIL_A)),
                    filR = cursor.getInt(cursor.getColumnIndexOrThrow(DBHelper.COLUMN_FIL_R)),
                    filG = cursor.getInt(cursor.getColumnIndexOrThrow(DBHelper.COLUMN_FIL_G)),
                    filB = cursor.getInt(cursor.getColumnIndexOrThrow(DBHelper.COLUMN_FIL_B)),
                    filBold = cursor.getInt(cursor.getColumnIndexOrThrow(DBHelper.COLUMN_FIL_BOLD)),
                    filWhite = cursor.getInt(cursor.getColumnIndexOrThrow(DBHelper.COLUMN_FIL_WHITE)),
                    filVerNombre = cursor.getString(cursor.getColumnIndexOrThrow(DBHelper.COLUMN_FIL_VERNOMBRE)),
                    filImagen = cursor.getBlob(cursor.getColumnIndexOrThrow(DBHelper.COLUMN_FIL_IMAGEN)),
                    filImagenStretch = cursor.getInt(cursor.getColumnIndexOrThrow(DBHelper.COLUMN_FIL_IMAGENSTRETCH)),
                    filPosicion = cursor.getInt(cursor.getColumnIndexOrThrow(DBHelper.COLUMN_FIL_POSICION)),
                    filActivoEnVenta = cursor.getInt(cursor.getColumnIndexOrThrow(DBHelper.COLUMN_FIL_ACTIVOENVENTA)),
                    filGrupoRestaurant = cursor.getInt(cursor.getColumnIndexOrThrow(DBHelper.COLUMN_FIL_GRUPORESTAURANT)),
                    filStatus = cursor.getInt(cursor.getColumnIndexOrThrow(DBHelper.COLUMN_FIL_STATUS)),
                    filIdObjetoImpuesto = cursor.getInt(cursor.getColumnIndexOrThrow(DBHelper.COLUMN_FIL_IDOBJETOIMPUESTO)),
                    filComisionTipo = cursor.getInt(cursor.getColumnIndexOrThrow(DBHelper.COLUMN_FIL_COMISIONTIPO)),
                    filPorcientoEspecial = cursor.getString(cursor.getColumnIndexOrThrow(DBHelper.COLUMN_FIL_PORCIENTOESPECIAL)),
                    filFactor3 = cursor.getString(cursor.getColumnIndexOrThrow(DBHelper.COLUMN_FIL_FACTOR3)),
                    filFactor4 = cursor.getString(cursor.getColumnIndexOrThrow(DBHelper.COLUMN_FIL_FACTOR4)),
                    filFactor2 = cursor.getString(cursor.getColumnIndexOrThrow(DBHelper.COLUMN_FIL_FACTOR2)),
                    filIdRedondeo = cursor.getInt(cursor.getColumnIndexOrThrow(DBHelper.COLUMN_FIL_IDREDONDEO))
                )
                articulos.add(articulo)
            } while (cursor.moveToNext())
        }

        // Both are closed only after every row has been copied into the list.
        cursor.close()
        db.close()

        return articulos
    }
}
