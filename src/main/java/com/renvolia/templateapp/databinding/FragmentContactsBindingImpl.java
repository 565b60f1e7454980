/*
 * Builds one text row per contact from the view model. Setting the view model sets bit 0x1 and
 * invalidating sets 0x4; executeBindings then clears the container and inflates a row for each
 * contact. Each row's tap goes through a row view model to the screen's callback. Nothing is
 * observed, so the rows change only when a setter or invalidateAll runs again.
 */
package com.renvolia.templateapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LifecycleOwner;

import com.renvolia.templateapp.BR;
import com.renvolia.templateapp.R;
import com.renvolia.templateapp.model.contacts.Contact;
import com.renvolia.templateapp.viewmodel.adapter.contacts.ContactVM;
import com.renvolia.templateapp.viewmodel.fragment.contacts.ContactsFragmentVM;

public class FragmentContactsBindingImpl extends FragmentContactsBinding {

    private long mDirtyFlags = -1L;

    public FragmentContactsBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Two slots: the root view and the row container.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, null));
    }

    private FragmentContactsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (LinearLayout) bindings[1]);
        ((View) bindings[0]).setTag(null);
        this.lytContacts.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    public boolean setVariable(int variableId, Object variable) {
        if (BR.viewModel == variableId) {
            setViewModel((ContactsFragmentVM) variable);
            return true;
        }
        // Unlike the other bindings here, lso can also be set by variable id.
        if (BR.lso == variableId) {
            setLso((LifecycleOwner) variable);
            return true;
        }
        return false;
    }

    public void setViewModel(ContactsFragmentVM ViewModel) {
        this.viewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    public void setLso(LifecycleOwner Lso) {
        this.lso = Lso;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.lso);
        super.requestRebind();
    }

    /**
     * Always returns false, so no field change ever asks for a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ContactsFragmentVM vm = viewModel;
        // Only bits 0x1 (view model) and 0x4 (invalidate) rebuild the rows. After setLso alone the
        // flags are 0x2, and 0x2 & 0x5 = 0, so the rows stay as they are.
        if (vm == null || (dirtyFlags & 0x5L) == 0) {
            return;
        }
        // One row per contact, each with its row view model handing the tap back to the screen's.
        lytContacts.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(lytContacts.getContext());
        for (Contact contact : vm.getContacts()) {
            ContactVM row = new ContactVM();
            // The screen's callback is attached to each row view model before init is called with
            // its contact.
            row.setView(vm.getContactCallback());
            row.init(contact);
            // Inflating with the container as parent but not attached gives the row the
            // container's layout params; addView attaches it below.
            TextView text = (TextView) inflater.inflate(R.layout.contact_item, lytContacts, false);
            text.setText(contact.getTitle());
            text.setOnClickListener(v -> row.select());
            lytContacts.addView(text);
        }
    }
}
