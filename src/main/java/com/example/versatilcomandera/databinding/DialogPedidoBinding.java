/*
 * Binds the views of the dialog_pedido layout: a LinearLayout root containing a Button and a
 * TextView. inflate inflates that layout and calls bind. bind finds the two children by ID in
 * order and returns a binding only when both exist; otherwise it throws with the missing view's
 * resource name.
 */
package com.example.versatilcomandera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.versatilcomandera.R;

public final class DialogPedidoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnConfirmarPedido;

  @NonNull
  public final TextView txtMesa;

  private DialogPedidoBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnConfirmarPedido, @NonNull TextView txtMesa) {
    this.rootView = rootView;
    this.btnConfirmarPedido = btnConfirmarPedido;
    this.txtMesa = txtMesa;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPedidoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPedidoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached so that this call returns it and not the parent; attaching
    // with a null parent fails at addView.
    View root = inflater.inflate(R.layout.dialog_pedido, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPedidoBinding bind(@NonNull View rootView) {
    // Each assignment to id comes before its lookup, so when a break happens id names the view
    // that was not found.
    int id;
    missingId: {
      id = R.id.btnConfirmarPedido;
      Button btnConfirmarPedido = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirmarPedido == null) {
        break missingId;
      }

      id = R.id.txtMesa;
      TextView txtMesa = ViewBindings.findChildViewById(rootView, id);
      if (txtMesa == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the layout's root is not a LinearLayout.
      return new DialogPedidoBinding((LinearLayout) rootView, btnConfirmarPedido, txtMesa);
    }
    // Example: a layout with btnConfirmarPedido but no txtMesa produces a message ending in
    // ":id/txtMesa".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
