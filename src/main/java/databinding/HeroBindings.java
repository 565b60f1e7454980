package databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.renvolia.templateapp.R;
import com.renvolia.templateapp.view.view.HeroOptions;
import com.renvolia.templateapp.view.view.OptionType;

import java.util.Locale;
import java.util.function.Consumer;

/** What the hero slides' bindings set on their views. */
final class HeroBindings {

    private HeroBindings() {
    }

    static void visible(View view, Boolean visible) {
        view.setVisibility(Boolean.TRUE.equals(visible) ? View.VISIBLE : View.GONE);
    }

    static void text(TextView view, CharSequence text, Boolean visible) {
        view.setText(text);
        visible(view, visible);
    }

    /** Loads [url], else [error] (a url or a drawable id), which also stands in when the url fails. */
    static void image(ImageView view, Object url, Object error) {
        RequestManager glide = Glide.with(view);
        glide.load(url != null ? url : error).error(glide.load(error)).into(view);
    }

    static void favourite(ImageView view, Boolean visible, Boolean favourite) {
        visible(view, visible);
        view.setImageResource(Boolean.TRUE.equals(favourite) ? R.drawable.track_favourite_on : R.drawable.track_favourite_off);
    }

    /** One button per option in the slide's row, each named after its option. */
    static void options(LinearLayout row, HeroOptions options, Consumer<OptionType> onSelected) {
        row.removeAllViews();
        if (options == null) {
            return;
        }
        for (OptionType option : options.getOptions()) {
            TextView button = new TextView(row.getContext());
            button.setText(option.name().replace('_', ' ').toLowerCase(Locale.ROOT));
            button.setTextColor(0xFFFFFFFF);
            button.setBackgroundResource(R.color.hero_button);
            button.setPadding(16, 8, 16, 8);
            button.setOnClickListener(v -> onSelected.accept(option));
            row.addView(button);
        }
    }
}
