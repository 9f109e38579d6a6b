/*
 * Binds the views of the dialog_variantes_articulo layout: a ConstraintLayout root with many
 * LinearLayout buttons and sections, a FrameLayout panel, a RecyclerView, a decorative ImageView
 * and a title TextView. inflate inflates that layout and calls bind. bind treats three views as
 * optional and keeps them even when null, but throws on the first absent required one. The root
 * itself is exposed both through getRoot and as dialogVariantes. Callers must null-check the
 * @Nullable fields before use.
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

public final class DialogVariantesArticuloBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * May be null; bind stores whatever the lookup returned without checking it.
   */
  @Nullable
  public final LinearLayout actionBar;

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
   * Nullable like actionBar: bind does not require it, so code using it must handle null.
   */
  @Nullable
  public final LinearLayout controlBar;

  /**
   * Also optional and possibly null; bind passes the lookup result through unchanged.
   */
  @Nullable
  public final LinearLayout dialogContent;

  /**
   * Not looked up: it is the root cast to ConstraintLayout, so it is the same object getRoot
   * returns.
   */
  @NonNull
  public final ConstraintLayout dialogVariantes;

  @NonNull
  public final LinearLayout headerRecyclerView;

  @NonNull
  public final ImageView imgLineaDecorativa;

  @NonNull
  public final LinearLayout leftSection;

  /**
   * The only FrameLayout here; bind requires it, so it is never null on a returned instance.
   */
  @NonNull
  public final FrameLayout panelVariantes;

  @NonNull
  public final LinearLayout rightSection;

  /**
   * Required RecyclerView; bind does not set an adapter or layout manager on it.
   */
  @NonNull
  public final RecyclerView rvSelectedItems;

  @NonNull
  public final LinearLayout topBar;

  @NonNull
  public final TextView tvTitle;

  private DialogVariantesArticuloBinding(@NonNull ConstraintLayout rootView,
      @Nullable LinearLayout actionBar, @NonNull LinearLayout barraTitulo,
      @NonNull LinearLayout btnBorrar, @NonNull LinearLayout btnCantidad,
      @NonNull LinearLayout btnComentario, @NonNull LinearLayout btnGuardar,
      @NonNull LinearLayout btnLimpiar, @NonNull LinearLayout btnRestar,
      @NonNull LinearLayout btnSalir, @NonNull LinearLayout btnSumar,
      @Nullable LinearLayout controlBar, @Nullable LinearLayout dialogContent,
      @NonNull ConstraintLayout dialogVariantes, @NonNull LinearLayout headerRecyclerView,
      @NonNull ImageView imgLineaDecorativa, @NonNull LinearLayout leftSection,
      @NonNull FrameLayout panelVariantes, @NonNull LinearLayout rightSection,
      @NonNull RecyclerView rvSelectedItems, @NonNull LinearLayout topBar,
      @NonNull TextView tvTitle) {
    // Nullable fields are assigned as given, so a null from bind stays null for the life of the
    // instance.
    this.rootView = rootView;
    this.actionBar = actionBar;
    this.barraTitulo = barraTitulo;
    this.btnBorrar = btnBorrar;
    this.btnCantidad = btnCantidad;
    this.btnComentario = btnComentario;
    this.btnGuardar = btnGuardar;
    this.btnLimpiar = btnLimpiar;
    this.btnRestar = btnRestar;
    this.btnSalir = btnSalir;
    this.btnSumar = btnSumar;
    this.controlBar = controlBar;
    this.dialogContent = dialogContent;
    this.dialogVariantes = dialogVariantes;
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
  public static DialogVariantesArticuloBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogVariantesArticuloBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes this return the inflated root; attachToParent true
    // with a null parent throws at addView.
    View root = inflater.inflate(R.layout.dialog_variantes_articulo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogVariantesArticuloBinding bind(@NonNull View rootView) {
    // id tracks the latest lookup so the exception can name the view that failed.
    int id;
    missingId: {
      // Optional view: may be absent in some layout variants
      id = R.id.actionBar;
      // No null check follows, and id is reassigned before the next possible break, so an absent
      // actionBar can never be the ID in the exception.
      LinearLayout actionBar = ViewBindings.findChildViewById(rootView, id);

      id = R.id.barraTitulo;
      // Required views are checked in this order; when several are absent, only the first one in
      // this sequence is reported.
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

      // Optional views: may be absent in some layout variants
      id = R.id.controlBar;
      // Like actionBar, both nullable lookups skip the break, so id moves on and the error path
      // never names them.
      LinearLayout controlBar = ViewBindings.findChildViewById(rootView, id);

      id = R.id.dialogContent;
      LinearLayout dialogContent = ViewBindings.findChildViewById(rootView, id);

      // The root is cast rather than looked up, because findChildViewById searches only
      // descendants and would not return the root itself.
      ConstraintLayout dialogVariantes = (ConstraintLayout) rootView;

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

      // The root is cast again for the constructor; a non-ConstraintLayout root would already have
      // failed the cast for dialogVariantes.
      return new DialogVariantesArticuloBinding((ConstraintLayout) rootView, actionBar, barraTitulo,
          btnBorrar, btnCantidad, btnComentario, btnGuardar, btnLimpiar, btnRestar, btnSalir,
          btnSumar, controlBar, dialogContent, dialogVariantes, headerRecyclerView,
          imgLineaDecorativa, leftSection, panelVariantes, rightSection, rvSelectedItems, topBar,
          tvTitle);
    }
    // Example: with controlBar and headerRecyclerView both absent, controlBar is kept as null and
    // the break at headerRecyclerView makes the message end with ":id/headerRecyclerView".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
