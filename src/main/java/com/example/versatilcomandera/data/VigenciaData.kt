/*
 * Pairs two mutable dates and treats two instances as equal only when both dates match.
 */
package com.example.versatilcomandera.data

import java.util.Date

data class VigenciaData(
    var acrv_vigencia: Date,
    var acrv_fecha: Date
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is VigenciaData) return false

        // Date equality compares the underlying millisecond values, so two separate Date objects
        // for the same instant are equal.
        if (acrv_vigencia != other.acrv_vigencia) return false
        if (acrv_fecha != other.acrv_fecha) return false

        return true
    }

    override fun hashCode(): Int {
        var result = acrv_vigencia.hashCode()
        result = 31 * result + acrv_fecha.hashCode()
        return result
    }

    override fun toString(): String {
        return "VigenciaData(acrv_vigencia=$acrv_vigencia, acrv_fecha=$acrv_fecha)"
    }
}
