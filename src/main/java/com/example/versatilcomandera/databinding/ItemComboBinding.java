/*
 * Binds the row layout R.layout.item_combo, exposing the TextViews tvCantidad, tvNombreCorto and
 * tvPosicion under a LinearLayout root. inflate creates the row and can add it to a parent on
 * request, then calls bind. bind looks up the three IDs in order and throws for the first one
 * absent, so a returned binding never has a null field.
 */
package com.example.versatilcomandera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.versatilcomandera.R;

public final class ItemComboBinding implements ViewBinding {
  /**
   * The unchecked cast in bind means a root that is not a LinearLayout throws ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvCantidad;

  @NonNull
  public final TextView tvNombreCorto;

  @NonNull
  public final TextView tvPosicion;

  private ItemComboBinding(@NonNull LinearLayout rootView, @NonNull TextView tvCantidad,
      @NonNull TextView tvNombreCorto, @NonNull TextView tvPosicion) {
    this.rootView = rootView;
    this.tvCantidad = tvCantidad;
    this.tvNombreCorto = tvNombreCorto;
    this.tvPosicion = tvPosicion;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemComboBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout_ attributes are not resolved into layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemComboBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout parameters here, because false stops the inflater from
    // attaching. addView runs only when attachToParent is true, and a null parent then throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.item_combo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemComboBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each failed lookup breaks with id still set. If tvNombreCorto is found but tvPosicion is
      // not, R.id.tvPosicion is reported.
      id = R.id.tvCantidad;
      TextView tvCantidad = ViewBindings.findChildViewById(rootView, id);
      if (tvCantidad == null) {
        break missingId;
      }

      id = R.id.tvNombreCorto;
      TextView tvNombreCorto = ViewBindings.findChildViewById(rootView, id);
      if (tvNombreCorto == null) {
        break missingId;
      }

      id = R.id.tvPosicion;
      TextView tvPosicion = ViewBindings.findChildViewById(rootView, id);
      if (tvPosicion == null) {
        break missingId;
      }

      // Reached only after all three lookups succeed.
      return new ItemComboBinding((LinearLayout) rootView, tvCantidad, tvNombreCorto, tvPosicion);
    }
    // Converts the failed ID into its package:type/entry name so the thrown message names the view
    // the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
