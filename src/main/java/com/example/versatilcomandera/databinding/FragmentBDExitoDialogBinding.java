/*
 * Holds typed references into fragment_b_d_exito_dialog: the root CardView, the barra and okButton
 * LinearLayouts and the statusTextView TextView. inflate creates the view tree and hands its root
 * to bind, which looks up the three children and either returns a binding with every field set or
 * throws. The fields are final, so a binding always refers to the same views it was built with.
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

public final class FragmentBDExitoDialogBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final LinearLayout barra;

  @NonNull
  public final LinearLayout okButton;

  @NonNull
  public final TextView statusTextView;

  private FragmentBDExitoDialogBinding(@NonNull CardView rootView, @NonNull LinearLayout barra,
      @NonNull LinearLayout okButton, @NonNull TextView statusTextView) {
    this.rootView = rootView;
    this.barra = barra;
    this.okButton = okButton;
    this.statusTextView = statusTextView;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBDExitoDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBDExitoDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false keeps the returned view as the layout root; when
    // attaching is requested the root is added afterwards, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_b_d_exito_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBDExitoDialogBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Children are looked up in a fixed order, and the first null leaves the block with id still
    // holding that child's id; if barra and okButton were both absent, the error would name barra.
    missingId: {
      id = R.id.barra;
      LinearLayout barra = ViewBindings.findChildViewById(rootView, id);
      if (barra == null) {
        break missingId;
      }

      id = R.id.okButton;
      LinearLayout okButton = ViewBindings.findChildViewById(rootView, id);
      if (okButton == null) {
        break missingId;
      }

      id = R.id.statusTextView;
      TextView statusTextView = ViewBindings.findChildViewById(rootView, id);
      if (statusTextView == null) {
        break missingId;
      }

      return new FragmentBDExitoDialogBinding((CardView) rootView, barra, okButton,
          statusTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
