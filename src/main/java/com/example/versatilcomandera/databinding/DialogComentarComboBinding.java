/*
 * Binds the dialog_comentar_combo layout, giving typed fields for the btnAceptar and btnCancelar
 * containers, a TextInputEditText, an icon and a title. The inflate overloads build the tree and
 * delegate to bind. bind checks the five children in a fixed order and returns a binding only when
 * all are present; otherwise it throws, naming the first missing id.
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

public final class DialogComentarComboBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout btnAceptar;

  @NonNull
  public final LinearLayout btnCancelar;

  @NonNull
  public final TextInputEditText etComentario;

  @NonNull
  public final ImageView imgIcon;

  @NonNull
  public final TextView tvTitulo;

  /**
   * Private, so instances come only from bind, once every lookup has returned a view.
   */
  private DialogComentarComboBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout btnAceptar, @NonNull LinearLayout btnCancelar,
      @NonNull TextInputEditText etComentario, @NonNull ImageView imgIcon,
      @NonNull TextView tvTitulo) {
    this.rootView = rootView;
    this.btnAceptar = btnAceptar;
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
  public static DialogComentarComboBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching; the caller decides where getRoot() goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogComentarComboBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only informs layout parameters here; addView below runs only when attachToParent
    // is true and fails if parent is null.
    View root = inflater.inflate(R.layout.dialog_comentar_combo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogComentarComboBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup skip to the error path with id still set to that
    // view; if btnAceptar is found but btnCancelar is not, id is R.id.btnCancelar.
    missingId: {
      id = R.id.btnAceptar;
      LinearLayout btnAceptar = ViewBindings.findChildViewById(rootView, id);
      if (btnAceptar == null) {
        break missingId;
      }

      id = R.id.btnCancelar;
      LinearLayout btnCancelar = ViewBindings.findChildViewById(rootView, id);
      if (btnCancelar == null) {
        break missingId;
      }

      id = R.id.etComentario;
      // The variable's type drives the generic lookup, so a non-TextInputEditText view with this
      // id throws ClassCastException here.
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

      // The cast assumes the layout's top view is a LinearLayout; that root becomes what getRoot
      // returns.
      return new DialogComentarComboBinding((LinearLayout) rootView, btnAceptar, btnCancelar,
          etComentario, imgIcon, tvTitulo);
    }
    // getResourceName turns the numeric id into its resource name for the message; the
    // NullPointerException is thrown directly rather than returning null to the caller.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
