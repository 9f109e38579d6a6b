/*
 * Holds typed references to the componentemesa layout: a CardView root with three LinearLayouts
 * and two TextViews. inflate passes the view tree to bind, which checks the five ids in declared
 * order and builds the binding only when every one is found. The first absent id is reported in a
 * NullPointerException.
 */
package com.example.versatilcomandera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.versatilcomandera.R;

public final class ComponentemesaBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final LinearLayout ivCerrar;

  @NonNull
  public final LinearLayout ivLupa;

  @NonNull
  public final LinearLayout tvMesa;

  @NonNull
  public final TextView tvNombre;

  @NonNull
  public final TextView tvTotal;

  private ComponentemesaBinding(@NonNull CardView rootView, @NonNull LinearLayout ivCerrar,
      @NonNull LinearLayout ivLupa, @NonNull LinearLayout tvMesa, @NonNull TextView tvNombre,
      @NonNull TextView tvTotal) {
    this.rootView = rootView;
    this.ivCerrar = ivCerrar;
    this.ivLupa = ivLupa;
    this.tvMesa = tvMesa;
    this.tvNombre = tvNombre;
    this.tvTotal = tvTotal;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentemesaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation never attaches the view. It is added to parent here only when attachToParent is
   * true, so that case needs a non-null parent, and bind runs after the add.
   */
  @NonNull
  public static ComponentemesaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.componentemesa, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentemesaBinding bind(@NonNull View rootView) {
    // The first missing view leaves the block with its id in "id".
    int id;
    missingId: {
      id = R.id.ivCerrar;
      LinearLayout ivCerrar = ViewBindings.findChildViewById(rootView, id);
      if (ivCerrar == null) {
        break missingId;
      }

      id = R.id.ivLupa;
      LinearLayout ivLupa = ViewBindings.findChildViewById(rootView, id);
      if (ivLupa == null) {
        break missingId;
      }

      id = R.id.tvMesa;
      LinearLayout tvMesa = ViewBindings.findChildViewById(rootView, id);
      if (tvMesa == null) {
        break missingId;
      }

      // Example: with ivCerrar, ivLupa and tvMesa found but tvNombre absent, the block is left
      // with id equal to R.id.tvNombre, and tvTotal is never looked up.
      id = R.id.tvNombre;
      TextView tvNombre = ViewBindings.findChildViewById(rootView, id);
      if (tvNombre == null) {
        break missingId;
      }

      id = R.id.tvTotal;
      TextView tvTotal = ViewBindings.findChildViewById(rootView, id);
      if (tvTotal == null) {
        break missingId;
      }

      // Reached only after all five lookups succeed. The root is cast to CardView here, which
      // throws ClassCastException for any other root class.
      return new ComponentemesaBinding((CardView) rootView, ivCerrar, ivLupa, tvMesa, tvNombre,
          tvTotal);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
