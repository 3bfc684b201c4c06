/*
 * Gives typed access to the item_franchise_category layout and holds its two views, an image and a
 * title text, both found by id. It is made with an inflate overload or by bind on a view already
 * inflated from R.layout.item_franchise_category. ItemFranchiseCategoryBindingImpl is the concrete
 * class. The layout has no variables, so setVariable accepts no id.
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
 * Binding for the item_franchise_category layout. It exposes the views the code uses, by id; the
 * layout has no variables.
 */
public abstract class ItemFranchiseCategoryBinding extends ViewDataBinding {
  @NonNull
  public final ImageView categoryFab;

  @NonNull
  public final TextView tvTitle;

  /**
   * ItemFranchiseCategoryBindingImpl passes 0 observed fields, then the views from bindings[1] and
   * bindings[2] in the order of these parameters.
   */
  protected ItemFranchiseCategoryBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView categoryFab, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.categoryFab = categoryFab;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static ItemFranchiseCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Picks the default binding component. When root is given and attachToRoot is false, root only
    // provides layout params and the caller attaches the view later.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemFranchiseCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemFranchiseCategoryBinding>inflateInternal(inflater, R.layout.item_franchise_category, root, attachToRoot, component);
  }

  @NonNull
  public static ItemFranchiseCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemFranchiseCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemFranchiseCategoryBinding>inflateInternal(inflater, R.layout.item_franchise_category, null, false, component);
  }

  public static ItemFranchiseCategoryBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemFranchiseCategoryBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds a view already inflated from this layout rather than inflating a new one, and casts
    // the result to this type.
    return (ItemFranchiseCategoryBinding)bind(component, view, R.layout.item_franchise_category);
  }
}
