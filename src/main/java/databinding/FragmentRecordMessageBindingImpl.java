/*
 * setViewModel stores the view model, sets bit 0x1 and requests a rebind. executeBindings clears
 * the bits and, if a view model is present, writes the title, the button label for the recording
 * state and the click listener. Nothing is observed, so a new title or recording state shows only
 * after setViewModel or invalidateAll asks for another bind.
 */
package databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.renvolia.templateapp.BR;
import com.renvolia.templateapp.R;
import com.renvolia.templateapp.viewmodel.fragment.recordmessage.RecordMessageFragmentVM;

public class FragmentRecordMessageBindingImpl extends FragmentRecordMessageBinding {

    /**
     * Bit 0x1 is for viewModel and 0x2 for invalidateAll. Starting at -1 marks everything as
     * pending.
     */
    private long mDirtyFlags = -1L;

    public FragmentRecordMessageBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, null));
    }

    private FragmentRecordMessageBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (TextView) bindings[1], (Button) bindings[2]);
        ((View) bindings[0]).setTag(null);
        this.txtRecordTitle.setTag(null);
        this.btnRecord.setTag(null);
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
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    public boolean setVariable(int variableId, Object variable) {
        if (BR.viewModel == variableId) {
            setViewModel((RecordMessageFragmentVM) variable);
            return true;
        }
        return false;
    }

    public void setViewModel(RecordMessageFragmentVM ViewModel) {
        this.viewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Cleared under the lock, so a setViewModel call during the bind is kept for the next
            // pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        RecordMessageFragmentVM vm = viewModel;
        // Without a view model nothing is written.
        if (vm == null || (dirtyFlags & 0x3L) == 0) {
            return;
        }
        txtRecordTitle.setText(vm.getTitle());
        // Shows the stop label while recording and the record label otherwise, as read at this
        // bind.
        btnRecord.setText(vm.getRecording() ? R.string.record_message_stop : R.string.record_message_record);
        // The listener calls the view model captured at this bind.
        btnRecord.setOnClickListener(v -> vm.onRecordSelected());
    }
}
