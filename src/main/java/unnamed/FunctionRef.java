/*
 * Adapts a one-argument callback to the activity's onHostFound: it casts the value to String and
 * returns null. Only the receiver argument of the constructor is kept.
 */
package unnamed;

import com.zalberix.arrivals.MainActivity;

// Ссылка на MainActivity.onHostFound(String)
public final class FunctionRef implements ValueAction {
    private final MainActivity receiver;

    public FunctionRef(int arity, Object receiver, Class<?> owner, String name, String signature, int flags, byte id) {
        this.receiver = (MainActivity) receiver;
    }

    @Override
    public Object invoke(Object host) {
        receiver.onHostFound((String) host);
        return null;
    }
}
