// Stand-in for the relocated Guava ImmutableList: an unmodifiable java.util list.
package com.google.firebase.crashlytics.buildtools.reloc.com.google.common.collect;

import java.util.AbstractList;
import java.util.Collections;
import java.util.List;

public final class ImmutableList<E> extends AbstractList<E> {
    private final List<E> elements;

    private ImmutableList(List<E> elements) {
        this.elements = Collections.unmodifiableList(elements);
    }

    /**
     * of(null) gives a one-element list holding null here, whereas Guava's ImmutableList.of throws
     * NullPointerException.
     */
    public static <E> ImmutableList<E> of(E element) {
        return new ImmutableList<>(Collections.singletonList(element));
    }

    @Override
    public E get(int index) {
        return elements.get(index);
    }

    @Override
    public int size() {
        return elements.size();
    }
}
