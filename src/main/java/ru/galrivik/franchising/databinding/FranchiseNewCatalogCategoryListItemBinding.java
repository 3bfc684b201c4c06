/*
 * Gives typed access to the two views of one catalog category list row, a floating action button
 * and a text label. The static methods either inflate
 * R.layout.franchise_new_catalog_category_list_item or wrap a view already inflated from it, and
 * every overload reaches a ViewDataBinding helper. The concrete subclass assigns both fields
 * through the protected constructor, so a row holder can keep one binding instance and reach its
 * views without repeated lookups.
 */
package ru.galrivik.franchising.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import ru.galrivik.franchising.R;

/**
 * Binding for the franchise_new_catalog_category_list_item layout. It exposes the views the code
 * uses, by id; the layout has no variables.
 */
public abstract class FranchiseNewCatalogCategoryListItemBinding extends ViewDataBinding {
  @NonNull
  public final FloatingActionButton categoryFab;

  @NonNull
  public final TextView categoryName;

  /**
   * The subclass supplies slot 1 as the button and slot 2 as the label. The parameter order must
   * match those slots for each view to reach the right field.
   */
  protected FranchiseNewCatalogCategoryListItemBinding(Object _bindingComponent, View _root, int _localFieldCount, FloatingActionButton categoryFab, TextView categoryName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.categoryFab = categoryFab;
    this.categoryName = categoryName;
  }

  /**
   * A list adapter normally calls this with the RecyclerView as root and attachToRoot false. The
   * row's layout attributes are then read against the list, and the RecyclerView itself attaches
   * the row later.
   */
  @NonNull
  public static FranchiseNewCatalogCategoryListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FranchiseNewCatalogCategoryListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FranchiseNewCatalogCategoryListItemBinding>inflateInternal(inflater, R.layout.franchise_new_catalog_category_list_item, root, attachToRoot, component);
  }

  /**
   * No parent is given, so the root element's layout attributes from the XML are not applied. A
   * row inflated this way gets its size from the container that later adds it.
   */
  @NonNull
  public static FranchiseNewCatalogCategoryListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FranchiseNewCatalogCategoryListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FranchiseNewCatalogCategoryListItemBinding>inflateInternal(inflater, R.layout.franchise_new_catalog_category_list_item, null, false, component);
  }

  /**
   * Binds a row view that was inflated elsewhere. The layout id handed on determines which binding
   * class is built for it.
   */
  public static FranchiseNewCatalogCategoryListItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FranchiseNewCatalogCategoryListItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (FranchiseNewCatalogCategoryListItemBinding)bind(component, view, R.layout.franchise_new_catalog_category_list_item);
  }
}
