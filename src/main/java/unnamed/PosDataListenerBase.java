/*
 * Ties a view component to a PosDataStore. The constructor rejects a null store and registers this
 * object as a listener, and onChanged unregisters it. Position updates refresh the screen only
 * when the store considers the update relevant.
 */
package unnamed;

/**
 * Reference implementation of the model listener.
 */
public abstract class PosDataListenerBase extends ViewComponent implements PosDataListener {

  /** Reference to the model instance */
  private PosDataStore store;

  /**
   * Registers this listener on the model.
   *
   * @throws IllegalArgumentException if the model supplied as argument is null
   */
  public PosDataListenerBase(final PosDataStore _store) {
    super();
    if (_store == null) {
      throw new IllegalArgumentException(
          "PosDataStore NULL!"
      );
    }

    this.store = _store;
    this.store.addListener(this);
  }

  /** 
   * Removes itself as a listener on the model instance.
   */
  public void onChanged() {
    store.removeListener(this);
  }

  public final void onPosUpdate(int f_readOnTime, int f_bitLength, float f_closingSpread, short f_countSpread, short data_name, byte data_pet) {
    if (PosDataStore.isRelevant(data_pet, data_name)) {
      // Only data_pet and data_name decide the refresh; the other update values are ignored here.
      screen.refresh();
    }
  }
}
