package ru.galrivik.franchising.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import ru.galrivik.franchising.R;

/**
 * Sets no values: the layout has no expressions. The included issue_item layout is bound by
 * mapBindings as a child binding. Dirty bits: 0x1 issueItem, 0x2 full refresh.
 */
public class ItemFranchiseSaleBindingImpl extends ItemFranchiseSaleBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // The include is a direct child of the root: its binding is stored at bindings[4].
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(0, 
            new String[] {"issue_item"},
            new int[] {4},
            new int[] {R.layout.issue_item});
        // Slot 0 is the root, found by its layout tag; the views the code uses are found by id.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.disc_days, 1);
        sViewsWithIds.put(R.id.disc_header, 2);
        sViewsWithIds.put(R.id.disc_logo, 3);
    }
    // views
    @NonNull
    private final android.view.View mboundView0;

    public ItemFranchiseSaleBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ItemFranchiseSaleBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One listener slot, 0, for the included binding.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (ru.galrivik.franchising.databinding.IssueItemBinding) bindings[4]
            );
        this.mboundView0 = (android.view.View) bindings[0];
        // Clears the tag mapBindings used to find the root.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        issueItem.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (issueItem.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // The layout has no variables, so no id is handled here.
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        issueItem.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeIssueItem((ru.galrivik.franchising.databinding.IssueItemBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeIssueItem(ru.galrivik.franchising.databinding.IssueItemBinding IssueItem, int fieldId) {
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        executeBindingsOn(issueItem);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): issueItem
        flag 1 (0x2L): null
    flag mapping end*/
}
