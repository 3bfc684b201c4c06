/*
 * Gives typed access to the item_franchise_new layout and holds seven views found by id, among
 * them a CardView and two image views. Instances come either from the inflate overloads, which
 * inflate R.layout.item_franchise_new through ViewDataBinding, or from bind, which wraps a view
 * already inflated from that layout. The overloads without a component fill in
 * DataBindingUtil.getDefaultComponent(). The layout has no variables, so the binding only hands
 * out views.
 */
package ru.galrivik.franchising.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import ru.galrivik.franchising.R;

/**
 * Binding for the item_franchise_new layout. It exposes the views the code uses, by id; the layout
 * has no variables.
 */
public abstract class ItemFranchiseNewBinding extends ViewDataBinding {
  /**
   * Declared as CardView, so card-specific methods can be called on it without a cast.
   */
  @NonNull
  public final CardView franchiseCard;

  @NonNull
  public final TextView franchiseResultCategory;

  @NonNull
  public final TextView franchiseResultCost;

  @NonNull
  public final ImageView franchiseResultImage;

  @NonNull
  public final TextView franchiseResultName;

  /**
   * Declared only as View, so reaching the methods of its actual widget class needs a cast.
   */
  @NonNull
  public final View franchiseResultSale;

  @NonNull
  public final ImageView franchiseResultVideo;

  /**
   * Each view is stored here once and never reassigned, since every field is final. Callers must
   * pass the views in this parameter order.
   */
  protected ItemFranchiseNewBinding(Object _bindingComponent, View _root, int _localFieldCount, CardView franchiseCard, TextView franchiseResultCategory, TextView franchiseResultCost, ImageView franchiseResultImage, TextView franchiseResultName, View franchiseResultSale, ImageView franchiseResultVideo) {
    super(_bindingComponent, _root, _localFieldCount);
    this.franchiseCard = franchiseCard;
    this.franchiseResultCategory = franchiseResultCategory;
    this.franchiseResultCost = franchiseResultCost;
    this.franchiseResultImage = franchiseResultImage;
    this.franchiseResultName = franchiseResultName;
    this.franchiseResultSale = franchiseResultSale;
    this.franchiseResultVideo = franchiseResultVideo;
  }

  @NonNull
  public static ItemFranchiseNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemFranchiseNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemFranchiseNewBinding>inflateInternal(inflater, R.layout.item_franchise_new, root, attachToRoot, component);
  }

  @NonNull
  public static ItemFranchiseNewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the caller adds the returned root to a container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemFranchiseNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemFranchiseNewBinding>inflateInternal(inflater, R.layout.item_franchise_new, null, false, component);
  }

  public static ItemFranchiseNewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemFranchiseNewBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds an existing view inflated from item_franchise_new instead of creating new views.
    return (ItemFranchiseNewBinding)bind(component, view, R.layout.item_franchise_new);
  }
}
