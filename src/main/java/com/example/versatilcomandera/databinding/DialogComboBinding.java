/*
 * Binds the dialog_combo layout, giving typed access to fifteen child views: nine LinearLayouts,
 * two ImageViews, a FrameLayout, a RecyclerView and two TextViews. Callers get an instance only
 * through the inflate overloads or bind. inflate builds the tree from the layout and delegates,
 * while bind resolves each id in turn and throws on the first one absent. Because every field is
 * final and checked before construction, code holding a binding can read any field without a null
 * check.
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

public final class DialogComboBinding implements ViewBinding {
  /**
   * The top LinearLayout of the inflated tree; getRoot returns it, and bind fills it by casting
   * the view it receives.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout barraTituloLogin;

  @NonNull
  public final LinearLayout btnClose;

  @NonNull
  public final LinearLayout btnComentario;

  @NonNull
  public final LinearLayout btnGuardar;

  /**
   * btnGuardar and btnGuardarContainer are separate views bound from separate ids; bind looks up
   * btnGuardar first, so if both are absent the error names btnGuardar.
   */
  @NonNull
  public final LinearLayout btnGuardarContainer;

  @NonNull
  public final LinearLayout btnVariantes;

  @NonNull
  public final LinearLayout btnVariantesConSin;

  @NonNull
  public final LinearLayout controlBar;

  @NonNull
  public final LinearLayout headerRecyclerView;

  @NonNull
  public final ImageView imgLineaDecorativa;

  @NonNull
  public final ImageView ivLoadingLogo;

  @NonNull
  public final FrameLayout loadingOverlay;

  /**
   * bind only locates this RecyclerView; no adapter is attached in this class, so callers set one
   * up after binding.
   */
  @NonNull
  public final RecyclerView rvComboItems;

  @NonNull
  public final TextView tvDescri;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private; the only caller is bind, after all fifteen lookups have succeeded, so no argument
   * reaching here is null.
   */
  private DialogComboBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout barraTituloLogin, @NonNull LinearLayout btnClose,
      @NonNull LinearLayout btnComentario, @NonNull LinearLayout btnGuardar,
      @NonNull LinearLayout btnGuardarContainer, @NonNull LinearLayout btnVariantes,
      @NonNull LinearLayout btnVariantesConSin, @NonNull LinearLayout controlBar,
      @NonNull LinearLayout headerRecyclerView, @NonNull ImageView imgLineaDecorativa,
      @NonNull ImageView ivLoadingLogo, @NonNull FrameLayout loadingOverlay,
      @NonNull RecyclerView rvComboItems, @NonNull TextView tvDescri, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.barraTituloLogin = barraTituloLogin;
    this.btnClose = btnClose;
    this.btnComentario = btnComentario;
    this.btnGuardar = btnGuardar;
    this.btnGuardarContainer = btnGuardarContainer;
    this.btnVariantes = btnVariantes;
    this.btnVariantesConSin = btnVariantesConSin;
    this.controlBar = controlBar;
    this.headerRecyclerView = headerRecyclerView;
    this.imgLineaDecorativa = imgLineaDecorativa;
    this.ivLoadingLogo = ivLoadingLogo;
    this.loadingOverlay = loadingOverlay;
    this.rvComboItems = rvComboItems;
    this.tvDescri = tvDescri;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogComboBinding inflate(@NonNull LayoutInflater inflater) {
    // This is shorthand for inflating with no parent and no attachment; the caller places
    // getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogComboBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only supplies layout parameters here; the addView below runs only for
    // attachToParent true and needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_combo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogComboBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order the fields are declared. If the first eight are found and
    // headerRecyclerView is not, the break leaves id at R.id.headerRecyclerView and the message
    // names it.
    missingId: {
      id = R.id.barraTituloLogin;
      LinearLayout barraTituloLogin = ViewBindings.findChildViewById(rootView, id);
      if (barraTituloLogin == null) {
        break missingId;
      }

      id = R.id.btnClose;
      LinearLayout btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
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

      id = R.id.btnGuardarContainer;
      LinearLayout btnGuardarContainer = ViewBindings.findChildViewById(rootView, id);
      if (btnGuardarContainer == null) {
        break missingId;
      }

      id = R.id.btnVariantes;
      LinearLayout btnVariantes = ViewBindings.findChildViewById(rootView, id);
      if (btnVariantes == null) {
        break missingId;
      }

      id = R.id.btnVariantesConSin;
      LinearLayout btnVariantesConSin = ViewBindings.findChildViewById(rootView, id);
      if (btnVariantesConSin == null) {
        break missingId;
      }

      id = R.id.controlBar;
      LinearLayout controlBar = ViewBindings.findChildViewById(rootView, id);
      if (controlBar == null) {
        break missingId;
      }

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

      id = R.id.ivLoadingLogo;
      ImageView ivLoadingLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLoadingLogo == null) {
        break missingId;
      }

      id = R.id.loadingOverlay;
      // A FrameLayout is expected for loadingOverlay; the same id on another view type makes this
      // assignment throw ClassCastException instead of reaching the missing-id path.
      FrameLayout loadingOverlay = ViewBindings.findChildViewById(rootView, id);
      if (loadingOverlay == null) {
        break missingId;
      }

      id = R.id.rvComboItems;
      RecyclerView rvComboItems = ViewBindings.findChildViewById(rootView, id);
      if (rvComboItems == null) {
        break missingId;
      }

      id = R.id.tvDescri;
      TextView tvDescri = ViewBindings.findChildViewById(rootView, id);
      if (tvDescri == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is cast to LinearLayout unchecked, so a layout whose top view is another type
      // fails here even after every child was found.
      return new DialogComboBinding((LinearLayout) rootView, barraTituloLogin, btnClose,
          btnComentario, btnGuardar, btnGuardarContainer, btnVariantes, btnVariantesConSin,
          controlBar, headerRecyclerView, imgLineaDecorativa, ivLoadingLogo, loadingOverlay,
          rvComboItems, tvDescri, tvTitle);
    }
    // getResourceName turns the int id into its readable resource name, so the exception text
    // identifies which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
