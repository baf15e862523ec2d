package io.toro.common.data;

/** Stand-in for the server runtime's page request: a 0-based page index and a page size. */
public record Pageable(int index, int size) {
    public static Pageable create(int index, int size) {
        return new Pageable(index, size);
    }
}
