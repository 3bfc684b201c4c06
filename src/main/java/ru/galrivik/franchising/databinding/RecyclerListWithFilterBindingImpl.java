/*
 * Binds the recycler_list_with_filter layout. It keeps a bit mask of dirty inputs and applies only
 * the affected view updates when a bind pass runs. Setters and observable callbacks set bits under
 * the instance lock and request a rebind. executeBindings then takes and clears the mask, derives
 * values from the observed booleans, updates filterTitle and the nested filter binding, and
 * finally runs the nested binding's own pending work. The included SearchAdvancedPopUpBinding
 * shares this pass: invalidation, pending checks and lifecycle owner are all forwarded to it.
 */
package ru.galrivik.franchising.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;

import ru.galrivik.franchising.R;
import ru.galrivik.franchising.Sections;

public class RecyclerListWithFilterBindingImpl extends RecyclerListWithFilterBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Seven binding slots in all. The include inside the view at slot 1 places
        // search_advanced_pop_up into slot 3.
        sIncludes = new ViewDataBinding.IncludedLayouts(7);
        sIncludes.setIncludes(1, 
            new String[] {"search_advanced_pop_up"},
            new int[] {3},
            new int[] {R.layout.search_advanced_pop_up});
        // Views with ids but no expressions take slots 4 to 6. Slot 0 is rootView, slot 1 is
        // mboundView1 and slot 2 is filterTitle, which together give the indices cast in the
        // private constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tvFilter, 4);
        sViewsWithIds.put(R.id.arrowFilter, 5);
        sViewsWithIds.put(R.id.recycler_view, 6);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView1;

    public RecyclerListWithFilterBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private RecyclerListWithFilterBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The count of 3 covers the observable slots used here: 0 for expanded, 1 for scrolledDown
        // and 2 for filters.
        super(bindingComponent, root, 3
            , (android.widget.ImageView) bindings[5]
            , (android.widget.RelativeLayout) bindings[2]
            , (ru.galrivik.franchising.databinding.SearchAdvancedPopUpBinding) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[6]
            , (android.widget.RelativeLayout) bindings[0]
            , (ru.galrivik.franchising.ui.TextViewFont) bindings[4]
            );
        // Clears the tags that mapBindings relied on while locating the bound views.
        this.filterTitle.setTag(null);
        this.mboundView1 = (android.widget.RelativeLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.rootView.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first bind pass sets every bound view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns 0x10 rather than OR-ing it in, which replaces any pending bits with the
                // single full-refresh bit that both masks in executeBindings test.
                mDirtyFlags = 0x10L;
        }
        filters.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // The nested panel's pending work counts too, since executeBindings runs it as part of
        // this pass.
        if (filters.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Routes a variable by its numeric id: 2 goes to expanded, 1 to categories and 4 to
     * scrolledDown. Any other id returns false so the caller knows it was not accepted.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (2 == variableId) {
            setExpanded((androidx.databinding.ObservableBoolean) variable);
        }
        else if (1 == variableId) {
            setCategories((ru.galrivik.franchising.Sections) variable);
        }
        else if (4 == variableId) {
            setScrolledDown((androidx.databinding.ObservableBoolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setExpanded(@Nullable ObservableBoolean Expanded) {
        // Moves observation of slot 0 from the old object to the new one, so set(...) calls on
        // this ObservableBoolean reach onFieldChange.
        updateRegistration(0, Expanded);
        this.mExpanded = Expanded;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Id 2 is the same variable id that setVariable maps to expanded.
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    public void setCategories(@Nullable Sections Categories) {
        this.mCategories = Categories;
    }
    public void setScrolledDown(@Nullable ObservableBoolean ScrolledDown) {
        updateRegistration(1, ScrolledDown);
        this.mScrolledDown = ScrolledDown;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The nested binding needs the same owner to observe lifecycle-aware data.
        filters.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration. Returning true tells the base
        // class to schedule a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeExpanded((androidx.databinding.ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeScrolledDown((androidx.databinding.ObservableBoolean) object, fieldId);
            case 2 :
                return onChangeFilters((ru.galrivik.franchising.databinding.SearchAdvancedPopUpBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeExpanded(ObservableBoolean Expanded, int fieldId) {
        // A fieldId of 0 means the whole observable changed, which covers every set() on an
        // ObservableBoolean.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeScrolledDown(ObservableBoolean ScrolledDown, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeFilters(ru.galrivik.franchising.databinding.SearchAdvancedPopUpBinding Filters, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The mask is copied and cleared under the lock, so a change arriving during this pass
            // sets a fresh bit and gets its own later pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.databinding.ObservableBoolean Expanded = mExpanded;
        androidx.databinding.ObservableBoolean ScrolledDown = mScrolledDown;
        boolean scrolledDownGet = false;

        // 0x11 matches the expanded bit or the full-refresh bit.
        if ((dirtyFlags & 0x11L) != 0) {



                if (Expanded != null) {
                    // read Expanded.get()
                    Expanded.get();
                }
        }
        // 0x12 matches the scrolledDown bit or the full-refresh bit. If ScrolledDown is null,
        // scrolledDownGet keeps its default of false.
        if ((dirtyFlags & 0x12L) != 0) {



                if (ScrolledDown != null) {
                    // read ScrolledDown.get()
                    scrolledDownGet = ScrolledDown.get();
                }
        }
        // Example: after setScrolledDown alone the mask is 0x2, so this branch updates filterTitle
        // while the 0x11 branch below is skipped.
        if ((dirtyFlags & 0x12L) != 0) {

            this.filterTitle.setVisibility(ru.galrivik.franchising.SearchAdvancedPopUp.convertBoolToVisibility(scrolledDownGet));
        }
        if ((dirtyFlags & 0x11L) != 0) {

            // The ObservableBoolean itself goes to the nested binding, which then observes it
            // directly and reacts to its changes.
            this.filters.setIsVisible(Expanded);
        }
        // Runs the nested panel's pending bindings in this same pass, after its input has been set
        // above.
        executeBindingsOn(filters);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): expanded
        flag 1 (0x2L): scrolledDown
        flag 2 (0x4L): filters
        flag 4 (0x10L): invalidateAll
    flag mapping end*/
}
