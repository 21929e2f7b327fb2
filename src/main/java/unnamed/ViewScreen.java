package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Image;

/**
 * Screen that shows pages served through a ResourceHost and forwards view
 * operations to its view.
 */
public abstract class ViewScreen extends BaseScreen {

	private Hashtable params;
	private ResourceHost host;
	protected App controller;

	private String mainPage;
	private String baseUrl;

	public ViewScreen(ResourceHost host, String mainPage, String baseUrl) {
		super(host.getString(6));
		this.controller = host.getController();
		this.host = host;
		this.mainPage = mainPage;
		this.baseUrl = baseUrl;

		// params has no initializer, so it is normally built here. getParams builds it again only
		// if it is still null.
		if (this.params == null) {
			this.params = buildParams();
		}
	}

	/**
	 * Build the start parameters: main page, base URL and main page parameters.
	 */
	private Hashtable buildParams() {
		Hashtable pairs = new Hashtable();
		// Assigned here as well as returned, so getParams can call this just for its side effect.
		this.params = pairs;
		// Hashtable rejects null values, so mainPage, baseUrl and the host's main page params must
		// all be non-null.
		pairs.put("mainPage", this.mainPage);
		pairs.put("base_url", this.baseUrl);
		pairs.put("mainPageParams", this.host.getMainPageParams());
		return pairs;
	}

	public final void handleCommand(Command command) {
		// Only the back command is handled; any other command is ignored.
		if (command == backCommand) {
			host.back();
		}
	}

	public final Hashtable getParams() {
		if (this.params == null) {
			buildParams();
		}
		return this.params;
	}

	public final String getString(int stringID) {
		return this.host.getString(stringID);
	}

	public final boolean hasResource(String url) {
		return this.host.hasResource(url);
	}

	public final void setTitle(String title) {
		this.host.setTitle(title);
	}

	/**
	 * Reset the current view
	 */
	public final void reset() {
		getView().reset();
	}

	/**
	 * Re-display the current view
	 */
	public final void refresh() {
		getView().refresh();
	}

	/**
	 * Show the specified item in the view.
	 * 
	 * @param imageRef : may be either a base-relative path or a URL
	 */
	public void setItem(String imageRef, boolean isBusy, boolean delayed) {
		getView().showItem(imageRef, isBusy, delayed);
	}

	/**
	 * Set animation flag
	 * 
	 * @param isAnimated
	 */
	public final void setAnimated(boolean isAnimated) {
		getView().setAnimated(isAnimated);
	}

	/**
	 * Mute or unmute the animation
	 * 
	 * @param doMute
	 */
	public final void setMuted(boolean doMute) {
		getView().setMuted(doMute);
	}

	/**
	 * Set enabled flag
	 * 
	 * @param isEnabled
	 */
	public final void setEnabled(boolean isEnabled) {
		getView().setEnabled(isEnabled);
	}

    /**
	 * 
	 * @param imageName
	 * @return the loaded image, or null if it could not be read
	 */
	public final Image loadImage(String imageName) {
		InputStream imageStream = openStream(imageName);
		Image img = null;
		try {
			// An IOException leaves img null. The stream is closed whether or not decoding
			// succeeds.
			img = Image.createImage(imageStream);
		} catch (IOException ignore) {
		} finally {
			if (imageStream != null) {
				try {
					imageStream.close();
				} catch (IOException ignore) {
				}
			}
		}
		return img;
	}

	/**
	 * Clear the cache
	 */
	public final void clearCache() {
		getView().clearCache();
	}

	/**
	 * Open the requested item using whatever loading method the
	 * implementation uses.
	 * 
	 * @param relativePath : path relative to set base URL or an absolute URI
	 * @return an InputStream for the requested item
	 */
	public abstract InputStream openStream(String relativePath);

	public abstract PageView getView();
	
}
