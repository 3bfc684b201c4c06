/*
 * Gives typed access to ten views of one feed entry layout: a container, two images, an image
 * button and six text views. Static inflate overloads create the views from
 * R.layout.franchise_new_catalog_feeds_list, and the bind overloads wrap a view already built from
 * it. The overloads without a component argument fill in DataBindingUtil's default component. The
 * concrete subclass assigns every field once through the protected constructor, so code that fills
 * an entry reads the views straight from the binding.
 */
package ru.galrivik.franchising.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import ru.galrivik.franchising.R;

/**
 * Binding for the franchise_new_catalog_feeds_list layout. It exposes the views the code uses, by
 * id; the layout has no variables.
 */
public abstract class FranchiseNewCatalogFeedsListBinding extends ViewDataBinding {
  /**
   * Typed only as View, so calling an API of a more specific view class on it needs a cast.
   */
  @NonNull
  public final View clMain;

  @NonNull
  public final ImageView feedsAvatar;

  @NonNull
  public final TextView feedsFrCategory;

  @NonNull
  public final TextView feedsFrCost;

  @NonNull
  public final ImageButton feedsFrLike;

  @NonNull
  public final ImageView feedsFrLogo;

  @NonNull
  public final TextView feedsFrName;

  @NonNull
  public final TextView feedsName;

  @NonNull
  public final TextView feedsUserCity;

  @NonNull
  public final TextView feedsUserName;

  /**
   * The subclass passes mapped slots 1 to 10 in exactly this order, from clMain to feedsUserName.
   * Keep both sides aligned when adding or removing a view.
   */
  protected FranchiseNewCatalogFeedsListBinding(Object _bindingComponent, View _root, int _localFieldCount, View clMain, ImageView feedsAvatar, TextView feedsFrCategory, TextView feedsFrCost, ImageButton feedsFrLike, ImageView feedsFrLogo, TextView feedsFrName, TextView feedsName, TextView feedsUserCity, TextView feedsUserName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clMain = clMain;
    this.feedsAvatar = feedsAvatar;
    this.feedsFrCategory = feedsFrCategory;
    this.feedsFrCost = feedsFrCost;
    this.feedsFrLike = feedsFrLike;
    this.feedsFrLogo = feedsFrLogo;
    this.feedsFrName = feedsFrName;
    this.feedsName = feedsName;
    this.feedsUserCity = feedsUserCity;
    this.feedsUserName = feedsUserName;
  }

  /**
   * Resolves the entry root's layout attributes against the given parent. When attachToRoot is
   * false, adding the view is left to the caller or to a RecyclerView.
   */
  @NonNull
  public static FranchiseNewCatalogFeedsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FranchiseNewCatalogFeedsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FranchiseNewCatalogFeedsListBinding>inflateInternal(inflater, R.layout.franchise_new_catalog_feeds_list, root, attachToRoot, component);
  }

  /**
   * With a null root, LayoutInflater discards the layout attributes on the XML root element. The
   * view's size then depends on the container it is added to later.
   */
  @NonNull
  public static FranchiseNewCatalogFeedsListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FranchiseNewCatalogFeedsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FranchiseNewCatalogFeedsListBinding>inflateInternal(inflater, R.layout.franchise_new_catalog_feeds_list, null, false, component);
  }

  /**
   * Attaches to a view tree already inflated from this layout instead of inflating again. The
   * layout id passed along picks this binding class.
   */
  public static FranchiseNewCatalogFeedsListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FranchiseNewCatalogFeedsListBinding bind(@NonNull View view, @Nullable Object component) {
    return (FranchiseNewCatalogFeedsListBinding)bind(component, view, R.layout.franchise_new_catalog_feeds_list);
  }
}
