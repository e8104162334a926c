/*
 * Stand-in for the image library's Java binding: an image decoded through javax.imageio (TGA
 * through imageio-tga, and the formats ImageIO reads itself).
 */
package magick;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import javax.imageio.ImageIO;

public class MagickImage extends Magick
{
	private final BufferedImage image;

	public MagickImage(ImageInfo info) throws MagickException
	{
		try
		{
			image = check(ImageIO.read(new File(info.fileName)), info.fileName);
		}
		catch (IOException e)
		{
			throw new MagickException(e.getMessage());
		}
	}

	public MagickImage(ImageInfo info, byte[] blob) throws MagickException
	{
		try
		{
			image = check(ImageIO.read(new ByteArrayInputStream(blob)), info.magick);
		}
		catch (IOException e)
		{
			throw new MagickException(e.getMessage());
		}
	}

	private static BufferedImage check(BufferedImage img, String name) throws MagickException
	{
		if (img == null)
		{
			throw new MagickException("No decode delegate for " + name);
		}
		return img;
	}

	public int getWidth()
	{
		return image.getWidth();
	}

	public int getHeight()
	{
		return image.getHeight();
	}

	/**
	 * Writes the w*h pixels at x, y into pixels in the channel order map names (such as "BGRA"),
	 * one byte a channel.
	 */
	public boolean dispatchImage(int x, int y, int w, int h, String map, byte[] pixels)
	{
		int k = 0;
		for (int j = 0; j < h; j++)
		{
			for (int i = 0; i < w; i++)
			{
				int argb = image.getRGB(x + i, y + j);
				for (char c : map.toCharArray())
				{
					int shift = c == 'A' ? 24 : c == 'R' ? 16 : c == 'G' ? 8 : 0;
					pixels[k++] = (byte) (argb >>> shift);
				}
			}
		}
		return true;
	}
}
