package com.example.versatilcomandera

import com.example.versatilcomandera.data.ArticuloData

// Callback sin efecto que recibe posición y artículo.
val ArticuloNoOpCallback = { _: Int, _: ArticuloData -> }
