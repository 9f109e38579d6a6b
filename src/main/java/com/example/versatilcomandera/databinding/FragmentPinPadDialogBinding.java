/*
 * Holds typed references to the views of the pin-pad dialog layout, so callers reach each key and
 * label without repeated lookups. An instance comes from inflate, which inflates
 * R.layout.fragment_pin_pad_dialog and passes the result to bind, or from bind on a view that
 * already holds that layout. bind resolves every required ID in a fixed order. It either builds
 * the instance with all views found or throws, naming the first ID it could not find. Every field
 * is final and non-null once built, so a binding stays tied to the one view tree it was made from.
 */
package com.example.versatilcomandera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.versatilcomandera.R;

/**
 * Each key is a LinearLayout field paired with a label field of the same name plus a Text suffix.
 * btnTextText is the one label typed as EditText; all the others are TextView.
 */
public final class FragmentPinPadDialogBinding implements ViewBinding {
  /**
   * Root of the bound tree. bind casts the incoming view to FrameLayout without a check, so a
   * layout whose root is another type fails with a ClassCastException instead of producing a
   * binding.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout btn0;

  @NonNull
  public final LinearLayout btn00;

  @NonNull
  public final TextView btn00Text;

  @NonNull
  public final TextView btn0Text;

  @NonNull
  public final LinearLayout btn1;

  @NonNull
  public final TextView btn1Text;

  @NonNull
  public final LinearLayout btn2;

  @NonNull
  public final TextView btn2Text;

  @NonNull
  public final LinearLayout btn3;

  @NonNull
  public final TextView btn3Text;

  @NonNull
  public final LinearLayout btn4;

  @NonNull
  public final TextView btn4Text;

  @NonNull
  public final LinearLayout btn5;

  @NonNull
  public final TextView btn5Text;

  @NonNull
  public final LinearLayout btn6;

  @NonNull
  public final TextView btn6Text;

  @NonNull
  public final LinearLayout btn7;

  @NonNull
  public final TextView btn7Text;

  @NonNull
  public final LinearLayout btn8;

  @NonNull
  public final TextView btn8Text;

  @NonNull
  public final LinearLayout btn9;

  @NonNull
  public final TextView btn9Text;

  @NonNull
  public final LinearLayout btnBorrar1;

  @NonNull
  public final TextView btnBorrar1Text;

  @NonNull
  public final LinearLayout btnC;

  @NonNull
  public final TextView btnCText;

  @NonNull
  public final LinearLayout btnEnter;

  @NonNull
  public final TextView btnEnterText;

  @NonNull
  public final LinearLayout btnPoint;

  @NonNull
  public final TextView btnPointText;

  @NonNull
  public final LinearLayout btnTeclado;

  @NonNull
  public final TextView btnTecladoText;

  @NonNull
  public final LinearLayout btnText;

  /**
   * Typed as EditText, unlike the other label fields. If a layout puts this ID on a plain
   * TextView, the assignment in bind throws ClassCastException rather than taking the missing-ID
   * path.
   */
  @NonNull
  public final EditText btnTextText;

  @NonNull
  public final LinearLayout candado;

  @NonNull
  public final TextView candadoTXT;

  @NonNull
  public final LinearLayout okButton;

  @NonNull
  public final TextView okButtonText;

  /**
   * Takes every view by position, in the same order bind passes them. Neighbouring parameters
   * often share a type; btn00Text and btn0Text are both TextView, for example. Swapping two of
   * them in either list still compiles, but wires each label to the wrong field.
   */
  private FragmentPinPadDialogBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout btn0,
      @NonNull LinearLayout btn00, @NonNull TextView btn00Text, @NonNull TextView btn0Text,
      @NonNull LinearLayout btn1, @NonNull TextView btn1Text, @NonNull LinearLayout btn2,
      @NonNull TextView btn2Text, @NonNull LinearLayout btn3, @NonNull TextView btn3Text,
      @NonNull LinearLayout btn4, @NonNull TextView btn4Text, @NonNull LinearLayout btn5,
      @NonNull TextView btn5Text, @NonNull LinearLayout btn6, @NonNull TextView btn6Text,
      @NonNull LinearLayout btn7, @NonNull TextView btn7Text, @NonNull LinearLayout btn8,
      @NonNull TextView btn8Text, @NonNull LinearLayout btn9, @NonNull TextView btn9Text,
      @NonNull LinearLayout btnBorrar1, @NonNull TextView btnBorrar1Text,
      @NonNull LinearLayout btnC, @NonNull TextView btnCText, @NonNull LinearLayout btnEnter,
      @NonNull TextView btnEnterText, @NonNull LinearLayout btnPoint,
      @NonNull TextView btnPointText, @NonNull LinearLayout btnTeclado,
      @NonNull TextView btnTecladoText, @NonNull LinearLayout btnText,
      @NonNull EditText btnTextText, @NonNull LinearLayout candado, @NonNull TextView candadoTXT,
      @NonNull LinearLayout okButton, @NonNull TextView okButtonText) {
    // Only stores references; nothing is looked up or checked here, because bind has already
    // rejected any null before calling.
    this.rootView = rootView;
    this.btn0 = btn0;
    this.btn00 = btn00;
    this.btn00Text = btn00Text;
    this.btn0Text = btn0Text;
    this.btn1 = btn1;
    this.btn1Text = btn1Text;
    this.btn2 = btn2;
    this.btn2Text = btn2Text;
    this.btn3 = btn3;
    this.btn3Text = btn3Text;
    this.btn4 = btn4;
    this.btn4Text = btn4Text;
    this.btn5 = btn5;
    this.btn5Text = btn5Text;
    this.btn6 = btn6;
    this.btn6Text = btn6Text;
    this.btn7 = btn7;
    this.btn7Text = btn7Text;
    this.btn8 = btn8;
    this.btn8Text = btn8Text;
    this.btn9 = btn9;
    this.btn9Text = btn9Text;
    this.btnBorrar1 = btnBorrar1;
    this.btnBorrar1Text = btnBorrar1Text;
    this.btnC = btnC;
    this.btnCText = btnCText;
    this.btnEnter = btnEnter;
    this.btnEnterText = btnEnterText;
    this.btnPoint = btnPoint;
    this.btnPointText = btnPointText;
    this.btnTeclado = btnTeclado;
    this.btnTecladoText = btnTecladoText;
    this.btnText = btnText;
    this.btnTextText = btnTextText;
    this.candado = candado;
    this.candadoTXT = candadoTXT;
    this.okButton = okButton;
    this.okButtonText = okButtonText;
  }

  /**
   * Narrows the View returned by ViewBinding.getRoot to FrameLayout, so callers can use
   * FrameLayout methods on it without a cast.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater has nothing to build the root's layout parameters from, so the
   * layout_ attributes on the XML root are not applied.
   */
  @NonNull
  public static FragmentPinPadDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent, when given, still lets the inflater build the root's layout parameters. Attaching
   * happens only through the addView below.
   */
  @NonNull
  public static FragmentPinPadDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching root itself, so addView below is the only
    // place it can join parent and it is added at most once.
    View root = inflater.inflate(R.layout.fragment_pin_pad_dialog, parent, false);
    // With attachToParent true and a null parent, addView is called on null and throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // The binding wraps root even after it was added to parent, so getRoot returns the new child,
    // never the parent.
    return bind(root);
  }

  /**
   * Stops at the first absent view. For example, if btn0 and btn00 are found but btn00Text is not,
   * id still holds R.id.btn00Text when the block is left, and the exception names that resource.
   */
  @NonNull
  public static FragmentPinPadDialogBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so the ID of the failed lookup survives the break and can
    // be reported after it.
    int id;
    // Every failed check breaks out of this block and leads to the throw below; passing all checks
    // returns from inside it.
    missingId: {
      id = R.id.btn0;
      // findChildViewById returns null, not an exception, when no view has the ID, and that null
      // is what sends each check to the error path.
      LinearLayout btn0 = ViewBindings.findChildViewById(rootView, id);
      if (btn0 == null) {
        break missingId;
      }

      id = R.id.btn00;
      LinearLayout btn00 = ViewBindings.findChildViewById(rootView, id);
      if (btn00 == null) {
        break missingId;
      }

      id = R.id.btn00Text;
      TextView btn00Text = ViewBindings.findChildViewById(rootView, id);
      if (btn00Text == null) {
        break missingId;
      }

      id = R.id.btn0Text;
      TextView btn0Text = ViewBindings.findChildViewById(rootView, id);
      if (btn0Text == null) {
        break missingId;
      }

      id = R.id.btn1;
      LinearLayout btn1 = ViewBindings.findChildViewById(rootView, id);
      if (btn1 == null) {
        break missingId;
      }

      id = R.id.btn1Text;
      TextView btn1Text = ViewBindings.findChildViewById(rootView, id);
      if (btn1Text == null) {
        break missingId;
      }

      id = R.id.btn2;
      LinearLayout btn2 = ViewBindings.findChildViewById(rootView, id);
      if (btn2 == null) {
        break missingId;
      }

      id = R.id.btn2Text;
      TextView btn2Text = ViewBindings.findChildViewById(rootView, id);
      if (btn2Text == null) {
        break missingId;
      }

      id = R.id.btn3;
      LinearLayout btn3 = ViewBindings.findChildViewById(rootView, id);
      if (btn3 == null) {
        break missingId;
      }

      id = R.id.btn3Text;
      TextView btn3Text = ViewBindings.findChildViewById(rootView, id);
      if (btn3Text == null) {
        break missingId;
      }

      id = R.id.btn4;
      LinearLayout btn4 = ViewBindings.findChildViewById(rootView, id);
      if (btn4 == null) {
        break missingId;
      }

      id = R.id.btn4Text;
      TextView btn4Text = ViewBindings.findChildViewById(rootView, id);
      if (btn4Text == null) {
        break missingId;
      }

      id = R.id.btn5;
      LinearLayout btn5 = ViewBindings.findChildViewById(rootView, id);
      if (btn5 == null) {
        break missingId;
      }

      id = R.id.btn5Text;
      TextView btn5Text = ViewBindings.findChildViewById(rootView, id);
      if (btn5Text == null) {
        break missingId;
      }

      id = R.id.btn6;
      LinearLayout btn6 = ViewBindings.findChildViewById(rootView, id);
      if (btn6 == null) {
        break missingId;
      }

      id = R.id.btn6Text;
      TextView btn6Text = ViewBindings.findChildViewById(rootView, id);
      if (btn6Text == null) {
        break missingId;
      }

      id = R.id.btn7;
      LinearLayout btn7 = ViewBindings.findChildViewById(rootView, id);
      if (btn7 == null) {
        break missingId;
      }

      id = R.id.btn7Text;
      TextView btn7Text = ViewBindings.findChildViewById(rootView, id);
      if (btn7Text == null) {
        break missingId;
      }

      id = R.id.btn8;
      LinearLayout btn8 = ViewBindings.findChildViewById(rootView, id);
      if (btn8 == null) {
        break missingId;
      }

      id = R.id.btn8Text;
      TextView btn8Text = ViewBindings.findChildViewById(rootView, id);
      if (btn8Text == null) {
        break missingId;
      }

      id = R.id.btn9;
      LinearLayout btn9 = ViewBindings.findChildViewById(rootView, id);
      if (btn9 == null) {
        break missingId;
      }

      id = R.id.btn9Text;
      TextView btn9Text = ViewBindings.findChildViewById(rootView, id);
      if (btn9Text == null) {
        break missingId;
      }

      id = R.id.btnBorrar1;
      LinearLayout btnBorrar1 = ViewBindings.findChildViewById(rootView, id);
      if (btnBorrar1 == null) {
        break missingId;
      }

      id = R.id.btnBorrar1Text;
      TextView btnBorrar1Text = ViewBindings.findChildViewById(rootView, id);
      if (btnBorrar1Text == null) {
        break missingId;
      }

      id = R.id.btnC;
      LinearLayout btnC = ViewBindings.findChildViewById(rootView, id);
      if (btnC == null) {
        break missingId;
      }

      id = R.id.btnCText;
      TextView btnCText = ViewBindings.findChildViewById(rootView, id);
      if (btnCText == null) {
        break missingId;
      }

      id = R.id.btnEnter;
      LinearLayout btnEnter = ViewBindings.findChildViewById(rootView, id);
      if (btnEnter == null) {
        break missingId;
      }

      id = R.id.btnEnterText;
      TextView btnEnterText = ViewBindings.findChildViewById(rootView, id);
      if (btnEnterText == null) {
        break missingId;
      }

      id = R.id.btnPoint;
      LinearLayout btnPoint = ViewBindings.findChildViewById(rootView, id);
      if (btnPoint == null) {
        break missingId;
      }

      id = R.id.btnPointText;
      TextView btnPointText = ViewBindings.findChildViewById(rootView, id);
      if (btnPointText == null) {
        break missingId;
      }

      id = R.id.btnTeclado;
      LinearLayout btnTeclado = ViewBindings.findChildViewById(rootView, id);
      if (btnTeclado == null) {
        break missingId;
      }

      id = R.id.btnTecladoText;
      TextView btnTecladoText = ViewBindings.findChildViewById(rootView, id);
      if (btnTecladoText == null) {
        break missingId;
      }

      id = R.id.btnText;
      LinearLayout btnText = ViewBindings.findChildViewById(rootView, id);
      if (btnText == null) {
        break missingId;
      }

      id = R.id.btnTextText;
      EditText btnTextText = ViewBindings.findChildViewById(rootView, id);
      if (btnTextText == null) {
        break missingId;
      }

      id = R.id.candado;
      LinearLayout candado = ViewBindings.findChildViewById(rootView, id);
      if (candado == null) {
        break missingId;
      }

      id = R.id.candadoTXT;
      TextView candadoTXT = ViewBindings.findChildViewById(rootView, id);
      if (candadoTXT == null) {
        break missingId;
      }

      id = R.id.okButton;
      LinearLayout okButton = ViewBindings.findChildViewById(rootView, id);
      if (okButton == null) {
        break missingId;
      }

      id = R.id.okButtonText;
      TextView okButtonText = ViewBindings.findChildViewById(rootView, id);
      if (okButtonText == null) {
        break missingId;
      }

      // Reached only after all thirty-eight lookups succeed. The argument order here must match
      // the constructor's parameter order exactly.
      return new FragmentPinPadDialogBinding((FrameLayout) rootView, btn0, btn00, btn00Text,
          btn0Text, btn1, btn1Text, btn2, btn2Text, btn3, btn3Text, btn4, btn4Text, btn5, btn5Text,
          btn6, btn6Text, btn7, btn7Text, btn8, btn8Text, btn9, btn9Text, btnBorrar1,
          btnBorrar1Text, btnC, btnCText, btnEnter, btnEnterText, btnPoint, btnPointText, btnTeclado,
          btnTecladoText, btnText, btnTextText, candado, candadoTXT, okButton, okButtonText);
    }
    // getResourceName turns the numeric ID into its package:type/entry name, so the message shows
    // the ID as written in the layout, not a number.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing here, at bind time, means no caller can ever hold a binding with a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
