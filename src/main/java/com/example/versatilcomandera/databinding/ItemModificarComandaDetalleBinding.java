/*
 * Holds typed references to the views of the item_modificar_comanda_detalle layout: the
 * LinearLayout root, an inner LinearLayout named itemBackground and two TextViews. Construction
 * goes only through bind, reached directly or from the inflate overloads. bind checks the three
 * children in order and stops at the first one missing. The holder keeps the root so getRoot can
 * hand the whole row to its container.
 */
package com.example.versatilcomandera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.versatilcomandera.R;

public final class ItemModificarComandaDetalleBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * itemBackground is found by ID among the root's children, so it is a separate view from
     * rootView.
     */
    @NonNull
    public final LinearLayout itemBackground;

    @NonNull
    public final TextView tvCantidad;

    @NonNull
    public final TextView tvDescripcion;

    private ItemModificarComandaDetalleBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout itemBackground, @NonNull TextView tvCantidad, @NonNull TextView tvDescripcion) {
        this.rootView = rootView;
        this.itemBackground = itemBackground;
        this.tvCantidad = tvCantidad;
        this.tvDescripcion = tvDescripcion;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemModificarComandaDetalleBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemModificarComandaDetalleBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against the parent while passing false keeps the inflater from attaching the
        // view, which lets addView below do that only on request.
        View root = inflater.inflate(R.layout.item_modificar_comanda_detalle, parent, false);
        if (attachToParent) {
            // Requires a non-null parent, since addView is called on it directly.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemModificarComandaDetalleBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run in the order itemBackground, tvCantidad, tvDescripcion. If two are missing,
        // the error names only the earlier one, since id is overwritten just before each search.
        missingId: {
            id = R.id.itemBackground;
            LinearLayout itemBackground = ViewBindings.findChildViewById(rootView, id);
            if (itemBackground == null) {
                break missingId;
            }

            id = R.id.tvCantidad;
            TextView tvCantidad = ViewBindings.findChildViewById(rootView, id);
            if (tvCantidad == null) {
                break missingId;
            }

            id = R.id.tvDescripcion;
            TextView tvDescripcion = ViewBindings.findChildViewById(rootView, id);
            if (tvDescripcion == null) {
                break missingId;
            }

            return new ItemModificarComandaDetalleBinding((LinearLayout) rootView, itemBackground, tvCantidad,
                    tvDescripcion);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
