/*
 * Keeps objects in min order. The top-level trees sit in a circular doubly linked ring of HeapNode
 * objects, and root always points at the smallest value. insert splices a new node into the ring
 * in constant time and compares it only with root. poll moves the minimum's children into the
 * ring, cuts the minimum out and calls rebuild, which merges trees of equal rank and picks the new
 * root. All ordering comes from the HeapComparator given at construction.
 */
package unnamed;

public final class PairingHeap {

  private HeapNode root;
  /**
   * Count of stored objects, kept in step by insert, poll and clear; rebuild sizes its rank table
   * from it.
   */
  public int size;
  private final HeapComparator comparator;

  public PairingHeap(HeapComparator cmp) {
    if (cmp == null) {
      throw new IllegalArgumentException("Heap cannot be created without a comparator");
    }
    comparator = cmp;
  }
  
  public final int insert(Object obj) {
    checkComparable(obj);
    HeapNode n = new HeapNode(obj);
    if (root != null) {
      // The new node goes immediately right of root, so a lone root R becomes the two-node ring R
      // <-> n.
      HeapNode.setLeft(n, root);
      HeapNode.setRight(n, HeapNode.getRight(root));
      HeapNode.setRight(root, n);
      HeapNode.setLeft(HeapNode.getRight(n), n);
      // The comparison is strict, so on a tie the existing root stays the minimum.
      if (comparator.compare(obj, HeapNode.getValue(root)) < 0) {
        root = n;
      }
    } else {
      root = n;
    }
    return ++size;
  }

  private void checkComparable(Object obj) {
    if (!comparator.isComparable(obj)) {
      throw new IllegalArgumentException("Object can not be compared");
    }
  }

  public final Object poll() {
    if (isEmpty() || (root == null)) {
      return null;
    }

    HeapNode min = root;

    // move every child of the minimum into the root list
    int d = HeapNode.getRank(min);
    HeapNode x = HeapNode.getChild(min);
    // The loop runs rank times because rank equals the number of children link attached. y is read
    // before x is respliced so that the walk continues through the child ring.
    while (d-- > 0) {
      HeapNode y = HeapNode.getRight(x);
      HeapNode.setRight(HeapNode.getLeft(x), HeapNode.getRight(x));
      HeapNode.setLeft(HeapNode.getRight(x), HeapNode.getLeft(x));
      HeapNode.setLeft(x, root);
      HeapNode.setRight(x, HeapNode.getRight(root));
      HeapNode.setRight(root, x);
      HeapNode.setLeft(HeapNode.getRight(x), x);
      x = y;
    }

    HeapNode.setRight(HeapNode.getLeft(min), HeapNode.getRight(min));
    HeapNode.setLeft(HeapNode.getRight(min), HeapNode.getLeft(min));
    // This is only true when the minimum had no children and was alone in the ring, so the heap is
    // now empty.
    if (min == HeapNode.getRight(min)) {
      root = null;
    } else {
      root = HeapNode.getRight(min);
      rebuild();
    }
    size--;

    return HeapNode.getValue(min);
  }

  /**
   * Links the root list trees of equal rank and searches the new minimum.
   */
  private void rebuild() {
    HeapNode[] a;
    int i, d, newD;
    // size still counts the node being removed, and a rank never reaches the node count, so size +
    // 1 slots cover every rank.
    int max = size + 1;

    a = new HeapNode[max];
    for (i = 0; i < max; i++) {
      a[i] = null;
    }

    d = 0;
    HeapNode x = root;
    if (x != null) {
      d++;
      x = HeapNode.getRight(x);
      while (x != root) {
        d++;
        x = HeapNode.getRight(x);
      }
    }
    // Example: with roots of rank 0, 0 and 1 in ring order, the second rank-0 tree links with the
    // first into a rank-1 tree stored in a[1]. The third root then collides with it and a rank-2
    // tree ends in a[2].
    while (d > 0) {
      newD = HeapNode.getRank(x);
      HeapNode xNext = HeapNode.getRight(x);
      while (a[newD] != null) {
        HeapNode y = a[newD];
        // After the swap, x holds the smaller value (the stored node on ties) and y is linked
        // beneath it.
        if (comparator.compare(HeapNode.getValue(x), HeapNode.getValue(y)) >= 0) {
          HeapNode temp = y;
          y = x;
          x = temp;
        }
        link(y, x);
        a[newD] = null;
        ++newD;
      }
      a[newD] = x;
      x = xNext;
      --d;
    }

    // The survivors already form the whole ring, because link removed each loser. This pass
    // re-splices them after the first one and keeps the smallest as root, with ties favouring the
    // earlier slot.
    root = null;
    for (i = 0; i < max; i++) {
      if (a[i] != null) {
        if (root != null) {
          HeapNode.setRight(HeapNode.getLeft(a[i]), HeapNode.getRight(a[i]));
          HeapNode.setLeft(HeapNode.getRight(a[i]), HeapNode.getLeft(a[i]));
          HeapNode.setLeft(a[i], root);
          HeapNode.setRight(a[i], HeapNode.getRight(root));
          HeapNode.setRight(root, a[i]);
          HeapNode.setLeft(HeapNode.getRight(a[i]), a[i]);
          if (comparator.compare(HeapNode.getValue(a[i]), HeapNode.getValue(root)) < 0) {
            root = a[i];
          }
        } else {
          root = a[i];
        }
      }
    }
  }

  /**
   * Removes y from the root list and makes it a child of x.
   */
  private static void link(HeapNode y, HeapNode x) {
    HeapNode.setRight(HeapNode.getLeft(y), HeapNode.getRight(y));
    HeapNode.setLeft(HeapNode.getRight(y), HeapNode.getLeft(y));
    if (HeapNode.getChild(x) == null) {
      HeapNode.setChild(x, y);
      HeapNode.setRight(y, y);
      HeapNode.setLeft(y, y);
    } else {
      HeapNode.setLeft(y, HeapNode.getChild(x));
      HeapNode.setRight(y, HeapNode.getRight(HeapNode.getChild(x)));
      HeapNode.setRight(HeapNode.getChild(x), y);
      HeapNode.setLeft(HeapNode.getRight(y), y);
    }
    HeapNode.incrementRank(x);
  }

  public final boolean isEmpty() {
    if (root == null) {
      return true;
    }
    return false;
  }

  public final void clear() {
    root = null;
    size = 0;
  }
}
