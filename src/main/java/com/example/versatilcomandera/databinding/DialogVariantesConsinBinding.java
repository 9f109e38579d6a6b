/*
 * Gives typed access to the views of the dialog_variantes_consin layout: the root
 * ConstraintLayout, nineteen views found under it, and a second reference to the root. An instance
 * comes from inflate, which builds the view tree and passes it to bind, or from calling bind
 * directly on an existing tree. bind looks up each child by ID and stops at the first required one
 * that is absent; otherwise it hands every reference to the private constructor. So every @NonNull
 * field of a built instance holds a view. Only actionBar, controlBar and dialogContent may be
 * stored as null.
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
 * All fields are final and set once in the constructor, so a binding keeps pointing at the same
 * views for its whole life.
 */
public final class DialogVariantesConsinBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * bind never checks this lookup, so the field is null when the inflated tree has no view with
   * this ID. Callers must test it before use.
   */
  @Nullable
  public final LinearLayout actionBar;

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
   * This may be null for the same reason as actionBar.
   */
  @Nullable
  public final LinearLayout controlBar;

  /**
   * This may be null, like actionBar and controlBar.
   */
  @Nullable
  public final LinearLayout dialogContent;

  /**
   * This view is not searched for. It is the root itself, cast in bind, so it always equals
   * getRoot().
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
   * Only bind calls this, and only after all required lookups succeed. It stores the references
   * without checking them again.
   */
  private DialogVariantesConsinBinding(@NonNull ConstraintLayout rootView,
      @Nullable LinearLayout actionBar, @NonNull LinearLayout barraTitulo,
      @NonNull LinearLayout btnBorrar, @NonNull LinearLayout btnCon,
      @NonNull LinearLayout btnGeneral, @NonNull LinearLayout btnGuardar,
      @NonNull LinearLayout btnLimpiar, @NonNull LinearLayout btnSalir, @NonNull LinearLayout btnSin,
      @Nullable LinearLayout controlBar, @Nullable LinearLayout dialogContent,
      @NonNull ConstraintLayout dialogVariantesConsin, @NonNull LinearLayout headerRecyclerView,
      @NonNull ImageView imgLineaDecorativa, @NonNull LinearLayout leftSection,
      @NonNull LinearLayout rightSection, @NonNull RecyclerView rvSelectedItems,
      @NonNull RecyclerView rvVariantes, @NonNull LinearLayout topBar, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.actionBar = actionBar;
    this.barraTitulo = barraTitulo;
    this.btnBorrar = btnBorrar;
    this.btnCon = btnCon;
    this.btnGeneral = btnGeneral;
    this.btnGuardar = btnGuardar;
    this.btnLimpiar = btnLimpiar;
    this.btnSalir = btnSalir;
    this.btnSin = btnSin;
    this.controlBar = controlBar;
    this.dialogContent = dialogContent;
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
  public static DialogVariantesConsinBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching. The root therefore gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogVariantesConsinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent goes to the inflater only so it can build layout params for the root. Attaching
    // always happens in the next step instead. Passing true therefore needs a non-null parent for
    // addView.
    View root = inflater.inflate(R.layout.dialog_variantes_consin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach. A missing required view is therefore reported when the root is
    // already inside the parent.
    return bind(root);
  }

  @NonNull
  public static DialogVariantesConsinBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block and reports its ID below.
    int id;
    // Each id is assigned before its lookup, so after a break id still holds the ID that failed.
    // Lookups run in field order and stop at the first absence. For example, if btnCon and tvTitle
    // are both absent, only btnCon is named. findChildViewById searches the views below rootView,
    // and its result is cast to the declared local type.
    missingId: {
      id = R.id.actionBar;
      // There is no null check here. An absent actionBar goes into the binding as null.
      LinearLayout actionBar = ViewBindings.findChildViewById(rootView, id);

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

      id = R.id.controlBar;
      // Like actionBar, controlBar and the dialogContent lookup just below are accepted as null.
      LinearLayout controlBar = ViewBindings.findChildViewById(rootView, id);

      id = R.id.dialogContent;
      LinearLayout dialogContent = ViewBindings.findChildViewById(rootView, id);

      // The root is cast rather than looked up. A root that is not a ConstraintLayout throws
      // ClassCastException here, before the remaining lookups run.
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

      // This is reached only when every required lookup returned a view. The root is passed both
      // as rootView and as dialogVariantesConsin.
      return new DialogVariantesConsinBinding((ConstraintLayout) rootView, actionBar, barraTitulo,
          btnBorrar, btnCon, btnGeneral, btnGuardar, btnLimpiar, btnSalir, btnSin, controlBar,
          dialogContent, dialogVariantesConsin, headerRecyclerView, imgLineaDecorativa, leftSection,
          rightSection, rvSelectedItems, rvVariantes, topBar, tvTitle);
    }
    // id holds the last assigned ID, the one whose lookup returned null. getResourceName turns it
    // into a readable package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing required view is reported as an unchecked NullPointerException, so inflate and
    // bind declare no checked exceptions.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
