/*
 * Runs the application's startup behind the loading screen and tears it down at exit. runInstall
 * builds the resource loader, event dispatcher and App, loads resources and stored session data,
 * starts GPS, the location service and the chosen position provider, and advances the progress bar
 * between steps; any failure is caught and shown as a message instead. installed is set only when
 * the whole sequence finishes, and onDestroy shuts down only in that case, stopping services and
 * saving session state in a fixed order. pauseService and resumeService pause and restart the
 * shared location service.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.rms.RecordStoreFullException;

import wmmg.MIDletBoot;

public class Installer {
    /**
     * True only after runInstall reached its end; guards onDestroy so that a failed or expired
     * start saves and stops nothing.
     */
    private boolean installed;

    public final void runInstall(MIDletBoot boot, ServerConfig config) {
        LoadingScreen screen = null;
        try {
            screen = boot.getLoadingScreen();
            screen.setProgress(5);

            Session session = Session.getInstance();
            screen.setProgress(10);
            screen.setProgress(15);

            ResourceCache cache = new ResourceCache();
            ResourceDownloader downloader = new ResourceDownloader(cache);
            // Resources are read through a loader backed by the cache and by a downloader that
            // works on the same cache.
            ResourceLoader loader = new CachedResourceLoader(cache, downloader);
            
            screen.setProgress(20);
            
            EventDispatcher events = new EventDispatcher(boot.getDisplay(), boot.getCanvas());

            screen.setProgress(23);

            App app = App.create(loader, config, boot, events, session);
            
            screen.setProgress(25);

            app.initialize();
            
            screen.setProgress(30);
            screen.setProgress(35);
            
            System.gc();
            
            loader.load();
            screen.setProgress(40);
            // Resource strings are read only after loader.load and app.loadResources, so the
            // dialog texts and the expiry message must come after them.
            app.loadResources();
            String message = loader.getString((short)128);
            String confirm = loader.getString((short)705);
            String enter = loader.getString((short)123);
            String remove = loader.getString((short)701);
            String close = loader.getString((short)736);
            
            Dialogs.setTexts(new DialogTexts(message, confirm, enter, remove, close));
            // An expired build shows a message and returns before markStarted, so installed stays
            // false.
            if (boot.isExpired()) {
                screen.showMessage(loader.getString((short)653), true);
                return;
            }
            
            boot.markStarted();
            
            app.mapController.start();

            screen.setProgress(45);

            Updater updater = Updater.create();

            screen.setProgress(50);
            
            UpdateScheduler.reset();
            UpdateScheduler.register(updater);

            screen.setProgress(55);
            screen.setProgress(60);

            Settings settings = boot.getSettings();

            screen.setProgress(65);
            screen.setProgress(70);

            // Session data is loaded in order: settings, cache, favourites and categories, then
            // finishLoading.
            session.loadSettings();
            
            screen.setProgress(75);
            screen.setProgress(80);
            session.loadCache();
            screen.setProgress(85);
            app.setFavorites(session.loadFavorites());
            screen.setProgress(90);

            app.categoryList = session.loadCategories();
       
            session.finishLoading();
            
            screen.setProgress(95);

            boolean gpsStart = false;
            GpsReceiver gps = app.gpsReceiver;
            // GPS is started only when the receiver is not already running.
            if (!gps.isStarted()) {
                gpsStart = true;
            }
            
            if (gpsStart) {
                gps.start();
            }

            screen.setProgress(97);

            boolean gpsControlStart = true;
            // The location service is skipped only when the device has built-in GPS and the
            // receiver is the built-in one; if starting it throws SecurityException, it is started
            // without permission instead.
            if (Features.hasBuiltInGps()) {
                if (gps.isBuiltIn()) {
                    gpsControlStart = false;
                }
            }
            
            if (gpsControlStart) {
                try {
                    LocationService.getInstance().start();
                }
                catch (SecurityException e) {
                    LocationService.getInstance().startWithoutPermission();
                }
            }
            
            screen.setProgress(97);
            
            PositionProvider positionProvider;
            
            // Tracking mode 0 builds a tracking provider that is given the days since
            // app.installDay; any other tracking mode uses
            // the server provider, and without tracking the default provider is used.
            if (Features.isTrackingSupported() && Features.isTrackingEnabled()) {
                if (Features.getTrackingMode() == 0) {
                    int current = (int)(System.currentTimeMillis() / 86400000L);
                    int diff = current - app.installDay;
                    positionProvider = new TrackingPositionProvider(app.getMapView(), app.trackingServer, app.trackingPort, app.trackingInterval, app.trackingDays, diff);
                }
                else {
                    positionProvider = new ServerPositionProvider(app.getMapView(), boot, session);
                }
            }
            else {
                positionProvider = new DefaultPositionProvider(app, settings, session);
            }

            Startable sessionTask = new AppStarter(positionProvider, boot, app, settings);

            app.setStarter(sessionTask);
            
            screen.setProgress(100);
            
            // The loading screen is told loading is done before the starter runs, and installed is
            // set only after both.
            screen.onLoaded();
            
            sessionTask.start();
            
            installed = true;
        }
        catch (IOException e) {
            screen.showMessage("The application could not finish the install!\n\n" +
                    "During this step the application needs to access the internet in order to retrieve resources.\n\n" +
                    "Please check your internet access point " +
                    "Message: " + e.getMessage(), false);
        }
        catch (SecurityException e) {
            // Permission denial is reported to the boot object before the message is shown.
            boot.onPermissionDenied();
            
            screen.showMessage("This application requires an internet connection to be able to work. Please press 'Quit' to exit the application", false);
        }
        catch(RecordStoreFullException e) {
            screen.showMessage("The application could not finish the install!\n\n" +
                    "Your phone does not have enough free RMS space to store the second part of the install.\n\n" +
                    "Please free up more space by removing other applications", false);
        }
        catch (OutOfMemoryError e) {
            screen.showMessage("Could not start the application\n\n" +
                    "Your device does not have enough memory to run this application.", true);
        }
        catch (VirtualMachineError e) {
            screen.showMessage("Could not start the application\n\n" +
                    "A VirtualMachineError has occured while trying to start the application. " +
                    "This indicates that the Java environment on your device is broken\n\n" +
                    "Please contact your phone's vendor for more information", false);
        }
        catch (Throwable e) {
            e.printStackTrace();

            screen.showMessage("An unexpected error has occured!\n\n" +
                    "A serious problem has occurred which hinders this application from starting properly.\n" + 
                    "Please visit the FAQ section at navsupport.example with the following information: \n\n" +
                    e.toString(), false);
        }
    }

    public static void pauseService() {
        LocationService.getInstance().pause();
    }
    
    public static void resumeService() {
        try {
            LocationService.getInstance().start();
        }
        catch (SecurityException e) {
            // Without permission it runs as it did at install.
            LocationService.getInstance().startWithoutPermission();
        }
    }

    public final void onDestroy() {
        if (installed) {
            // Shutdown order: location service, refresh timer, GPS, event dispatcher, then session
            // save and close, then the map controller and App.
            LocationService.getInstance().stop();

            App app;
            if ((app = App.getInstance()) != null) {
                app.refreshTimer.cancel();
                
                GpsReceiver gps;
                if ((gps = app.gpsReceiver) != null) {
                    gps.stop();
                }
                
                EventDispatcher events;
                if ((events = app.eventDispatcher) != null) {
                    events.stop();
                }

                Session session;
                if ((session = Session.getInstance()) != null) {
                    session.saveState(app);
                    
                    session.saveCache();
                    session.close();

                    // The server configuration is written only when it was marked changed.
                    if (app.serverConfig.changed) {
                        session.saveServerConfig(app.serverConfig);
                    }
                    
                    // When this feature is on, the cache saved above is cleared again before exit.
                    if (Features.clearOnExit()) {
                        session.clearCache();
                    }
                }
                
                MapController service;
                if ((service = app.mapController) != null) {
                    service.stop();
                }
                
                app.shutdown();
            }
        }
    }
}
