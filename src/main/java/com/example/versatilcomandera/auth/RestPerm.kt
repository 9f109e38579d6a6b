/*
 * Lists the permissions the app checks, each paired with the string key that PermissionManager
 * compares and PermissionStore saves.
 */
package com.example.versatilcomandera.auth

/**
 * Saved keys must equal these strings exactly, since checks use set membership;
 * pedirAutorizacionPermiso also builds its result key from them.
 */
enum class RestPerm(val key: String) {
    VER_TODAS("restcuentasvertodas"),
    VER_DETALLE("restcuentasverdetalle"),
    INGRESAR_CUENTA("restcuentasingresarcuenta"),
    CANCELAR("restcuentascancelar"),
    MODIFICAR_CUENTA("restcuentasmodificarcuenta"),
    MODIFICAR_REFERENCIA("restcuentasmodificarreferencia"),
    MODIFICAR_PERSONAS("restcuentasmodificarpersonas"),
    MODIFICAR_AREAS("restcuentasmodificarareas"),
    MODIFICAR_CLIENTES("restcuentasmodificarclientes"),
    MODIFICAR_SERV_IMPORTE("restcuentasmodificarservimporte"),
    MODIFICAR_SERV_PORC("restcuentasmodificarservporc"),
    BORRAR_SERVICIO("restcuentasborrarservicio"),
    MODIFICAR_MESERO("restcuentasmodificarmesero"),
    INGRESAR_COMANDAS("restcuentasingresarcomandas"),
    MODIFICAR_COMANDAS("restcuentasmodificarcomandas")
}
