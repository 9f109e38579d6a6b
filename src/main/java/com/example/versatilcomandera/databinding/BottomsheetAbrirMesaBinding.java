/*
 * Holds typed references to the views of the bottomsheet_abrir_mesa layout, so callers reach its
 * buttons, fields, spinner and loading overlay without doing their own lookups. Either inflate
 * overload turns the layout into a view tree and passes it to bind. bind finds each required child
 * by id in a fixed order and calls the private constructor only after all of them are present. If
 * any child is absent, bind throws a NullPointerException naming that id. The root FrameLayout is
 * kept twice: as rootView for getRoot and as the public root field.
 */
package com.example.versatilcomandera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.versatilcomandera.R;

public final class BottomsheetAbrirMesaBinding implements ViewBinding {
  /**
   * The layout's top view, narrowed to FrameLayout in bind. getRoot returns this object, which is
   * the same one stored in root.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout btnBorrarServicio;

  @NonNull
  public final LinearLayout btnCancelarCuenta;

  @NonNull
  public final ImageView btnCerrar;

  @NonNull
  public final LinearLayout btnGuardar;

  @NonNull
  public final LinearLayout btnModificarComandas;

  @NonNull
  public final LinearLayout card;

  @NonNull
  public final CardView cardArea;

  @NonNull
  public final CardView cardMesero;

  @NonNull
  public final CardView cardServicioImporte;

  @NonNull
  public final CardView cardServicioPorciento;

  @NonNull
  public final EditText edtMesaValor;

  @NonNull
  public final TextView edtMesero;

  @NonNull
  public final EditText edtPersonasValor;

  @NonNull
  public final EditText edtServicioImporteValor;

  @NonNull
  public final EditText edtServicioPorcientoValor;

  @NonNull
  public final ImageView imgIcon;

  @NonNull
  public final ImageView ivLoadingLogo;

  @NonNull
  public final FrameLayout loadingOverlay;

  /**
   * Filled in bind by casting rootView rather than by an id lookup, so it is the same object
   * getRoot() returns.
   */
  @NonNull
  public final FrameLayout root;

  @NonNull
  public final LinearLayout rowPrimera;

  @NonNull
  public final LinearLayout rowSegunda;

  @NonNull
  public final Spinner spnAreaValor;

  @NonNull
  public final TextView tvFechaInicio;

  @NonNull
  public final TextView tvTitulo;

  /**
   * Private, so bind is the only caller, and bind only reaches it once every view was found. It
   * stores the references and checks nothing itself.
   */
  private BottomsheetAbrirMesaBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout btnBorrarServicio, @NonNull LinearLayout btnCancelarCuenta,
      @NonNull ImageView btnCerrar, @NonNull LinearLayout btnGuardar,
      @NonNull LinearLayout btnModificarComandas, @NonNull LinearLayout card,
      @NonNull CardView cardArea, @NonNull CardView cardMesero,
      @NonNull CardView cardServicioImporte, @NonNull CardView cardServicioPorciento,
      @NonNull EditText edtMesaValor, @NonNull TextView edtMesero,
      @NonNull EditText edtPersonasValor, @NonNull EditText edtServicioImporteValor,
      @NonNull EditText edtServicioPorcientoValor, @NonNull ImageView imgIcon,
      @NonNull ImageView ivLoadingLogo, @NonNull FrameLayout loadingOverlay,
      @NonNull FrameLayout root, @NonNull LinearLayout rowPrimera,
      @NonNull LinearLayout rowSegunda, @NonNull Spinner spnAreaValor,
      @NonNull TextView tvFechaInicio, @NonNull TextView tvTitulo) {
    this.rootView = rootView;
    this.btnBorrarServicio = btnBorrarServicio;
    this.btnCancelarCuenta = btnCancelarCuenta;
    this.btnCerrar = btnCerrar;
    this.btnGuardar = btnGuardar;
    this.btnModificarComandas = btnModificarComandas;
    this.card = card;
    this.cardArea = cardArea;
    this.cardMesero = cardMesero;
    this.cardServicioImporte = cardServicioImporte;
    this.cardServicioPorciento = cardServicioPorciento;
    this.edtMesaValor = edtMesaValor;
    this.edtMesero = edtMesero;
    this.edtPersonasValor = edtPersonasValor;
    this.edtServicioImporteValor = edtServicioImporteValor;
    this.edtServicioPorcientoValor = edtServicioPorcientoValor;
    this.imgIcon = imgIcon;
    this.ivLoadingLogo = ivLoadingLogo;
    this.loadingOverlay = loadingOverlay;
    this.root = root;
    this.rowPrimera = rowPrimera;
    this.rowSegunda = rowSegunda;
    this.spnAreaValor = spnAreaValor;
    this.tvFechaInicio = tvFechaInicio;
    this.tvTitulo = tvTitulo;
  }

  /**
   * Returns the FrameLayout type instead of ViewBinding's plain View, so callers need no cast.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so layout attributes on the layout's root produce no LayoutParams and
   * the view is attached nowhere. The caller must place getRoot() itself.
   */
  @NonNull
  public static BottomsheetAbrirMesaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Always inflates with attachToRoot false, so parent only supplies layout parameters. The view
   * is added below only when attachToParent is true, and that case needs a non-null parent or
   * addView throws NullPointerException.
   */
  @NonNull
  public static BottomsheetAbrirMesaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.bottomsheet_abrir_mesa, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so a missing child throws only after the view has already been
    // added to the parent.
    return bind(root);
  }

  /**
   * Needs every one of the twenty-three looked-up ids to be present below rootView.
   * findChildViewById returns its type by an unchecked cast, so a view of another class under a
   * matching id fails with ClassCastException at its assignment.
   */
  @NonNull
  public static BottomsheetAbrirMesaBinding bind(@NonNull View rootView) {
    // The first missing view leaves the block with its id in "id".
    int id;
    // Each break jumps past the return to the throw after the block, so the return is the only
    // exit that yields a binding. The label and the later String missingId live in separate
    // namespaces.
    missingId: {
      id = R.id.btnBorrarServicio;
      LinearLayout btnBorrarServicio = ViewBindings.findChildViewById(rootView, id);
      if (btnBorrarServicio == null) {
        break missingId;
      }

      id = R.id.btnCancelarCuenta;
      LinearLayout btnCancelarCuenta = ViewBindings.findChildViewById(rootView, id);
      if (btnCancelarCuenta == null) {
        break missingId;
      }

      // Example: with the first two buttons present and btnCerrar absent, id holds R.id.btnCerrar
      // when the block is left, and the exception message ends with id/btnCerrar.
      id = R.id.btnCerrar;
      ImageView btnCerrar = ViewBindings.findChildViewById(rootView, id);
      if (btnCerrar == null) {
        break missingId;
      }

      id = R.id.btnGuardar;
      LinearLayout btnGuardar = ViewBindings.findChildViewById(rootView, id);
      if (btnGuardar == null) {
        break missingId;
      }

      id = R.id.btnModificarComandas;
      LinearLayout btnModificarComandas = ViewBindings.findChildViewById(rootView, id);
      if (btnModificarComandas == null) {
        break missingId;
      }

      id = R.id.card;
      LinearLayout card = ViewBindings.findChildViewById(rootView, id);
      if (card == null) {
        break missingId;
      }

      id = R.id.cardArea;
      CardView cardArea = ViewBindings.findChildViewById(rootView, id);
      if (cardArea == null) {
        break missingId;
      }

      id = R.id.cardMesero;
      CardView cardMesero = ViewBindings.findChildViewById(rootView, id);
      if (cardMesero == null) {
        break missingId;
      }

      id = R.id.cardServicioImporte;
      CardView cardServicioImporte = ViewBindings.findChildViewById(rootView, id);
      if (cardServicioImporte == null) {
        break missingId;
      }

      id = R.id.cardServicioPorciento;
      CardView cardServicioPorciento = ViewBindings.findChildViewById(rootView, id);
      if (cardServicioPorciento == null) {
        break missingId;
      }

      id = R.id.edtMesaValor;
      EditText edtMesaValor = ViewBindings.findChildViewById(rootView, id);
      if (edtMesaValor == null) {
        break missingId;
      }

      id = R.id.edtMesero;
      TextView edtMesero = ViewBindings.findChildViewById(rootView, id);
      if (edtMesero == null) {
        break missingId;
      }

      id = R.id.edtPersonasValor;
      EditText edtPersonasValor = ViewBindings.findChildViewById(rootView, id);
      if (edtPersonasValor == null) {
        break missingId;
      }

      id = R.id.edtServicioImporteValor;
      EditText edtServicioImporteValor = ViewBindings.findChildViewById(rootView, id);
      if (edtServicioImporteValor == null) {
        break missingId;
      }

      id = R.id.edtServicioPorcientoValor;
      EditText edtServicioPorcientoValor = ViewBindings.findChildViewById(rootView, id);
      if (edtServicioPorcientoValor == null) {
        break missingId;
      }

      id = R.id.imgIcon;
      ImageView imgIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgIcon == null) {
        break missingId;
      }

      id = R.id.ivLoadingLogo;
      ImageView ivLoadingLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLoadingLogo == null) {
        break missingId;
      }

      id = R.id.loadingOverlay;
      FrameLayout loadingOverlay = ViewBindings.findChildViewById(rootView, id);
      if (loadingOverlay == null) {
        break missingId;
      }

      // The root comes from a cast, not a lookup, because findChildViewById searches only below
      // rootView. If the inflated root is not a FrameLayout, this cast throws ClassCastException,
      // and it runs only after the eighteen lookups above have succeeded.
      FrameLayout root = (FrameLayout) rootView;

      id = R.id.rowPrimera;
      LinearLayout rowPrimera = ViewBindings.findChildViewById(rootView, id);
      if (rowPrimera == null) {
        break missingId;
      }

      id = R.id.rowSegunda;
      LinearLayout rowSegunda = ViewBindings.findChildViewById(rootView, id);
      if (rowSegunda == null) {
        break missingId;
      }

      id = R.id.spnAreaValor;
      Spinner spnAreaValor = ViewBindings.findChildViewById(rootView, id);
      if (spnAreaValor == null) {
        break missingId;
      }

      id = R.id.tvFechaInicio;
      TextView tvFechaInicio = ViewBindings.findChildViewById(rootView, id);
      if (tvFechaInicio == null) {
        break missingId;
      }

      id = R.id.tvTitulo;
      TextView tvTitulo = ViewBindings.findChildViewById(rootView, id);
      if (tvTitulo == null) {
        break missingId;
      }

      // Reached only when all twenty-three lookups succeed. rootView is cast again for the
      // rootView field, giving the same object as root.
      return new BottomsheetAbrirMesaBinding((FrameLayout) rootView, btnBorrarServicio,
          btnCancelarCuenta, btnCerrar, btnGuardar, btnModificarComandas, card, cardArea,
          cardMesero, cardServicioImporte, cardServicioPorciento, edtMesaValor, edtMesero,
          edtPersonasValor, edtServicioImporteValor, edtServicioPorcientoValor, imgIcon,
          ivLoadingLogo, loadingOverlay, root, rowPrimera, rowSegunda, spnAreaValor, tvFechaInicio,
          tvTitulo);
    }
    // getResourceName turns the numeric id left by the break into its package:id/entry name for
    // the message. The method throws rather than returning a null binding.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
