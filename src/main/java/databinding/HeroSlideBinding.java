/*
 * Base for the hero slide bindings. A single dirty flag stands in for per-field bits, so any
 * change, whether a new view model, invalidateAll or an observed field, replays the whole slide
 * through the subclass's bind. Subclasses register their live values inside bind and read them
 * through getValue. The static helpers give every slide the same rules for text, visibility,
 * images, the favourite icon and option buttons.
 */
package databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.renvolia.templateapp.BR;
import com.renvolia.templateapp.R;
import com.renvolia.templateapp.view.view.HeroOptions;
import com.renvolia.templateapp.view.view.OptionType;

import java.util.Locale;
import java.util.function.Consumer;

/**
 * What the hero slides' bindings share: their view model, and a rebind of the whole slide, by [bind], when it or
 * any value it observes changes.
 */
public abstract class HeroSlideBinding<VM> extends ViewDataBinding {

    /**
     * Starts true so the first executeBindings runs bind.
     */
    private boolean dirty = true;

    protected VM viewModel;

    protected HeroSlideBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

    public VM getViewModel() {
        return viewModel;
    }

    /**
     * Marks the slide dirty before it notifies, so observers of BR.viewModel see a rebind already
     * requested. With null, executeBindings skips bind and the views keep their last content.
     */
    public void setViewModel(VM viewModel) {
        this.viewModel = viewModel;
        invalidateAll();
        notifyPropertyChanged(BR.viewModel);
    }

    /** Sets the slide's views from [vm] and observes its live values. */
    protected abstract void bind(VM vm);

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirty;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirty = true;
        }
        requestRebind();
    }

    /**
     * Because of erasure the cast checks nothing here. A view model of the wrong type fails later,
     * when executeBindings passes it to the subclass's bind.
     */
    @SuppressWarnings("unchecked")
    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (BR.viewModel != variableId) {
            return false;
        }
        setViewModel((VM) variable);
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Every notification marks the slide dirty whatever its field or property id, and
        // returning true asks for a rebind.
        synchronized (this) {
            dirty = true;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        // The flag is cleared before bind, so a change that arrives during bind sets it again and
        // brings another pass.
        synchronized (this) {
            dirty = false;
        }
        if (viewModel != null) {
            bind(viewModel);
        }
    }

    static void visible(View view, Boolean visible) {
        // Null counts as false, so visible(view, null) hides the view with GONE.
        view.setVisibility(Boolean.TRUE.equals(visible) ? View.VISIBLE : View.GONE);
    }

    static void text(TextView view, CharSequence text, Boolean visible) {
        // The text is set even when the view ends up hidden.
        view.setText(text);
        visible(view, visible);
    }

    /** Loads [url], else [error] (a url or a drawable id), which also stands in when the url fails. */
    static void image(ImageView view, Object url, Object error) {
        RequestManager glide = Glide.with(view);
        // When url is null the fallback loads straight away; otherwise it loads only if the url
        // fails.
        glide.load(url != null ? url : error).error(glide.load(error)).into(view);
    }

    static void favourite(ImageView view, Boolean visible, Boolean favourite) {
        visible(view, visible);
        // The icon is chosen even while hidden; a null favourite shows the off icon.
        view.setImageResource(Boolean.TRUE.equals(favourite) ? R.drawable.track_favourite_on : R.drawable.track_favourite_off);
    }

    /** One button per option in the slide's row, each named after its option. */
    static void options(LinearLayout row, HeroOptions options, Consumer<OptionType> onSelected) {
        // Clearing first means each rebind replaces the buttons instead of adding to them. A null
        // options object leaves the row empty.
        row.removeAllViews();
        if (options == null) {
            return;
        }
        for (OptionType option : options.getOptions()) {
            TextView button = new TextView(row.getContext());
            // An option named A_B is shown as "a b". Locale.ROOT keeps the lowercasing the same in
            // every locale.
            button.setText(option.name().replace('_', ' ').toLowerCase(Locale.ROOT));
            button.setTextColor(0xFFFFFFFF);
            button.setBackgroundResource(R.color.hero_button);
            // setPadding takes pixels, so the size on screen varies with screen density.
            button.setPadding(16, 8, 16, 8);
            // Each listener captures its own option, so a tap reports the option that belongs to
            // that button.
            button.setOnClickListener(v -> onSelected.accept(option));
            row.addView(button);
        }
    }
}
