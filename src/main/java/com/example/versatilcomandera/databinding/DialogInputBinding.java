/*
 * Binds the views of the dialog_input layout, whose LinearLayout root is exposed both through
 * getRoot and as dialogRoot, alongside a LinearLayout button and an EditText. inflate inflates the
 * layout and hands the root to bind. bind resolves each required child by ID and throws on the
 * first one it cannot find, naming that ID.
 */
package com.example.versatilcomandera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.versatilcomandera.R;

public final class DialogInputBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout btnAceptar;

  @NonNull
  public final LinearLayout dialogRoot;

  @NonNull
  public final EditText edtInput;

  private DialogInputBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout btnAceptar,
      @NonNull LinearLayout dialogRoot, @NonNull EditText edtInput) {
    this.rootView = rootView;
    this.btnAceptar = btnAceptar;
    this.dialogRoot = dialogRoot;
    this.edtInput = edtInput;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogInputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached keeps the return value as the new root rather than the parent; a null
    // parent with attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.dialog_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogInputBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btnAceptar;
      LinearLayout btnAceptar = ViewBindings.findChildViewById(rootView, id);
      if (btnAceptar == null) {
        break missingId;
      }

      // The root is cast instead of looked up, because findChildViewById searches only descendants
      // and would not find the root itself; dialogRoot and getRoot() are the same object.
      LinearLayout dialogRoot = (LinearLayout) rootView;

      id = R.id.edtInput;
      EditText edtInput = ViewBindings.findChildViewById(rootView, id);
      if (edtInput == null) {
        break missingId;
      }

      return new DialogInputBinding((LinearLayout) rootView, btnAceptar, dialogRoot, edtInput);
    }
    // id still holds the failed lookup's ID, for example R.id.edtInput when only the EditText is
    // absent, so the message names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
