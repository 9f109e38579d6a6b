/*
 * Swiping an item left in the selected-articles list removes it through selectedArticlesAdapter,
 * and a coloured strip is painted behind the item as it moves; dragging to reorder is disabled.
 */
package com.example.versatilcomandera

import android.graphics.Canvas
import android.graphics.Paint

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * Drag flags of 0 mean no drag direction is enabled, so only left swipes are handled.
 */
class SwipeCallback(
    private val activity: pedidoActivity
) : ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {

    // No se permite reordenar ítems
    override fun onMove(
        r: RecyclerView,
        vh: RecyclerView.ViewHolder,
        t: RecyclerView.ViewHolder
    ) = false

    override fun onChildDraw(
        c: Canvas,
        r: RecyclerView,
        vh: RecyclerView.ViewHolder,
        dX: Float,
        dY: Float,
        actionState: Int,
        active: Boolean
    ) {
        val itemView = vh.itemView
        val backgroundColor = ContextCompat.getColor(itemView.context, R.color.swipe_background)
        val paint = Paint().apply { color = backgroundColor }

        // Dibuja el fondo detrás del ítem mientras se desliza
        c.drawRect(
            itemView.right + dX,
            itemView.top.toFloat(),
            itemView.right.toFloat(),
            itemView.bottom.toFloat(),
            paint
        )

        // The item is drawn after the background, so it stays on top of the strip.
        super.onChildDraw(c, r, vh, dX, dY, actionState, active)
    }

    override fun onSwiped(vh: RecyclerView.ViewHolder, dir: Int) {
        // The position is read from the holder at swipe time and used to remove that row from the
        // adapter.
        val pos = vh.adapterPosition
        // Acción: eliminar el artículo seleccionado
        activity.selectedArticlesAdapter.removeAt(pos)
    }
}
