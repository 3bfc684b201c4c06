/*
 * Binds the search_advanced_pop_up panel, driving the root layout's visibility and clickability
 * from one observed ObservableBoolean. setIsVisible and the observable's change callback set a
 * dirty bit under the instance lock and request a rebind. executeBindings takes and clears the
 * bits, reads the boolean, and applies both view properties whenever the flag bit or the
 * full-refresh bit is set. When this binding is included in a parent layout, the parent supplies
 * the observable and runs this pass from its own executeBindings.
 */
package ru.galrivik.franchising.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;

import ru.galrivik.franchising.R;

public class SearchAdvancedPopUpBindingImpl extends SearchAdvancedPopUpBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // No nested layouts are included, so the slot table comes only from ids.
        sIncludes = null;
        // Slot 0 is the root; slots 1 to 4 are views found by id, matching the indices cast in the
        // private constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tvCat, 1);
        sViewsWithIds.put(R.id.loadingCats, 2);
        sViewsWithIds.put(R.id.spinner_cat, 3);
        sViewsWithIds.put(R.id.spinner_invest, 4);
    }

    public SearchAdvancedPopUpBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private SearchAdvancedPopUpBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A single observable slot, 0, is used by isVisible.
        super(bindingComponent, root, 1
            , (android.widget.ProgressBar) bindings[2]
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.Spinner) bindings[3]
            , (android.widget.Spinner) bindings[4]
            , (ru.galrivik.franchising.ui.TextViewFont) bindings[1]
            );
        // Clears the tag that mapBindings used to find the root, then marks all inputs dirty for
        // the first bind pass.
        this.rootView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the full-refresh bit. Assigning it replaces any pending isVisible bit,
                // and the 0x3 mask covers both bits anyway.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 3 is the only variable this layout accepts. Any other id returns false.
        if (3 == variableId) {
            setIsVisible((androidx.databinding.ObservableBoolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setIsVisible(@Nullable ObservableBoolean IsVisible) {
        // Moves observation of slot 0 to the new object, so later set() calls on it reach
        // onFieldChange.
        updateRegistration(0, IsVisible);
        this.mIsVisible = IsVisible;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeIsVisible((androidx.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeIsVisible(ObservableBoolean IsVisible, int fieldId) {
        // A fieldId of 0 means the whole ObservableBoolean changed, so the isVisible bit is set
        // and true asks the base class to rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The mask is copied and cleared under the lock, so a change that arrives during this
            // pass triggers another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.databinding.ObservableBoolean IsVisible = mIsVisible;
        boolean isVisibleGet = false;

        // 0x3 matches the isVisible bit or the full-refresh bit. A null IsVisible leaves
        // isVisibleGet false, so the panel takes whatever visibility convertBoolToVisibility gives
        // for false.
        if ((dirtyFlags & 0x3L) != 0) {



                if (IsVisible != null) {
                    // read IsVisible.get()
                    isVisibleGet = IsVisible.get();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            this.rootView.setVisibility(ru.galrivik.franchising.SearchAdvancedPopUp.convertBoolToVisibility(isVisibleGet));
            // Clickability follows the same flag: while shown the panel consumes taps, and while
            // hidden it lets them through.
            this.rootView.setClickable(isVisibleGet);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): isVisible
        flag 1 (0x2L): invalidateAll
    flag mapping end*/
}
