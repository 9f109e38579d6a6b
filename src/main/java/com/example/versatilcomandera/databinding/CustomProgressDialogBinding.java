/*
 * Binds the custom_progress_dialog layout, a FrameLayout root holding one required ImageView with
 * the id customImageView. inflate builds the tree, and bind either returns the binding or throws a
 * NullPointerException naming that id.
 */
package com.example.versatilcomandera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.versatilcomandera.R;

public final class CustomProgressDialogBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView customImageView;

  private CustomProgressDialogBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView customImageView) {
    this.rootView = rootView;
    this.customImageView = customImageView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * No parent is passed, so layout attributes on the root yield no LayoutParams and the view stays
   * unattached until the caller places it.
   */
  @NonNull
  public static CustomProgressDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomProgressDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.custom_progress_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomProgressDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.customImageView;
      ImageView customImageView = ViewBindings.findChildViewById(rootView, id);
      if (customImageView == null) {
        break missingId;
      }

      // The root is cast, not looked up, because the lookup searches only below rootView. A root
      // that is not a FrameLayout throws ClassCastException here.
      return new CustomProgressDialogBinding((FrameLayout) rootView, customImageView);
    }
    // With a single lookup, reaching this line means customImageView was absent, so the message
    // always ends with id/customImageView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
