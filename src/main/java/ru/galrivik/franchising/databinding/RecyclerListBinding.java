/*
 * Declares the typed binding for the recycler_list layout, with six views: a favourite button, a
 * card, a logo and three text views. RecyclerListBindingImpl maps them by id into slots 1 to 6 and
 * passes them in that order to the protected constructor, which stores them as public final
 * fields. Since the layout has no expressions, callers fill and wire these views themselves after
 * inflate or bind.
 */
package ru.galrivik.franchising.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import ru.galrivik.franchising.R;

/**
 * Binding for the recycler_list layout. It exposes the views the code uses, by id; the layout has
 * no variables.
 */
public abstract class RecyclerListBinding extends ViewDataBinding {
  /**
   * Typed as AppCompatImageView, so the view in the layout must be that class or a subclass, or
   * the cast in RecyclerListBindingImpl fails.
   */
  @NonNull
  public final AppCompatImageView btnFav;

  /**
   * Held as a plain View; only View methods are reachable without a cast.
   */
  @NonNull
  public final View cardFr;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final TextView tvCatName;

  @NonNull
  public final TextView tvInvest;

  @NonNull
  public final TextView tvName;

  protected RecyclerListBinding(Object _bindingComponent, View _root, int _localFieldCount, AppCompatImageView btnFav, View cardFr, ImageView ivLogo, TextView tvCatName, TextView tvInvest, TextView tvName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnFav = btnFav;
    this.cardFr = cardFr;
    this.ivLogo = ivLogo;
    this.tvCatName = tvCatName;
    this.tvInvest = tvInvest;
    this.tvName = tvName;
  }

  @NonNull
  public static RecyclerListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RecyclerListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<RecyclerListBinding>inflateInternal(inflater, R.layout.recycler_list, root, attachToRoot, component);
  }

  @NonNull
  public static RecyclerListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RecyclerListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as the three-argument inflate with root null and attachToRoot false, but with a
    // caller-chosen component.
    return ViewDataBinding.<RecyclerListBinding>inflateInternal(inflater, R.layout.recycler_list, null, false, component);
  }

  public static RecyclerListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RecyclerListBinding bind(@NonNull View view, @Nullable Object component) {
    return (RecyclerListBinding)bind(component, view, R.layout.recycler_list);
  }
}
