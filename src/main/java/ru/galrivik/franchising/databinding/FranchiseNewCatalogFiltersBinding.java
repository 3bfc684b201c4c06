/*
 * Gives typed access to the three views of the catalog filter layout: an image and two text views.
 * Its inflate overloads build R.layout.franchise_new_catalog_filters, and its bind overloads wrap
 * a view already built from that layout, all through ViewDataBinding helpers. The concrete
 * subclass assigns the three fields once through the protected constructor, after which callers
 * read the views directly.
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
 * Binding for the franchise_new_catalog_filters layout. It exposes the views the code uses, by id;
 * the layout has no variables.
 */
public abstract class FranchiseNewCatalogFiltersBinding extends ViewDataBinding {
  @NonNull
  public final ImageView catalogFilerImage;

  @NonNull
  public final TextView catalogFilerNew;

  @NonNull
  public final TextView numberInMain;

  /**
   * The subclass supplies slots 1, 2 and 3 in this order. A mismatch between the slots and the
   * parameters would send a view to the wrong field.
   */
  protected FranchiseNewCatalogFiltersBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView catalogFilerImage, TextView catalogFilerNew, TextView numberInMain) {
    super(_bindingComponent, _root, _localFieldCount);
    this.catalogFilerImage = catalogFilerImage;
    this.catalogFilerNew = catalogFilerNew;
    this.numberInMain = numberInMain;
  }

  /**
   * A parent given as root with attachToRoot false supplies the context for the root's layout
   * attributes. The view is not added to that parent.
   */
  @NonNull
  public static FranchiseNewCatalogFiltersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FranchiseNewCatalogFiltersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FranchiseNewCatalogFiltersBinding>inflateInternal(inflater, R.layout.franchise_new_catalog_filters, root, attachToRoot, component);
  }

  /**
   * Inflates without a parent, so the layout attributes on the XML root are ignored until some
   * container adds the view and assigns parameters.
   */
  @NonNull
  public static FranchiseNewCatalogFiltersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FranchiseNewCatalogFiltersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FranchiseNewCatalogFiltersBinding>inflateInternal(inflater, R.layout.franchise_new_catalog_filters, null, false, component);
  }

  /**
   * Builds a binding around an existing view from this layout. The layout id passed along selects
   * the binding class used.
   */
  public static FranchiseNewCatalogFiltersBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FranchiseNewCatalogFiltersBinding bind(@NonNull View view, @Nullable Object component) {
    return (FranchiseNewCatalogFiltersBinding)bind(component, view, R.layout.franchise_new_catalog_filters);
  }
}
