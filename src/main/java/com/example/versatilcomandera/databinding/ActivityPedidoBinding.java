/*
 * Binds the activity_pedido layout to typed fields, so callers reach its buttons, lists, loading
 * overlay and drawer parts without repeated lookups. Either inflate overload inflates the layout
 * and passes the root to bind. bind finds each child by id, checks the required ones, and hands
 * them all to the private constructor. The result never changes: every field is final and set
 * once, and getRoot returns the same root view that main also holds. Five views may be null; every
 * other lookup must succeed or bind throws.
 */
package com.example.versatilcomandera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.versatilcomandera.R;

/**
 * Holds direct references to the views of one inflated activity_pedido tree. An instance only fits
 * the root it was bound to, so a new tree needs a new bind call.
 */
public final class ActivityPedidoBinding implements ViewBinding {
  /**
   * The root passed to bind, cast to ConstraintLayout; bind fails with ClassCastException if the
   * layout root is any other type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * May be null, because bind stores whatever the lookup returns without checking. Code that uses
   * this field, btnCloseArticleMenu, btnOpenArticleMenu, drawerLayoutPedido or pedidoContent must
   * test for null first.
   */
  @Nullable
  public final LinearLayout articleMenuDrawer;

  @NonNull
  public final LinearLayout btnAlimentos;

  @NonNull
  public final LinearLayout btnBebidas;

  @NonNull
  public final LinearLayout btnBorrar;

  @NonNull
  public final LinearLayout btnCafes;

  @NonNull
  public final LinearLayout btnCantidad;

  @NonNull
  public final LinearLayout btnClonar;

  @Nullable
  public final TextView btnCloseArticleMenu;

  @NonNull
  public final LinearLayout btnComentario;

  @NonNull
  public final LinearLayout btnExitPedido;

  @NonNull
  public final LinearLayout btnGuardarPedido;

  @NonNull
  public final LinearLayout btnLimpiar;

  @Nullable
  public final LinearLayout btnOpenArticleMenu;

  @NonNull
  public final LinearLayout btnOtros;

  @NonNull
  public final LinearLayout btnPostres;

  @NonNull
  public final LinearLayout btnRestar;

  @NonNull
  public final LinearLayout btnSumar;

  @NonNull
  public final LinearLayout btnVariantes;

  @NonNull
  public final LinearLayout btnVariantesConSin;

  @NonNull
  public final LinearLayout contenedorBtn;

  @NonNull
  public final LinearLayout controlBar;

  @Nullable
  public final DrawerLayout drawerLayoutPedido;

  @NonNull
  public final LinearLayout headerRecyclerView;

  @NonNull
  public final ImageView ivLoadingLogo;

  @NonNull
  public final LinearLayout leftSection;

  @NonNull
  public final FrameLayout loadingOverlay;

  /**
   * Same object as rootView, not a child lookup: bind assigns it by casting the root itself.
   */
  @NonNull
  public final ConstraintLayout main;

  @Nullable
  public final LinearLayout pedidoContent;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RecyclerView rvSelectedItems;

  @NonNull
  public final HorizontalScrollView topActionBar;

  private ActivityPedidoBinding(@NonNull ConstraintLayout rootView,
      @Nullable LinearLayout articleMenuDrawer, @NonNull LinearLayout btnAlimentos,
      @NonNull LinearLayout btnBebidas, @NonNull LinearLayout btnBorrar,
      @NonNull LinearLayout btnCafes, @NonNull LinearLayout btnCantidad,
      @NonNull LinearLayout btnClonar, @Nullable TextView btnCloseArticleMenu,
      @NonNull LinearLayout btnComentario, @NonNull LinearLayout btnExitPedido,
      @NonNull LinearLayout btnGuardarPedido, @NonNull LinearLayout btnLimpiar,
      @Nullable LinearLayout btnOpenArticleMenu, @NonNull LinearLayout btnOtros,
      @NonNull LinearLayout btnPostres, @NonNull LinearLayout btnRestar,
      @NonNull LinearLayout btnSumar, @NonNull LinearLayout btnVariantes,
      @NonNull LinearLayout btnVariantesConSin, @NonNull LinearLayout contenedorBtn,
      @NonNull LinearLayout controlBar, @Nullable DrawerLayout drawerLayoutPedido,
      @NonNull LinearLayout headerRecyclerView, @NonNull ImageView ivLoadingLogo,
      @NonNull LinearLayout leftSection, @NonNull FrameLayout loadingOverlay,
      @NonNull ConstraintLayout main, @Nullable LinearLayout pedidoContent,
      @NonNull RecyclerView recyclerView, @NonNull RecyclerView rvSelectedItems,
      @NonNull HorizontalScrollView topActionBar) {
    this.rootView = rootView;
    this.articleMenuDrawer = articleMenuDrawer;
    this.btnAlimentos = btnAlimentos;
    this.btnBebidas = btnBebidas;
    this.btnBorrar = btnBorrar;
    this.btnCafes = btnCafes;
    this.btnCantidad = btnCantidad;
    this.btnClonar = btnClonar;
    this.btnCloseArticleMenu = btnCloseArticleMenu;
    this.btnComentario = btnComentario;
    this.btnExitPedido = btnExitPedido;
    this.btnGuardarPedido = btnGuardarPedido;
    this.btnLimpiar = btnLimpiar;
    this.btnOpenArticleMenu = btnOpenArticleMenu;
    this.btnOtros = btnOtros;
    this.btnPostres = btnPostres;
    this.btnRestar = btnRestar;
    this.btnSumar = btnSumar;
    this.btnVariantes = btnVariantes;
    this.btnVariantesConSin = btnVariantesConSin;
    this.contenedorBtn = contenedorBtn;
    this.controlBar = controlBar;
    this.drawerLayoutPedido = drawerLayoutPedido;
    this.headerRecyclerView = headerRecyclerView;
    this.ivLoadingLogo = ivLoadingLogo;
    this.leftSection = leftSection;
    this.loadingOverlay = loadingOverlay;
    this.main = main;
    this.pedidoContent = pedidoContent;
    this.recyclerView = recyclerView;
    this.rvSelectedItems = rvSelectedItems;
    this.topActionBar = topActionBar;
  }

  /**
   * Returns the root that was passed to bind; it is the same instance as main.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating with no parent and without attaching, so the root gets no layout
   * parameters supplied by a parent.
   */
  @NonNull
  public static ActivityPedidoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * If attachToParent is true, parent must be non-null, because the root is then added to it with
   * addView.
   */
  @NonNull
  public static ActivityPedidoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching. With false, the inflater returns the layout root
    // itself rather than parent, which is what bind needs; parent only supplies the root's layout
    // parameters.
    View root = inflater.inflate(R.layout.activity_pedido, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The lookups search only under root, so attaching it to parent first does not change what
    // bind finds.
    return bind(root);
  }

  /**
   * Finds every child view by id under rootView and returns a binding. It throws
   * NullPointerException naming the first required view that is absent. It throws
   * ClassCastException if all views up to loadingOverlay are found but rootView is not a
   * ConstraintLayout.
   */
  @NonNull
  public static ActivityPedidoBinding bind(@NonNull View rootView) {
    // Required views are looked up in order; the first missing one is reported by its id.
    // Views that only exist in some layout variants may be null.
    int id;
    // Labeled block: each failed required lookup breaks out to the code after it, with id still
    // holding the id that failed, so one error path serves every check. The block can only finish
    // normally through the return.
    missingId: {
      // The assignment must come before each lookup, so that on a break the error message names
      // the view that was just sought.
      id = R.id.articleMenuDrawer;
      // No null check here: a missing articleMenuDrawer is stored as null and binding goes on.
      LinearLayout articleMenuDrawer = ViewBindings.findChildViewById(rootView, id);

      id = R.id.btnAlimentos;
      LinearLayout btnAlimentos = ViewBindings.findChildViewById(rootView, id);
      if (btnAlimentos == null) {
        break missingId;
      }

      id = R.id.btnBebidas;
      LinearLayout btnBebidas = ViewBindings.findChildViewById(rootView, id);
      if (btnBebidas == null) {
        break missingId;
      }

      id = R.id.btnBorrar;
      LinearLayout btnBorrar = ViewBindings.findChildViewById(rootView, id);
      if (btnBorrar == null) {
        break missingId;
      }

      id = R.id.btnCafes;
      LinearLayout btnCafes = ViewBindings.findChildViewById(rootView, id);
      if (btnCafes == null) {
        break missingId;
      }

      id = R.id.btnCantidad;
      LinearLayout btnCantidad = ViewBindings.findChildViewById(rootView, id);
      if (btnCantidad == null) {
        break missingId;
      }

      id = R.id.btnClonar;
      LinearLayout btnClonar = ViewBindings.findChildViewById(rootView, id);
      if (btnClonar == null) {
        break missingId;
      }

      id = R.id.btnCloseArticleMenu;
      TextView btnCloseArticleMenu = ViewBindings.findChildViewById(rootView, id);

      id = R.id.btnComentario;
      LinearLayout btnComentario = ViewBindings.findChildViewById(rootView, id);
      if (btnComentario == null) {
        break missingId;
      }

      id = R.id.btnExitPedido;
      LinearLayout btnExitPedido = ViewBindings.findChildViewById(rootView, id);
      if (btnExitPedido == null) {
        break missingId;
      }

      id = R.id.btnGuardarPedido;
      LinearLayout btnGuardarPedido = ViewBindings.findChildViewById(rootView, id);
      if (btnGuardarPedido == null) {
        break missingId;
      }

      id = R.id.btnLimpiar;
      LinearLayout btnLimpiar = ViewBindings.findChildViewById(rootView, id);
      if (btnLimpiar == null) {
        break missingId;
      }

      id = R.id.btnOpenArticleMenu;
      LinearLayout btnOpenArticleMenu = ViewBindings.findChildViewById(rootView, id);

      id = R.id.btnOtros;
      LinearLayout btnOtros = ViewBindings.findChildViewById(rootView, id);
      if (btnOtros == null) {
        break missingId;
      }

      id = R.id.btnPostres;
      LinearLayout btnPostres = ViewBindings.findChildViewById(rootView, id);
      if (btnPostres == null) {
        break missingId;
      }

      id = R.id.btnRestar;
      LinearLayout btnRestar = ViewBindings.findChildViewById(rootView, id);
      if (btnRestar == null) {
        break missingId;
      }

      id = R.id.btnSumar;
      LinearLayout btnSumar = ViewBindings.findChildViewById(rootView, id);
      if (btnSumar == null) {
        break missingId;
      }

      id = R.id.btnVariantes;
      LinearLayout btnVariantes = ViewBindings.findChildViewById(rootView, id);
      if (btnVariantes == null) {
        break missingId;
      }

      id = R.id.btnVariantesConSin;
      LinearLayout btnVariantesConSin = ViewBindings.findChildViewById(rootView, id);
      if (btnVariantesConSin == null) {
        break missingId;
      }

      id = R.id.contenedorBtn;
      LinearLayout contenedorBtn = ViewBindings.findChildViewById(rootView, id);
      if (contenedorBtn == null) {
        break missingId;
      }

      id = R.id.controlBar;
      LinearLayout controlBar = ViewBindings.findChildViewById(rootView, id);
      if (controlBar == null) {
        break missingId;
      }

      id = R.id.drawerLayoutPedido;
      DrawerLayout drawerLayoutPedido = ViewBindings.findChildViewById(rootView, id);

      id = R.id.headerRecyclerView;
      LinearLayout headerRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (headerRecyclerView == null) {
        break missingId;
      }

      id = R.id.ivLoadingLogo;
      ImageView ivLoadingLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLoadingLogo == null) {
        break missingId;
      }

      id = R.id.leftSection;
      LinearLayout leftSection = ViewBindings.findChildViewById(rootView, id);
      if (leftSection == null) {
        break missingId;
      }

      id = R.id.loadingOverlay;
      FrameLayout loadingOverlay = ViewBindings.findChildViewById(rootView, id);
      if (loadingOverlay == null) {
        break missingId;
      }

      // The root itself becomes main. No lookup happens, so id is not updated; a root of another
      // type fails here with ClassCastException rather than the missing-view error.
      ConstraintLayout main = (ConstraintLayout) rootView;

      id = R.id.pedidoContent;
      LinearLayout pedidoContent = ViewBindings.findChildViewById(rootView, id);

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.rvSelectedItems;
      RecyclerView rvSelectedItems = ViewBindings.findChildViewById(rootView, id);
      if (rvSelectedItems == null) {
        break missingId;
      }

      id = R.id.topActionBar;
      HorizontalScrollView topActionBar = ViewBindings.findChildViewById(rootView, id);
      if (topActionBar == null) {
        break missingId;
      }

      // Reached only when every required lookup returned non-null. The root is cast again for the
      // rootView field, so rootView and main point to one object.
      return new ActivityPedidoBinding((ConstraintLayout) rootView, articleMenuDrawer, btnAlimentos,
          btnBebidas, btnBorrar, btnCafes, btnCantidad, btnClonar, btnCloseArticleMenu,
          btnComentario, btnExitPedido, btnGuardarPedido, btnLimpiar, btnOpenArticleMenu, btnOtros,
          btnPostres, btnRestar, btnSumar, btnVariantes, btnVariantesConSin, contenedorBtn,
          controlBar, drawerLayoutPedido, headerRecyclerView, ivLoadingLogo, leftSection,
          loadingOverlay, main, pedidoContent, recyclerView, rvSelectedItems, topActionBar);
    }
    // Turns the numeric id into its resource name. For example, if btnCafes is absent, id still
    // holds R.id.btnCafes and the message ends in id/btnCafes.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown instead of returning a partial binding, so callers never see a null in a required
    // field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
