package unnamed;

/**
 * Ties together the map engine, viewport, overlay and tile listener, and
 * forwards view changes to them.
 */
public final class MapView implements MapListener {

	private Options options;
	
	private Context context;
	
	private MapListener parent;
	
	/**
	 * the map engine
	 */
	public MapEngine engine;

	/**
	 * container for state properties
	 */
	public ViewState viewState;
	
	private Overlay overlay;
	
	/**
	 * layer manager
	 */
	private Layers layers;

	private Listener listener;

	/**
	 * motion manager
	 */
	public Scroller scroller;
	
	public Viewport viewport;
	
	private TileListener tileListener;
	
	/**
	 * set while a calculation is pending
	 */
	public boolean dirty = false;
	
	public MapView(Context context, Installer installer, Options options, Asset imageStore,
			Asset graphicStore, Asset vectorTileStore, Asset drawStore,
			MapListener parent, int tileSize, int[] box, float ratio,
			boolean usingCache, int colourMode, TileSupplier tileStore, int domainID) {

		// The viewport and tile listener are created and configured before the engine, which
		// receives both. Layers and scroller are read from the engine afterwards.
		this.options = options;
		this.context = context;
		this.parent = parent;
		this.viewState = new ViewState();
		this.overlay = new Overlay(this.context, this);
		this.viewport = new Viewport(this.options, this.viewState);

		this.tileListener = new TileListener(this, this.options);
		this.viewport.setTileSize(tileSize);
		this.viewport.setCaching(usingCache);
		this.viewport.setTileSupplier(tileStore);
		this.viewport.setTileListener(this.tileListener);
		this.viewport.setMapListener(this);
		this.viewport.active = true;
		this.engine = new MapEngine(installer, this.options, this, imageStore, graphicStore, vectorTileStore,
				drawStore, box,	ratio, colourMode, this.viewport, this.tileListener, domainID);
		this.layers = this.engine.layers;
		this.scroller = this.engine.scroller;
	}
	
	/**
	 * Set the listener and pass it on to the viewport
	 * 
	 * @param l : listener
	 */
	public final void setListener(Listener l) {
		this.listener = l;
		this.viewport.setListener(this.listener);
	}

	/**
	 * 
	 * @return our ViewState
	 */
	public final ViewProperties getViewState() {
		return this.viewState;
	}
	
	/**
	 * Stop any motion from happening
	 */
	public final void stopMotion() {
		this.scroller.stop();
	}

	public final void resumeMotion() {
		this.scroller.resume();
	}
	
	public final void setActive(boolean active) {
		if (active) {
			this.engine.start(true);
		} else {
			this.engine.stop(true);
		}
	}
	
	public final void setDownloading(boolean isDownloading) {
		if (isDownloading) {
			this.engine.start(false);
		} else {
			this.engine.stop(false);
		}
	}

	/**
	 * The flag goes to the engine unchanged, then the overlay is refreshed.
	 */
	public final void setInteractive(boolean disabled) {
		this.engine.setInteractive(disabled);
		updateOverlay();
	}
	
	public final void setView(int freshTiles, int isScrolling, int isOneQuarter, int retainViewState) {
		this.engine.setView(freshTiles, isScrolling, isOneQuarter, retainViewState);
		this.scroller.invalidate();
		updateOverlay();
	}
	
	public final void moveTo(int x, int y) {
		// Widened to long for the scroller.
		this.scroller.moveTo(x, y);
		this.scroller.invalidate();
		this.engine.refresh();
	}

	/**
	 * Reset the map scale
	 * 
	 * @param scale
	 */
	public final void setScale(float scale) {
		this.scroller.setScale(scale);
		this.scroller.invalidate();
	}
	
	/**
	 * 
	 * @return the current scale
	 */
	public final float getZoom() {
		return this.scroller.scale;
	}
	
	public final void setPinned(boolean pinned) {
		this.engine.setPinned(pinned);
		this.viewport.setPinned(pinned);
	}
	
	public final Asset getAsset(String vectorURL) {
		return this.engine.loadAsset(vectorURL);
	}
	
	public final void loadAsset(String tile_location) {
		this.engine.loadAsset(tile_location);
		this.scroller.invalidate();
	}
	
	public final void setRotation(float angleDegrees) {
		this.engine.setRotation(angleDegrees);
		this.scroller.invalidate();
	}
	
	/**
	 * 
	 * @return a Size holding the width and height of the area occupied by map content
	 */
	public final Size getContentSize() {
		int contentWidth = this.engine.getContentWidth();
		int contentHeight = this.engine.getContentHeight();
		return new Size(contentWidth, contentHeight);
	}
	
	public final void addMarker(int latitude, int longitude,
			Asset vectorSymbol, int mode) {
		this.scroller.invalidate();
		// Each marker position is passed as a two-element array, latitude first.
		this.layers.add(new int[] { latitude, longitude },
				vectorSymbol, mode);
	}

	public final void removeMarker(int index) {
		this.layers.remove(index);
		this.scroller.invalidate();
	}

	public final void moveMarker(int index, Size position) {
		// The position's width and height are stored as the marker position.
		this.layers.move(index, new int[] { position.width,
				position.height });
		this.scroller.invalidate();
	}
	
	public final String getSummary() {
		return this.engine.getSummary();
	}

	/**
	 * Show the specified info label
	 * 
	 * @param label : description
	 */
	public final void showInfo(String label) {
		// The same text is passed as both arguments.
		this.viewport.showInfo(label, label);
		this.viewport.refresh();
	}
	
	/**
	 * Remove the info label
	 */
	public final void clearInfo() {
		this.viewport.clearInfo();
		this.overlay.clear();
	}
	
	/**
	 * Centre the view on a point and rotate it by the specified angle
	 * 
	 * @param x
	 * @param y
	 * @param angleDegrees
	 */
	public final void setHeading(int x, int y, float angleDegrees) {
		float hRadian = (float) Math.toRadians(angleDegrees);
		// shift by a quarter turn, keeping the angle non-negative
		float radian = hRadian + 1.5707964F;
		if (radian < 0.0f) {
			radian += 6.2831855F;
		}
		this.engine.setCentre(x, y);
		this.engine.setAngle(radian);
		updateOverlay();
	}
	
	public final void setGeometry(int geometry) {
		this.engine.setGeometry(geometry);
	}
	
	public final void setInterfaceType(int interfaceType) {
		this.engine.interfaceType = interfaceType;
	}
	
	public final boolean isLocked() {
		return this.engine.locked;
	}

	public final void setClearing(boolean clearVectors) {
		this.viewport.setClearing(clearVectors);
		this.engine.clearing = clearVectors;
		this.overlay.clearing = clearVectors;

		// Turning clearing off redraws the engine; turning it on only refreshes the overlay.
		if (!clearVectors) {
			this.engine.redraw();
		} else {
			updateOverlay();
		}
	}

	/**
	 * Indicate which style category is in use
	 * 
	 * @param key : style category
	 */
	public final void setCategory(String key) {
		this.viewport.setCategory(key);
		this.engine.setCategory(key);
		this.scroller.invalidate();
	}

	public final void setTileSize(int tileSize) {
		this.viewport.setTileSize(tileSize);
	}
	
	public final void stop() {
		// The viewport is stopped before the tile listener is cleared.
		this.viewport.stop();
		this.tileListener.clear();
	}
	
	public final void setScaleBarVisible(boolean visible) {
		this.engine.setScaleBarVisible(visible);
	}
	
	public final void openLayer(int id) {
		this.layers.open(id);
	}
	
	public final void calculate(int network) {
		// dirty stays set until recalculate runs.
		this.dirty = true;
		this.engine.calculate(network);
		updateOverlay();
	}
	
	public final void markDirty() {
		this.dirty = true;
	}
	
	public final void recalculate(int canTerminate) {
		// Cleared before the engine recalculates.
		this.dirty = false;
		this.engine.recalculate(canTerminate);
		updateOverlay();
	}
	
	public final void setTileDisplay(int section, int remainder) {
		this.engine.setTileDisplay(section, remainder);
		updateOverlay();
	}
	
	public final void setRasterDisplay(int saturation, int luminance) {
		this.engine.setRasterDisplay(saturation, luminance);
		updateOverlay();
	}
	
	/**
	 * Reset display parameters; the arguments are not used
	 */
	public final void resetRasterDisplay(int n, int i) {
		this.engine.resetDisplay();
		updateOverlay();
	}

	public final void showAtlas(String name) {
		this.viewport.atlas.show(name);
	}

	/**
	 * Reload all tiles
	 */
	public final void reloadTiles() {
		this.engine.reloadTiles();
		this.scroller.invalidate();
		updateOverlay();
	}
	
	public final void setTransmitting(boolean isTransmitting) {
		this.engine.setTransmitting(isTransmitting);
		this.scroller.invalidate();
		updateOverlay();
	}
	
	public final boolean isHighlighted() {
		return this.engine.highlighted;
	}
	
	/**
	 * 
	 * @param geoRefs
	 * @return index of the matching atlas
	 */
	public final int findAtlas(String[] geoRefs) {
		return this.viewport.atlas.indexOf(geoRefs);
	}
	
	public final void setVisibilityMode(int type) {
		this.engine.setVisibilityMode(type);
	}
	
	public final void setDetailLevel(int detail) {
		this.engine.detailLevel = detail;
	}
	
	/**
	 * Calculate a step value for the specified scale
	 * 
	 * @param scale
	 * @return view zoom value
	 */
	public static int zoomStepFor(int scale) {
		// Example: scale 60 gives 10. Anything below 30, negatives included, gives 2, and 95 and
		// up gives 40.
		int zoom = 2;
		if (scale < 30) {
			zoom = 2;
		} else if (scale < 55) {
			zoom = 4;
		} else if (scale < 75) {
			zoom = 10;
		} else if (scale < 95) {
			zoom = 20;
		} else {
			zoom = 40;
		}
		return zoom;
	}
	
	/**
	 * Centre the view on the specified extent and scale it to fit, without
	 * rotation.
	 * 
	 * @param view
	 */
	public final void showExtent(Extent view) {
		// xScale is the distance from y2 to y1 along x1; yScale is the distance from x2 to x1 at
		// the centre's y.
		float xScale = GeoMath.distance(view.y2, view.x1, view.y1, view.x1);
		float yScale = GeoMath.distance(view.centerY(), view.x2, view.centerY(), view.x1);
		
		float scale;
		// The larger span sets the scale. xScale 2000, yScale 1000 and viewHeight 400 give 5
		// before scaleFactor is applied.
		if (xScale > yScale) {
			scale = xScale / this.options.viewHeight;
		} else {
			scale = yScale / this.options.viewWidth;
		}
		scale = scale * this.options.scaleFactor;
		// Transmitting and the scale bar are switched off and rotation zeroed before the move and
		// the new scale.
		setTransmitting(false);
		setScaleBarVisible(false);
		// we don't want rotation
		setRotation(0.0F);
		moveTo(view.centerX(), view.centerY());
		setScale(scale);
		this.scroller.invalidate();
	}
	
	public final void setPainting(boolean doPaint) {
		this.engine.painting = doPaint;
	}

	public final long[] getExtent() {
		return this.scroller.getExtent(0, 0);
	}
	
	/**
	 * 
	 * @return half the larger side of the current view bounds, scaled
	 */
	public final long getViewRadius() {
		int[] viewBounds = this.scroller.getBounds();
		// Example: bounds 1000 wide and 600 high give 500, and 500 times the factor is about 4.67,
		// truncated to 4.
		int height = Math.abs(viewBounds[3] - viewBounds[2]);
		int width = Math.abs(viewBounds[1] - viewBounds[0]);
		long radius;
		if (height > width) {
			radius = height / 2;
		} else {
			radius = width / 2;
		}
		radius = (long) (radius * 0.009330692f);
		return radius;
	}
	
	/**
	 * Update the overlay unless the engine is busy.
	 */
	public final void updateOverlay() {
		// While the engine is busy the update is dropped, not queued, so the overlay changes only
		// on a later call.
		if (!this.engine.isBusy()) {
			this.overlay.update(this.engine.getOverlayItems());
		}
	}
	
	public final void install(Installer installer, int index, int index2) {
		this.engine.install(installer,
				index, index2);
	}
	
	public final void onLoading(boolean isDownloading) {
		// The parent is told first, then the overlay's loading state follows.
		this.parent.onLoading(isDownloading);
		this.overlay.setLoading(isDownloading);
	}
	
	public final boolean isAvailable() {
		return this.parent.isAvailable();
	}
	
	/**
	 * 
	 * @return the animator
	 */
	public final Animator getAnimator() {
		// The animator belongs to the tile listener, not the engine.
		return this.tileListener.animator;
	}
}
