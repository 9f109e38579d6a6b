package com.example.versatilcomandera

// Negated so that higher values sort first
internal val OrdenTipoFinalSelector: (Map<String?, Any?>) -> Int = { -(it["orden_tipo_final"]?.toString()?.toIntOrNull() ?: 0) }
