/*
 * Binds the item_selected_articulo layout to a holder that exposes its LinearLayout root a second
 * time as itemSelectedArticuloLayout, plus the TextViews tvArticuloName, tvArticuloPrecio and
 * tvImporte. The inflate overloads produce the root and pass it to bind, which collects the three
 * TextViews and throws when any is absent.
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

public final class ItemSelectedArticuloBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Refers to the same object as rootView, since bind fills both from the one root view.
     */
    @NonNull
    public final LinearLayout itemSelectedArticuloLayout;

    @NonNull
    public final TextView tvArticuloName;

    @NonNull
    public final TextView tvArticuloPrecio;

    @NonNull
    public final TextView tvImporte;

    private ItemSelectedArticuloBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout itemSelectedArticuloLayout, @NonNull TextView tvArticuloName,
            @NonNull TextView tvArticuloPrecio, @NonNull TextView tvImporte) {
        this.rootView = rootView;
        this.itemSelectedArticuloLayout = itemSelectedArticuloLayout;
        this.tvArticuloName = tvArticuloName;
        this.tvArticuloPrecio = tvArticuloPrecio;
        this.tvImporte = tvImporte;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemSelectedArticuloBinding inflate(@NonNull LayoutInflater inflater) {
        // Without a parent, the inflated root has no container to derive layout parameters from.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemSelectedArticuloBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_selected_articulo, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemSelectedArticuloBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The layout field is taken from the root itself rather than looked up among the
            // children. This cast precedes any ID check, so a root that is not a LinearLayout
            // fails with ClassCastException before a missing child could be reported.
            LinearLayout itemSelectedArticuloLayout = (LinearLayout) rootView;

            id = R.id.tvArticuloName;
            TextView tvArticuloName = ViewBindings.findChildViewById(rootView, id);
            if (tvArticuloName == null) {
                break missingId;
            }

            id = R.id.tvArticuloPrecio;
            TextView tvArticuloPrecio = ViewBindings.findChildViewById(rootView, id);
            if (tvArticuloPrecio == null) {
                break missingId;
            }

            id = R.id.tvImporte;
            TextView tvImporte = ViewBindings.findChildViewById(rootView, id);
            if (tvImporte == null) {
                break missingId;
            }

            return new ItemSelectedArticuloBinding((LinearLayout) rootView, itemSelectedArticuloLayout,
                    tvArticuloName, tvArticuloPrecio, tvImporte);
        }
        // Only the three TextView IDs can reach this point, because the root field involves no
        // lookup.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
