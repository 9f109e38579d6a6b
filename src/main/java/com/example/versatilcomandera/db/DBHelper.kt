/*
 * Defines the on-device SQLite schema: the companion object holds every table and column name,
 * onCreate builds seven tables from them, and onUpgrade rebuilds the whole schema when moving to
 * version 6. The manager classes get connections through this helper and use these same constants,
 * so a renamed column must match across the create statements and every query that reads it.
 * SQLiteOpenHelper picks which callback runs by comparing DATABASE_VERSION with the version stored
 * in the database file.
 */
package com.example.versatilcomandera.db

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/**
 * Passing null as the cursor factory makes queries return the platform's default cursor type.
 */
class DBHelper(context: Context) : SQLiteOpenHelper(context, DATABASE_NAME, null, DATABASE_VERSION) {
    companion object {
        /**
         * Raising this number makes SQLiteOpenHelper call onUpgrade on existing installs the next
         * time a connection is opened; onUpgrade below only acts when the new value is exactly 6.
         */
        const val DATABASE_VERSION = 6
        const val DATABASE_NAME = "mydatabase.db"
        /**
         * Connection settings table; DataBaseManager keeps at most one row here by deleting before
         * each insert.
         */
        const val TABLE_DB = "dataBaseTable"
        const val COL_IDDB = "idDBT" // db table ID
        const val COL_SERVIDOR = "servidor"
        const val COL_PUERTO = "puerto"
        const val COL_USUARIO = "usuario"
        const val COL_CONTRA = "contra"
        const val COL_NOMBREDBSERVIDOR = "nombredbservidor"
        const val COL_NOMBREDB = "nombredb"
        const val COL_MOTOR = "nombremotor"
        const val TABLE_SUCURSAL = "sucursal"
        const val COL_ID_SUCURSAL = "idSucursal" // sucursal table ID
        const val COL_ID_SUCURSALDB = "idSucursalDB"
        const val COL_SUCURSAL = "sucursal"
        const val COL_DIRECCION = "direccion"

        const val TABLE_CLIENTE = "cliente"
        const val COL_ID_LICENCIA = "idLicencia" // cliente table ID
        const val COL_NUMCLIENTE = "numCliente"
        const val COL_PASSCLIENTE = "password"

        const val TABLE_TIPOUSUARIO = "tipoUsuario"
        const val COL_IDTU = "idTU" // tipoUsuario table ID
        const val COL_TIPO = "tipo"

        const val TABLE_VERSION = "version"
        const val COL_ID_VERSION = "idVersion" // version table ID
        /**
         * Same column name as COL_TERNUMERO; the two belong to different tables, so they do not
         * clash.
         */
        const val COL_VERSION = "suct_numero"

        const val TABLE_TERMINAL = "terminal"
        const val COL_ID_TERMINAL = "idTerminal" // terminal table ID
        const val COL_ID_TERMINALDB = "suct_id"
        const val COL_TERNUMERO = "suct_numero"
        const val COL_TERLETRA = "suct_letra"
        const val COL_TEROBSE = "suct_observaciones"

        const val TABLE_ARTICULOS = "articulos"
        /**
         * A plain INTEGER column, not the key; the key of this table is fil_id below.
         */
        const val COLUMN_FIL_CONSECUTIVO = "fil_consecutivo"
        const val COLUMN_FIL_ID = "fil_id"
        const val COLUMN_FIL_IDFILTROS1 = "fil_idfiltros1"
        const val COLUMN_FIL_NOMBRE = "fil_nombre"
        const val COLUMN_FIL_COMISIONVENTA = "fil_comisionventa"
        const val COLUMN_FIL_CARACTERRECIBO = "fil_caracterrecibo"
        const val COLUMN_FIL_NOMBRECORTO = "fil_nombrecorto"
        const val COLUMN_FIL_A = "fil_a"
        const val COLUMN_FIL_R = "fil_r"
        const val COLUMN_FIL_G = "fil_g"
        const val COLUMN_FIL_B = "fil_b"
        const val COLUMN_FIL_BOLD = "fil_bold"
        const val COLUMN_FIL_WHITE = "fil_White"
        const val COLUMN_FIL_VERNOMBRE = "fil_vernombre"
        const val COLUMN_FIL_IMAGEN = "fil_imagen"
        const val COLUMN_FIL_IMAGENSTRETCH = "fil_imagenstretch"
        const val COLUMN_FIL_POSICION = "fil_posicion"
        const val COLUMN_FIL_ACTIVOENVENTA = "fil_activoenventa"
        const val COLUMN_FIL_GRUPORESTAURANT = "fil_gruporestaurant"
        const val COLUMN_FIL_STATUS = "fil_status"
        const val COLUMN_FIL_IDOBJETOIMPUESTO = "fil_idobjetoimpuesto"
        const val COLUMN_FIL_COMISIONTIPO = "fil_comisiontipo"
        const val COLUMN_FIL_PORCIENTOESPECIAL = "fil_porcientoespecial"
        const val COLUMN_FIL_FACTOR3 = "fil_factor3"
        const val COLUMN_FIL_FACTOR4 = "fil_factor4"
        const val COLUMN_FIL_FACTOR2 = "fil_factor2"
        const val COLUMN_FIL_IDREDONDEO = "fil_idredondeo"
    }

    /**
     * Called by SQLiteOpenHelper only when the database has no schema yet, and again from
     * onUpgrade after the drops. Every table except articulos gets an AUTOINCREMENT key, so SQLite
     * assigns those ids and never reuses one from a deleted row.
     */
    override fun onCreate(db: SQLiteDatabase) {
        val CREATE_DB_TABLE = "CREATE TABLE $TABLE_DB (" +
                "$COL_IDDB INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "$COL_SERVIDOR TEXT, " +
                "$COL_PUERTO TEXT, " +
                "$COL_USUARIO TEXT, " +
                "$COL_CONTRA TEXT, " +
                "$COL_NOMBREDBSERVIDOR TEXT, " +
                "$COL_NOMBREDB TEXT, " +
                "$COL_MOTOR TEXT)"
        db.execSQL(CREATE_DB_TABLE)

        val CREATE_TERMINAL_TABLE = "CREATE TABLE $TABLE_TERMINAL (" +
                "$COL_ID_TERMINAL INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "$COL_ID_TERMINALDB INTEGER, " +
                "$COL_TERLETRA TEXT, " +
                "$COL_TEROBSE TEXT, " +
                "$COL_TERNUMERO INTEGER)"
        db.execSQL(CREATE_TERMINAL_TABLE)

        val CREATE_CLIENTE_TABLE = "CREATE TABLE $TABLE_CLIENTE (" +
                "$COL_ID_LICENCIA INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "$COL_NUMCLIENTE TEXT, " +
                "$COL_PASSCLIENTE TEXT)"
        db.execSQL(CREATE_CLIENTE_TABLE)

        val CREATE_SUCURSAL_TABLE = "CREATE TABLE $TABLE_SUCURSAL (" +
                "$COL_ID_SUCURSAL INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "$COL_ID_SUCURSALDB TEXT, " +
                "$COL_SUCURSAL TEXT, " +
                "$COL_DIRECCION TEXT)"
        db.execSQL(CREATE_SUCURSAL_TABLE)

        val CREATE_TIPO_USUARI_TABLE = "CREATE TABLE $TABLE_TIPOUSUARIO (" +
                "$COL_IDTU INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "$COL_TIPO TEXT)"
        db.execSQL(CREATE_TIPO_USUARI_TABLE)

        val CREATE_VERSION_TABLE = "CREATE TABLE $TABLE_VERSION (" +
                "$COL_ID_VERSION INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "$COL_VERSION INTEGER)"
        db.execSQL(CREATE_VERSION_TABLE)

        // fil_id is INTEGER PRIMARY KEY without AUTOINCREMENT, so it aliases the rowid and keeps
        // the id the caller supplies; DepartamentoClasificacionManager relies on this key to find
        // an existing row when it calls replace. trimIndent strips the shared indentation of the
        // raw string.
        val CREATE_TABLE_ARTICULOS = """
            CREATE TABLE $TABLE_ARTICULOS (
                $COLUMN_FIL_CONSECUTIVO INTEGER,
                $COLUMN_FIL_ID INTEGER PRIMARY KEY,
                $COLUMN_FIL_IDFILTROS1 INTEGER,
                $COLUMN_FIL_NOMBRE TEXT,
                $COLUMN_FIL_COMISIONVENTA TEXT,
                $COLUMN_FIL_CARACTERRECIBO TEXT,
                $COLUMN_FIL_NOMBRECORTO TEXT,
                $COLUMN_FIL_A INTEGER,
                $COLUMN_FIL_R INTEGER,
                $COLUMN_FIL_G INTEGER,
                $COLUMN_FIL_B INTEGER,
                $COLUMN_FIL_BOLD INTEGER,
                $COLUMN_FIL_WHITE INTEGER,
                $COLUMN_FIL_VERNOMBRE TEXT,
                $COLUMN_FIL_IMAGEN BLOB,
                $COLUMN_FIL_IMAGENSTRETCH INTEGER,
                $COLUMN_FIL_POSICION INTEGER,
                $COLUMN_FIL_ACTIVOENVENTA INTEGER,
                $COLUMN_FIL_GRUPORESTAURANT INTEGER,
                $COLUMN_FIL_STATUS INTEGER,
                $COLUMN_FIL_IDOBJETOIMPUESTO INTEGER,
                $COLUMN_FIL_COMISIONTIPO INTEGER,
                $COLUMN_FIL_PORCIENTOESPECIAL TEXT,
                $COLUMN_FIL_FACTOR3 TEXT,
                $COLUMN_FIL_FACTOR4 TEXT,
                $COLUMN_FIL_FACTOR2 TEXT,
                $COLUMN_FIL_IDREDONDEO INTEGER
            )
        """.trimIndent()
        db.execSQL(CREATE_TABLE_ARTICULOS)
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        // Only the step to exactly version 6 is handled; for any other pair of versions this
        // method leaves the schema untouched. Example: old 3, new 6 rebuilds everything; old 6,
        // new 7 does nothing.
        if (oldVersion < 6 && newVersion == 6) { // Suponiendo que la nueva versión es la 6
            // Every table is dropped, so all stored settings and articles are lost on this
            // upgrade; IF EXISTS keeps a drop from failing on a table an older schema never had.
            db.execSQL("DROP TABLE IF EXISTS $TABLE_DB")
            db.execSQL("DROP TABLE IF EXISTS $TABLE_TIPOUSUARIO")
            db.execSQL("DROP TABLE IF EXISTS $TABLE_VERSION")
            db.execSQL("DROP TABLE IF EXISTS $TABLE_SUCURSAL")
            db.execSQL("DROP TABLE IF EXISTS $TABLE_CLIENTE")
            db.execSQL("DROP TABLE IF EXISTS $TABLE_TERMINAL")
            db.execSQL("DROP TABLE IF EXISTS $TABLE_ARTICULOS")
            // Recreates all seven tables in the current layout, empty.
            onCreate(db)
        }
    }

}
