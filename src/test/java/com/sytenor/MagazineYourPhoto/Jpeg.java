package com.sytenor.MagazineYourPhoto;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import javax.imageio.ImageIO;

/** Makes real JPEGs for the tests, where the camera or the user would give them. */
class Jpeg {
	static byte[] bytes(int width, int height) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "jpg", out);
		return out.toByteArray();
	}

	static File file(File folder, int width, int height) throws IOException {
		File file = new File(folder, "picture.jpg");
		Files.write(file.toPath(), bytes(width, height));
		return file;
	}
}
