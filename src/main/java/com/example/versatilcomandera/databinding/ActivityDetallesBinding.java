/*
 * Binds the activity_detalles layout, whose root is a LinearLayout holding a single required
 * RecyclerView. Both inflate overloads funnel into bind, which either returns the pair of views or
 * throws naming the missing id.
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

public final class ActivityDetallesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView recyclerViewDetalles;

  private ActivityDetallesBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView recyclerViewDetalles) {
    this.rootView = rootView;
    this.recyclerViewDetalles = recyclerViewDetalles;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDetallesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDetallesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is created detached and is added to parent only when attachToParent is true, which
    // then needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_detalles, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDetallesBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its id.
    int id;
    // The id variable is set before each lookup, so breaking out of this block leaves it holding
    // the id that was not found.
    missingId: {
      id = R.id.recyclerViewDetalles;
      RecyclerView recyclerViewDetalles = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewDetalles == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the supplied root is not a LinearLayout.
      return new ActivityDetallesBinding((LinearLayout) rootView, recyclerViewDetalles);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
