/*
 * Binds the row layout R.layout.item_comanda, exposing the TextViews tvCantidad, tvNombre and
 * tvNotas under a LinearLayout root. inflate creates the row, optionally adds it to a parent, and
 * passes it to bind. bind resolves the three IDs in order and throws on the first one missing, so
 * every field of a returned binding is non-null.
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

public final class ItemComandaBinding implements ViewBinding {
  /**
   * bind casts the incoming view to LinearLayout unchecked, so any other root type throws
   * ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvCantidad;

  @NonNull
  public final TextView tvNombre;

  @NonNull
  public final TextView tvNotas;

  private ItemComandaBinding(@NonNull LinearLayout rootView, @NonNull TextView tvCantidad,
      @NonNull TextView tvNombre, @NonNull TextView tvNotas) {
    this.rootView = rootView;
    this.tvCantidad = tvCantidad;
    this.tvNombre = tvNombre;
    this.tvNotas = tvNotas;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemComandaBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root's layout_ attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemComandaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving the parent while passing false builds layout parameters for that container without
    // attaching. The caller decides through attachToParent whether addView runs, and a null parent
    // then fails with NullPointerException.
    View root = inflater.inflate(R.layout.item_comanda, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemComandaBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in field order. If tvCantidad is found but tvNombre is not, the break leaves
      // R.id.tvNombre in id for the exception.
      id = R.id.tvCantidad;
      TextView tvCantidad = ViewBindings.findChildViewById(rootView, id);
      if (tvCantidad == null) {
        break missingId;
      }

      id = R.id.tvNombre;
      TextView tvNombre = ViewBindings.findChildViewById(rootView, id);
      if (tvNombre == null) {
        break missingId;
      }

      id = R.id.tvNotas;
      TextView tvNotas = ViewBindings.findChildViewById(rootView, id);
      if (tvNotas == null) {
        break missingId;
      }

      // Reached only when all three TextViews were found.
      return new ItemComandaBinding((LinearLayout) rootView, tvCantidad, tvNombre, tvNotas);
    }
    // getResourceName turns the failed ID into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
