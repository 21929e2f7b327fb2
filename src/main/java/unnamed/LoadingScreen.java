/*
 * Startup splash screen that shows a progress text and error messages and can quit through the
 * boot object.
 */
package unnamed;

import wmmg.MIDletBoot;

public abstract class LoadingScreen extends BaseScreen {
    protected StringBuffer progressText;
    public String splashImage = "splash.png";
    private MIDletBoot boot;

    public LoadingScreen(MIDletBoot boot) {
        this.boot = boot;
        progressText = new StringBuffer(20);
    }

    public final void quit() {
        boot.exit();
    }

    public void setProgress(int progress) {
        // At 45 the text becomes Loading...(45%); at 100 the previous text is kept, and onComplete
        // runs in both cases.
        if (progress != 100) {
            synchronized (progressText) {
                progressText.setLength(0);
                progressText.append("Loading...");
                progressText.append("(");
                progressText.append(progress);
                progressText.append("%)");
            }
        }
        onComplete();
    }

    /**
     * Hook called by the installer once loading ends; it does nothing by default.
     */
    public void onLoaded() {
    }

    public abstract void onComplete();

    public abstract void showMessage(String text, boolean fullscreen);
}
