/*
 * Wraps the bg_renglones_container layout; the binding exposes only its ConstraintLayout root,
 * which inflate produces and bind casts.
 */
package com.example.versatilcomandera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.example.versatilcomandera.R;

public final class BgRenglonesContainerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private BgRenglonesContainerBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BgRenglonesContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BgRenglonesContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.bg_renglones_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BgRenglonesContainerBinding bind(@NonNull View rootView) {
    // With no child lookups, this check and the cast below are the only ways bind can fail; a null
    // root is reported by the parameter name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the view is not a ConstraintLayout.
    return new BgRenglonesContainerBinding((ConstraintLayout) rootView);
  }
}
