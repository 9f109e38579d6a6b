/*
 * Wraps the activity_main layout in an object that exposes its root and four child views as final
 * fields. Callers get an instance in one of two ways: inflate builds the view tree and hands it to
 * bind, or they call bind on a tree they already have. bind looks up each child by id and either
 * returns a binding with every field filled or throws.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.versatilcomandera.R;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout finalContainer;

  @NonNull
  public final ImageView finalImage;

  @NonNull
  public final TextView finalText;

  @NonNull
  public final ImageView splashLogo;

  private ActivityMainBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout finalContainer, @NonNull ImageView finalImage,
      @NonNull TextView finalText, @NonNull ImageView splashLogo) {
    this.rootView = rootView;
    this.finalContainer = finalContainer;
    this.finalImage = finalImage;
    this.finalText = finalText;
    this.splashLogo = splashLogo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lets the inflater derive layout parameters. Attachment is always false here
    // and is done by hand below, so root is the layout's own top view rather than the parent.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      // This runs only when attachToParent is true, so parent must then be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id still in "id".
    int id;
    missingId: {
      id = R.id.final_container;
      LinearLayout finalContainer = ViewBindings.findChildViewById(rootView, id);
      if (finalContainer == null) {
        break missingId;
      }

      id = R.id.final_image;
      ImageView finalImage = ViewBindings.findChildViewById(rootView, id);
      if (finalImage == null) {
        break missingId;
      }

      id = R.id.final_text;
      TextView finalText = ViewBindings.findChildViewById(rootView, id);
      if (finalText == null) {
        break missingId;
      }

      id = R.id.splash_logo;
      ImageView splashLogo = ViewBindings.findChildViewById(rootView, id);
      if (splashLogo == null) {
        break missingId;
      }

      // The root cast runs only after all four lookups succeed. If the root is not a
      // ConstraintLayout, it fails with a ClassCastException rather than the missing-view
      // exception.
      return new ActivityMainBinding((ConstraintLayout) rootView, finalContainer, finalImage,
          finalText, splashLogo);
    }
    // Turns the numeric id left by the failed lookup into its full resource name. For example, a
    // missing final_text yields a message ending in "com.example.versatilcomandera:id/final_text".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
