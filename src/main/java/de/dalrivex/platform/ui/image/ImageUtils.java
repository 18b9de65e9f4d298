package de.dalrivex.platform.ui.image;

import java.net.URL;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.IPath;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.osgi.framework.Bundle;

/**
 * Loads bundle icons into a JFace ImageRegistry and replaces a registered image only when its
 * pixel bytes change.
 */
public class ImageUtils {
	
	public static void registerImage (Bundle pluginBundle, IPath iconsPath, String iconsSubdir, String fileName, String registryKey, ImageRegistry imageRegistry) {
		// For example, "icons" + "full" + "logo.png" gives "icons/full/logo.png", relative to the
		// bundle root.
		IPath p = iconsPath.append(iconsSubdir).append(fileName);
		if (imageRegistry.get(registryKey) == null) {
			// With defaultIfMissing true the descriptor is never null, so a missing file registers
			// the missing-image placeholder instead of failing.
			Image image = createImageDescriptor(pluginBundle, p, true).createImage();
			imageRegistry.put(registryKey, image);
		} else {
			Image registeredImage = imageRegistry.get(registryKey);
			Image newImage = createImageDescriptor(pluginBundle, p, true).createImage();
			// Every call creates a fresh Image. Exactly one of the two images is disposed below,
			// so no native handle is left unreferenced.
			if (!equalsImage(registeredImage, newImage)) {
				// The registry refuses a key in use; remove frees the key and disposes the old image.
				imageRegistry.remove(registryKey);
				imageRegistry.put(registryKey, newImage);
			} else {
				newImage.dispose();
			}
		}

	}

	/**
	 * Equality here means identical pixel byte arrays. Other ImageData fields, such as width or
	 * palette, are not compared.
	 */
	private static boolean equalsImage(Image image1, Image image2) {
		ImageData image1Data = image1.getImageData();
		ImageData image2Data = image2.getImageData();
		
	    if (image1Data.data.length != image2Data.data.length) {
	        return false;
	    }
	    for (int i = 0; i < image1Data.data.length; i++) {
	        if (image1Data.data[i] != image2Data.data[i]) {
	            return false;
	        }
	    }
	    return true;
	}

	/**
	 * Creates an image descriptor for the given bundle relative path.
	 *
	 * @param bundle
	 *            the bundle to look up the image in
	 * @param path
	 *            the bundle relative path
	 * @param defaultIfMissing
	 *            <code>true</code> to return the missing image descriptor if the
	 *            image cannot be found, <code>false</code> to return
	 *            <code>null</code> in that case
	 *
	 * @return an {@link ImageDescriptor} or <code>null</code> if the image
	 *         cannot be found and <code>defaultIfMissing</code> is
	 *         <code>false</code>
	 */
	private static ImageDescriptor createImageDescriptor(Bundle bundle, IPath path, boolean defaultIfMissing) {
		URL url = FileLocator.find(bundle, path, null);
		if (url != null) {
			return ImageDescriptor.createFromURL(url);
		}
		if (defaultIfMissing) {
			return ImageDescriptor.getMissingImageDescriptor();
		}
		return null;
	}
	

}
