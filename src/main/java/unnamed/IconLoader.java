/*
 * Loads images for buttons and components: button icons are scaled to a square as wide as the
 * shorter screen side and kept in a static table keyed by address and that size for the life of
 * the class, while title and hint images are loaded fresh on every call.
 */
package unnamed;

import java.util.Hashtable;

import javax.microedition.lcdui.Image;

public final class IconLoader {
    private static Hashtable imageCache = new Hashtable();

    public static void loadIcon(ImageButton button, String url) {
        int size = Math.min(UiManager.getInstance().width, UiManager.getInstance().height);
        String key = url + "_d" + size;
        
        Image image;
        if (imageCache.containsKey(key)) {
            image = (Image)imageCache.get(key);
        }
        else {
            image = ResourceLoader.scale(ResourceLoader.loadImage(url), size, size, 34);
            imageCache.put(key, image);
        }
        
        button.image = image;
    }
    
    public static void setTitle(Measurable component, String key) {
        component.setTitleImage(ResourceLoader.loadImage(key));
    }
    
    public static void setHint(Measurable component, String key) {
        component.setHintImage(ResourceLoader.loadImage(key));
    }

    public static boolean isTouchSupported() {
        return false;
    }
}
