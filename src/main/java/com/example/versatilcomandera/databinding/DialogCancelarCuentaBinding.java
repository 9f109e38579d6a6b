/*
 * Binds the dialog_cancelar_cuenta layout to seven typed child views: the btnSi and btnNo
 * containers with their tvBtnSi and tvBtnNo labels, an icon, a message and a title. The static
 * inflate overloads create the tree and delegate to bind. bind finds each child under the root in
 * a fixed order and throws on the first one missing, so any binding it returns is fully populated.
 */
package com.example.versatilcomandera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.versatilcomandera.R;

public final class DialogCancelarCuentaBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout btnNo;

  @NonNull
  public final LinearLayout btnSi;

  @NonNull
  public final ImageView imgIcon;

  @NonNull
  public final TextView tvBtnNo;

  @NonNull
  public final TextView tvBtnSi;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final TextView tvTitulo;

  /**
   * Private, so that instances come only from bind, which has already checked every argument for
   * null.
   */
  private DialogCancelarCuentaBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout btnNo,
      @NonNull LinearLayout btnSi, @NonNull ImageView imgIcon, @NonNull TextView tvBtnNo,
      @NonNull TextView tvBtnSi, @NonNull TextView tvMessage, @NonNull TextView tvTitulo) {
    this.rootView = rootView;
    this.btnNo = btnNo;
    this.btnSi = btnSi;
    this.imgIcon = imgIcon;
    this.tvBtnNo = tvBtnNo;
    this.tvBtnSi = tvBtnSi;
    this.tvMessage = tvMessage;
    this.tvTitulo = tvTitulo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCancelarCuentaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCancelarCuentaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When a parent is given, it only shapes layout parameters during inflation; attachment is
    // done by addView, so callers can choose, and that step requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_cancelar_cuenta, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCancelarCuentaBinding bind(@NonNull View rootView) {
    int id;
    // Each step reassigns id before its lookup; breaking out of the labeled block leaves id at the
    // view that failed, which the code after the block reports.
    missingId: {
      id = R.id.btnNo;
      LinearLayout btnNo = ViewBindings.findChildViewById(rootView, id);
      if (btnNo == null) {
        break missingId;
      }

      id = R.id.btnSi;
      LinearLayout btnSi = ViewBindings.findChildViewById(rootView, id);
      if (btnSi == null) {
        break missingId;
      }

      id = R.id.imgIcon;
      // findChildViewById takes its return type from the variable, so a view with this id that is
      // not an ImageView raises ClassCastException here rather than the missing-view error.
      ImageView imgIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgIcon == null) {
        break missingId;
      }

      id = R.id.tvBtnNo;
      TextView tvBtnNo = ViewBindings.findChildViewById(rootView, id);
      if (tvBtnNo == null) {
        break missingId;
      }

      id = R.id.tvBtnSi;
      TextView tvBtnSi = ViewBindings.findChildViewById(rootView, id);
      if (tvBtnSi == null) {
        break missingId;
      }

      id = R.id.tvMessage;
      TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.tvTitulo;
      TextView tvTitulo = ViewBindings.findChildViewById(rootView, id);
      if (tvTitulo == null) {
        break missingId;
      }

      return new DialogCancelarCuentaBinding((LinearLayout) rootView, btnNo, btnSi, imgIcon,
          tvBtnNo, tvBtnSi, tvMessage, tvTitulo);
    }
    // For example, if btnNo and btnSi are found but imgIcon is not, id is R.id.imgIcon and the
    // message carries its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
