/*
 * Caches one string for the whole process in a static field and fills it by running ValueLoadTask
 * on the main thread. loadValue hands that task a SynchronousQueue through a main-looper Handler
 * and stores whatever the task puts into the queue via setValue. While the field is non-null,
 * later calls return it without posting again.
 */
package com.pelrotor.android.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.SynchronousQueue;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class MainThreadValue {
    public static String value;
    public static final ValueLoader loader = new ValueLoader();
    public static final String tag = MainThreadValue.loader.getClass().getSimpleName();

    @Nullable
    public static final String getValue() {
        return value;
    }

    public static final String getTag() {
        return tag;
    }

    public static final void setValue(@Nullable String string) {
        value = string;
    }

    public static final class ValueLoader {

        public ValueLoader() {
        }

        // Returns the cached value, or computes it on the main thread and waits for the result.
        @NotNull
        public final String loadValue(@NotNull Context context) {
            try {
                if (MainThreadValue.getValue() != null) {
                    return MainThreadValue.getValue();
                }
                SynchronousQueue<String> queue = new SynchronousQueue<>();
                // The caller blocks in take() until the posted task runs, so loadValue must not be
                // called on the main thread: the task could never run while that thread waits.
                new Handler(Looper.getMainLooper()).post(new ValueLoadTask(context, queue));
                MainThreadValue.setValue(queue.take());
                return MainThreadValue.getValue();
            } catch (Throwable thrown) {
                throw sneakyThrow(thrown);
            }
        }

        // Rethrows a checked exception without declaring it.
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            // T is erased, so the cast does nothing at runtime and the original throwable, such as
            // an InterruptedException from take(), propagates unchanged.
            throw (T) thrown;
        }
    }

}
