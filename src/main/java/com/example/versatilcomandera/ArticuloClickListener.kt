package com.example.versatilcomandera

import androidx.recyclerview.widget.RecyclerView

import com.example.versatilcomandera.adapter.ArticulosAdapter
import com.example.versatilcomandera.data.ArticuloData

class ArticuloClickListener(
    private val activity: pedidoActivity,
    private val rvLeft: RecyclerView
) : ArticulosAdapter.OnArticuloClickListener {

    override fun onArticuloClick(articulo: ArticuloData) {
        // 1) Clonar artículo para evitar referencias compartidas y aplicarlo al adaptador
        val nuevoArticulo = articulo.copy(cantidadSeleccionada = 1)
        // The scroll target below assumes addArticle appends to the end of selectedArticles.
        activity.selectedArticlesAdapter.addArticle(nuevoArticulo)

        // 2) Calcular la posición real donde se insertó
        val newPosition = activity.selectedArticles.size - 1

        // 3) Scroll en rvLeft mientras el adapter ya tiene el item
        rvLeft.smoothScrollToPosition(newPosition)
    }
}
