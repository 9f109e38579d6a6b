/*
 * Binds the fragment_info_dialog layout, whose CardView root holds four required children: barra
 * and btnAceptar as LinearLayouts, and buttonPositive and tvMessage as TextViews. inflate builds
 * the view tree and hands the root to bind, which resolves the children in declaration order and
 * returns a fully populated binding or throws. The fields are final and public, so callers read
 * them directly after construction.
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

public final class FragmentInfoDialogBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final LinearLayout barra;

  @NonNull
  public final LinearLayout btnAceptar;

  @NonNull
  public final TextView buttonPositive;

  @NonNull
  public final TextView tvMessage;

  private FragmentInfoDialogBinding(@NonNull CardView rootView, @NonNull LinearLayout barra,
      @NonNull LinearLayout btnAceptar, @NonNull TextView buttonPositive,
      @NonNull TextView tvMessage) {
    this.rootView = rootView;
    this.barra = barra;
    this.btnAceptar = btnAceptar;
    this.buttonPositive = buttonPositive;
    this.tvMessage = tvMessage;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentInfoDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentInfoDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root itself; the explicit addView below is the only attach
    // and requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_info_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentInfoDialogBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run barra, btnAceptar, buttonPositive, tvMessage; the first that returns null ends
    // the block, so with buttonPositive and tvMessage both absent the message names
    // buttonPositive.
    missingId: {
      id = R.id.barra;
      LinearLayout barra = ViewBindings.findChildViewById(rootView, id);
      if (barra == null) {
        break missingId;
      }

      id = R.id.btnAceptar;
      LinearLayout btnAceptar = ViewBindings.findChildViewById(rootView, id);
      if (btnAceptar == null) {
        break missingId;
      }

      id = R.id.buttonPositive;
      TextView buttonPositive = ViewBindings.findChildViewById(rootView, id);
      if (buttonPositive == null) {
        break missingId;
      }

      id = R.id.tvMessage;
      TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      return new FragmentInfoDialogBinding((CardView) rootView, barra, btnAceptar, buttonPositive,
          tvMessage);
    }
    // Reached only after a break; id then holds the missing child's id, which getResourceName
    // expands into a readable name for the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
