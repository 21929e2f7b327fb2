/*
 * Stand-in for the map engine and renderer. It keeps every value MapView hands it in plain fields
 * and paints a plain map: background, a metric grid, the markers (mode 2 ones joined as the
 * route), the centre cross, the info label and a status line. No tiles are loaded; the angle is
 * kept but the map is drawn north up.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class MapEngine {
    public final Options options;
    public final MapListener mapListener;
    public final Viewport viewport;
    public final TileListener tileListener;
    public final Layers layers = new Layers();
    public final Scroller scroller;
    public Installer installer;
    public Asset imageStore;
    public Asset graphicStore;
    public Asset vectorTileStore;
    public Asset drawStore;
    public int[] box;
    public float ratio;
    public int colourMode;
    public int domainID;

    public int interfaceType;
    public int detailLevel;
    public boolean locked;
    public boolean clearing;
    public boolean highlighted;
    public boolean painting = true;
    /** While set, MapView drops overlay updates. */
    public boolean busy;

    public boolean active;
    public boolean downloading;
    public boolean interactionDisabled;
    public int freshTiles;
    public int isScrolling;
    public int isOneQuarter;
    public int retainViewState;
    public boolean pinned;
    /** Rotation in degrees, from setRotation. */
    public float rotation;
    /** Angle in radians, from setAngle. */
    public float angle;
    public int geometry;
    public String category;
    public boolean scaleBarVisible;
    public int network;
    public int canTerminate;
    public int tileSection;
    public int tileRemainder;
    public int saturation;
    public int luminance;
    public boolean transmitting;
    public int visibilityMode;
    public int installIndex;
    public int installIndex2;
    /** Assets by location, as loadAsset made them. */
    public final Hashtable assets = new Hashtable();

    public MapEngine(Installer installer, Options options, MapListener mapListener, Asset imageStore,
            Asset graphicStore, Asset vectorTileStore, Asset drawStore, int[] box, float ratio,
            int colourMode, Viewport viewport, TileListener tileListener, int domainID) {
        this.installer = installer;
        this.options = options;
        this.mapListener = mapListener;
        this.imageStore = imageStore;
        this.graphicStore = graphicStore;
        this.vectorTileStore = vectorTileStore;
        this.drawStore = drawStore;
        this.box = box;
        this.ratio = ratio;
        this.colourMode = colourMode;
        this.viewport = viewport;
        this.tileListener = tileListener;
        this.domainID = domainID;
        this.scroller = new Scroller(options);
    }

    /** start(true) activates the map, start(false) starts downloading. */
    public void start(boolean map) {
        if (map) {
            active = true;
        } else {
            downloading = true;
        }
    }

    public void stop(boolean map) {
        if (map) {
            active = false;
        } else {
            downloading = false;
        }
    }

    public void setInteractive(boolean disabled) {
        interactionDisabled = disabled;
    }

    public void setView(int freshTiles, int isScrolling, int isOneQuarter, int retainViewState) {
        this.freshTiles = freshTiles;
        this.isScrolling = isScrolling;
        this.isOneQuarter = isOneQuarter;
        this.retainViewState = retainViewState;
    }

    public void refresh() {
        scroller.invalidate();
    }

    public void redraw() {
        scroller.invalidate();
    }

    public void reloadTiles() {
        scroller.invalidate();
    }

    public void setPinned(boolean pinned) {
        this.pinned = pinned;
    }

    public Asset loadAsset(String location) {
        Asset asset = (Asset) assets.get(location);
        if (asset == null) {
            asset = new Asset(location);
            assets.put(location, asset);
        }
        return asset;
    }

    public void setRotation(float angleDegrees) {
        rotation = angleDegrees;
    }

    public void setAngle(float radians) {
        angle = radians;
    }

    public void setCentre(int x, int y) {
        scroller.moveTo(x, y);
        scroller.invalidate();
    }

    public int getContentWidth() {
        return options.viewWidth;
    }

    public int getContentHeight() {
        return options.viewHeight;
    }

    /** The centre in degrees and the scale, as the status line shows them. */
    public String getSummary() {
        return degrees(scroller.y) + ", " + degrees(scroller.x) + "  "
                + Math.floor(scroller.scale * 10 + 0.5) / 10 + " m/px";
    }

    public void setGeometry(int geometry) {
        this.geometry = geometry;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setScaleBarVisible(boolean visible) {
        scaleBarVisible = visible;
    }

    public void calculate(int network) {
        this.network = network;
    }

    public void recalculate(int canTerminate) {
        this.canTerminate = canTerminate;
    }

    public void setTileDisplay(int section, int remainder) {
        tileSection = section;
        tileRemainder = remainder;
    }

    public void setRasterDisplay(int saturation, int luminance) {
        this.saturation = saturation;
        this.luminance = luminance;
    }

    public void resetDisplay() {
        tileSection = 0;
        tileRemainder = 0;
        saturation = 0;
        luminance = 0;
    }

    public void setTransmitting(boolean transmitting) {
        this.transmitting = transmitting;
    }

    public void setVisibilityMode(int mode) {
        visibilityMode = mode;
    }

    public boolean isBusy() {
        return busy;
    }

    /** The markers, for the overlay. */
    public Vector getOverlayItems() {
        return layers.markers;
    }

    public void install(Installer installer, int index, int index2) {
        this.installer = installer;
        installIndex = index;
        installIndex2 = index2;
    }

    /** Paints the map into a width x height area at the origin of g. */
    public void paint(Graphics g, int width, int height) {
        scroller.dirty = false;
        viewport.dirty = false;
        g.setColor(0xF2EFE9);
        g.fillRect(0, 0, width, height);
        if (scroller.scale > 0) {
            paintGrid(g, width, height);
        }

        // The route: markers of mode ROUTE joined in order.
        Vector markers = layers.markers;
        g.setColor(0x2060C0);
        int lastX = 0;
        int lastY = 0;
        boolean started = false;
        for (int i = 0; i < markers.size(); i++) {
            Layers.Marker m = (Layers.Marker) markers.elementAt(i);
            if (m.mode != Layers.ROUTE) {
                continue;
            }
            int px = scroller.toPixelX(m.position[1]);
            int py = scroller.toPixelY(m.position[0]);
            if (started) {
                g.drawLine(lastX, lastY, px, py);
            }
            lastX = px;
            lastY = py;
            started = true;
        }

        Font font = Font.getDefaultFont();
        g.setFont(font);
        for (int i = 0; i < markers.size(); i++) {
            Layers.Marker m = (Layers.Marker) markers.elementAt(i);
            int px = scroller.toPixelX(m.position[1]);
            int py = scroller.toPixelY(m.position[0]);
            g.setColor(0xC02020);
            g.fillArc(px - 3, py - 3, 7, 7, 0, 360);
            if (m.symbol != null && m.symbol.name != null) {
                g.setColor(0x000000);
                g.drawString(m.symbol.name, px + 5, py - 5, Graphics.TOP | Graphics.LEFT);
            }
        }

        int cx = width / 2;
        int cy = height / 2;
        g.setColor(0x000000);
        g.drawLine(cx - 6, cy, cx + 6, cy);
        g.drawLine(cx, cy - 6, cx, cy + 6);

        if (viewport.info != null) {
            g.drawString(viewport.info, 2, 2, Graphics.TOP | Graphics.LEFT);
        }
        int lineHeight = font.getHeight();
        g.setColor(0xFFFFFF);
        g.fillRect(0, height - lineHeight, width, lineHeight);
        g.setColor(0x000000);
        g.drawString(getSummary(), 2, height - lineHeight, Graphics.TOP | Graphics.LEFT);
    }

    /**
     * Grid lines every step metres, step the first of 1, 2, 5, 10, 20, 50 ... metres that is at
     * least 64 pixels; the lines stay fixed to the ground as the centre moves.
     */
    private void paintGrid(Graphics g, int width, int height) {
        double scale = scroller.scale;
        double step = 1;
        while (step < scale * 64) {
            String digits = Long.toString((long) step);
            step = digits.charAt(0) == '2' ? step * 2.5 : step * 2;
        }
        double mx = Scroller.METRES_PER_UNIT
                * Math.cos(Math.toRadians(GeoMath.toDegrees((int) scroller.y)));
        // Ground position of the view's left and top edges in metres.
        double left = scroller.x * mx - width / 2 * scale;
        double top = scroller.y * Scroller.METRES_PER_UNIT + height / 2 * scale;
        g.setColor(0xD0CCC4);
        for (double m = Math.floor(left / step) * step; ; m += step) {
            int px = (int) ((m - left) / scale);
            if (px >= width) {
                break;
            }
            g.drawLine(px, 0, px, height);
        }
        for (double m = Math.floor(top / step) * step; ; m -= step) {
            int py = (int) ((top - m) / scale);
            if (py >= height) {
                break;
            }
            g.drawLine(0, py, width, py);
        }
    }

    private static String degrees(long units) {
        return Math.floor(GeoMath.toDegrees((int) units) * 10000 + 0.5) / 10000 + "";
    }
}
