/*
 * Links the dialog_variantescombo layout to typed fields: the root ConstraintLayout, a second
 * reference to that root, and seventeen views found beneath it. Among them are a FrameLayout panel
 * and a single RecyclerView. inflate builds the tree and then calls bind. bind resolves each view
 * by ID in field order and throws on the first one missing. Every field is required, so a returned
 * binding holds a view in every field.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.versatilcomandera.R;

/**
 * Only bind can build an instance, through the private constructor. All nineteen fields are final
 * once it has been built.
 */
public final class DialogVariantescomboBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout barraTitulo;

  @NonNull
  public final LinearLayout btnBorrar;

  @NonNull
  public final LinearLayout btnCantidad;

  @NonNull
  public final LinearLayout btnComentario;

  @NonNull
  public final LinearLayout btnGuardar;

  @NonNull
  public final LinearLayout btnLimpiar;

  @NonNull
  public final LinearLayout btnRestar;

  @NonNull
  public final LinearLayout btnSalir;

  @NonNull
  public final LinearLayout btnSumar;

  /**
   * This field is not looked up by ID. bind assigns the cast root view here.
   */
  @NonNull
  public final ConstraintLayout dialogVariantescombo;

  @NonNull
  public final LinearLayout headerRecyclerView;

  @NonNull
  public final ImageView imgLineaDecorativa;

  @NonNull
  public final LinearLayout leftSection;

  /**
   * This is the only FrameLayout in the binding. Its lookup casts the found view to FrameLayout,
   * so a view with this ID of another class throws ClassCastException.
   */
  @NonNull
  public final FrameLayout panelVariantes;

  @NonNull
  public final LinearLayout rightSection;

  @NonNull
  public final RecyclerView rvSelectedItems;

  @NonNull
  public final LinearLayout topBar;

  @NonNull
  public final TextView tvTitle;

  /**
   * Only bind calls this, after every required view has been found. It copies each argument into
   * the field of the same name.
   */
  private DialogVariantescomboBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout barraTitulo, @NonNull LinearLayout btnBorrar,
      @NonNull LinearLayout btnCantidad, @NonNull LinearLayout btnComentario,
      @NonNull LinearLayout btnGuardar, @NonNull LinearLayout btnLimpiar,
      @NonNull LinearLayout btnRestar, @NonNull LinearLayout btnSalir,
      @NonNull LinearLayout btnSumar, @NonNull ConstraintLayout dialogVariantescombo,
      @NonNull LinearLayout headerRecyclerView, @NonNull ImageView imgLineaDecorativa,
      @NonNull LinearLayout leftSection, @NonNull FrameLayout panelVariantes,
      @NonNull LinearLayout rightSection, @NonNull RecyclerView rvSelectedItems,
      @NonNull LinearLayout topBar, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.barraTitulo = barraTitulo;
    this.btnBorrar = btnBorrar;
    this.btnCantidad = btnCantidad;
    this.btnComentario = btnComentario;
    this.btnGuardar = btnGuardar;
    this.btnLimpiar = btnLimpiar;
    this.btnRestar = btnRestar;
    this.btnSalir = btnSalir;
    this.btnSumar = btnSumar;
    this.dialogVariantescombo = dialogVariantescombo;
    this.headerRecyclerView = headerRecyclerView;
    this.imgLineaDecorativa = imgLineaDecorativa;
    this.leftSection = leftSection;
    this.panelVariantes = panelVariantes;
    this.rightSection = rightSection;
    this.rvSelectedItems = rvSelectedItems;
    this.topBar = topBar;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogVariantescomboBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and does not attach. The caller takes care of placing the root view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogVariantescomboBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The last argument is always false. The parent only shapes the root's layout params, and
    // attaching is done by hand below. attachToParent true therefore requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_variantescombo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the root may have been added to the parent. A lookup failure leaves the root
    // attached there.
    return bind(root);
  }

  @NonNull
  public static DialogVariantescomboBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block and reports its ID below.
    int id;
    // id is updated before each lookup so the break leaves the failing ID in it. Order is fixed by
    // the field list. For example, if btnRestar and panelVariantes are both missing, btnRestar is
    // the one reported and panelVariantes is never searched for.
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

      id = R.id.btnCantidad;
      LinearLayout btnCantidad = ViewBindings.findChildViewById(rootView, id);
      if (btnCantidad == null) {
        break missingId;
      }

      id = R.id.btnComentario;
      LinearLayout btnComentario = ViewBindings.findChildViewById(rootView, id);
      if (btnComentario == null) {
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

      id = R.id.btnRestar;
      LinearLayout btnRestar = ViewBindings.findChildViewById(rootView, id);
      if (btnRestar == null) {
        break missingId;
      }

      id = R.id.btnSalir;
      LinearLayout btnSalir = ViewBindings.findChildViewById(rootView, id);
      if (btnSalir == null) {
        break missingId;
      }

      id = R.id.btnSumar;
      LinearLayout btnSumar = ViewBindings.findChildViewById(rootView, id);
      if (btnSumar == null) {
        break missingId;
      }

      // The root itself is cast rather than found by ID. A root that is not a ConstraintLayout
      // throws ClassCastException here.
      ConstraintLayout dialogVariantescombo = (ConstraintLayout) rootView;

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

      id = R.id.panelVariantes;
      FrameLayout panelVariantes = ViewBindings.findChildViewById(rootView, id);
      if (panelVariantes == null) {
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

      // Reached only when all seventeen lookups returned views. The cast root is passed as both
      // rootView and dialogVariantescombo.
      return new DialogVariantescomboBinding((ConstraintLayout) rootView, barraTitulo, btnBorrar,
          btnCantidad, btnComentario, btnGuardar, btnLimpiar, btnRestar, btnSalir, btnSumar,
          dialogVariantescombo, headerRecyclerView, imgLineaDecorativa, leftSection, panelVariantes,
          rightSection, rvSelectedItems, topBar, tvTitle);
    }
    // id still holds the ID of the lookup that came back null. getResourceName converts it to its
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // The missing view is reported as an unchecked NullPointerException that includes the resolved
    // name, so callers need no throws clause.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
