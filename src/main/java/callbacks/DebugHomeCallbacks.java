/*
 * Adapts a view click to Listener and tags it with the source id fixed at construction, so one
 * listener can serve many views.
 */
package callbacks;

/**
 * A click listener of the debug home binding: hands the click on to the binding with the id of
 * the view it was set on.
 */
public final class DebugHomeCallbacks implements android.view.View.OnClickListener {

    final Listener mListener;
    final int mSourceId;

    public DebugHomeCallbacks(Listener listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }

    @Override
    public void onClick(android.view.View callbackArg_0) {
        mListener._internalCallbackOnClick(mSourceId, callbackArg_0);
    }

    public interface Listener {
        void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0);
    }

    /**
     * Adds nothing to Listener and only gives the type a second name.
     */
    public interface DebugHomeClickListener extends Listener {
    }
}
