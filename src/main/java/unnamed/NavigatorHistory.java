/*
 * Keeps a list of HistoryEntry objects sorted by their compareTo order and mirrors every insert
 * and removal into the HistoryStore. Synchronisation goes by packet id: flushTo accepts only ids
 * above currentId, writes pending entries to the given buffers and marks the list dirty. addEntry,
 * removeByKey, clearPending and resetDirty then act only when they carry that same id. search
 * matches entries case-insensitively against two request terms and the current profile name.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Vector;

/**
	* Keeps the navigator history entries, sorted and backed by the history store.
	*/
public final class NavigatorHistory extends StoredList {
	
	/** The local instance */
	private static NavigatorHistory instance = null;

  private HistoryStore store;

  // this value is the last flushed history packet ID. Any packet
  // with a lower or equal value is outdated.
  private int currentId;

  /** True after a flush until it is confirmed through {@link #resetDirty(int)} */
  public boolean dirty = false;

  /** Reference to the {@link Listener} instance */
  private Listener session;
	
	/**
	 * Builds an empty list backed by a Vector with capacity maxItems that grows by 10; the title
	 * passed to StoredList is a fixed prefix plus text 430.
	 */
	private NavigatorHistory(int maxItems) {

    super(
          new Vector(maxItems, 10),
          "Si.navigator " + Listener.getInstance().texts.getText((short) 430),
          false
      );

    session = Listener.getInstance();
    store = HistoryStore.getInstance();
  }

  /**
     * Returns the singleton instance of this class, reading it from the history store
     * the first time.
     * @return the singleton instance
     */
  public static NavigatorHistory getInstance() {
    if (instance == null) {
      // The first call loads the list from the store and sorts it once; later calls return the
      // same object without reloading.
      instance = HistoryStore.getInstance().readHistory();
      instance.loadHistory();
    }
    return instance;
	}

  /**
   * Creates a new NavigatorHistory with the parameter max number of records
   * @param maxItems
   * @return
   */
  public static NavigatorHistory create(int maxItems) {
    return new NavigatorHistory(maxItems);
  }
	
	private synchronized void loadHistory() {
    // Sorts the singleton's items rather than this object's own list; the two are the same only
    // when called from getInstance.
    VectorSorter.sort(instance.items);
	}
	
  /**
   * Clears the dirty flag if the id is the one of the last flush.
   */
  public final synchronized void resetDirty(int id) {
    // An older id leaves dirty set, so a late confirmation of a superseded flush cannot clear it.
    if (this.currentId == id) {
      dirty = false;
    }
  }
	
  /**
   * Adds an entry belonging to the last flushed packet.
   */
  public final synchronized void addEntry(int lastId, int elevation, String contact, String elvTreeS, int source, int messageId, String[][] cmpByStNcode) {
    // Entries tagged with any other packet id are dropped without notice.
    if (lastId == this.currentId) {
      insertSorted(new HistoryEntry((byte)1, elevation, contact, elvTreeS, source, messageId, cmpByStNcode));
    }
  }

  /**
     * Adds a new entry to the history and saves the session.
     * @return the new entry
     */
  public final synchronized HistoryEntry appendEntry(String contact, String elvTreeS, int f_countSats, int source, String[][] cmpByStNcode) {
    final HistoryEntry entry = new HistoryEntry((byte)0, 0, contact, elvTreeS, f_countSats, source, cmpByStNcode);
    insertSorted(entry);
    // The session is saved after every append, even when the store refused the entry and it was
    // not listed.
    session.save();
    return entry;
  }

  /**
   * Stores the entry and inserts it in sorted order. Entries the store refuses are dropped.
   * @param newEntry
   */
  private synchronized void insertSorted(final HistoryEntry newEntry) {
    final int id;
    // A -1 from the store means rejection, so the entry gets no recordId and stays out of the
    // list.
    if ((id = store.insert(newEntry)) == -1) {
      return;
    }
    newEntry.recordId = id;
    int i;
    HistoryEntry entry = null;
    // Scans from the end for the last entry not greater than the new one, so equal entries keep
    // their insertion order. Example: with ordered values 1, 3, 5, a new 3 stops at index 1 and is
    // inserted at index 2; an empty list inserts at 0.
    for (i = this.items.size() - 1; i >= 0; i--) {
      entry = ((HistoryEntry) this.items.elementAt(i));
      if (newEntry.compareTo(entry) >= 0) {
        break;
      }
    }
    this.items.insertElementAt(newEntry, i + 1);
  }
	
	
	/**
     * Remove the entry from the local list and the store
     * @param entry entry to remove
     * @return true if remove is sucessfull, false otherwise
     */
  public final synchronized boolean removeEntry(final HistoryEntry entry) {
    final int removeIndex;
    // indexOf matches by equals, and only the first match is removed.
    if ((removeIndex = this.items.indexOf(entry)) != -1) {
      removeAt(entry, removeIndex);
      
      session.save();
      
      return true;
    }
    return false;
  }

  private void removeAt(HistoryEntry entry, int removeIndex) {
    // Remove from local vector
    this.items.removeElementAt(removeIndex);

    // The state returned by the store is kept on the entry even though the entry has left the
    // list.
    entry.state = store.remove(entry);
  }
	
	/**
     * Remove the element having the message id value
     * @param remoteId id of the last flushed packet
     * @param localId message id of the element inside the list
     * @return true is the deletion was ok, else otherwise
     */
  public final synchronized boolean removeByKey(final int remoteId, final int localId) {
    // Only for the current packet id, and only the match nearest the end of the list is deleted.
    if (remoteId == this.currentId) {
      HistoryEntry entry = null;
      int i;
      for (i = this.items.size() - 1; i >= 0; i--) {
        if ((entry = (HistoryEntry) this.items.elementAt(i)).messageId == localId) {
          removeAndDelete(entry, i);
          return true;
        }
      }
    }
    return false;
  }

  private void removeAndDelete(HistoryEntry entry, int i) {
    // Remove from local vector
    this.items.removeElementAt(i);

    // Unlike removeAt, this calls store.delete instead of store.remove.
    entry.state = store.delete(entry);
  }

  public final synchronized boolean flushTo(int id, DataBuffer outputStream, DataBuffer entryBuffer, DataBuffer idBuffer) {
    // Equal or lower ids change nothing. currentId and dirty are set before the write, so they
    // stay set even when store.write returns false.
    if (id > this.currentId) {
      this.currentId = id;
    } else {
      return false;
    }

    dirty = true;

    for (int n = this.items.size(), i = 0; i < n; i++) {

      // State 0 entries go to entryBuffer as whole objects and state 1 entries go to idBuffer as
      // their messageId text; other states are skipped.
      if (((HistoryEntry)this.items.elementAt(i)).state == 0) {
        entryBuffer.append(this.items.elementAt(i));
      } else if (((HistoryEntry)this.items.elementAt(i)).state == 1) {
        idBuffer.append(String.valueOf(
            ((HistoryEntry)this.items.elementAt(i)).messageId));
      }

    }

    return store.write(outputStream);
  }

  public final synchronized boolean clearPending(int id) {

    if (id == this.currentId) {
      // Walks backwards so that removing an element does not shift the indices still to be
      // visited.
      for (int i = this.items.size() - 1; i >= 0; i--) {
        HistoryEntry entry = null;
        if ((entry = (HistoryEntry) this.items.elementAt(i)).state == 0) {
          removeAt(entry, i);
        }
      }
      // Returns the purge result; any other id returns false without touching the list.
      return store.purge();
    }

    return false;
  }

	/**
   * Appends an entry to the list as it is, without sorting or storing it.
     */
  public final void addRaw(HistoryEntry item) {
    // Bypasses the store, the sort and the lock, so the caller decides the order.
    this.items.addElement(item);
  }
	
  public final synchronized void search(SearchRequest request) {

    String searchArg = request.firstTerm;
    String searchArg2 = request.secondTerm;
    boolean hasSearchArg = false;
    boolean hasSearchArg2 = false;

    final String lowerCaseSearch1;
    if (searchArg != null) {
      lowerCaseSearch1 = searchArg.toLowerCase();
    } else {
      lowerCaseSearch1 = "";
    }

    // Empty terms are disabled rather than searched, because indexOf("") is 0 and would match
    // every entry.
    if (!"".equals(lowerCaseSearch1)) {
      hasSearchArg = true;
    }

    final String lowerCaseSearch2;
    if (searchArg2 != null) {
      lowerCaseSearch2 = searchArg2.toLowerCase();
    } else {
      lowerCaseSearch2 = "";
    }

    if (!"".equals(lowerCaseSearch2)) {
      hasSearchArg2 = true;
    }

    // The current profile name acts as a third search term whenever a profile is set.
    String profileName = "";
    if (session.getProfile() != null) {
      profileName = session.getProfile().name;
    }

    final String lowerCaseSearch3;
    if (profileName != null) {
      lowerCaseSearch3 = profileName.toLowerCase();
    } else {
      lowerCaseSearch3 = "";
    }

    boolean hasSearchArg3 = false;
    if (!"".equals(lowerCaseSearch3)) {
      hasSearchArg3 = true;
    }

    final Enumeration recordsEnum = this.items.elements();

    Vector matchEntries = new Vector();

    while (recordsEnum.hasMoreElements()) {

      final HistoryEntry record = (HistoryEntry) recordsEnum.nextElement();
      final String title = record.titleText();
      final String titleLowercase;
      if (title != null) {
        titleLowercase = title.toLowerCase();
      } else {
        titleLowercase = "";
      }
      boolean testingAgainstTitle = false;
      if (!"".equals(titleLowercase)) {
        testingAgainstTitle = true;
      }

      final String summary = record.summaryText();
      final String summaryLowercase;
      if (summary != null) {
        summaryLowercase = summary.toLowerCase();
      } else {
        summaryLowercase = "";
      }
      boolean testingAgainstSummary = false;
      if (!"".equals(summaryLowercase)) {
        testingAgainstSummary = true;
      }

      // An entry matches when any enabled term occurs in its lowercased title or summary. Example:
      // the term "Nor" matches a title "North Gate", since "nor" occurs in "north gate".
      if (
          testingAgainstTitle && hasSearchArg
          && titleLowercase.indexOf(lowerCaseSearch1) >= 0 ||
          testingAgainstTitle && hasSearchArg2
          && titleLowercase.indexOf(lowerCaseSearch2) >= 0 ||
          testingAgainstTitle && hasSearchArg3
          && titleLowercase.indexOf(lowerCaseSearch3) >= 0 ||
          testingAgainstSummary && hasSearchArg
          && summaryLowercase.indexOf(lowerCaseSearch1) >= 0 ||
          testingAgainstSummary && hasSearchArg2
          && summaryLowercase.indexOf(lowerCaseSearch2) >= 0 ||
          testingAgainstSummary && hasSearchArg3
          && summaryLowercase.indexOf(lowerCaseSearch3) >= 0
          ) {

        // Matched entries are switched to mode 2 before they are collected; non-matches keep their
        // mode.
        record.setMode(2);
        matchEntries.addElement(record);
      }
    }

    final int matches = matchEntries.size();
    if (matches > 0) {
      // Results are reported only when at least one entry matched, with the match count passed for
      // both count arguments.
      request.addResults(session.labels.getLabel(100), matches, matches, 0, matchEntries, null, null);
    }
  }

  public final synchronized boolean matches(String registration) {
    // Overrides only to run the inherited check under this object's lock.
    return super.matches(registration);
  }
}
