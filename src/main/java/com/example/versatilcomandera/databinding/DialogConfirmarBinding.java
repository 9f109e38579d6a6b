/*
 * Binds the views of the dialog_confirmar layout: a LinearLayout root holding two LinearLayout
 * buttons, an ImageView and two TextViews. Callers either call inflate, which inflates the layout
 * and passes the root to bind, or call bind with a root they already have. bind looks up each
 * child by ID in a fixed order and throws as soon as one is absent. Because of that, every public
 * field is non-null once an instance exists.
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

public final class DialogConfirmarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout btnNo;

  @NonNull
  public final LinearLayout btnSi;

  @NonNull
  public final ImageView imgIcon;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final TextView tvTitulo;

  private DialogConfirmarBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout btnNo,
      @NonNull LinearLayout btnSi, @NonNull ImageView imgIcon, @NonNull TextView tvMessage,
      @NonNull TextView tvTitulo) {
    // All fields are final and set only here, so an instance stays tied to the one view tree it
    // was bound to.
    this.rootView = rootView;
    this.btnNo = btnNo;
    this.btnSi = btnSi;
    this.imgIcon = imgIcon;
    this.tvMessage = tvMessage;
    this.tvTitulo = tvTitulo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogConfirmarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogConfirmarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, because LayoutInflater would otherwise return the
    // parent rather than the inflated root; parent still supplies layout params. With
    // attachToParent true, parent must be non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.dialog_confirmar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogConfirmarBinding bind(@NonNull View rootView) {
    // id always holds the ID of the latest lookup, so a break out of the labeled block leaves it
    // naming the first view found missing.
    int id;
    missingId: {
      id = R.id.btnNo;
      LinearLayout btnNo = ViewBindings.findChildViewById(rootView, id);
      if (btnNo == null) {
        break missingId;
      }

      id = R.id.btnSi;
      LinearLayout btnSi = ViewBindings.findChildViewById(rootView, id);
      if (btnSi == null) {
        break missingId;
      }

      id = R.id.imgIcon;
      ImageView imgIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgIcon == null) {
        break missingId;
      }

      id = R.id.tvMessage;
      TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.tvTitulo;
      TextView tvTitulo = ViewBindings.findChildViewById(rootView, id);
      if (tvTitulo == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout; any other root type throws
      // ClassCastException.
      return new DialogConfirmarBinding((LinearLayout) rootView, btnNo, btnSi, imgIcon, tvMessage,
          tvTitulo);
    }
    // Example: if btnNo is found but btnSi is absent, id is R.id.btnSi and the message ends with
    // ":id/btnSi".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
