// The stand-in event bus behind NeoForge's and Forge's IEventBus: hands each posted event to the listeners of
// its type. A listener added as a lambda or method reference gets its event type from the lambda's own
// signature, as the loaders' buses find it.
package standin;

import java.io.Serializable;
import java.lang.invoke.MethodType;
import java.lang.invoke.SerializedLambda;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public final class EventBus implements net.neoforged.bus.api.IEventBus, net.minecraftforge.eventbus.api.IEventBus {
    private final List<Registration> listeners = new ArrayList<>();

    @Override
    public <T> void addListener(Listener<T> listener) {
        register(eventType(listener), listener);
    }

    @SuppressWarnings("unchecked")
    public void register(Class<?> eventType, Consumer<?> listener) {
        listeners.add(new Registration(eventType, (Consumer<Object>) listener));
    }

    public <E> E post(E event) {
        for (Registration registration : List.copyOf(listeners)) {
            if (registration.eventType().isInstance(event)) {
                registration.listener().accept(event);
            }
        }
        return event;
    }

    private static Class<?> eventType(Listener<?> listener) {
        try {
            Method writeReplace = listener.getClass().getDeclaredMethod("writeReplace");
            writeReplace.setAccessible(true);
            SerializedLambda lambda = (SerializedLambda) writeReplace.invoke(listener);
            return MethodType.fromMethodDescriptorString(lambda.getInstantiatedMethodType(), listener.getClass().getClassLoader())
                    .parameterType(0);
        } catch (ReflectiveOperationException exception) {
            throw new IllegalArgumentException("Cannot tell the event type of " + listener, exception);
        }
    }

    /** A listener whose event type the bus reads from the lambda that implements it. */
    public interface Listener<T> extends Consumer<T>, Serializable {
    }

    private record Registration(Class<?> eventType, Consumer<Object> listener) {
    }
}
