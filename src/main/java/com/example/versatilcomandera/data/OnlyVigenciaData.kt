package com.example.versatilcomandera.data

import java.util.Date

/**
 * Esta data class solo sirve para guardar un campo Date para vigencia
 */
data class OnlyVigenciaData(
    var acrv_vigencia: Date
)
