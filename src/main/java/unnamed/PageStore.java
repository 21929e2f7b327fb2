/*
 * Keyed record store over numbered pages in a Storage, with a PageIndex mapping each key to a
 * page, an offset and a length. Records are appended to an in-memory buffer for the page being
 * written. Once that buffer reaches minBufferSize the page is flushed and another page is started.
 * get() serves a record from that buffer, from the cached read page or from a freshly loaded page.
 * open() must run before put() or get(), and save() flushes, releases the page handles and stores
 * the index.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class PageStore {
   private String name;
   private int pageCount;
   private Storage storage;
   private PageIndex index;
   private Object[] handles;
   private int currentPage = -1;
   /**
    * The page the write buffer belongs to; it is -1 until the first page is chosen, which keeps
    * flushWriteBuffer from writing.
    */
   private int writtenPage = -1;
   private PageOutputStream writeBuffer;
   private PageInputStream readBuffer;
   private DataInputStream reader;
   private int minBufferSize;

   public PageStore(String name, int pageCount, int minBufferSize) {
      this.name = name;
      this.pageCount = pageCount;
      this.minBufferSize = minBufferSize;
      this.index = new PageIndex(pageCount);
   }

   public final void open(Storage storage) throws IOException {
      this.storage = storage;
      if (!((IndexStorage)this.storage).a(this.name, this.index)) {
         this.clearOldFiles();
         this.index.a();
      }

      this.handles = new Object[this.pageCount];

      // Each page for which index.a_3 is false has its stored size checked by discardIfStale.
      for(int page = 0; page < this.pageCount; ++page) {
         if (!this.index.a_3(page)) {
            this.discardIfStale(page);
         }
      }

      // Buffers take index.b but are never smaller than minBufferSize: a b of 1000 with a minimum
      // of 4096 gives 4096.
      int bufferSize = this.index.b;
      if (bufferSize < this.minBufferSize) {
         bufferSize = this.minBufferSize;
      }

      this.writeBuffer = new PageOutputStream(bufferSize);
      this.readBuffer = new PageInputStream(new byte[bufferSize]);
      this.reader = new DataInputStream(this.readBuffer);
      new DataOutputStream(this.writeBuffer);
      int lastPage;
      if ((lastPage = this.index.lastPage) == -1 || !this.restorePage(lastPage)) {
         this.advancePage();
      }
   }

   /**
    * A page recorded with a size above 0 and below minBufferSize has room left, so its bytes are
    * read into the write buffer and writing resumes after them. With a minimum of 4096, a size of
    * 1500 resumes at 1500, while 4096 starts a new page.
    */
   private boolean restorePage(int page) throws IOException {
      int size;
      if ((size = this.index.a_4(page)) < this.minBufferSize && size > 0) {
         this.storage.a(this.getHandle(page), this.writeBuffer.a());
         this.writeBuffer.a(size);
         this.writtenPage = page;
         return true;
      } else {
         return false;
      }
   }

   private void clearOldFiles() {
      if (!((IndexStorage)this.storage).a_2(this.name)) {
         return;
      }

      // The loop body is empty: the probing calls on name0, name1 and so on do the work until one
      // returns false.
      for (int suffix = 0; ((IndexStorage)this.storage).a_2(this.name + suffix); suffix++) {
      }
   }

   private void discardIfStale(int page) throws IOException {
      int expectedSize;
      if ((expectedSize = this.index.a_4(page)) < 0) {
         return;
      }

      if (this.storage.a(this.getHandle(page)) != expectedSize) {
         this.index.a(page);
      }

   }

   public final void put(String key, byte[] data) throws IOException {
      // The full check comes before the write, so one record can push a page past minBufferSize:
      // 4000 bytes plus 500 gives 4500, and the next put moves on.
      if (this.writeBuffer.size() >= this.minBufferSize) {
         this.advancePage();
      }

      int start = this.writeBuffer.size();
      this.writeBuffer.write(data);
      int length = this.writeBuffer.size() - start;
      this.index.a(key, new RecordEntry(this.writtenPage, start, length));
   }

   private void advancePage() throws IOException {
      this.flushWriteBuffer();
      int page;
      this.index.a(page = this.index.a_2());
      // A page kept for reading is stale once it is written again.
      if (page == this.currentPage) {
         this.currentPage = -1;
      }
      this.writtenPage = page;
      this.writeBuffer.reset();
   }

   private void flushWriteBuffer() throws IOException {
      if (this.writtenPage >= 0) {
         this.storage.a(this.getHandle(this.writtenPage), this.writeBuffer.a(), this.writeBuffer.size());
         this.index.a(this.writtenPage, this.writeBuffer.size());
      }
   }

   public final boolean get(String key, StreamReadable target) throws IOException {
      RecordEntry entry;
      if ((entry = this.index.a(key)) == null) {
         return false;
      } else {
         byte[] savedBuffer = null;
         // A record in the unflushed write page is read by pointing readBuffer at the write
         // buffer's array for this call, then restoring the saved array.
         if (entry.page == this.writtenPage) {
            savedBuffer = this.readBuffer.a();
            this.readBuffer.a(this.writeBuffer.a());
         } else if (entry.page != this.currentPage) {
            this.fetchPage(entry.page);
         }

         this.readBuffer.a(entry.offset, entry.length);
         target.a(this.reader);
         if (savedBuffer != null) {
            this.readBuffer.a(savedBuffer);
         }

         return true;
      }
   }

   private void fetchPage(int page) throws IOException {
      int size = this.index.a_4(page);
      this.readBuffer.a(size);
      this.storage.a(this.getHandle(page), this.readBuffer.a());
      this.readBuffer.a(0, size);
      // Caching the loaded page lets later gets from the same page skip storage.
      this.currentPage = page;
   }

   public final void save() throws IOException {
      // lastPage is recorded so that the next open() can resume this page through restorePage.
      this.index.lastPage = this.writtenPage;
      this.flushWriteBuffer();

      for(int page = 0; page < this.pageCount; ++page) {
         this.releaseHandle(page);
      }

      ((IndexStorage)this.storage).b(this.name, this.index);
   }

   private Object getHandle(int page) throws IOException {
      if (this.handles[page] == null) {
         // Handles open lazily under the store name followed by the page number, so page 3 of
         // store "x" uses "x3".
         this.handles[page] = this.storage.a(this.name + String.valueOf(page));
      }

      return this.handles[page];
   }

   private void releaseHandle(int page) throws IOException {
      if (this.handles[page] != null) {
         this.storage.a_3(this.handles[page]);
         this.handles[page] = null;
      }

   }
}
