/*
 * Gives typed access to three views of the main franchise fragment's layout, a chip group and two
 * RecyclerViews. Static factories either inflate R.layout.fragment_franchise_main or attach to a
 * view already inflated from it, and they all route through ViewDataBinding helpers. The concrete
 * subclass fills the fields once through the protected constructor. They are final and cannot be
 * reassigned afterwards.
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

import com.google.android.material.chip.ChipGroup;

import ru.galrivik.franchising.R;

/**
 * Binding for the fragment_franchise_main layout. It exposes the views the code uses, by id; the
 * layout has no variables.
 */
public abstract class FragmentFranchiseMainBinding extends ViewDataBinding {
  @NonNull
  public final ChipGroup chipInvest;

  @NonNull
  public final RecyclerView rvCatalog;

  @NonNull
  public final RecyclerView rvShowCase;

  /**
   * The subclass passes mapped slots 1, 2 and 3 in this order. Changing the order here without
   * changing it there would assign views to the wrong fields.
   */
  protected FragmentFranchiseMainBinding(Object _bindingComponent, View _root, int _localFieldCount, ChipGroup chipInvest, RecyclerView rvCatalog, RecyclerView rvShowCase) {
    super(_bindingComponent, _root, _localFieldCount);
    this.chipInvest = chipInvest;
    this.rvCatalog = rvCatalog;
    this.rvShowCase = rvShowCase;
  }

  /**
   * Passing the future parent with attachToRoot false lets the root's layout attributes be
   * resolved against it while the caller still decides when to add the view. Passing true adds it
   * at once.
   */
  @NonNull
  public static FragmentFranchiseMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentFranchiseMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentFranchiseMainBinding>inflateInternal(inflater, R.layout.fragment_franchise_main, root, attachToRoot, component);
  }

  /**
   * With a null root, LayoutInflater ignores the layout attributes on the XML root element. The
   * view only gets layout parameters when some container adds it.
   */
  @NonNull
  public static FragmentFranchiseMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentFranchiseMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentFranchiseMainBinding>inflateInternal(inflater, R.layout.fragment_franchise_main, null, false, component);
  }

  /**
   * Use this when the view tree already exists, for example after inflating it with plain
   * LayoutInflater. The layout id passed on selects this binding class for the view.
   */
  public static FragmentFranchiseMainBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentFranchiseMainBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentFranchiseMainBinding)bind(component, view, R.layout.fragment_franchise_main);
  }
}
