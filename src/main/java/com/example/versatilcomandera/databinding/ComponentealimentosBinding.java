/*
 * Holds typed references to the componentealimentos layout, a CardView root with an image, a
 * FrameLayout and a name TextView. inflate passes the tree to bind, which finds the three children
 * by id in order. If one is absent, bind throws a NullPointerException naming the first missing
 * id.
 */
package com.example.versatilcomandera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.versatilcomandera.R;

public final class ComponentealimentosBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView imgArticulo;

  @NonNull
  public final FrameLayout tvAlimento;

  @NonNull
  public final TextView tvNombre;

  /**
   * Private: bind constructs it only after all three lookups succeed.
   */
  private ComponentealimentosBinding(@NonNull CardView rootView, @NonNull ImageView imgArticulo,
      @NonNull FrameLayout tvAlimento, @NonNull TextView tvNombre) {
    this.rootView = rootView;
    this.imgArticulo = imgArticulo;
    this.tvAlimento = tvAlimento;
    this.tvNombre = tvNombre;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentealimentosBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent only supplies layout parameters. addView happens here when attachToParent is true,
   * which then needs a non-null parent, and bind runs afterwards.
   */
  @NonNull
  public static ComponentealimentosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.componentealimentos, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentealimentosBinding bind(@NonNull View rootView) {
    // The first missing view leaves the block with its id in "id".
    int id;
    missingId: {
      id = R.id.imgArticulo;
      ImageView imgArticulo = ViewBindings.findChildViewById(rootView, id);
      if (imgArticulo == null) {
        break missingId;
      }

      id = R.id.tvAlimento;
      FrameLayout tvAlimento = ViewBindings.findChildViewById(rootView, id);
      if (tvAlimento == null) {
        break missingId;
      }

      id = R.id.tvNombre;
      TextView tvNombre = ViewBindings.findChildViewById(rootView, id);
      if (tvNombre == null) {
        break missingId;
      }

      // The root is cast to CardView rather than looked up, so a layout with a different root
      // class throws ClassCastException here.
      return new ComponentealimentosBinding((CardView) rootView, imgArticulo, tvAlimento, tvNombre);
    }
    // Example: if imgArticulo and tvAlimento are found but tvNombre is absent, id holds
    // R.id.tvNombre and the message ends with id/tvNombre.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
