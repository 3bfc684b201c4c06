/*
 * Gives typed access to the franchise_new_result_small_item layout, which exposes no views and
 * takes no variables. Callers either inflate it through one of the inflate overloads or wrap an
 * already inflated view with bind. Every path reaches ViewDataBinding with
 * R.layout.franchise_new_result_small_item. FranchiseNewResultSmallItemBindingImpl is the concrete
 * object, and its executeBindings only clears its dirty flags.
 */
package ru.galrivik.franchising.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import ru.galrivik.franchising.R;

/**
 * Binding for the franchise_new_result_small_item layout. No view of it is used through the
 * binding and it has no variables.
 */
public abstract class FranchiseNewResultSmallItemBinding extends ViewDataBinding {
  /**
   * Only the subclass calls this, and FranchiseNewResultSmallItemBindingImpl passes 0 for
   * _localFieldCount because it watches no observable fields.
   */
  protected FranchiseNewResultSmallItemBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static FranchiseNewResultSmallItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in the default binding component so callers need not pass one. With attachToRoot true
    // the new views are added to root; with false, root only supplies layout params for the
    // layout's root element.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FranchiseNewResultSmallItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FranchiseNewResultSmallItemBinding>inflateInternal(inflater, R.layout.franchise_new_result_small_item, root, attachToRoot, component);
  }

  @NonNull
  public static FranchiseNewResultSmallItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the layout_ attributes on the layout's root element are not turned
    // into layout params, and the returned view stays detached until the caller adds it.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FranchiseNewResultSmallItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FranchiseNewResultSmallItemBinding>inflateInternal(inflater, R.layout.franchise_new_result_small_item, null, false, component);
  }

  public static FranchiseNewResultSmallItemBinding bind(@NonNull View view) {
    // Wraps a view already inflated from this layout instead of inflating new views.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FranchiseNewResultSmallItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (FranchiseNewResultSmallItemBinding)bind(component, view, R.layout.franchise_new_result_small_item);
  }
}
