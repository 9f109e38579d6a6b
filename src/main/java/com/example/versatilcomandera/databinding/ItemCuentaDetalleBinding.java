/*
 * Binds the four text views of the item_cuenta_detalle layout, whose root is a ConstraintLayout,
 * to typed final fields. Callers either inflate the layout through one of the two inflate
 * overloads or hand an already inflated view to bind. Both paths end in bind, which looks up each
 * child by ID and builds the instance only when all four are present. Instances are immutable
 * holders and keep no other state.
 */
package com.example.versatilcomandera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.versatilcomandera.R;

public final class ItemCuentaDetalleBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView tvCantidad;

    @NonNull
    public final TextView tvDescripcion;

    @NonNull
    public final TextView tvImporte;

    @NonNull
    public final TextView tvPrecio;

    private ItemCuentaDetalleBinding(@NonNull ConstraintLayout rootView, @NonNull TextView tvCantidad,
            @NonNull TextView tvDescripcion, @NonNull TextView tvImporte, @NonNull TextView tvPrecio) {
        this.rootView = rootView;
        this.tvCantidad = tvCantidad;
        this.tvDescripcion = tvDescripcion;
        this.tvImporte = tvImporte;
        this.tvPrecio = tvPrecio;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemCuentaDetalleBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemCuentaDetalleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent is passed to the inflater only so the root gets layout parameters from it.
        // Attachment is done separately below, so with attachToParent true the parent must not be
        // null.
        View root = inflater.inflate(R.layout.item_cuenta_detalle, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemCuentaDetalleBinding bind(@NonNull View rootView) {
        int id;
        // id always holds the ID being looked up, so a break out of this block leaves it naming
        // the first missing view. For example, if tvImporte is absent, the message carries the
        // resource name of tvImporte.
        missingId: {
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

            id = R.id.tvImporte;
            TextView tvImporte = ViewBindings.findChildViewById(rootView, id);
            if (tvImporte == null) {
                break missingId;
            }

            id = R.id.tvPrecio;
            TextView tvPrecio = ViewBindings.findChildViewById(rootView, id);
            if (tvPrecio == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the given root is not a ConstraintLayout.
            return new ItemCuentaDetalleBinding((ConstraintLayout) rootView, tvCantidad, tvDescripcion, tvImporte,
                    tvPrecio);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
