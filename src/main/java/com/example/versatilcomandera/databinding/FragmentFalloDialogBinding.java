/*
 * Binds the fragment_fallo_dialog layout: the CardView root plus the barra, okButton and
 * statusTextView children, reached through final public fields. bind is the single place that
 * resolves ids; both inflate methods only create the view tree and pass its root on. A binding is
 * returned only when all three children are found, so no field is ever null.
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

public final class FragmentFalloDialogBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final LinearLayout barra;

  @NonNull
  public final LinearLayout okButton;

  @NonNull
  public final TextView statusTextView;

  private FragmentFalloDialogBinding(@NonNull CardView rootView, @NonNull LinearLayout barra,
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
  public static FragmentFalloDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFalloDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout params can be generated from it;
    // attachToParent is handled below, and calling with true and a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_fallo_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFalloDialogBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // barra is checked first, so its absence hides any later missing child.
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

      // A root that is not a CardView makes this cast throw ClassCastException instead of the
      // missing-view error.
      return new FragmentFalloDialogBinding((CardView) rootView, barra, okButton, statusTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
