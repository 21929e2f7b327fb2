package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Client-side cache of CacheEntry objects, keyed by tile key. It generates
 * the requests to the TileStore for the tiles covering the current view and
 * drops entries that fall outside it.
 */
public final class TileCache {

	/**
	 * Cache entries, hashed by tile key
	 */
	private Hashtable tiles;
	
	/**
	 * receives the tile requests
	 */
	private TileStore store;

	/**
	 * notified when an entry's image is no longer needed
	 */
	public TileListener tileListener;

	/**
	 * Asked by purgeStale which tile sets need a refresh; prefetch requests take their count from
	 * it.
	 */
	private Viewport viewport;

	/**
	 * Static, so shared by every instance; it is passed into every key and request this class
	 * builds.
	 */
	private static boolean enabled = true;
	
	/**
	 * A filter to use when retrieving map tiles.
	 */
	private TileSource filter;
	
	/**
	 * Minimum requested column per tile set.
	 */
	private int[] minCol;
	
	/**
	 * Maximum requested column per tile set.
	 */
	private int[] maxCol;
	
	/**
	 * Minimum requested row per tile set.
	 */
	private int[] minRow;
	
	/**
	 * Maximum requested row per tile set.
	 */
	private int[] maxRow;
	
	/**
	 * Level last requested per tile set.
	 */
	private int[] lastLevel;
	
	/**
	 * Layer count last requested per tile set.
	 */
	private int[] lastLayerCount;

	/**
	 * bounds of the overlay tiles last requested, used to detect whether the view has moved
	 */
	private int[] bounds = null;

	/**
	 * limits of the dataset, so that no requests go beyond it
	 */
	private int[] limits = null;
	
	/**
	 * Null until setGrid runs; updateView, loadTiles and the eviction methods read it, so setGrid
	 * must come first.
	 */
	private TileGrid grid;

	// temporary variables
	private int[] center = new int[2];
	/**
	 * Reused on every call instead of allocated, so the contents hold only until the next call.
	 */
	private int[] tmpBounds = new int[4];
	private int[] clipped = new int[4];


	/**
	 * Constructor
	 * 
	 * @param viewport
	 * @param store : TileStore from which to get tiles
	 */
	public TileCache(Viewport viewport, TileStore store) {
		this.viewport = viewport;
		this.store = store;
		tiles = new Hashtable();
	}	

	/**
	 * 
	 * @param key
	 * @return the entry corresponding to the specified key
	 */
	public final CacheEntry getEntry(String key) {
		// Returns null when no entry has this key.
		return (CacheEntry) tiles.get(key);
	}

	/**
	 * Remove the item corresponding to the specified key from the cache
	 * @param key
	 */
	public final void removeEntry(String key) {
		// Only drops the mapping. The entry is not cleared and the tileListener is not told,
		// unlike evictTileSet and evictEntry.
		tiles.remove(key);
	}

	
		
	/**
	 * Set the tile grid and size the per-tile-set state from it.
	 * 
	 * @param grid : TileGrid describing the set of tiles in their co-ordinate system
	 */
	public final void setGrid(TileGrid grid) {
		this.grid = grid;
		short count = this.grid.tileSetCount;
		// Per-set state is indexed by tile-set position, not id, and starts at zero for every set.
		this.minCol = new int[count];
		this.maxCol = new int[count];
		this.minRow = new int[count];
		this.maxRow = new int[count];
		this.lastLevel = new int[count];
		this.lastLayerCount = new int[count];
		// Extreme starting values, so the first clipped view normally differs and updateView
		// requests its tiles.
		this.bounds= new int[]{Integer.MIN_VALUE, Integer.MAX_VALUE, Integer.MIN_VALUE, Integer.MAX_VALUE};
		int[] pixel= new int[]{Integer.MIN_VALUE, Integer.MAX_VALUE, -1073741824, 1073741823};
		pixel = this.grid.toTileBounds(pixel, 0, this.grid.level);
		// Copied into a new array, so limits never shares whatever array toTileBounds returned.
		this.limits = new int[4];
		this.limits[0] = pixel[0];
		this.limits[1] = pixel[1];
		this.limits[2] = pixel[2];
		this.limits[3] = pixel[3];	
	}


	public final void setFilter(String query) {
		// A null query clears the filter, and loadTiles then skips tile set 1.
		this.filter = null;
		if (query != null) {
			this.filter = new TileSource(query);
		}
	}
	

	/**
	 * Drop all entries of the tile set at the specified index and reset its
	 * stored bounds.
	 * 
	 * @param index : index of the tile set
	 */
	public final void evictTileSet(int index) {
		// Entries store the tile-set id, so the index is converted before matching.
		int id = this.grid.tileSetId(index);
		Enumeration evictees = tiles.elements();
		CacheEntry entry = null;
		while (evictees.hasMoreElements()) {
			entry = (CacheEntry) evictees.nextElement();

			if (entry.tileSet == id) {
				entry.clear();
				this.tiles.remove(entry.key);

				// remove the tile from its tile image store
				if (this.tileListener != null) {
					this.tileListener.removeImage(entry.imageKey);
				}
			}
		}
		// A minimum above the maximum makes isVisible false for every tile of this set. With the
		// -1 level and layer count, the next loadTiles sees a change and requests the set again.
		this.minCol[index] = Integer.MAX_VALUE;
		this.maxCol[index] = Integer.MIN_VALUE;
		this.minRow[index] = Integer.MAX_VALUE;
		this.maxRow[index] = Integer.MIN_VALUE;
		this.lastLevel[index] = -1;
		this.lastLayerCount[index] = -1;
	}

	/**
	 * Expire out-of-date tiles for all tile sets that the viewport wants refreshed.
	 */
	public final void purgeStale() {
		Enumeration evictees = this.tiles.elements();
		CacheEntry entry = null;
		while (evictees.hasMoreElements()) {
			entry = (CacheEntry) evictees.nextElement();
			// Only entries whose tile set the viewport marks for refresh are checked, and no entry
			// leaves the table.
			if (this.viewport.needsRefresh(entry.tileSet)) {
				int count = entry.layerCount;
				for (int i = 0; i < count; i++) {
					// A layer that was requested but never loaded is expired once so it can be
					// requested again. Layers already expired are left alone.
					if (!entry.isLoaded(i) && entry.isPending(i)	&& !entry.isExpired(i)) {
						entry.expire(i);
						// resetting the stored bounds forces a fresh request
						// for this tile set on the next update
						int index = this.grid.indexOf(entry.tileSet);
						this.minCol[index] = Integer.MAX_VALUE;
						this.maxCol[index] = Integer.MIN_VALUE;
						this.minRow[index] = Integer.MAX_VALUE;
						this.maxRow[index] = Integer.MIN_VALUE;
						this.lastLevel[index] = -1;
						this.lastLayerCount[index] = -1;
					}
				}
			}
		}
	}

	/**
	 * Clear the specified cache entry and request its tiles again,
	 * cancelling any pending requests for them.
	 * 
	 * @param key : the entry's key
	 */
	public final void evictEntry(String key) {
		// An unknown key does nothing.
		CacheEntry entry = null;
		entry = (CacheEntry) this.tiles.get(key);
		if (entry != null) {
			// The entry stays in the table. Its layers are requested again, and any pending
			// request under the same service key is cancelled first.
			entry.clear();

			// remove the tile from its tile image store
			if (this.tileListener != null) {
				this.tileListener.removeImage(entry.imageKey);
			}

			processEntry(entry, false, false, true);
		}
	}

	/**
	 * Request prefetch tiles for all entries of the tile set at the specified index.
	 * 
	 * @param index : index of the tile set
	 */
	public final void prefetchTileSet(int index) {
		// Nothing is evicted here. Matching entries get prefetch requests, forced even for tile
		// sets without prefetch.
		int tileSet = grid.tileSetId(index);
		Enumeration evictees = this.tiles.elements();
		CacheEntry entry = null;
		while (evictees.hasMoreElements()) {
			entry = (CacheEntry) evictees.nextElement();
			if (entry.tileSet == tileSet) {
				processEntry(entry, true, true, false);
			}
		}
	}

	/**
	 * Compare the stored bounds of a tile set with new values and store the new
	 * values if any of them differ.
	 * 
	 * @param minC
	 * @param maxC
	 * @param minR
	 * @param maxR
	 * @param level
	 * @param layerCount
	 * @param index : index of the tile set to which the bounds apply
	 * @return false if the bounds changed, true otherwise
	 */
	private boolean updateState(int minC, int maxC, int minR, int maxR, int level, int layerCount, int index) {
		
		// return false if any of the bounds have changed on this pass
		if (minC != this.minCol[index] || maxC != this.maxCol[index] || minR != this.minRow[index] || maxR != this.maxRow[index] || level != this.lastLevel[index] || layerCount != this.lastLayerCount[index]) {
			// The new state is stored as the change is reported, so a second call with the same
			// values returns true.
			this.minCol[index] = minC;
			this.maxCol[index] = maxC;
			this.minRow[index] = minR;
			this.maxRow[index] = maxR;
			this.lastLevel[index] = level;
			this.lastLayerCount[index] = layerCount;
			return false;
		}
		return true;
	}

	/**
	 * Compare the stored overlay bounds with new ones and store the new ones
	 * if they differ.
	 * 
	 * @param posRange
	 * @return false if the bounds changed, true otherwise
	 */
	private boolean updateRange(int[] posRange) {
		// Before setGrid, bounds is null and no change is ever reported. The copy is element by
		// element because clipped is reused between calls; holding a reference would make every
		// later comparison equal.
		if ((this.bounds != null)
				&& (this.bounds[0] != posRange[0] || this.bounds[1] != posRange[1]
						|| this.bounds[2] != posRange[2] || this.bounds[3] != posRange[3])) {
			this.bounds[0] = posRange[0];
			this.bounds[1] = posRange[1];
			this.bounds[2] = posRange[2];
			this.bounds[3] = posRange[3];
			return false;
		}
		return true;
	}

	/**
	 * Answer whether a tile lies within the requested bounds of its tile set.
	 * 
	 * @param tile : tile to check visibility for
	 * @return true if the tile is visible
	 */
	public final boolean isVisible(TileRequest tile) {
		// if there is no data, just return true
		if ((this.maxCol == null) || TileKeys.isPermanent(tile.getKey())
				|| tile.alwaysVisible) {
			return true;
		}
		// Uses the bounds from the last loadTiles for this set; after a reset by evictTileSet or
		// purgeStale, every tile of the set is rejected.
		int index = this.grid.indexOf(tile.tileSet);
		return tile.col >= this.minCol[index]
				&& tile.col <= this.maxCol[index]
				&& tile.row >= this.minRow[index]
				&& tile.row <= this.maxRow[index];
	}
	
	/**
	 * Request the overlay tiles around the centre of the specified view.
	 * 
	 * @param edge : bounding coordinates of the desired view
	 */
	public final void updateView(int[] edge) {
		if (edge == null) {
			return;
		}

		int level = this.grid.level;
		// Integer midpoints of the view edges, rounded toward zero.
		int middleY = (edge[2] + edge[3]) / 2;
		int middleX = (edge[0] + edge[1]) / 2;

		this.grid.locateTile(this.grid.indexOf(0), level, middleY, middleX, this.center);
		// Tiles on each side of the centre. tilesAcross 5 gives 2, so five columns; an even 4
		// gives 1, so only three.
		int allowance = (this.grid.tilesAcross - 1) / 2;
		// make sure that we don't stray beyond the bounds of the dataset
		this.clipped[0] = this.center[0] - allowance < this.limits[0] ? this.limits[0] : this.center[0] - allowance;
		this.clipped[1] = this.center[0] + allowance > this.limits[1] ? this.limits[1] : this.center[0] + allowance;
		this.clipped[2] = this.center[1] - allowance < this.limits[2] ? this.limits[2] : this.center[1] - allowance;
		this.clipped[3] = this.center[1] + allowance > this.limits[3] ? this.limits[3] : this.center[1] + allowance;
		
		// Nothing is removed or requested unless the clipped range moved.
		if (!updateRange(this.clipped)) {
			// Drops overlay entries of tile set 0 at another level or outside the new range before
			// new ones are added.
			removeOutside(0, level, this.clipped, true);

			TileRequest tile = null;
			String key = null;
			String overlayKey;
			CacheEntry entry = null;
			// bounds now holds the same values as clipped.
			for (int col = this.bounds[0]; col <= this.bounds[1]; col++) {
				for (int row = this.bounds[2]; row <= this.bounds[3]; row++) {
				    tile = createKey(col, row, 0, level);
				    key = tile.getKey();
				    // The suffix keeps the overlay entry apart from a non-overlay entry with the
				    // same tile key.
				    overlayKey = key + "OM";
				    tile.cacheKey = overlayKey;
					entry = (CacheEntry) this.tiles.get(overlayKey);

					/* add an entry for the new view */
					if (entry == null) {
						entry = new CacheEntry(col, row, 0, level, tile, true);
						// an overlay entry has a single layer
						entry.layerCount = 1;

						entry.allocate(1);

						// place the cache entry in our collection
						this.tiles.put(overlayKey, entry);
					}
					// Only layer 0 is requested, and no request key is stored on overlay entries.
					if (entry.needsRequest(0)) {
						entry.markRequested(0);
						TileRequest request = createRequest(0, 0, col, row, level, overlayKey, true, false);
						this.store.request(request.getKey(), request, entry);
					}
				}
			}
		}
	}

	/**
	 * Request the tiles of every active tile set that cover the specified
	 * extent. Tile sets whose bounds, level and layer count have not changed
	 * since the last call are skipped; entries outside the new bounds are
	 * dropped first.
	 * 
	 * @param tileExtent : extent of the view
	 * @param threshold : level to request tiles for; -1 requests nothing
	 * @param prefetch : true to also request prefetch tiles for new entries
	 */
	public final void loadTiles(int[] tileExtent, int threshold,
			boolean prefetch) {
		// A null extent or a threshold of -1 requests nothing.
		if (tileExtent == null || threshold == -1) {
			return;
		}
		for (int i1 = 0; i1 < this.grid.tileSetCount; i1++) {
			int typeID = this.grid.tileSetId(i1);
			
			// tile set 1 is only used with a filter
			if (!this.grid.isActive(typeID) || (typeID == 1 && this.filter == null)) {
				continue;
			}
			int level = this.grid.levelFor(i1, threshold);
			this.grid.computeBounds(tileExtent, typeID, level, this.tmpBounds);
			int maxToLevel = this.grid.layerCount(threshold, level, typeID);
			// An unchanged set is skipped entirely, including its flush.
			if (updateState(this.tmpBounds[0], this.tmpBounds[1], this.tmpBounds[2], this.tmpBounds[3], level, maxToLevel, i1)) {
				continue;
			}
			// Stale entries of this set go before any new request is queued.
			removeOutside(typeID, level, this.tmpBounds, false);
			// A new entry made in pass k1 only has layer k1 requested below. Later passes find the
			// entry and reach processEntry, which requests every layer still needed.
			for (int k1 = 0; k1 < maxToLevel; k1++) {
				for (int i2 = this.tmpBounds[0]; i2 <= this.tmpBounds[1]; i2++) {
					for (int j2 = this.tmpBounds[2]; j2 <= this.tmpBounds[3]; j2++) {
						TileRequest tile = null;
						
						String key = null;
						CacheEntry entry = null;
	
						/* create key and fetch existing entry for the new view */
						tile = createKey(i2, j2, typeID, level);
						key = tile.getKey();
						entry = (CacheEntry) this.tiles.get(key);

						if (entry == null) {
							// Storage is sized from the layer count at the set's from-level, while
							// layerCount below takes the count for the threshold.
							int minFromLevel = this.grid.fromLevel(i1, level);
							int maxFromLevel = this.grid.fromLevel(i1, level);
							
							minFromLevel = this.grid.layerCount(minFromLevel, level, typeID);
							maxFromLevel = this.grid.layerCount(maxFromLevel, level, typeID);
							
							int minCount = Math.max(minFromLevel, maxFromLevel);
							entry = new CacheEntry(i2, j2, typeID, level, tile);
							
							entry.allocate(minCount);
							entry.layerCount = maxToLevel;
							this.tiles.put(key, entry);
	
							if (entry.needsRequest(k1)) {
								entry.markRequested(k1);
								TileRequest request = createRequest(typeID, k1, i2, j2, level, key, false, false);
								String serviceKey = request.getKey();
								// The service key is kept per layer for normal requests only.
								entry.setRequestKey(serviceKey, k1);
								this.store.request(serviceKey, request, entry);
							}
							// prefetch if asked to
							if (prefetch && entry.needsPrefetch(k1)) {
								entry.markPrefetched(k1);
								TileRequest request = createRequest(typeID, k1, i2, j2, level, key, false, true);
								this.store.request(request.getKey(), request, entry);
							}
						}
						// otherwise update its layer count and request what it still lacks
						else {
							// The threshold may have changed the layer count since the entry was
							// made.
							entry.layerCount = maxToLevel;
							if (!entry.isComplete()) {
								processEntry(entry, false, false, false);	
							}
						}
					}
				}
			}
			// One flush per changed tile set, after all of its requests are queued.
			this.store.flush();
		}
	}
	
	/**
	 * For the specified cache entry, request the tiles of each layer that
	 * still needs them.
	 * 
	 * @param entry : the cache entry to process.
	 * @param prefetch : true to request prefetch tiles instead of the tiles themselves.
	 * @param force : true to prefetch even where the tile set does not ask for it.
	 * @param cancelExisting : true to cancel pending requests with the same key first.
	 */
	public final void processEntry(CacheEntry entry, boolean prefetch, boolean force, boolean cancelExisting) {
		TileRequest tile;
		// Declared once for the loop. When prefetching a set without hasPrefetch and with force
		// false, it stays false and nothing is requested.
		boolean process = false;
		String serviceKey;
		int activeCount = entry.layerCount;
		for (int i1 = 0; i1 < activeCount; i1++) {
			if (prefetch) {
				if (this.grid.hasPrefetch(entry.tileSet) || force) {
					process = entry.needsPrefetch(i1);
				}
			} 
			else {
				process = entry.needsRequest(i1);
			}

			if (process) {
				if (prefetch) {
					entry.markPrefetched(i1);
				} 
				else {
					entry.markRequested(i1);
				}

				tile = createRequest(entry.tileSet, i1, entry.col, entry.row, entry.level,
						entry.key, false, prefetch);
				serviceKey = tile.getKey();
				if (cancelExisting) {
					this.store.cancel(serviceKey);
				}
				// Prefetch requests leave the entry's stored request keys unchanged.
				if (!prefetch) {
					entry.setRequestKey(serviceKey, i1);
				}
				this.store.request(serviceKey, tile, entry);
			}
		}
	}
	

	/**
	 * Remove from the cache any entries of the specified tile set and overlay
	 * kind that are at another level or outside the supplied rectangle, and
	 * tell the tileListener about each removal.
	 * 
	 * @param tileset : tile set to evict tiles from
	 * @param level : level of detail to keep
	 * @param rect : rectangle defining tiles to keep
	 * @param overlay : true to check overlay entries only, false for the others
	 */
	private void removeOutside(int tileset, int level, int[] rect,
			boolean overlay) {
		Enumeration evictees = this.tiles.elements();
		CacheEntry entry = null;
		while (evictees.hasMoreElements()) {
			entry = (CacheEntry) evictees.nextElement();
			// Only entries of the given tile set and overlay kind are checked; a level change
			// drops every one of them.
			if (entry.overlay == overlay && entry.tileSet == tileset) {
				if (entry.level != level || entry.col < rect[0] || entry.col > rect[1]
						|| entry.row < rect[2] || entry.row > rect[3]) {
					this.tiles.remove(entry.key);
					if (this.tileListener != null) {
						// Non-overlay entries release their image key; overlay entries release
						// their entry key.
						if (!entry.overlay) {
							this.tileListener.removeImage(entry.imageKey);
						} else {
							this.tileListener.removeImage(entry.key);
						}
					}
				}
			}
		}
	}


	/**
	 * Create a TileRequest for the specified tile and layer.
	 * 
	 * @param tileSetID
	 * @param layerID
	 * @param col
	 * @param row
	 * @param level
	 * @param keyString
	 * @param isOverlay
	 * @param forCache : true for a prefetch request
	 * @return TileRequest
	 */
	private TileRequest createRequest(int tileSetID, int layerID, int col, int row, int level, String keyString, boolean isOverlay, boolean forCache) {
		TileRequest tileRequest = new TileRequest();
		// A prefetch request differs only in two arguments: 0 with the viewport's prefetchCount,
		// instead of 1 and 1.
		if (forCache) {		
			tileRequest.setupRequest(this.grid.source, enabled, tileSetID, 0, layerID, viewport.prefetchCount, col, row, level, this.filter, keyString, isOverlay);
		} 
		else {
			tileRequest.setupRequest(this.grid.source, enabled, tileSetID, 1, layerID, 1, col, row, level, this.filter, keyString, isOverlay);
		}
		return tileRequest;
	}
	
	/**
	 * Create a TileRequest used only to build the cache key of a tile.
	 * 
	 * @param col
	 * @param row
	 * @param tileSetID
	 * @param level
	 * @return TileRequest
	 */
	private TileRequest createKey(int col, int row, int tileSetID, int level) {
		TileRequest tileRequest = new TileRequest();
		// Always layer 0 and a non-prefetch request; the result is used only for its key.
		tileRequest.setup(this.grid.source, enabled, tileSetID, 1, 0, 1, col, row, level, this.filter, "");
		return tileRequest;
	}

}
