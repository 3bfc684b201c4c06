/*
 * Inflates or binds the fr_tabs layout. The binding keeps none of the layout's views, only the
 * root, which is reached through ViewDataBinding. Overloads without a component use
 * DataBindingUtil's default component and forward to the overloads that take one, passing the
 * fr_tabs layout id.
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
 * Binding for the fr_tabs layout. No view of it is used through the binding and it has no
 * variables.
 */
public abstract class FrTabsBinding extends ViewDataBinding {
  /**
   * Takes only the root: the layout has no views with ids to store, and the subclass passes zero
   * observed fields.
   */
  protected FrTabsBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static FrTabsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FrTabsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FrTabsBinding>inflateInternal(inflater, R.layout.fr_tabs, root, attachToRoot, component);
  }

  @NonNull
  public static FrTabsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching, like inflate(inflater, null, false).
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FrTabsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FrTabsBinding>inflateInternal(inflater, R.layout.fr_tabs, null, false, component);
  }

  public static FrTabsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FrTabsBinding bind(@NonNull View view, @Nullable Object component) {
    // view must be the root of an fr_tabs layout, or the cast of the built binding fails.
    return (FrTabsBinding)bind(component, view, R.layout.fr_tabs);
  }
}
