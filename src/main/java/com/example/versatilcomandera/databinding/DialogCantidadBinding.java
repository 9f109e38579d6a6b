/*
 * Binds the dialog_cantidad layout to typed fields for its two button containers, a
 * TextInputEditText, an icon and a title. The inflate overloads produce the view tree and hand it
 * to bind. bind resolves five children by id, stops at the first missing one with a
 * NullPointerException, and otherwise returns a binding whose root is the cast top view.
 */
package com.example.versatilcomandera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.versatilcomandera.R;
import com.google.android.material.textfield.TextInputEditText;

public final class DialogCantidadBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout btnAgregar;

  @NonNull
  public final LinearLayout btnCancelar;

  /**
   * This is a Material TextInputEditText rather than a plain EditText, so a layout that declares
   * this id on another widget type fails the assignment in bind.
   */
  @NonNull
  public final TextInputEditText etCantidad;

  @NonNull
  public final ImageView imgIcon;

  @NonNull
  public final TextView tvTitulo;

  private DialogCantidadBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout btnAgregar,
      @NonNull LinearLayout btnCancelar, @NonNull TextInputEditText etCantidad,
      @NonNull ImageView imgIcon, @NonNull TextView tvTitulo) {
    this.rootView = rootView;
    this.btnAgregar = btnAgregar;
    this.btnCancelar = btnCancelar;
    this.etCantidad = etCantidad;
    this.imgIcon = imgIcon;
    this.tvTitulo = tvTitulo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCantidadBinding inflate(@NonNull LayoutInflater inflater) {
    // This inflates with no parent, so the root's layout attributes are not resolved against any
    // container until the caller adds getRoot() somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCantidadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not passed to the inflater; the view is added below only when requested,
    // and that step needs parent to be non-null.
    View root = inflater.inflate(R.layout.dialog_cantidad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCantidadBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block replaces a chain of nested ifs: each failed lookup jumps straight to the
    // error code below, with id still holding the failed id.
    missingId: {
      id = R.id.btnAgregar;
      LinearLayout btnAgregar = ViewBindings.findChildViewById(rootView, id);
      if (btnAgregar == null) {
        break missingId;
      }

      id = R.id.btnCancelar;
      LinearLayout btnCancelar = ViewBindings.findChildViewById(rootView, id);
      if (btnCancelar == null) {
        break missingId;
      }

      id = R.id.etCantidad;
      TextInputEditText etCantidad = ViewBindings.findChildViewById(rootView, id);
      if (etCantidad == null) {
        break missingId;
      }

      id = R.id.imgIcon;
      ImageView imgIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgIcon == null) {
        break missingId;
      }

      id = R.id.tvTitulo;
      TextView tvTitulo = ViewBindings.findChildViewById(rootView, id);
      if (tvTitulo == null) {
        break missingId;
      }

      // The root is cast to LinearLayout without a check, so a layout whose top view is another
      // type throws ClassCastException here.
      return new DialogCantidadBinding((LinearLayout) rootView, btnAgregar, btnCancelar, etCantidad,
          imgIcon, tvTitulo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
