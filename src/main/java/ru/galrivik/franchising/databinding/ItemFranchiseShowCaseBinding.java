/*
 * Declares the typed binding for the item_franchise_show_case layout: three text views and two
 * image views. ItemFranchiseShowCaseBindingImpl reads them from the array built by mapBindings,
 * slots 1 to 5 in the order of the constructor's parameters, and this class keeps them in public
 * final fields. The layout declares no expressions, so the binding never writes to these views;
 * code that holds the binding sets their content itself.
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
 * Binding for the item_franchise_show_case layout. It exposes the views the code uses, by id; the
 * layout has no variables.
 */
public abstract class ItemFranchiseShowCaseBinding extends ViewDataBinding {
  @NonNull
  public final TextView resultCategory;

  @NonNull
  public final TextView resultCost;

  @NonNull
  public final ImageView resultImage;

  @NonNull
  public final ImageView resultLogo;

  @NonNull
  public final TextView resultText;

  /**
   * _localFieldCount is 0 here, as the subclass passes, because nothing in this layout is
   * observed.
   */
  protected ItemFranchiseShowCaseBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView resultCategory, TextView resultCost, ImageView resultImage, ImageView resultLogo, TextView resultText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.resultCategory = resultCategory;
    this.resultCost = resultCost;
    this.resultImage = resultImage;
    this.resultLogo = resultLogo;
    this.resultText = resultText;
  }

  @NonNull
  public static ItemFranchiseShowCaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemFranchiseShowCaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The explicit type argument makes the library's returned binding typed as
    // ItemFranchiseShowCaseBinding with no cast at the call site.
    return ViewDataBinding.<ItemFranchiseShowCaseBinding>inflateInternal(inflater, R.layout.item_franchise_show_case, root, attachToRoot, component);
  }

  @NonNull
  public static ItemFranchiseShowCaseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemFranchiseShowCaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemFranchiseShowCaseBinding>inflateInternal(inflater, R.layout.item_franchise_show_case, null, false, component);
  }

  public static ItemFranchiseShowCaseBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Looks up the binding by the layout id; the cast to this type follows from passing
   * R.layout.item_franchise_show_case.
   */
  @Deprecated
  public static ItemFranchiseShowCaseBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemFranchiseShowCaseBinding)bind(component, view, R.layout.item_franchise_show_case);
  }
}
