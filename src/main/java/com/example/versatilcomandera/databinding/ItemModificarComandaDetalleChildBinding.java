/*
 * Maps the item_modificar_comanda_detalle_child layout onto typed fields: a LinearLayout root, an
 * inner itemBackground LinearLayout, and the tvCantidad and tvDescripcion TextViews. This is the
 * same shape as the ItemModificarComandaDetalleBinding holder; only the inflated layout resource
 * differs. Each inflate overload ends in bind, which builds the holder once every child is found
 * or throws naming the missing one.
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

public final class ItemModificarComandaDetalleChildBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout itemBackground;

    @NonNull
    public final TextView tvCantidad;

    @NonNull
    public final TextView tvDescripcion;

    private ItemModificarComandaDetalleChildBinding(@NonNull LinearLayout rootView,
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
    public static ItemModificarComandaDetalleChildBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemModificarComandaDetalleChildBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_modificar_comanda_detalle_child, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemModificarComandaDetalleChildBinding bind(@NonNull View rootView) {
        int id;
        // The labelled block acts as a forward jump: each failed lookup breaks out to the code
        // after it, where id still holds the ID of the view that was not found.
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

            return new ItemModificarComandaDetalleChildBinding((LinearLayout) rootView, itemBackground, tvCantidad,
                    tvDescripcion);
        }
        // getResourceName turns the numeric ID into its package:type/name form so the message
        // reads as the view's name rather than a number. It throws Resources.NotFoundException if
        // the ID has no resource entry.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
