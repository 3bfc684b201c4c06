/*
 * Declares the typed binding for the item_franchise_sale layout. ItemFranchiseSaleBindingImpl maps
 * the inflated views into an array and passes them to the protected constructor, which stores them
 * in public final fields. The static inflate and bind methods pass the layout id to the data
 * binding library, which builds the binding for that id and returns it as this type. The included
 * issue_item binding is registered as contained, so this binding drives its refresh.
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
 * Binding for the item_franchise_sale layout. It exposes the views the code uses, by id; the
 * layout has no variables.
 */
public abstract class ItemFranchiseSaleBinding extends ViewDataBinding {
  @NonNull
  public final TextView discDays;

  @NonNull
  public final TextView discHeader;

  @NonNull
  public final ImageView discLogo;

  /**
   * Binding of the included issue_item layout.
   */
  @NonNull
  public final IssueItemBinding issueItem;

  protected ItemFranchiseSaleBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView discDays, TextView discHeader, ImageView discLogo, IssueItemBinding issueItem) {
    super(_bindingComponent, _root, _localFieldCount);
    this.discDays = discDays;
    this.discHeader = discHeader;
    this.discLogo = discLogo;
    this.issueItem = issueItem;
    // Marks issueItem as contained in this binding, so its pending changes run through this
    // binding's executeBindings, which calls executeBindingsOn, rather than on their own schedule.
    setContainedBinding(this.issueItem);
  }

  @NonNull
  public static ItemFranchiseSaleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the process-wide default component from DataBindingUtil, which is null unless one was
    // set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemFranchiseSaleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemFranchiseSaleBinding>inflateInternal(inflater, R.layout.item_franchise_sale, root, attachToRoot, component);
  }

  @NonNull
  public static ItemFranchiseSaleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemFranchiseSaleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemFranchiseSaleBinding>inflateInternal(inflater, R.layout.item_franchise_sale, null, false, component);
  }

  /**
   * view must be the root of an inflated item_franchise_sale layout; the cast holds because the
   * lookup is keyed by that layout id.
   */
  public static ItemFranchiseSaleBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemFranchiseSaleBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemFranchiseSaleBinding)bind(component, view, R.layout.item_franchise_sale);
  }
}
