/*
 * Binds the dialog_variantes_consin_combo layout to typed fields: its root ConstraintLayout and
 * sixteen views found under it. Unlike the other consin binding, every child here is required.
 * inflate creates the tree and then calls bind. bind looks up each view by ID in field order and
 * throws on the first one that is missing. A binding returned by either method therefore has no
 * null field. The root is stored twice, as rootView and as dialogVariantesConsin.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.versatilcomandera.R;

/**
 * An instance is only ever built by bind, through the private constructor, so its fields reflect
 * one successful lookup pass.
 */
public final class DialogVariantesConsinComboBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout barraTitulo;

  @NonNull
  public final LinearLayout btnBorrar;

  @NonNull
  public final LinearLayout btnCon;

  @NonNull
  public final LinearLayout btnGeneral;

  @NonNull
  public final LinearLayout btnGuardar;

  @NonNull
  public final LinearLayout btnLimpiar;

  @NonNull
  public final LinearLayout btnSalir;

  @NonNull
  public final LinearLayout btnSin;

  /**
   * This field is not searched for by ID. bind fills it with the cast root view.
   */
  @NonNull
  public final ConstraintLayout dialogVariantesConsin;

  @NonNull
  public final LinearLayout headerRecyclerView;

  @NonNull
  public final ImageView imgLineaDecorativa;

  @NonNull
  public final LinearLayout leftSection;

  @NonNull
  public final LinearLayout rightSection;

  @NonNull
  public final RecyclerView rvSelectedItems;

  @NonNull
  public final RecyclerView rvVariantes;

  @NonNull
  public final LinearLayout topBar;

  @NonNull
  public final TextView tvTitle;

  /**
   * Only bind calls this, after every lookup has returned a view. Arguments are stored in the same
   * order they are declared.
   */
  private DialogVariantesConsinComboBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout barraTitulo, @NonNull LinearLayout btnBorrar,
      @NonNull LinearLayout btnCon, @NonNull LinearLayout btnGeneral,
      @NonNull LinearLayout btnGuardar, @NonNull LinearLayout btnLimpiar,
      @NonNull LinearLayout btnSalir, @NonNull LinearLayout btnSin,
      @NonNull ConstraintLayout dialogVariantesConsin, @NonNull LinearLayout headerRecyclerView,
      @NonNull ImageView imgLineaDecorativa, @NonNull LinearLayout leftSection,
      @NonNull LinearLayout rightSection, @NonNull RecyclerView rvSelectedItems,
      @NonNull RecyclerView rvVariantes, @NonNull LinearLayout topBar, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.barraTitulo = barraTitulo;
    this.btnBorrar = btnBorrar;
    this.btnCon = btnCon;
    this.btnGeneral = btnGeneral;
    this.btnGuardar = btnGuardar;
    this.btnLimpiar = btnLimpiar;
    this.btnSalir = btnSalir;
    this.btnSin = btnSin;
    this.dialogVariantesConsin = dialogVariantesConsin;
    this.headerRecyclerView = headerRecyclerView;
    this.imgLineaDecorativa = imgLineaDecorativa;
    this.leftSection = leftSection;
    this.rightSection = rightSection;
    this.rvSelectedItems = rvSelectedItems;
    this.rvVariantes = rvVariantes;
    this.topBar = topBar;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogVariantesConsinComboBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with no attaching leaves the root without container layout params. The caller
    // must add it to a window or view itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogVariantesConsinComboBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never forwarded to the inflater. The parent only supplies layout params,
    // and attaching is done by hand below. So attachToParent true with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.dialog_variantes_consin_combo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Lookups happen after the optional attach. A missing view therefore throws even though the
    // root has already been added to the parent.
    return bind(root);
  }

  @NonNull
  public static DialogVariantesConsinComboBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block and reports its ID below.
    int id;
    // Setting id before each lookup keeps the failing ID available after break. Checks run in
    // field order, so only the first missing view is reported. For example, if btnSin and topBar
    // are both absent, the message names btnSin. Each result is cast to its declared type, so a
    // view with the right ID but another class throws ClassCastException.
    missingId: {
      id = R.id.barraTitulo;
      LinearLayout barraTitulo = ViewBindings.findChildViewById(rootView, id);
      if (barraTitulo == null) {
        break missingId;
      }

      id = R.id.btnBorrar;
      LinearLayout btnBorrar = ViewBindings.findChildViewById(rootView, id);
      if (btnBorrar == null) {
        break missingId;
      }

      id = R.id.btnCon;
      LinearLayout btnCon = ViewBindings.findChildViewById(rootView, id);
      if (btnCon == null) {
        break missingId;
      }

      id = R.id.btnGeneral;
      LinearLayout btnGeneral = ViewBindings.findChildViewById(rootView, id);
      if (btnGeneral == null) {
        break missingId;
      }

      id = R.id.btnGuardar;
      LinearLayout btnGuardar = ViewBindings.findChildViewById(rootView, id);
      if (btnGuardar == null) {
        break missingId;
      }

      id = R.id.btnLimpiar;
      LinearLayout btnLimpiar = ViewBindings.findChildViewById(rootView, id);
      if (btnLimpiar == null) {
        break missingId;
      }

      id = R.id.btnSalir;
      LinearLayout btnSalir = ViewBindings.findChildViewById(rootView, id);
      if (btnSalir == null) {
        break missingId;
      }

      id = R.id.btnSin;
      LinearLayout btnSin = ViewBindings.findChildViewById(rootView, id);
      if (btnSin == null) {
        break missingId;
      }

      // The root is cast directly instead of being found by ID. A root view that is not a
      // ConstraintLayout throws ClassCastException here.
      ConstraintLayout dialogVariantesConsin = (ConstraintLayout) rootView;

      id = R.id.headerRecyclerView;
      LinearLayout headerRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (headerRecyclerView == null) {
        break missingId;
      }

      id = R.id.imgLineaDecorativa;
      ImageView imgLineaDecorativa = ViewBindings.findChildViewById(rootView, id);
      if (imgLineaDecorativa == null) {
        break missingId;
      }

      id = R.id.leftSection;
      LinearLayout leftSection = ViewBindings.findChildViewById(rootView, id);
      if (leftSection == null) {
        break missingId;
      }

      id = R.id.rightSection;
      LinearLayout rightSection = ViewBindings.findChildViewById(rootView, id);
      if (rightSection == null) {
        break missingId;
      }

      id = R.id.rvSelectedItems;
      RecyclerView rvSelectedItems = ViewBindings.findChildViewById(rootView, id);
      if (rvSelectedItems == null) {
        break missingId;
      }

      id = R.id.rvVariantes;
      RecyclerView rvVariantes = ViewBindings.findChildViewById(rootView, id);
      if (rvVariantes == null) {
        break missingId;
      }

      id = R.id.topBar;
      LinearLayout topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reaching this line means all sixteen lookups succeeded. The cast root goes in both as
      // rootView and as dialogVariantesConsin.
      return new DialogVariantesConsinComboBinding((ConstraintLayout) rootView, barraTitulo,
          btnBorrar, btnCon, btnGeneral, btnGuardar, btnLimpiar, btnSalir, btnSin,
          dialogVariantesConsin, headerRecyclerView, imgLineaDecorativa, leftSection, rightSection,
          rvSelectedItems, rvVariantes, topBar, tvTitle);
    }
    // After a break, id is the ID whose lookup returned null. getResourceName resolves it to its
    // package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // The absent view is reported as an unchecked NullPointerException naming that view. Neither
    // bind nor inflate declares a checked exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
