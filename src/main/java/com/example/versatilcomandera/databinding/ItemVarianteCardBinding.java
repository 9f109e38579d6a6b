/*
 * Binds the item_variante_card layout, whose root is a CardView, to a holder that exposes that
 * card again as cardVariante, along with a FrameLayout container, an ImageView and a TextView. The
 * inflate overloads inflate the layout and call bind. bind takes cardVariante from the root by
 * cast, then finds containerVariante, imgArticulo and tvNombre among the root's children in that
 * order, throwing on the first one missing.
 */
package com.example.versatilcomandera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.versatilcomandera.R;

public final class ItemVarianteCardBinding implements ViewBinding {
    @NonNull
    private final CardView rootView;

    /**
     * Same object as rootView, so getRoot and this field are two references to one card.
     */
    @NonNull
    public final CardView cardVariante;

    @NonNull
    public final FrameLayout containerVariante;

    @NonNull
    public final ImageView imgArticulo;

    @NonNull
    public final TextView tvNombre;

    private ItemVarianteCardBinding(@NonNull CardView rootView, @NonNull CardView cardVariante,
            @NonNull FrameLayout containerVariante, @NonNull ImageView imgArticulo, @NonNull TextView tvNombre) {
        this.rootView = rootView;
        this.cardVariante = cardVariante;
        this.containerVariante = containerVariante;
        this.imgArticulo = imgArticulo;
        this.tvNombre = tvNombre;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemVarianteCardBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemVarianteCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_variante_card, parent, false);
        // attachToParent true requires a non-null parent, since addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemVarianteCardBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The cast runs before any lookup, so a root that is not a CardView fails with
            // ClassCastException rather than the missing-view error.
            CardView cardVariante = (CardView) rootView;

            id = R.id.containerVariante;
            FrameLayout containerVariante = ViewBindings.findChildViewById(rootView, id);
            if (containerVariante == null) {
                break missingId;
            }

            id = R.id.imgArticulo;
            ImageView imgArticulo = ViewBindings.findChildViewById(rootView, id);
            if (imgArticulo == null) {
                break missingId;
            }

            id = R.id.tvNombre;
            TextView tvNombre = ViewBindings.findChildViewById(rootView, id);
            // For example, a root with containerVariante and imgArticulo but no tvNombre reaches
            // this break with id set to R.id.tvNombre, and the thrown message names tvNombre.
            if (tvNombre == null) {
                break missingId;
            }

            return new ItemVarianteCardBinding((CardView) rootView, cardVariante, containerVariante, imgArticulo,
                    tvNombre);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
