/*
 * Inflates the activity_franchise_result_new layout, or binds a view already inflated from it, and
 * keeps its image button and search view as fields. The overloads without a component pass
 * DataBindingUtil's default component to the forms that take one. Those forms call
 * ViewDataBinding's inflateInternal or bind with this layout's id. The constructor only stores
 * views that a subclass has already found in the root.
 */
package ru.galrivik.franchising.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import ru.galrivik.franchising.R;

/**
 * Binding for the activity_franchise_result_new layout. It exposes the views the code uses, by id;
 * the layout has no variables.
 */
public abstract class ActivityFranchiseResultNewBinding extends ViewDataBinding {
  @NonNull
  public final ImageButton imageViewButton;

  @NonNull
  public final SearchView search;

  /**
   * _localFieldCount counts the layout's observed fields; the subclass passes zero because nothing
   * here is observed.
   */
  protected ActivityFranchiseResultNewBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageButton imageViewButton, SearchView search) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageViewButton = imageViewButton;
    this.search = search;
  }

  @NonNull
  public static ActivityFranchiseResultNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityFranchiseResultNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityFranchiseResultNewBinding>inflateInternal(inflater, R.layout.activity_franchise_result_new, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityFranchiseResultNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityFranchiseResultNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller must add the returned root to a
    // view tree itself.
    return ViewDataBinding.<ActivityFranchiseResultNewBinding>inflateInternal(inflater, R.layout.activity_franchise_result_new, null, false, component);
  }

  public static ActivityFranchiseResultNewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityFranchiseResultNewBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id decides which binding is built, so view must be the root of this layout for
    // the cast to hold.
    return (ActivityFranchiseResultNewBinding)bind(component, view, R.layout.activity_franchise_result_new);
  }
}
