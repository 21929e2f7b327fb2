/*
 * The program's state and the requests it makes of the navigation server. create makes the one
 * instance; initialize joins the screens, commands and GPS receiver to it.
 */
package unnamed;

import java.io.IOException;
import java.util.Timer;
import java.util.Vector;

import wmmg.MIDletBoot;

/**
 * Keeps one instance at a time: create replaces it and shutdown clears it, so getInstance returns
 * null before create and after shutdown.
 */
public final class App {
    private static App instance;

    public final ResourceLoader loader;
    public final ServerConfig serverConfig;
    public final MIDletBoot boot;
    public final EventDispatcher eventDispatcher;
    public final Session session;
    public final Timer refreshTimer = new Timer();

    public Navigator navigator;
    public MapController mapController;
    public GpsReceiver gpsReceiver;
    public CategoryList categoryList;
    public ResultModel resultModel;

    public int mapMode;
    /** 1 when a chosen result becomes the origin, else it becomes the destination. */
    public int endpointMode;
    public Place selectedPlace;
    public MapItem currentItem;
    public int pendingAction;
    public MapItem origin;
    public MapItem destination;
    public Route currentRoute;
    /**
     * Stays -1 until the first route answer is stored; after that it holds the time that answer
     * was stored, in milliseconds.
     */
    public long routeRequestTime = -1L;
    /**
     * A request counter: requestRoute and cancelRouteRequest both raise it, and a route answer is
     * stored only if its number still equals this value.
     */
    private int routeRequest;

    public String trackingServer;
    public int trackingPort;
    public int trackingInterval;
    public int trackingDays;
    /** The day (since 1970) of the first start. */
    public int installDay;

    private MapView mapView;
    private Vector favorites = new Vector();
    private Startable starter;

    private App(ResourceLoader loader, ServerConfig serverConfig, MIDletBoot boot, EventDispatcher events, Session session) {
        this.loader = loader;
        this.serverConfig = serverConfig;
        this.boot = boot;
        this.eventDispatcher = events;
        this.session = session;
    }

    public static App create(ResourceLoader loader, ServerConfig serverConfig, MIDletBoot boot, EventDispatcher events, Session session) {
        instance = new App(loader, serverConfig, boot, events, session);
        return instance;
    }

    public static App getInstance() {
        return instance;
    }

    /**
     * Must run after create; it fills the static AppScreen fields that every screen reads, so
     * screens rely on this having run first.
     */
    public void initialize() {
        navigator = new Navigator(boot);
        AppScreen.application = this;
        AppScreen.navigator = navigator;
        AppScreen.preferences = boot.getSettings();
        CommandsHandler.getInstance().init(boot, navigator);
        gpsReceiver = new ExternalGpsReceiver(eventDispatcher, LocationService.getInstance());
        mapController = new MapController(this);
        trackingServer = Features.get("Nav-Tracking-Host", "");
        trackingPort = Features.getInt("Nav-Tracking-Port", 0);
        trackingInterval = Features.getInt("Nav-Tracking-Interval", 60);
        trackingDays = Features.getInt("Nav-Tracking-Days", 0);
        // There are 86400000 ms in a day and integer division drops the rest, so a first start at
        // 190000000 ms gives day 2.
        installDay = (int) (boot.getFirstStart() / 86400000L);
    }

    /** Builds the map once the resources are there. */
    public void loadResources() {
        getMapView();
    }

    public MapView getMapView() {
        // The map view is built on the first call only; every later call returns that same object.
        if (mapView == null) {
            UiManager ui = UiManager.getInstance();
            Options options = new Options(ui.width, ui.height);
            mapView = new MapView(new Context(), boot.getInstaller(), options, new Asset("image"), new Asset("graphic"),
                    new Asset("vector"), new Asset("draw"), mapController, 256, new int[4], 1.0f, false, 0,
                    new TileSupplier(), 0);
        }
        return mapView;
    }

    public void setFavorites(Vector favorites) {
        this.favorites = favorites;
    }

    public Vector getFavorites() {
        return favorites;
    }

    public void setStarter(Startable starter) {
        this.starter = starter;
    }

    /** Makes the item the opened place; a favourite is kept among the favourites. */
    public void openPlace(MapItem item, boolean favourite) {
        // The item is added only when it is marked as a favourite, is a Place and is not already
        // in the vector (contains compares with equals); nothing else happens here.
        if (favourite && item instanceof Place && !favorites.contains(item)) {
            favorites.addElement(item);
        }
    }

    public void navigate(int screen, boolean push) {
        navigator.show(screen, push);
    }

    public void setOrigin(MapItem item) {
        origin = item;
    }

    public void setDestination(MapItem item) {
        destination = item;
    }

    private Position originPosition() {
        if (origin != null) {
            return new Position(origin.getLatitude(), origin.getLongitude());
        }
        // With no origin set, the receiver's latitude and longitude fields are read at the moment
        // of the call.
        return new Position(gpsReceiver.latitude, gpsReceiver.longitude);
    }

    /** Asks the server for the route from origin (else the GPS position) to destination. */
    public void requestRoute() {
        // With no destination there is no request, and the counter is left as it is, so a request
        // already under way can still be stored.
        if (destination == null) {
            return;
        }
        // The request number and both positions are captured before the thread starts, so a later
        // setOrigin or setDestination does not change this request.
        final int request = ++routeRequest;
        final Position from = originPosition();
        final Position to = new Position(destination.getLatitude(), destination.getLongitude());
        new Thread() {
            public void run() {
                try {
                    Vector lines = ResourceDownloader.fetchLines("/route?from=" + GeoMath.format(from)
                            + "&to=" + GeoMath.format(to));
                    // The first line's second field is the route length; each later line is one
                    // point, from fields 1 and 2. For example, an answer of 4 lines gives 3
                    // points.
                    int length = Integer.parseInt(((String[]) lines.elementAt(0))[1]);
                    Position[] points = new Position[lines.size() - 1];
                    for (int i = 1; i < lines.size(); i++) {
                        String[] fields = (String[]) lines.elementAt(i);
                        points[i - 1] = new Position(GeoMath.toUnits(Double.parseDouble(fields[1])),
                                GeoMath.toUnits(Double.parseDouble(fields[2])));
                    }
                    // This uses the same lock as cancelRouteRequest, so a cancel cannot fall
                    // between the number check and the store.
                    synchronized (App.this) {
                        if (request == routeRequest) {
                            currentRoute = new Route(length, points);
                            routeRequestTime = System.currentTimeMillis();
                        }
                    }
                    // This runs whether or not the answer was stored; if it was dropped,
                    // currentRoute keeps its earlier value.
                    mapController.showRoute();
                } catch (IOException e) {
                    System.out.println("route request failed: " + e);
                }
            }
        }.start();
    }

    /** Drops the answer of a route request still under way. */
    public synchronized void cancelRouteRequest() {
        // Raising the counter makes the number held by any running request stale, so its answer is
        // dropped when it arrives.
        routeRequest++;
    }

    /** Searches the server; the answer becomes the result model. */
    public void search(String query) throws IOException {
        // The model is filled completely before it is assigned. If fetchLines throws, resultModel
        // and session.lastQuery keep their old values.
        ResultModel model = new ResultModel(query, categoryList.size());
        model.addLines(ResourceDownloader.fetchLines("/search?q=" + ResourceDownloader.encode(query)), categoryList);
        session.lastQuery = query;
        resultModel = model;
    }

    /** Fetches all hits of the selected category into the result model. */
    public void fetchCategoryHits() throws IOException {
        // This needs a resultModel set by search, and it adds to that same model rather than
        // replacing it.
        resultModel.addLines(ResourceDownloader.fetchLines("/search?q=" + ResourceDownloader.encode(resultModel.query)
                + "&cat=" + resultModel.categoryId), categoryList);
    }

    public void fetchDetails(Place place) throws IOException {
        Vector lines = ResourceDownloader.fetchLines("/place?id=" + ResourceDownloader.encode(place.id));
        // The details are the second field of the first line of the answer.
        place.details = ((String[]) lines.elementAt(0))[1];
    }

    /** Has the server pass the item on to the address over the channel, as a message of the type. */
    public void send(MapItem item, int type, int channel, String address, String label) throws IOException {
        // An item that is not a Place sends an empty id, and a null label is sent as an empty
        // string.
        String id = item instanceof Place ? ((Place) item).id : "";
        ResourceDownloader.fetch("/send?channel=" + channel + "&address=" + ResourceDownloader.encode(address)
                + "&label=" + ResourceDownloader.encode(label != null ? label : "") + "&place="
                + ResourceDownloader.encode(id) + "&name=" + ResourceDownloader.encode(item.getName()) + "&type=" + type);
    }

    public void shutdown() {
        // Only the static reference is cleared; the timer, the threads and the fields of this
        // object are left as they are.
        instance = null;
    }
}
