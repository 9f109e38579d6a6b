/*
 * Holds typed references to the views of the activity_choose_user layout so callers skip repeated
 * id lookups. A caller either inflates the layout through one of the inflate overloads or hands an
 * already-inflated root to bind. Both paths end in bind, which looks up each of the five required
 * child views by id and throws a NullPointerException naming the first absent one. Every view
 * reference is fixed in the private constructor, and getRoot hands back the top-level
 * ConstraintLayout.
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
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.versatilcomandera.R;

public final class ActivityChooseUserBinding implements ViewBinding {
  /**
   * Top-level view of the layout; kept private and exposed only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnHostess;

  @NonNull
  public final ImageView btnMesero;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final TextView textViewMesero;

  @NonNull
  public final Toolbar toolbar;

  private ActivityChooseUserBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView btnHostess, @NonNull ImageView btnMesero,
      @NonNull LinearLayout linearLayout, @NonNull TextView textViewMesero,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.btnHostess = btnHostess;
    this.btnMesero = btnMesero;
    this.linearLayout = linearLayout;
    this.textViewMesero = textViewMesero;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChooseUserBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so no container supplies layout params for the root and nothing
    // is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChooseUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build layout params for that parent without
    // adding the view; attaching is done explicitly below.
    View root = inflater.inflate(R.layout.activity_choose_user, parent, false);
    if (attachToParent) {
      // With attachToParent true, parent must not be null, or this call throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChooseUserBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its id.
    int id;
    missingId: {
      id = R.id.btnHostess;
      ImageView btnHostess = ViewBindings.findChildViewById(rootView, id);
      if (btnHostess == null) {
        break missingId;
      }

      id = R.id.btnMesero;
      ImageView btnMesero = ViewBindings.findChildViewById(rootView, id);
      if (btnMesero == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.textViewMesero;
      TextView textViewMesero = ViewBindings.findChildViewById(rootView, id);
      if (textViewMesero == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivityChooseUserBinding((ConstraintLayout) rootView, btnHostess, btnMesero,
          linearLayout, textViewMesero, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
