/*
 * Inflates the activity_franchise_sub_category layout, or binds a view already inflated from it,
 * and keeps its RecyclerView as the field rv. Each overload lacking a component fills in
 * DataBindingUtil's default one and forwards to the overload that takes it. Those overloads reach
 * ViewDataBinding with this layout's id.
 */
package ru.galrivik.franchising.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import ru.galrivik.franchising.R;

/**
 * Binding for the activity_franchise_sub_category layout. It exposes the views the code uses, by
 * id; the layout has no variables.
 */
public abstract class ActivityFranchiseSubCategoryBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView rv;

  /**
   * rv is found in the root before this constructor runs; a local field count of zero means the
   * layout has no observed fields.
   */
  protected ActivityFranchiseSubCategoryBinding(Object _bindingComponent, View _root, int _localFieldCount, RecyclerView rv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rv = rv;
  }

  @NonNull
  public static ActivityFranchiseSubCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityFranchiseSubCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityFranchiseSubCategoryBinding>inflateInternal(inflater, R.layout.activity_franchise_sub_category, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityFranchiseSubCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): the returned root has no parent until the caller
    // attaches it.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityFranchiseSubCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityFranchiseSubCategoryBinding>inflateInternal(inflater, R.layout.activity_franchise_sub_category, null, false, component);
  }

  public static ActivityFranchiseSubCategoryBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityFranchiseSubCategoryBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id chooses the binding type, so handing in a view not inflated from this layout
    // makes the cast fail.
    return (ActivityFranchiseSubCategoryBinding)bind(component, view, R.layout.activity_franchise_sub_category);
  }
}
