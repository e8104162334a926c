/*
 * Stand-in for the image library's Java binding (base class of its handles). The native library
 * is not part of this build; decoding is handed to javax.imageio (with imageio-tga for TGA).
 */
package magick;

public class Magick
{
	public void finalize()
	{
	}
}
