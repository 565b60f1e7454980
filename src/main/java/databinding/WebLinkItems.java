/*
 * Row binding shared by ThemeOneItemBindingImpl and therefore by the theme two and theme three
 * rows built on it.
 */
package databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.renvolia.templateapp.viewmodel.adapter.web.WebDetailItemViewVM;
import com.renvolia.templateapp.viewmodel.adapter.web.WebDetailListItemViewVM;

/** What the web link rows' expressions do, the same in every theme: title, image, tap. */
final class WebLinkItems {

    private WebLinkItems() {
    }

    static void bind(View root, ImageView image, TextView title, WebDetailListItemViewVM vm) {
        WebDetailItemViewVM item = vm.getItemViewVM();
        title.setText(item.getTitle());
        root.setOnClickListener(v -> vm.onSelected());
        // With no default image the load has neither a placeholder nor an error image; otherwise
        // the same drawable shows while loading and on failure.
        Integer placeholder = item.getDefaultImageRes();
        RequestBuilder<?> request = Glide.with(image.getContext()).load(item.getImageUrl());
        if (placeholder != null) request = request.placeholder(placeholder).error(placeholder);
        // into replaces any earlier request on this ImageView, so a recycled row does not show a
        // previous row's image.
        request.into(image);
    }
}
