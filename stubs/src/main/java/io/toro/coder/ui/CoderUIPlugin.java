package io.toro.coder.ui;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.PaletteData;
import org.eclipse.swt.graphics.RGB;

/** Stand-in for the host IDE's UI plug-in images: the art is missing, so every key shows a blank 16x16 placeholder. */
public final class CoderUIPlugin {
    private static final ImageDescriptor BLANK = ImageDescriptor.createFromImageDataProvider(zoom -> {
        ImageData data = new ImageData(16, 16, 1, new PaletteData(new RGB(0, 0, 0), new RGB(255, 255, 255)));
        data.transparentPixel = 0;
        return data;
    });

    private static ImageRegistry registry;

    private CoderUIPlugin() {
    }

    public static ImageDescriptor getImageDescriptor(String key) {
        return BLANK;
    }

    /** One image per key, created on the current display and disposed with it. */
    public static Image getImage(String key) {
        if (registry == null) {
            registry = new ImageRegistry();
        }
        if (registry.getDescriptor(key) == null) {
            registry.put(key, getImageDescriptor(key));
        }
        return registry.get(key);
    }
}
