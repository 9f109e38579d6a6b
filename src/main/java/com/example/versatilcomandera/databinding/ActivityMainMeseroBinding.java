/*
 * Binds the activity_main_mesero layout: a FrameLayout root holding twenty views, namely nine
 * TextViews, three ImageViews, three LinearLayouts, two RecyclerViews, a DrawerLayout, a
 * NavigationView and a second FrameLayout. inflate creates the tree from the layout resource and
 * passes it to bind. bind resolves each view by id in declaration order and constructs the binding
 * only when all of them exist; otherwise it throws, naming the first id that was not found. The
 * finished instance holds only references, so callers read and change the views directly through
 * its fields.
 */
package com.example.versatilcomandera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.versatilcomandera.R;
import com.google.android.material.navigation.NavigationView;

public final class ActivityMainMeseroBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout btnAbrir;

  @NonNull
  public final LinearLayout btnSalir;

  @NonNull
  public final LinearLayout buttonSelectArea;

  /**
   * The drawer is looked up below the root like any other child, so it sits inside the
   * FrameLayout, and getRoot returns the FrameLayout, not the drawer.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final TextView drawerText;

  @NonNull
  public final TextView idUser;

  @NonNull
  public final ImageView imgLineaInferior;

  @NonNull
  public final ImageView imgLogoNordanix;

  @NonNull
  public final ImageView ivLoadingLogo;

  /**
   * This is a second FrameLayout, distinct from rootView. It is found by its own id rather than
   * taken from the root.
   */
  @NonNull
  public final FrameLayout loadingOverlay;

  @NonNull
  public final NavigationView navigationView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RecyclerView recyclerViewDrawerDetalles;

  @NonNull
  public final TextView tvCantidadTitulo;

  @NonNull
  public final TextView tvDescripcionTitulo;

  @NonNull
  public final TextView tvImporte;

  @NonNull
  public final TextView tvPrecioTitulo;

  @NonNull
  public final TextView tvTotal;

  @NonNull
  public final TextView tvTotalUSD;

  @NonNull
  public final TextView txtArea;

  /**
   * The constructor is private, so bind is the only way to build an instance. It stores the
   * references without checks and relies on bind having already rejected any null.
   */
  private ActivityMainMeseroBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout btnAbrir,
      @NonNull LinearLayout btnSalir, @NonNull LinearLayout buttonSelectArea,
      @NonNull DrawerLayout drawerLayout, @NonNull TextView drawerText, @NonNull TextView idUser,
      @NonNull ImageView imgLineaInferior, @NonNull ImageView imgLogoNordanix,
      @NonNull ImageView ivLoadingLogo, @NonNull FrameLayout loadingOverlay,
      @NonNull NavigationView navigationView, @NonNull RecyclerView recyclerView,
      @NonNull RecyclerView recyclerViewDrawerDetalles, @NonNull TextView tvCantidadTitulo,
      @NonNull TextView tvDescripcionTitulo, @NonNull TextView tvImporte,
      @NonNull TextView tvPrecioTitulo, @NonNull TextView tvTotal, @NonNull TextView tvTotalUSD,
      @NonNull TextView txtArea) {
    this.rootView = rootView;
    this.btnAbrir = btnAbrir;
    this.btnSalir = btnSalir;
    this.buttonSelectArea = buttonSelectArea;
    this.drawerLayout = drawerLayout;
    this.drawerText = drawerText;
    this.idUser = idUser;
    this.imgLineaInferior = imgLineaInferior;
    this.imgLogoNordanix = imgLogoNordanix;
    this.ivLoadingLogo = ivLoadingLogo;
    this.loadingOverlay = loadingOverlay;
    this.navigationView = navigationView;
    this.recyclerView = recyclerView;
    this.recyclerViewDrawerDetalles = recyclerViewDrawerDetalles;
    this.tvCantidadTitulo = tvCantidadTitulo;
    this.tvDescripcionTitulo = tvDescripcionTitulo;
    this.tvImporte = tvImporte;
    this.tvPrecioTitulo = tvPrecioTitulo;
    this.tvTotal = tvTotal;
    this.tvTotalUSD = tvTotalUSD;
    this.txtArea = txtArea;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainMeseroBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainMeseroBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters only. Attachment is deferred to the explicit addView
    // below, so root is always the layout's own FrameLayout.
    View root = inflater.inflate(R.layout.activity_main_mesero, parent, false);
    if (attachToParent) {
      // This runs only when attachToParent is true, so a null parent here fails inside addView.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainMeseroBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id still in "id".
    int id;
    missingId: {
      id = R.id.btnAbrir;
      LinearLayout btnAbrir = ViewBindings.findChildViewById(rootView, id);
      if (btnAbrir == null) {
        break missingId;
      }

      id = R.id.btnSalir;
      LinearLayout btnSalir = ViewBindings.findChildViewById(rootView, id);
      if (btnSalir == null) {
        break missingId;
      }

      id = R.id.buttonSelectArea;
      LinearLayout buttonSelectArea = ViewBindings.findChildViewById(rootView, id);
      if (buttonSelectArea == null) {
        break missingId;
      }

      // A tree without drawer_layout stops the whole bind at this point, before navigation_view or
      // either RecyclerView is tried.
      id = R.id.drawer_layout;
      DrawerLayout drawerLayout = ViewBindings.findChildViewById(rootView, id);
      if (drawerLayout == null) {
        break missingId;
      }

      id = R.id.drawer_text;
      TextView drawerText = ViewBindings.findChildViewById(rootView, id);
      if (drawerText == null) {
        break missingId;
      }

      id = R.id.idUser;
      TextView idUser = ViewBindings.findChildViewById(rootView, id);
      if (idUser == null) {
        break missingId;
      }

      id = R.id.imgLineaInferior;
      ImageView imgLineaInferior = ViewBindings.findChildViewById(rootView, id);
      if (imgLineaInferior == null) {
        break missingId;
      }

      id = R.id.imgLogoNordanix;
      ImageView imgLogoNordanix = ViewBindings.findChildViewById(rootView, id);
      if (imgLogoNordanix == null) {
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

      id = R.id.navigation_view;
      NavigationView navigationView = ViewBindings.findChildViewById(rootView, id);
      if (navigationView == null) {
        break missingId;
      }

      // Both RecyclerViews must be present; a missing recyclerView is reported before
      // recyclerViewDrawerDetalles is looked up.
      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.recyclerViewDrawerDetalles;
      RecyclerView recyclerViewDrawerDetalles = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewDrawerDetalles == null) {
        break missingId;
      }

      id = R.id.tvCantidadTitulo;
      TextView tvCantidadTitulo = ViewBindings.findChildViewById(rootView, id);
      if (tvCantidadTitulo == null) {
        break missingId;
      }

      id = R.id.tvDescripcionTitulo;
      TextView tvDescripcionTitulo = ViewBindings.findChildViewById(rootView, id);
      if (tvDescripcionTitulo == null) {
        break missingId;
      }

      id = R.id.tvImporte;
      TextView tvImporte = ViewBindings.findChildViewById(rootView, id);
      if (tvImporte == null) {
        break missingId;
      }

      id = R.id.tvPrecioTitulo;
      TextView tvPrecioTitulo = ViewBindings.findChildViewById(rootView, id);
      if (tvPrecioTitulo == null) {
        break missingId;
      }

      id = R.id.tvTotal;
      TextView tvTotal = ViewBindings.findChildViewById(rootView, id);
      if (tvTotal == null) {
        break missingId;
      }

      id = R.id.tvTotalUSD;
      TextView tvTotalUSD = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalUSD == null) {
        break missingId;
      }

      id = R.id.txtArea;
      TextView txtArea = ViewBindings.findChildViewById(rootView, id);
      if (txtArea == null) {
        break missingId;
      }

      // Every child reference is non-null at this point. Only the FrameLayout cast of the root can
      // still fail, with a ClassCastException.
      return new ActivityMainMeseroBinding((FrameLayout) rootView, btnAbrir, btnSalir,
          buttonSelectArea, drawerLayout, drawerText, idUser, imgLineaInferior, imgLogoNordanix,
          ivLoadingLogo, loadingOverlay, navigationView, recyclerView, recyclerViewDrawerDetalles,
          tvCantidadTitulo, tvDescripcionTitulo, tvImporte, tvPrecioTitulo, tvTotal, tvTotalUSD,
          txtArea);
    }
    // For example, if only tvTotalUSD is absent, the nineteen lookups before it succeed and id
    // still holds R.id.tvTotalUSD. The message then ends with that entry's full name, such as
    // "com.example.versatilcomandera:id/tvTotalUSD".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
