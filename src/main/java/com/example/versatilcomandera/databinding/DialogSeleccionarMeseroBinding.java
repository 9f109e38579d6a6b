/*
 * Binds the views of the dialog_seleccionar_mesero layout: a LinearLayout root holding a
 * RecyclerView and a title TextView. inflate inflates the layout and passes the root to bind. bind
 * checks that each child exists, in declaration order, before building the instance. Only the
 * first missing ID is reported, through a NullPointerException carrying its resource name.
 */
package com.example.versatilcomandera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.versatilcomandera.R;

public final class DialogSeleccionarMeseroBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The binding only exposes the RecyclerView; attaching an adapter and layout manager is left to
   * the caller.
   */
  @NonNull
  public final RecyclerView rvMeseros;

  @NonNull
  public final TextView tvTituloSeleccionarMesero;

  private DialogSeleccionarMeseroBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView rvMeseros, @NonNull TextView tvTituloSeleccionarMesero) {
    this.rootView = rootView;
    this.rvMeseros = rvMeseros;
    this.tvTituloSeleccionarMesero = tvTituloSeleccionarMesero;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSeleccionarMeseroBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSeleccionarMeseroBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the inflated root, not the parent, is what bind receives; a null
    // parent with attachToParent true throws.
    View root = inflater.inflate(R.layout.dialog_seleccionar_mesero, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSeleccionarMeseroBinding bind(@NonNull View rootView) {
    int id;
    // Lookups stop at the first null, so if both views are absent only rvMeseros is named.
    missingId: {
      id = R.id.rvMeseros;
      RecyclerView rvMeseros = ViewBindings.findChildViewById(rootView, id);
      if (rvMeseros == null) {
        break missingId;
      }

      id = R.id.tvTituloSeleccionarMesero;
      TextView tvTituloSeleccionarMesero = ViewBindings.findChildViewById(rootView, id);
      if (tvTituloSeleccionarMesero == null) {
        break missingId;
      }

      return new DialogSeleccionarMeseroBinding((LinearLayout) rootView, rvMeseros,
          tvTituloSeleccionarMesero);
    }
    // The resource name has the form package:type/entry, for example ending in
    // ":id/tvTituloSeleccionarMesero" when only that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
