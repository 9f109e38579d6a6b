/*
 * Binds the activity_menu_configuracion layout. Its ConstraintLayout root contains ten further
 * views, including a CardView, three ImageViews and four LinearLayouts. inflate builds the tree
 * and passes it to bind, which looks each view up by id and throws on the first one missing. The
 * root is exposed twice, through getRoot and through the public rootConfig field, and both give
 * the same object.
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
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.versatilcomandera.R;

public final class ActivityMenuConfiguracionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout barraConfiguracion;

  /**
   * The field is typed as ImageView despite its name, so only ImageView and View methods can be
   * called on it.
   */
  @NonNull
  public final ImageView btnLicencia;

  @NonNull
  public final LinearLayout btnSalirLicencia;

  @NonNull
  public final CardView cardLicencia;

  @NonNull
  public final LinearLayout contentConfig;

  @NonNull
  public final LinearLayout headerConfig;

  @NonNull
  public final ImageView imgLineaInferior;

  @NonNull
  public final ImageView imgLogoNordanix;

  /**
   * bind fills this field by casting the root rather than by a lookup, so it is always the same
   * reference that getRoot returns.
   */
  @NonNull
  public final ConstraintLayout rootConfig;

  @NonNull
  public final TextView tvLicenciaTituloTop;

  @NonNull
  public final TextView tvTituloConfig;

  /**
   * rootView and rootConfig arrive here as one and the same reference. Changing either one in bind
   * would break that equality.
   */
  private ActivityMenuConfiguracionBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout barraConfiguracion, @NonNull ImageView btnLicencia,
      @NonNull LinearLayout btnSalirLicencia, @NonNull CardView cardLicencia,
      @NonNull LinearLayout contentConfig, @NonNull LinearLayout headerConfig,
      @NonNull ImageView imgLineaInferior, @NonNull ImageView imgLogoNordanix,
      @NonNull ConstraintLayout rootConfig, @NonNull TextView tvLicenciaTituloTop,
      @NonNull TextView tvTituloConfig) {
    this.rootView = rootView;
    this.barraConfiguracion = barraConfiguracion;
    this.btnLicencia = btnLicencia;
    this.btnSalirLicencia = btnSalirLicencia;
    this.cardLicencia = cardLicencia;
    this.contentConfig = contentConfig;
    this.headerConfig = headerConfig;
    this.imgLineaInferior = imgLineaInferior;
    this.imgLogoNordanix = imgLogoNordanix;
    this.rootConfig = rootConfig;
    this.tvLicenciaTituloTop = tvLicenciaTituloTop;
    this.tvTituloConfig = tvTituloConfig;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMenuConfiguracionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMenuConfiguracionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout parameters, and attachment happens separately below.
    // Without attachment, inflate returns the layout's own ConstraintLayout, which bind needs as
    // its root.
    View root = inflater.inflate(R.layout.activity_menu_configuracion, parent, false);
    if (attachToParent) {
      // This runs only when attachToParent is true, so parent must be non-null in that case.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMenuConfiguracionBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id still in "id".
    int id;
    missingId: {
      id = R.id.barraConfiguracion;
      LinearLayout barraConfiguracion = ViewBindings.findChildViewById(rootView, id);
      if (barraConfiguracion == null) {
        break missingId;
      }

      id = R.id.btnLicencia;
      ImageView btnLicencia = ViewBindings.findChildViewById(rootView, id);
      if (btnLicencia == null) {
        break missingId;
      }

      id = R.id.btnSalirLicencia;
      LinearLayout btnSalirLicencia = ViewBindings.findChildViewById(rootView, id);
      if (btnSalirLicencia == null) {
        break missingId;
      }

      id = R.id.cardLicencia;
      CardView cardLicencia = ViewBindings.findChildViewById(rootView, id);
      if (cardLicencia == null) {
        break missingId;
      }

      id = R.id.contentConfig;
      LinearLayout contentConfig = ViewBindings.findChildViewById(rootView, id);
      if (contentConfig == null) {
        break missingId;
      }

      id = R.id.headerConfig;
      LinearLayout headerConfig = ViewBindings.findChildViewById(rootView, id);
      if (headerConfig == null) {
        break missingId;
      }

      id = R.id.imgLineaInferior;
      ImageView imgLineaInferior = ViewBindings.findChildViewById(rootView, id);
      if (imgLineaInferior == null) {
        break missingId;
      }

      id = R.id.imgLogoNordanix;
      ImageView imgLogoNordanix = ViewBindings.findChildViewById(rootView, id);
      if (imgLogoNordanix == null) {
        break missingId;
      }

      // No lookup happens here, because findChildViewById would never return the root it searches
      // from. No break is possible at this step, but a root that is not a ConstraintLayout throws
      // a ClassCastException before the last two lookups run.
      ConstraintLayout rootConfig = (ConstraintLayout) rootView;

      id = R.id.tvLicenciaTituloTop;
      TextView tvLicenciaTituloTop = ViewBindings.findChildViewById(rootView, id);
      if (tvLicenciaTituloTop == null) {
        break missingId;
      }

      id = R.id.tvTituloConfig;
      TextView tvTituloConfig = ViewBindings.findChildViewById(rootView, id);
      if (tvTituloConfig == null) {
        break missingId;
      }

      // The root is cast a second time for the rootView argument, which yields the same object as
      // rootConfig.
      return new ActivityMenuConfiguracionBinding((ConstraintLayout) rootView, barraConfiguracion,
          btnLicencia, btnSalirLicencia, cardLicencia, contentConfig, headerConfig,
          imgLineaInferior, imgLogoNordanix, rootConfig, tvLicenciaTituloTop, tvTituloConfig);
    }
    // For example, if only tvTituloConfig is missing, every earlier step succeeded, id still holds
    // R.id.tvTituloConfig, and the message ends with
    // "com.example.versatilcomandera:id/tvTituloConfig".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
