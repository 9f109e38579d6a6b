/*
 * Holds typed references into the fragment_areas_dialog layout: its root LinearLayout and the
 * recyclerViewAreas list inside it. Both inflate overloads end in bind, which does the only id
 * lookup and builds the instance, so a caller can also pass an already inflated view straight to
 * bind.
 */
package com.example.versatilcomandera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.versatilcomandera.R;

public final class FragmentAreasDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView recyclerViewAreas;

  private FragmentAreasDialogBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView recyclerViewAreas) {
    this.rootView = rootView;
    this.recyclerViewAreas = recyclerViewAreas;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAreasDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the view is never attached and the layout's root params are not
    // resolved against a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAreasDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_areas_dialog, parent, false);
    // Attaching happens here rather than inside inflate, so bind always receives the layout's own
    // root; parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAreasDialogBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.recyclerViewAreas;
      RecyclerView recyclerViewAreas = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewAreas == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new FragmentAreasDialogBinding((LinearLayout) rootView, recyclerViewAreas);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
