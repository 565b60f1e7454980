/*
 * Binds one search section to a SearchVM: its header text, the visibility of the header and "see
 * more", the "see more" click and the results row. A lifecycle owner is also required before the
 * row can be filled. A dirty bitmask tracks what changed (0x1 header flag, 0x2 see-more flag, 0x4
 * view model, 0x8 lifecycle owner, 0x10 full invalidation), and any set bit leads to a complete
 * executeBindings. The results row is only handed a new feature when the feature object changes,
 * which avoids resetting it on every pass.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.renvolia.templateapp.BR;
import com.renvolia.templateapp.R;
import com.renvolia.templateapp.model.search.SearchRepo;
import com.renvolia.templateapp.view.adapter.search.SearchFeatureBindingsKtKt;
import com.renvolia.templateapp.view.adapter.search.SearchItemRecyclerView;
import com.renvolia.templateapp.viewmodel.adapter.search.SearchVM;

/**
 * Typed binding for one search section (theme one; themes two and three bind the same views): its
 * header, "see more" and the row of its results. The section layouts share these bindings.
 */
public abstract class SearchThemeOneBinding extends ViewDataBinding {

  /**
   * Casts the mapped views directly: index 0 is the outer view and 1 to 3 are the header, "see
   * more" and the results row. The 2 given to super covers the two visibility LiveData slots.
   */
  protected SearchThemeOneBinding(Object _bindingComponent, View _root, Object[] bindings) {
    super(_bindingComponent, _root, 2);
    this.txtSearchHeader = (android.widget.TextView) bindings[1];
    this.txtSearchSeeMore = (android.widget.TextView) bindings[2];
    this.recyclerView = (SearchItemRecyclerView) bindings[3];
    ((View) bindings[0]).setTag(null);
    txtSearchHeader.setTag(null);
    txtSearchSeeMore.setTag(null);
    recyclerView.setTag(null);
    setRootTag(_root);
    invalidateAll();
  }

  public final android.widget.TextView txtSearchHeader;

  public final android.widget.TextView txtSearchSeeMore;

  public final SearchItemRecyclerView recyclerView;

  protected SearchVM viewModel;

  protected LifecycleOwner lso;

  /**
   * Starts as -1, with every bit set, so bindings count as pending until the first pass.
   */
  private long mDirtyFlags = -1L;

  /**
   * Remembers the feature last passed to the results row, so the next pass can tell whether the
   * row needs resetting.
   */
  private SearchRepo.SearchFeature boundFeature;

  public SearchVM getViewModel() {
    return viewModel;
  }

  public void setViewModel(SearchVM viewModel) {
    this.viewModel = viewModel;
    synchronized(this) {
      // Sets the view-model bit under the lock, then notifies observers of BR.viewModel and asks
      // for a rebind.
      mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(BR.viewModel);
    super.requestRebind();
  }

  public LifecycleOwner getLso() {
    return lso;
  }

  public void setLso(LifecycleOwner lso) {
    this.lso = lso;
    synchronized(this) {
      // Sets its own bit and requests a rebind, so a section whose view model arrived first gets
      // its results row once the owner is present.
      mDirtyFlags |= 0x8L;
    }
    notifyPropertyChanged(BR.lso);
    super.requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    if (BR.viewModel == variableId) {
      setViewModel((SearchVM) variable);
      return true;
    }
    if (BR.lso == variableId) {
      setLso((LifecycleOwner) variable);
      return true;
    }
    return false;
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      return mDirtyFlags != 0;
    }
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Assigns the full-invalidation bit and replaces the mask, since one rebind covers every
      // part.
      mDirtyFlags = 0x10L;
    }
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Only BR._all notifications count. Slot 0 sets 0x1 and slot 1 sets 0x2, and either leads to a
    // full rebind.
    if (fieldId == BR._all) {
      synchronized(this) {
        mDirtyFlags |= 1L << localFieldId;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    // Clearing the mask first means a change arriving during the pass marks it dirty again for
    // another pass.
    synchronized(this) {
      mDirtyFlags = 0;
    }
    SearchVM vm = viewModel;
    if (vm == null) {
      return;
    }
    // Both visibility flags are registered on every pass, so observation follows whichever view
    // model is bound at the moment.
    updateLiveDataRegistration(0, vm.getHeaderVisible());
    updateLiveDataRegistration(1, vm.getSeeMoreVisible());
    SearchRepo.SearchFeature feature = vm.getFeature();
    // A null feature leaves the header with null text.
    txtSearchHeader.setText(feature == null ? null : feature.getTitle());
    // A view shows only for Boolean.TRUE, so a null or false value hides it.
    txtSearchHeader.setVisibility(Boolean.TRUE.equals(vm.getHeaderVisible().getValue()) ? View.VISIBLE : View.GONE);
    txtSearchSeeMore.setVisibility(Boolean.TRUE.equals(vm.getSeeMoreVisible().getValue()) ? View.VISIBLE : View.GONE);
    txtSearchSeeMore.setOnClickListener(v -> vm.seeMore());
    // The row is reset only when a lifecycle owner is present and the feature is a different
    // object from the last one bound. For example, binding feature A twice calls setSearchFeature
    // once. If the owner arrives later, the first pass after setLso binds A. An equal but distinct
    // feature object still resets the row.
    if (lso != null && feature != boundFeature) {
      boundFeature = feature;
      SearchFeatureBindingsKtKt.setSearchFeature(recyclerView, feature, vm.getTheme(), lso, vm);
    }
  }

  /**
   * Inflates search_theme_one through DataBindingUtil. attachToRoot decides whether the new view
   * is added to root.
   */
  public static SearchThemeOneBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return DataBindingUtil.inflate(inflater, R.layout.search_theme_one, root, attachToRoot);
  }
}
