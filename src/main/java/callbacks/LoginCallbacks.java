/*
 * Wraps a LoginClickListener as a Kotlin () -> Unit, so it can go where the binding expects a
 * function, and passes its fixed source id on each call.
 */
package callbacks;

/**
 * A function of the login binding (the passcode field's enter action): hands the call on to the
 * binding with the id of its source.
 */
public final class LoginCallbacks implements kotlin.jvm.functions.Function0<kotlin.Unit> {

    final LoginClickListener mListener;
    final int mSourceId;

    public LoginCallbacks(LoginClickListener listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }

    @Override
    public kotlin.Unit invoke() {
        return mListener._internalCallbackInvoke(mSourceId);
    }

    public interface LoginClickListener {
        kotlin.Unit _internalCallbackInvoke(int sourceId);
    }
}
