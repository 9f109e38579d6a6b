/*
 * Binds the dialog_comentar layout, giving typed fields for two button containers, a
 * TextInputEditText, an icon and a title. Both inflate overloads end in bind, which can also bind
 * a view inflated elsewhere. bind looks up the five children in order and either builds a binding
 * with all of them set or throws a NullPointerException that names the first id not found.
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

public final class DialogComentarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout btnAgregar;

  @NonNull
  public final LinearLayout btnCancelar;

  /**
   * This must be a TextInputEditText in the layout; a different widget under this id makes the
   * assignment in bind throw ClassCastException.
   */
  @NonNull
  public final TextInputEditText etComentario;

  @NonNull
  public final ImageView imgIcon;

  @NonNull
  public final TextView tvTitulo;

  private DialogComentarBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout btnAgregar,
      @NonNull LinearLayout btnCancelar, @NonNull TextInputEditText etComentario,
      @NonNull ImageView imgIcon, @NonNull TextView tvTitulo) {
    this.rootView = rootView;
    this.btnAgregar = btnAgregar;
    this.btnCancelar = btnCancelar;
    this.etComentario = etComentario;
    this.imgIcon = imgIcon;
    this.tvTitulo = tvTitulo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogComentarBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout parameters from a container, and the result is left
    // detached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogComentarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is deliberately not handed to the inflater; the view is added below only when
    // asked, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.dialog_comentar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogComentarBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so a break leaves it on the failing view; with btnAgregar
    // and btnCancelar present but etComentario absent, the message names etComentario.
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

      id = R.id.etComentario;
      TextInputEditText etComentario = ViewBindings.findChildViewById(rootView, id);
      if (etComentario == null) {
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

      // The unchecked cast requires the layout's top view to be a LinearLayout; otherwise this
      // throws ClassCastException.
      return new DialogComentarBinding((LinearLayout) rootView, btnAgregar, btnCancelar,
          etComentario, imgIcon, tvTitulo);
    }
    // Only the first missing id is reported, even if later views would also be absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
