/*
 * Tests ImageUtils.registerImage against a real OSGi framework. Before each test, a minimal bundle
 * directory holding only a manifest is built in a temporary folder, and the bundle is installed by
 * reference. Each test then writes the icon file, or leaves it out, before registering. The first
 * test checks that registering again keeps the same Image while the pixels are unchanged, and
 * replaces and disposes it once they change. The second test checks that a missing file yields the
 * missing-image placeholder.
 */
package de.dalrivex.platform.ui.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;
import java.util.ServiceLoader;

import org.eclipse.core.runtime.IPath;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.ImageLoader;
import org.eclipse.swt.graphics.PaletteData;
import org.eclipse.swt.widgets.Display;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.osgi.framework.Bundle;
import org.osgi.framework.Constants;
import org.osgi.framework.launch.Framework;
import org.osgi.framework.launch.FrameworkFactory;

public class ImageUtilsTest {

	/**
	 * The temporary folder, holding both the bundle and the framework storage, is deleted after
	 * each test.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private Framework framework;
	private Bundle bundle;
	private File icon;
	/**
	 * JUnit builds a new instance for each test, so every test gets a fresh registry; it is
	 * disposed in stopFramework.
	 */
	private ImageRegistry registry = new ImageRegistry(Display.getDefault());

	@Before
	public void installBundle() throws Exception {
		File dir = tmp.newFolder("bundle");
		new File(dir, "META-INF").mkdir();
		// Bundle-ManifestVersion 2 and a symbolic name are what the framework needs to install the
		// directory as a bundle.
		Files.writeString(new File(dir, "META-INF/MANIFEST.MF").toPath(),
				"Manifest-Version: 1.0\nBundle-ManifestVersion: 2\nBundle-SymbolicName: icons.test\n");
		// Only the parent folders are created here; each test decides whether logo.png exists.
		icon = new File(dir, "icons/full/logo.png");
		icon.getParentFile().mkdirs();
		framework = ServiceLoader.load(FrameworkFactory.class).iterator().next().newFramework(
				Map.of(Constants.FRAMEWORK_STORAGE, tmp.newFolder("storage").getPath()));
		framework.start();
		// Because the bundle is installed by reference, an icon written into the directory after
		// installation is still found.
		bundle = framework.getBundleContext().installBundle("reference:" + dir.toURI());
	}

	@After
	public void stopFramework() throws Exception {
		registry.dispose();
		framework.stop();
		// Waits up to ten seconds, so that one test's framework has stopped before the next one
		// starts.
		framework.waitForStop(10000);
	}

	@Test
	public void registersTheIconAndReplacesItOnlyWhenItsPixelsChange() {
		// Writes an 8x8 icon with every byte 0x00, i.e. all black.
		writeIcon(8, 0x00);
		register();
		Image first = registry.get("logo");
		assertEquals(8, first.getBounds().width);

		// Registering the unchanged file again must return the very same Image instance.
		register();
		assertSame(first, registry.get("logo"));

		// Every byte becomes 0xFF, so the pixels change and the registry must hold a new Image
		// while the old one is disposed.
		writeIcon(8, 0xFF);
		register();
		Image second = registry.get("logo");
		assertNotSame(first, second);
		assertTrue(first.isDisposed());
		assertFalse(second.isDisposed());
		// With the 0xFF0000/0xFF00/0xFF masks, all channels at 0xFF read back as the white pixel
		// 0xFFFFFF.
		assertEquals(0xFFFFFF, second.getImageData().getPixel(0, 0));
	}

	@Test
	public void registersTheMissingImageForAMissingFile() {
		// No icon is written, so logo.png does not exist in the bundle.
		register();
		Image missing = ImageDescriptor.getMissingImageDescriptor().createImage();
		// Compares the bounds because the placeholder created here is a different instance from
		// the one in the registry.
		assertEquals(missing.getBounds(), registry.get("logo").getBounds());
		missing.dispose();
	}

	private void register() {
		ImageUtils.registerImage(bundle, IPath.fromOSString("icons"), "full", "logo.png", "logo", registry);
	}

	private void writeIcon(int size, int grey) {
		// 24-bit direct palette; filling every byte of data, row padding included, sets red, green
		// and blue all to grey.
		ImageData data = new ImageData(size, size, 24, new PaletteData(0xFF0000, 0xFF00, 0xFF));
		for (int i = 0; i < data.data.length; i++) {
			data.data[i] = (byte) grey;
		}
		ImageLoader loader = new ImageLoader();
		loader.data = new ImageData[] { data };
		loader.save(icon.getPath(), SWT.IMAGE_PNG);
	}

}
