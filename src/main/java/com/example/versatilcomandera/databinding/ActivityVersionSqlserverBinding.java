/*
 * Binds the activity_version_sqlserver layout and exposes only a loading FrameLayout and an
 * ImageView besides the root. inflate produces the root, and bind checks both children, throwing
 * if either is absent.
 */
package com.example.versatilcomandera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.versatilcomandera.R;

public final class ActivityVersionSqlserverBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivLoadingLogo;

  @NonNull
  public final FrameLayout loadingOverlay;

  /**
   * Private; reached only from bind, after both views were found.
   */
  private ActivityVersionSqlserverBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivLoadingLogo, @NonNull FrameLayout loadingOverlay) {
    this.rootView = rootView;
    this.ivLoadingLogo = ivLoadingLogo;
    this.loadingOverlay = loadingOverlay;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVersionSqlserverBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent true, parent must not be null, because addView is called on it.
   */
  @NonNull
  public static ActivityVersionSqlserverBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_version_sqlserver, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVersionSqlserverBinding bind(@NonNull View rootView) {
    // Required views are looked up in order; the first missing one is reported by its id.
    int id;
    // A break leaves id on the view that was not found, and the error message then names it.
    // ivLoadingLogo is checked first, so if both are absent only it is reported.
    missingId: {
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

      // A root that is not a ConstraintLayout fails here with ClassCastException, after both
      // lookups have succeeded.
      return new ActivityVersionSqlserverBinding((ConstraintLayout) rootView, ivLoadingLogo,
          loadingOverlay);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
