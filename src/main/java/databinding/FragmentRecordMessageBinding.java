/*
 * Exposes the title, the record button and the view model variable for a subclass to bind.
 */
package databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.renvolia.templateapp.viewmodel.fragment.recordmessage.RecordMessageFragmentVM;

/**
 * Typed binding for the record-a-message screen: its title and the record/stop button (the toolbar sends).
 */
public abstract class FragmentRecordMessageBinding extends ViewDataBinding {

  protected FragmentRecordMessageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView txtRecordTitle, Button btnRecord) {
    super(_bindingComponent, _root, _localFieldCount);
    this.txtRecordTitle = txtRecordTitle;
    this.btnRecord = btnRecord;
  }

  public abstract void setViewModel(RecordMessageFragmentVM viewModel);

  public RecordMessageFragmentVM getViewModel() {
    return viewModel;
  }

  protected RecordMessageFragmentVM viewModel;

  public final TextView txtRecordTitle;

  public final Button btnRecord;
}
