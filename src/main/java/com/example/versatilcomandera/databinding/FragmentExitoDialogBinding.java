/*
 * Gives typed access to the views of fragment_exito_dialog: a CardView root holding the barra and
 * okButton LinearLayouts and the statusTextView text. Its fields match
 * FragmentBDExitoDialogBinding one for one, but it inflates a different layout resource. Callers
 * inflate through one of the two inflate methods or bind an existing root, then read the public
 * fields.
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

public final class FragmentExitoDialogBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final LinearLayout barra;

  @NonNull
  public final LinearLayout okButton;

  @NonNull
  public final TextView statusTextView;

  private FragmentExitoDialogBinding(@NonNull CardView rootView, @NonNull LinearLayout barra,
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
  public static FragmentExitoDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for a detached inflate: null parent, nothing attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentExitoDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_exito_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentExitoDialogBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labeled block lets every failed lookup jump to one shared throw; declaring id before it
    // keeps the failing id readable after the break.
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

      return new FragmentExitoDialogBinding((CardView) rootView, barra, okButton, statusTextView);
    }
    // getResourceName turns the numeric id into its package:type/name form, so the exception text
    // names the view, for example one ending in id/okButton.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
