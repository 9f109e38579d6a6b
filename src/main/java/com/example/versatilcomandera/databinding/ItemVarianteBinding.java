/*
 * Gives typed access to the views of the item_variante layout: a LinearLayout root and the
 * TextViews tvCantidad, tvNombreVariante and tvPrecio. Both inflate overloads inflate the layout
 * and hand the root to bind. bind is the only caller of the private constructor, so no holder
 * exists with a missing field.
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

public final class ItemVarianteBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView tvCantidad;

    @NonNull
    public final TextView tvNombreVariante;

    @NonNull
    public final TextView tvPrecio;

    private ItemVarianteBinding(@NonNull LinearLayout rootView, @NonNull TextView tvCantidad,
            @NonNull TextView tvNombreVariante, @NonNull TextView tvPrecio) {
        this.rootView = rootView;
        this.tvCantidad = tvCantidad;
        this.tvNombreVariante = tvNombreVariante;
        this.tvPrecio = tvPrecio;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemVarianteBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemVarianteBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing the parent to the inflater with attachToParent false gives the root the parent's
        // layout parameters without adding it. The explicit addView then attaches it only when
        // asked.
        View root = inflater.inflate(R.layout.item_variante, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemVarianteBinding bind(@NonNull View rootView) {
        int id;
        // If tvCantidad and tvPrecio are both missing, the first break happens at tvCantidad and
        // the message names that ID alone.
        missingId: {
            id = R.id.tvCantidad;
            TextView tvCantidad = ViewBindings.findChildViewById(rootView, id);
            if (tvCantidad == null) {
                break missingId;
            }

            id = R.id.tvNombreVariante;
            TextView tvNombreVariante = ViewBindings.findChildViewById(rootView, id);
            if (tvNombreVariante == null) {
                break missingId;
            }

            id = R.id.tvPrecio;
            TextView tvPrecio = ViewBindings.findChildViewById(rootView, id);
            if (tvPrecio == null) {
                break missingId;
            }

            // All three lookups have succeeded here. The cast to LinearLayout throws
            // ClassCastException for any other root type.
            return new ItemVarianteBinding((LinearLayout) rootView, tvCantidad, tvNombreVariante, tvPrecio);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
