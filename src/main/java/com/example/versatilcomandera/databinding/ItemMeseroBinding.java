/*
 * Wraps the item_mesero layout, a LinearLayout root holding one TextView, in a typed holder. Both
 * inflate overloads end in bind, which finds tvNombreMesero among the root's children and either
 * returns a new holder or throws when that view is absent.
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

public final class ItemMeseroBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView tvNombreMesero;

    private ItemMeseroBinding(@NonNull LinearLayout rootView, @NonNull TextView tvNombreMesero) {
        this.rootView = rootView;
        this.tvNombreMesero = tvNombreMesero;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemMeseroBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the inflated root gets no layout parameters from a container and is left
        // detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemMeseroBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_mesero, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemMeseroBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.tvNombreMesero;
            // When the lookup returns null, the break skips the constructor and leads to the
            // NullPointerException naming this ID.
            TextView tvNombreMesero = ViewBindings.findChildViewById(rootView, id);
            if (tvNombreMesero == null) {
                break missingId;
            }

            // A root that is not a LinearLayout fails this cast with ClassCastException.
            return new ItemMeseroBinding((LinearLayout) rootView, tvNombreMesero);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
