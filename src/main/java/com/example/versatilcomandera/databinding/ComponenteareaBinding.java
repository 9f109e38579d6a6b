/*
 * Binds the componentearea layout, a CardView whose single required child is the tvNombre
 * TextView. inflate builds the tree and bind looks that child up, throwing a NullPointerException
 * with its resource name when it is absent.
 */
package com.example.versatilcomandera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.versatilcomandera.R;

public final class ComponenteareaBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView tvNombre;

  private ComponenteareaBinding(@NonNull CardView rootView, @NonNull TextView tvNombre) {
    this.rootView = rootView;
    this.tvNombre = tvNombre;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponenteareaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponenteareaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.componentearea, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponenteareaBinding bind(@NonNull View rootView) {
    // Holds the id being looked up so the throw after the labeled block can name it. With a single
    // lookup it can only be R.id.tvNombre.
    int id;
    missingId: {
      id = R.id.tvNombre;
      TextView tvNombre = ViewBindings.findChildViewById(rootView, id);
      if (tvNombre == null) {
        break missingId;
      }

      // The root is cast to CardView, so a layout with another root class fails here with
      // ClassCastException.
      return new ComponenteareaBinding((CardView) rootView, tvNombre);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
