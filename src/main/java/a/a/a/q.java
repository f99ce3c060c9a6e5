package a.a.a;

import java.util.List;

public final class q {

    /**
     * The first element of the list, or null when it is empty.
     */
    public static <T> T d(List<? extends T> list) {
        return list.isEmpty() ? null : list.get(0);
    }
}
