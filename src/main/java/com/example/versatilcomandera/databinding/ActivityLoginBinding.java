/*
 * Gives typed access to the eighteen public views of the activity_login layout, among them a
 * password field, several text labels, a card and a loading overlay. Both inflate overloads build
 * the layout and hand its root to bind. bind resolves every required child by id in a fixed order
 * and throws a NullPointerException naming the first missing one. A returned instance therefore
 * holds only non-null references, and rootLayoutLogin is the same ConstraintLayout that getRoot
 * returns.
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
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.versatilcomandera.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * All fields are final and assigned once, so the binding keeps pointing at the views it was built
 * from.
 */
public final class ActivityLoginBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout barraTituloLogin;

  @NonNull
  public final LinearLayout btnLogin;

  @NonNull
  public final LinearLayout btnSetting;

  @NonNull
  public final CardView cardLogin;

  @NonNull
  public final LinearLayout contentLogin;

  @NonNull
  public final TextInputEditText etPassWord;

  @NonNull
  public final LinearLayout headerLogin;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ImageView imgLineaDecorativa;

  @NonNull
  public final ImageView ivLoadingLogo;

  @NonNull
  public final FrameLayout loadingOverlay;

  /**
   * Alias of the root rather than a looked-up child; it and getRoot return one object.
   */
  @NonNull
  public final ConstraintLayout rootLayoutLogin;

  @NonNull
  public final TextInputLayout textInputLayoutPassword;

  @NonNull
  public final TextView textsustituir;

  @NonNull
  public final TextView tvTerminal;

  @NonNull
  public final TextView tvTituloLogin;

  @NonNull
  public final TextView tvVersion;

  @NonNull
  public final TextView tvVigencia;

  /**
   * Reached only from bind after all seventeen lookups pass; the parameter order must stay in step
   * with the call there.
   */
  private ActivityLoginBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout barraTituloLogin, @NonNull LinearLayout btnLogin,
      @NonNull LinearLayout btnSetting, @NonNull CardView cardLogin,
      @NonNull LinearLayout contentLogin, @NonNull TextInputEditText etPassWord,
      @NonNull LinearLayout headerLogin, @NonNull ImageView imageView,
      @NonNull ImageView imgLineaDecorativa, @NonNull ImageView ivLoadingLogo,
      @NonNull FrameLayout loadingOverlay, @NonNull ConstraintLayout rootLayoutLogin,
      @NonNull TextInputLayout textInputLayoutPassword, @NonNull TextView textsustituir,
      @NonNull TextView tvTerminal, @NonNull TextView tvTituloLogin, @NonNull TextView tvVersion,
      @NonNull TextView tvVigencia) {
    this.rootView = rootView;
    this.barraTituloLogin = barraTituloLogin;
    this.btnLogin = btnLogin;
    this.btnSetting = btnSetting;
    this.cardLogin = cardLogin;
    this.contentLogin = contentLogin;
    this.etPassWord = etPassWord;
    this.headerLogin = headerLogin;
    this.imageView = imageView;
    this.imgLineaDecorativa = imgLineaDecorativa;
    this.ivLoadingLogo = ivLoadingLogo;
    this.loadingOverlay = loadingOverlay;
    this.rootLayoutLogin = rootLayoutLogin;
    this.textInputLayoutPassword = textInputLayoutPassword;
    this.textsustituir = textsustituir;
    this.tvTerminal = tvTerminal;
    this.tvTituloLogin = tvTituloLogin;
    this.tvVersion = tvVersion;
    this.tvVigencia = tvVigencia;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the ConstraintLayout passed in to bind, unchanged.
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater itself never attaches the root; a given parent only shapes the layout params,
    // and the explicit addView below does the attaching.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its id.
    int id;
    // id is reassigned before each lookup, so the break leaves it holding the missing view's id.
    // For example, if cardLogin were absent, the block would exit there and the exception would
    // name cardLogin without checking the later views.
    missingId: {
      id = R.id.barraTituloLogin;
      LinearLayout barraTituloLogin = ViewBindings.findChildViewById(rootView, id);
      if (barraTituloLogin == null) {
        break missingId;
      }

      id = R.id.btnLogin;
      LinearLayout btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.btnSetting;
      LinearLayout btnSetting = ViewBindings.findChildViewById(rootView, id);
      if (btnSetting == null) {
        break missingId;
      }

      id = R.id.cardLogin;
      CardView cardLogin = ViewBindings.findChildViewById(rootView, id);
      if (cardLogin == null) {
        break missingId;
      }

      id = R.id.contentLogin;
      LinearLayout contentLogin = ViewBindings.findChildViewById(rootView, id);
      if (contentLogin == null) {
        break missingId;
      }

      id = R.id.etPassWord;
      // Typed as TextInputEditText, so the view under this id must be that class or a subclass, or
      // the assignment throws ClassCastException.
      TextInputEditText etPassWord = ViewBindings.findChildViewById(rootView, id);
      if (etPassWord == null) {
        break missingId;
      }

      id = R.id.headerLogin;
      LinearLayout headerLogin = ViewBindings.findChildViewById(rootView, id);
      if (headerLogin == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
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
      FrameLayout loadingOverlay = ViewBindings.findChildViewById(rootView, id);
      if (loadingOverlay == null) {
        break missingId;
      }

      // Taken from the root itself, so it needs no lookup and can't be missing; the cast fails
      // with ClassCastException if the root is some other type.
      ConstraintLayout rootLayoutLogin = (ConstraintLayout) rootView;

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

      id = R.id.tvTerminal;
      TextView tvTerminal = ViewBindings.findChildViewById(rootView, id);
      if (tvTerminal == null) {
        break missingId;
      }

      id = R.id.tvTituloLogin;
      TextView tvTituloLogin = ViewBindings.findChildViewById(rootView, id);
      if (tvTituloLogin == null) {
        break missingId;
      }

      id = R.id.tvVersion;
      TextView tvVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvVersion == null) {
        break missingId;
      }

      id = R.id.tvVigencia;
      TextView tvVigencia = ViewBindings.findChildViewById(rootView, id);
      if (tvVigencia == null) {
        break missingId;
      }

      // Every local here has passed its null check, which matches the @NonNull contract on the
      // fields.
      return new ActivityLoginBinding((ConstraintLayout) rootView, barraTituloLogin, btnLogin,
          btnSetting, cardLogin, contentLogin, etPassWord, headerLogin, imageView,
          imgLineaDecorativa, ivLoadingLogo, loadingOverlay, rootLayoutLogin,
          textInputLayoutPassword, textsustituir, tvTerminal, tvTituloLogin, tvVersion, tvVigencia);
    }
    // Turns the numeric id into its resource name so the message identifies the view in the
    // layout.
    String missingId = rootView.getResources().getResourceName(id);
    // Callers that want to recover from a layout mismatch must catch NullPointerException.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
