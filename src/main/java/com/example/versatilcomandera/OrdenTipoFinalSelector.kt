package com.example.versatilcomandera

// Ascending, as the query orders it: parent, combo component, variant, comment
internal val OrdenTipoFinalSelector: (Map<String, Any?>) -> Int = { it["orden_tipo_final"]?.toString()?.toIntOrNull() ?: 0 }
