/*
 * Terminal record whose toString joins number and letter, adding observations only when they are
 * non-empty.
 */
package com.example.versatilcomandera.data

data class TerminalData(
    val suct_id: Int,
    val suct_numero: Int,
    val suct_letra: String,
    val suct_observaciones: String
){
    override fun toString(): String {
        // Example: 3, "B", "" gives "3B"; 3, "B", "Bar" gives "3B | Bar".
        return if(suct_observaciones == ""){
            suct_numero.toString()+suct_letra
        } else {
            suct_numero.toString()+suct_letra+" | "+suct_observaciones
        }
    }
}
