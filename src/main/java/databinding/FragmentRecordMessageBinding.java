package databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.renvolia.templateapp.viewmodel.fragment.recordmessage.RecordMessageFragmentVM;

/**
 * Typed binding for the record-a-message screen: its title, the record/stop button and the send button.
 */
public abstract class FragmentRecordMessageBinding extends ViewDataBinding {

  protected FragmentRecordMessageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView txtRecordTitle, Button btnRecord, Button btnSend) {
    super(_bindingComponent, _root, _localFieldCount);
    this.txtRecordTitle = txtRecordTitle;
    this.btnRecord = btnRecord;
    this.btnSend = btnSend;
  }

  public abstract void setViewModel(RecordMessageFragmentVM viewModel);

  public RecordMessageFragmentVM getViewModel() {
    return viewModel;
  }

  protected RecordMessageFragmentVM viewModel;

  public final TextView txtRecordTitle;

  public final Button btnRecord;

  public final Button btnSend;
}
