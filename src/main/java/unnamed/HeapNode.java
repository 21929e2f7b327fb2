/*
 * Holds one heap value with a child pointer, left and right sibling pointers in a circular ring,
 * and a rank counting linked children. A new node is a one-node ring that points at itself. The
 * static setters return the node they assigned, and incrementRank returns the rank before the
 * increment.
 */
package unnamed;

public final class HeapNode {

  private Object value;
  private HeapNode child;
  private HeapNode left;
  private HeapNode right = this;
  private int rank;

  public HeapNode(Object value) {
    this.left = this;
    this.value = value;
  }

  public static HeapNode setLeft(HeapNode e, HeapNode h) {
    e.left = h;
    return h;
  }

  public static HeapNode setRight(HeapNode e, HeapNode h) {
    e.right = h;
    return h;
  }

  public static HeapNode getRight(HeapNode e) {
    return e.right;
  }

  public static Object getValue(HeapNode e) {
    return e.value;
  }

  public static int getRank(HeapNode e) {
    return e.rank;
  }

  public static HeapNode getChild(HeapNode e) {
    return e.child;
  }

  public static HeapNode getLeft(HeapNode e) {
    return e.left;
  }

  public static HeapNode setChild(HeapNode e, HeapNode h) {
    e.child = h;
    return h;
  }
  
  public static int incrementRank(HeapNode e) {
    return e.rank++;
  }
}
