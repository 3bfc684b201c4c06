/*
 * Declares the typed binding for the item_franchise_sections layout, an icon and a title.
 * ItemFranchiseSectionsBindingImpl finds the two views by id and passes them to the protected
 * constructor, which keeps them in public final fields for callers to fill. Callers get an
 * instance from inflate, which creates the views, or from bind, which wraps views already
 * inflated. Every overload ends in a call keyed by R.layout.item_franchise_sections.
 */
package ru.galrivik.franchising.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import ru.galrivik.franchising.R;

/**
 * Binding for the item_franchise_sections layout. It exposes the views the code uses, by id; the
 * layout has no variables.
 */
public abstract class ItemFranchiseSectionsBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final TextView tvTitle;

  protected ItemFranchiseSectionsBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView ivIcon, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivIcon = ivIcon;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static ItemFranchiseSectionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated view is added to root; with false, root only supplies
    // layout parameters and the caller adds the view later.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemFranchiseSectionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemFranchiseSectionsBinding>inflateInternal(inflater, R.layout.item_franchise_sections, root, attachToRoot, component);
  }

  @NonNull
  public static ItemFranchiseSectionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemFranchiseSectionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the root view gets no layout parameters from a container.
    return ViewDataBinding.<ItemFranchiseSectionsBinding>inflateInternal(inflater, R.layout.item_franchise_sections, null, false, component);
  }

  public static ItemFranchiseSectionsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemFranchiseSectionsBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemFranchiseSectionsBinding)bind(component, view, R.layout.item_franchise_sections);
  }
}
