/*
 * The ordering a PairingHeap keeps: compare gives a negative number when the first object comes
 * first.
 */
package unnamed;

public interface HeapComparator {
    int compare(Object a, Object b);

    boolean isComparable(Object obj);
}
