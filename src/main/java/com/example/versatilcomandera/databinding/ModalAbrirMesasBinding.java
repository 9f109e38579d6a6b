/*
 * Wraps the modal_abrir_mesas layout, a RelativeLayout root holding the ImageView btnCerrar, in a
 * typed holder. The inflate overloads inflate the layout and pass the root to bind. bind finds
 * btnCerrar among the children and builds the holder, or throws naming the ID when it is absent.
 */
package com.example.versatilcomandera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.versatilcomandera.R;

public final class ModalAbrirMesasBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView btnCerrar;

    private ModalAbrirMesasBinding(@NonNull RelativeLayout rootView, @NonNull ImageView btnCerrar) {
        this.rootView = rootView;
        this.btnCerrar = btnCerrar;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ModalAbrirMesasBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ModalAbrirMesasBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent supplies layout parameters during inflation, while the false argument leaves
        // attaching to the addView call below.
        View root = inflater.inflate(R.layout.modal_abrir_mesas, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ModalAbrirMesasBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.btnCerrar;
            ImageView btnCerrar = ViewBindings.findChildViewById(rootView, id);
            if (btnCerrar == null) {
                break missingId;
            }

            // The root must be a RelativeLayout; any other type fails this cast with
            // ClassCastException.
            return new ModalAbrirMesasBinding((RelativeLayout) rootView, btnCerrar);
        }
        // Reached only by the break above, so id here is always R.id.btnCerrar.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
