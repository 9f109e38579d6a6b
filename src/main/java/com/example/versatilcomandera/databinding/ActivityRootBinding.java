/*
 * Binds the activity_root layout to typed fields: a TextInputEditText and its TextInputLayout, a
 * CardView, several LinearLayouts, two images and two text views. The inflate overloads inflate
 * the layout and pass its root to bind. bind looks up all twelve children in a fixed order, throws
 * on the first one missing, and otherwise builds a binding whose fields never change. No field
 * here is nullable, and rootLayoutRoot is the root view itself rather than a child found by
 * lookup.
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
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class ActivityRootBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout barraTituloRoot;

  @NonNull
  public final LinearLayout btnLoginRoot;

  @NonNull
  public final LinearLayout btnSalirLicencia;

  @NonNull
  public final CardView cardRoot;

  @NonNull
  public final LinearLayout contentRoot;

  @NonNull
  public final TextInputEditText etPassRoot;

  @NonNull
  public final LinearLayout headerRoot;

  @NonNull
  public final ImageView imgLineaInferior;

  @NonNull
  public final ImageView imgLogoNordanix;

  /**
   * Same object as rootView: bind assigns it by casting the root, not by lookup.
   */
  @NonNull
  public final ConstraintLayout rootLayoutRoot;

  @NonNull
  public final TextInputLayout textInputLayoutPassword;

  @NonNull
  public final TextView textsustituir;

  @NonNull
  public final TextView tvTituloRoot;

  /**
   * Private; only bind calls it, after every argument has been checked non-null.
   */
  private ActivityRootBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout barraTituloRoot, @NonNull LinearLayout btnLoginRoot,
      @NonNull LinearLayout btnSalirLicencia, @NonNull CardView cardRoot,
      @NonNull LinearLayout contentRoot, @NonNull TextInputEditText etPassRoot,
      @NonNull LinearLayout headerRoot, @NonNull ImageView imgLineaInferior,
      @NonNull ImageView imgLogoNordanix, @NonNull ConstraintLayout rootLayoutRoot,
      @NonNull TextInputLayout textInputLayoutPassword, @NonNull TextView textsustituir,
      @NonNull TextView tvTituloRoot) {
    this.rootView = rootView;
    this.barraTituloRoot = barraTituloRoot;
    this.btnLoginRoot = btnLoginRoot;
    this.btnSalirLicencia = btnSalirLicencia;
    this.cardRoot = cardRoot;
    this.contentRoot = contentRoot;
    this.etPassRoot = etPassRoot;
    this.headerRoot = headerRoot;
    this.imgLineaInferior = imgLineaInferior;
    this.imgLogoNordanix = imgLogoNordanix;
    this.rootLayoutRoot = rootLayoutRoot;
    this.textInputLayoutPassword = textInputLayoutPassword;
    this.textsustituir = textsustituir;
    this.tvTituloRoot = tvTituloRoot;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching; the caller decides where the returned root
   * goes.
   */
  @NonNull
  public static ActivityRootBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null when attachToParent is true, because the root is then added to it with
   * addView.
   */
  @NonNull
  public static ActivityRootBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the call returns the layout root, not parent; parent only supplies
    // layout parameters.
    View root = inflater.inflate(R.layout.activity_root, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first absent view in the order below, or
   * ClassCastException if rootView is not a ConstraintLayout.
   */
  @NonNull
  public static ActivityRootBinding bind(@NonNull View rootView) {
    // Required views are looked up in order; the first missing one is reported by its id.
    int id;
    // Each failed check breaks out of this block with id holding the failed view's id. The block
    // can only finish through the return inside it.
    missingId: {
      // Setting id before each lookup keeps the error message pointed at the view that was just
      // sought.
      id = R.id.barraTituloRoot;
      LinearLayout barraTituloRoot = ViewBindings.findChildViewById(rootView, id);
      if (barraTituloRoot == null) {
        break missingId;
      }

      id = R.id.btnLoginRoot;
      LinearLayout btnLoginRoot = ViewBindings.findChildViewById(rootView, id);
      if (btnLoginRoot == null) {
        break missingId;
      }

      id = R.id.btnSalirLicencia;
      LinearLayout btnSalirLicencia = ViewBindings.findChildViewById(rootView, id);
      if (btnSalirLicencia == null) {
        break missingId;
      }

      id = R.id.cardRoot;
      CardView cardRoot = ViewBindings.findChildViewById(rootView, id);
      if (cardRoot == null) {
        break missingId;
      }

      id = R.id.contentRoot;
      LinearLayout contentRoot = ViewBindings.findChildViewById(rootView, id);
      if (contentRoot == null) {
        break missingId;
      }

      id = R.id.etPassRoot;
      TextInputEditText etPassRoot = ViewBindings.findChildViewById(rootView, id);
      if (etPassRoot == null) {
        break missingId;
      }

      id = R.id.headerRoot;
      LinearLayout headerRoot = ViewBindings.findChildViewById(rootView, id);
      if (headerRoot == null) {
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

      // No lookup and no change to id: the root itself is cast, so a root of another type fails
      // here with ClassCastException.
      ConstraintLayout rootLayoutRoot = (ConstraintLayout) rootView;

      id = R.id.textInputLayoutPassword;
      TextInputLayout textInputLayoutPassword = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayoutPassword == null) {
        break missingId;
      }

      id = R.id.textsustituir;
      TextView textsustituir = ViewBindings.findChildViewById(rootView, id);
      if (textsustituir == null) {
        break missingId;
      }

      id = R.id.tvTituloRoot;
      TextView tvTituloRoot = ViewBindings.findChildViewById(rootView, id);
      if (tvTituloRoot == null) {
        break missingId;
      }

      // Every argument has passed its null check by this point, so all @NonNull fields really are
      // non-null.
      return new ActivityRootBinding((ConstraintLayout) rootView, barraTituloRoot, btnLoginRoot,
          btnSalirLicencia, cardRoot, contentRoot, etPassRoot, headerRoot, imgLineaInferior,
          imgLogoNordanix, rootLayoutRoot, textInputLayoutPassword, textsustituir, tvTituloRoot);
    }
    // Turns the id into its resource name, so the message reads, for example, ...id/etPassRoot
    // instead of an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
