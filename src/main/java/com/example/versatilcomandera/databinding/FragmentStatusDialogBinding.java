/*
 * Binds the status dialog layout, exposing the views barra, okButton and statusTextView as
 * non-null fields under a CardView root. inflate inflates R.layout.fragment_status_dialog and
 * hands the view to bind. bind checks the three IDs in that order and throws on the first one it
 * does not find.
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

public final class FragmentStatusDialogBinding implements ViewBinding {
  /**
   * bind casts the incoming view to CardView without checking, so binding a root of any other type
   * throws ClassCastException.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final LinearLayout barra;

  @NonNull
  public final LinearLayout okButton;

  @NonNull
  public final TextView statusTextView;

  private FragmentStatusDialogBinding(@NonNull CardView rootView, @NonNull LinearLayout barra,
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
  public static FragmentStatusDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are not turned into layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStatusDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; root is added only when attachToParent is true, and parent
    // must then be non-null or addView throws.
    View root = inflater.inflate(R.layout.fragment_status_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStatusDialogBinding bind(@NonNull View rootView) {
    int id;
    // id keeps the ID of the last lookup tried. If barra exists but okButton does not, the break
    // leaves R.id.okButton in id for the message below.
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

      // Reached only when all three views were found.
      return new FragmentStatusDialogBinding((CardView) rootView, barra, okButton, statusTextView);
    }
    // getResourceName turns the failed ID into its readable package:type/entry name for the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
