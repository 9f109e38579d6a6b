/*
 * Holds typed references to the views of the bottomsheet_modificar_comandas layout: three button
 * rows, two containers, a decorative image, the title and the RecyclerView of comandas. inflate
 * produces the view tree and passes it to bind. bind finds each child by id in order and calls the
 * private constructor only when all eight are present; otherwise it throws a NullPointerException
 * naming the first absent id. The root FrameLayout is stored both as rootView and as
 * rootModificarComandas.
 */
package com.example.versatilcomandera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.versatilcomandera.R;

public final class BottomsheetModificarComandasBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout btnCancelar;

  @NonNull
  public final LinearLayout btnEliminarComanda;

  @NonNull
  public final LinearLayout btnGuardarCambios;

  @NonNull
  public final LinearLayout containerCard;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final ImageView imgLineaDecorativa;

  /**
   * Set in bind by casting the root rather than by an id lookup, so it is the object getRoot()
   * returns.
   */
  @NonNull
  public final FrameLayout rootModificarComandas;

  @NonNull
  public final RecyclerView rvComandas;

  @NonNull
  public final TextView tvTitulo;

  private BottomsheetModificarComandasBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout btnCancelar, @NonNull LinearLayout btnEliminarComanda,
      @NonNull LinearLayout btnGuardarCambios, @NonNull LinearLayout containerCard,
      @NonNull LinearLayout contentLayout, @NonNull ImageView imgLineaDecorativa,
      @NonNull FrameLayout rootModificarComandas, @NonNull RecyclerView rvComandas,
      @NonNull TextView tvTitulo) {
    this.rootView = rootView;
    this.btnCancelar = btnCancelar;
    this.btnEliminarComanda = btnEliminarComanda;
    this.btnGuardarCambios = btnGuardarCambios;
    this.containerCard = containerCard;
    this.contentLayout = contentLayout;
    this.imgLineaDecorativa = imgLineaDecorativa;
    this.rootModificarComandas = rootModificarComandas;
    this.rvComandas = rvComandas;
    this.tvTitulo = tvTitulo;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomsheetModificarComandasBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false, so parent only provides layout parameters. When
   * attachToParent is true, the view is added here, which needs a non-null parent, and this
   * happens before bind checks the children.
   */
  @NonNull
  public static BottomsheetModificarComandasBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.bottomsheet_modificar_comandas, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * A child with the right id but another class fails with ClassCastException at its assignment,
   * instead of reaching the missing-id throw.
   */
  @NonNull
  public static BottomsheetModificarComandasBinding bind(@NonNull View rootView) {
    // The first missing view leaves the block with its id in "id".
    int id;
    missingId: {
      id = R.id.btnCancelar;
      LinearLayout btnCancelar = ViewBindings.findChildViewById(rootView, id);
      if (btnCancelar == null) {
        break missingId;
      }

      id = R.id.btnEliminarComanda;
      LinearLayout btnEliminarComanda = ViewBindings.findChildViewById(rootView, id);
      if (btnEliminarComanda == null) {
        break missingId;
      }

      id = R.id.btnGuardarCambios;
      LinearLayout btnGuardarCambios = ViewBindings.findChildViewById(rootView, id);
      if (btnGuardarCambios == null) {
        break missingId;
      }

      id = R.id.containerCard;
      LinearLayout containerCard = ViewBindings.findChildViewById(rootView, id);
      if (containerCard == null) {
        break missingId;
      }

      id = R.id.contentLayout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.imgLineaDecorativa;
      ImageView imgLineaDecorativa = ViewBindings.findChildViewById(rootView, id);
      if (imgLineaDecorativa == null) {
        break missingId;
      }

      // The root comes from a cast because the lookups search only below rootView. A root that is
      // not a FrameLayout throws ClassCastException here, after the first six lookups have
      // succeeded.
      FrameLayout rootModificarComandas = (FrameLayout) rootView;

      // Example: if rvComandas is absent, id is R.id.rvComandas when the block is left, tvTitulo
      // is never looked up, and the message ends with id/rvComandas.
      id = R.id.rvComandas;
      RecyclerView rvComandas = ViewBindings.findChildViewById(rootView, id);
      if (rvComandas == null) {
        break missingId;
      }

      id = R.id.tvTitulo;
      TextView tvTitulo = ViewBindings.findChildViewById(rootView, id);
      if (tvTitulo == null) {
        break missingId;
      }

      return new BottomsheetModificarComandasBinding((FrameLayout) rootView, btnCancelar,
          btnEliminarComanda, btnGuardarCambios, containerCard, contentLayout, imgLineaDecorativa,
          rootModificarComandas, rvComandas, tvTitulo);
    }
    // getResourceName turns the id into its package:id/entry form, so the message names the
    // missing view instead of a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
