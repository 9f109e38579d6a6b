/*
 * Gives typed access to the twenty-three public views of the activity_licencia_settings layout,
 * including text inputs, two spinners and a loading overlay. Callers get an instance through
 * inflate, which creates the layout and then calls bind, or by calling bind directly on an
 * existing root. bind resolves each required view by id in a fixed order and throws a
 * NullPointerException naming the first one it cannot find, so a returned instance has every field
 * non-null. The root ConstraintLayout is exposed both through getRoot and through the public
 * rootLicenciaSettings field.
 */
package com.example.versatilcomandera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.versatilcomandera.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Every field is final and set once in the constructor, so a binding can't be repointed at other
 * views.
 */
public final class ActivityLicenciaSettingsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout barraTituloLicencia;

  @NonNull
  public final LinearLayout btnConnect;

  @NonNull
  public final LinearLayout btnGuardar;

  @NonNull
  public final LinearLayout btnSalirLicencia;

  @NonNull
  public final LinearLayout btnTest;

  @NonNull
  public final LinearLayout contenedorLicencia;

  @NonNull
  public final LinearLayout contenedorTerminal;

  /**
   * Typed only as View, so callers reach no subclass methods without a cast; bind accepts whatever
   * view carries this id.
   */
  @NonNull
  public final View contenedorValidarConexion;

  @NonNull
  public final ConstraintLayout contentLicencia;

  @NonNull
  public final TextInputEditText etNumCliente;

  @NonNull
  public final TextInputEditText etPass;

  @NonNull
  public final LinearLayout headerLicencia;

  @NonNull
  public final ImageView imgLineaInferior;

  @NonNull
  public final ImageView imgLogoNordanix;

  @NonNull
  public final LinearLayout innerContent;

  @NonNull
  public final ImageView ivLoadingLogo;

  @NonNull
  public final FrameLayout loadingOverlay;

  /**
   * Not a separate child: bind sets it to the root itself, so it is the same object getRoot
   * returns.
   */
  @NonNull
  public final ConstraintLayout rootLicenciaSettings;

  @NonNull
  public final ScrollView scrollLicencia;

  @NonNull
  public final Spinner spLicencias;

  @NonNull
  public final Spinner spTerminal;

  @NonNull
  public final TextInputLayout textInputLayoutPassword;

  @NonNull
  public final TextView tvTituloLicencia;

  /**
   * Only bind calls this constructor, after every lookup has succeeded; the argument order must
   * match the call in bind.
   */
  private ActivityLicenciaSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout barraTituloLicencia, @NonNull LinearLayout btnConnect,
      @NonNull LinearLayout btnGuardar, @NonNull LinearLayout btnSalirLicencia,
      @NonNull LinearLayout btnTest, @NonNull LinearLayout contenedorLicencia,
      @NonNull LinearLayout contenedorTerminal, @NonNull View contenedorValidarConexion,
      @NonNull ConstraintLayout contentLicencia, @NonNull TextInputEditText etNumCliente,
      @NonNull TextInputEditText etPass, @NonNull LinearLayout headerLicencia,
      @NonNull ImageView imgLineaInferior, @NonNull ImageView imgLogoNordanix,
      @NonNull LinearLayout innerContent, @NonNull ImageView ivLoadingLogo,
      @NonNull FrameLayout loadingOverlay, @NonNull ConstraintLayout rootLicenciaSettings,
      @NonNull ScrollView scrollLicencia, @NonNull Spinner spLicencias, @NonNull Spinner spTerminal,
      @NonNull TextInputLayout textInputLayoutPassword, @NonNull TextView tvTituloLicencia) {
    // Stores each reference as given, with no null checks here, because bind has already rejected
    // missing views.
    this.rootView = rootView;
    this.barraTituloLicencia = barraTituloLicencia;
    this.btnConnect = btnConnect;
    this.btnGuardar = btnGuardar;
    this.btnSalirLicencia = btnSalirLicencia;
    this.btnTest = btnTest;
    this.contenedorLicencia = contenedorLicencia;
    this.contenedorTerminal = contenedorTerminal;
    this.contenedorValidarConexion = contenedorValidarConexion;
    this.contentLicencia = contentLicencia;
    this.etNumCliente = etNumCliente;
    this.etPass = etPass;
    this.headerLicencia = headerLicencia;
    this.imgLineaInferior = imgLineaInferior;
    this.imgLogoNordanix = imgLogoNordanix;
    this.innerContent = innerContent;
    this.ivLoadingLogo = ivLoadingLogo;
    this.loadingOverlay = loadingOverlay;
    this.rootLicenciaSettings = rootLicenciaSettings;
    this.scrollLicencia = scrollLicencia;
    this.spLicencias = spLicencias;
    this.spTerminal = spTerminal;
    this.textInputLayoutPassword = textInputLayoutPassword;
    this.tvTituloLicencia = tvTituloLicencia;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same ConstraintLayout that bind received, not a copy.
    return rootView;
  }

  @NonNull
  public static ActivityLicenciaSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLicenciaSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached even when a parent is given; the parent only supplies layout params here,
    // and attaching happens in the next step, so bind always receives the layout's own root.
    View root = inflater.inflate(R.layout.activity_licencia_settings, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLicenciaSettingsBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its id.
    int id;
    // Each step stores the id before looking it up, so a break leaves id naming the view that was
    // missing. Checks run in field order: if both etPass and spTerminal were absent, only etPass
    // would be reported, because the block exits at the first failure.
    missingId: {
      id = R.id.barraTituloLicencia;
      LinearLayout barraTituloLicencia = ViewBindings.findChildViewById(rootView, id);
      if (barraTituloLicencia == null) {
        break missingId;
      }

      id = R.id.btnConnect;
      LinearLayout btnConnect = ViewBindings.findChildViewById(rootView, id);
      if (btnConnect == null) {
        break missingId;
      }

      id = R.id.btnGuardar;
      LinearLayout btnGuardar = ViewBindings.findChildViewById(rootView, id);
      if (btnGuardar == null) {
        break missingId;
      }

      id = R.id.btnSalirLicencia;
      LinearLayout btnSalirLicencia = ViewBindings.findChildViewById(rootView, id);
      if (btnSalirLicencia == null) {
        break missingId;
      }

      id = R.id.btnTest;
      LinearLayout btnTest = ViewBindings.findChildViewById(rootView, id);
      if (btnTest == null) {
        break missingId;
      }

      id = R.id.contenedorLicencia;
      LinearLayout contenedorLicencia = ViewBindings.findChildViewById(rootView, id);
      if (contenedorLicencia == null) {
        break missingId;
      }

      id = R.id.contenedorTerminal;
      LinearLayout contenedorTerminal = ViewBindings.findChildViewById(rootView, id);
      if (contenedorTerminal == null) {
        break missingId;
      }

      id = R.id.contenedorValidarConexion;
      // Any view type is accepted for this id, so the layout may use any widget class here.
      View contenedorValidarConexion = ViewBindings.findChildViewById(rootView, id);
      if (contenedorValidarConexion == null) {
        break missingId;
      }

      id = R.id.contentLicencia;
      ConstraintLayout contentLicencia = ViewBindings.findChildViewById(rootView, id);
      if (contentLicencia == null) {
        break missingId;
      }

      id = R.id.etNumCliente;
      TextInputEditText etNumCliente = ViewBindings.findChildViewById(rootView, id);
      if (etNumCliente == null) {
        break missingId;
      }

      id = R.id.etPass;
      TextInputEditText etPass = ViewBindings.findChildViewById(rootView, id);
      if (etPass == null) {
        break missingId;
      }

      id = R.id.headerLicencia;
      LinearLayout headerLicencia = ViewBindings.findChildViewById(rootView, id);
      if (headerLicencia == null) {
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

      id = R.id.innerContent;
      LinearLayout innerContent = ViewBindings.findChildViewById(rootView, id);
      if (innerContent == null) {
        break missingId;
      }

      id = R.id.ivLoadingLogo;
      ImageView ivLoadingLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLoadingLogo == null) {
        break missingId;
      }

      id = R.id.loadingOverlay;
      FrameLayout loadingOverlay = ViewBindings.findChildViewById(rootView, id);
      if (loadingOverlay == null) {
        break missingId;
      }

      // The root serves as this field without a lookup; the cast throws ClassCastException if the
      // root is not a ConstraintLayout, before any of the remaining lookups run.
      ConstraintLayout rootLicenciaSettings = (ConstraintLayout) rootView;

      id = R.id.scrollLicencia;
      ScrollView scrollLicencia = ViewBindings.findChildViewById(rootView, id);
      if (scrollLicencia == null) {
        break missingId;
      }

      id = R.id.spLicencias;
      Spinner spLicencias = ViewBindings.findChildViewById(rootView, id);
      if (spLicencias == null) {
        break missingId;
      }

      id = R.id.spTerminal;
      Spinner spTerminal = ViewBindings.findChildViewById(rootView, id);
      if (spTerminal == null) {
        break missingId;
      }

      id = R.id.textInputLayoutPassword;
      TextInputLayout textInputLayoutPassword = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayoutPassword == null) {
        break missingId;
      }

      id = R.id.tvTituloLicencia;
      TextView tvTituloLicencia = ViewBindings.findChildViewById(rootView, id);
      if (tvTituloLicencia == null) {
        break missingId;
      }

      // The root is cast again here, and by this point the earlier cast has already succeeded.
      return new ActivityLicenciaSettingsBinding((ConstraintLayout) rootView, barraTituloLicencia,
          btnConnect, btnGuardar, btnSalirLicencia, btnTest, contenedorLicencia, contenedorTerminal,
          contenedorValidarConexion, contentLicencia, etNumCliente, etPass, headerLicencia,
          imgLineaInferior, imgLogoNordanix, innerContent, ivLoadingLogo, loadingOverlay,
          rootLicenciaSettings, scrollLicencia, spLicencias, spTerminal, textInputLayoutPassword,
          tvTituloLicencia);
    }
    // Reached only through a break, with id still holding the failing lookup's id; getResourceName
    // turns it into a readable package:type/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // The message names only the first missing view; for example, if btnTest were absent it would
    // end in id/btnTest.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
