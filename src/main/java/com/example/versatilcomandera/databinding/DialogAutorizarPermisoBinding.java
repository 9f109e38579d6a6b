/*
 * Binds the dialog_autorizar_permiso layout, exposing its btnGuardar container, its password field
 * and the root itself as typed fields. The inflate overloads inflate the layout and pass it to
 * bind. bind looks up each child by id and either returns a complete binding or throws, naming the
 * missing id.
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

public final class DialogAutorizarPermisoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout btnGuardar;

  /**
   * This is the same LinearLayout object as rootView; bind sets both from the one view it
   * receives.
   */
  @NonNull
  public final LinearLayout dialogRoot;

  @NonNull
  public final EditText edtPassword;

  private DialogAutorizarPermisoBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout btnGuardar, @NonNull LinearLayout dialogRoot,
      @NonNull EditText edtPassword) {
    this.rootView = rootView;
    this.btnGuardar = btnGuardar;
    this.dialogRoot = dialogRoot;
    this.edtPassword = edtPassword;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAutorizarPermisoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAutorizarPermisoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false and adding the view afterward keeps the parent's layout
    // parameters while leaving attachment to the caller's flag; a null parent with attachToParent
    // true throws at addView.
    View root = inflater.inflate(R.layout.dialog_autorizar_permiso, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAutorizarPermisoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btnGuardar;
      LinearLayout btnGuardar = ViewBindings.findChildViewById(rootView, id);
      if (btnGuardar == null) {
        break missingId;
      }

      // There is no lookup here: ViewBindings.findChildViewById searches only below the root, so
      // the root's own view is taken by casting rootView directly.
      LinearLayout dialogRoot = (LinearLayout) rootView;

      id = R.id.edtPassword;
      EditText edtPassword = ViewBindings.findChildViewById(rootView, id);
      if (edtPassword == null) {
        break missingId;
      }

      return new DialogAutorizarPermisoBinding((LinearLayout) rootView, btnGuardar, dialogRoot,
          edtPassword);
    }
    // getResourceName turns the numeric id into its full resource name for the message; only the
    // first missing view is reported, even when several are absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
