/*
 * Stand-in for the image library's Java binding: names the file (or the format of a blob) to read.
 */
package magick;

public class ImageInfo extends Magick
{
	String fileName;
	String magick;

	public ImageInfo()
	{
	}

	public ImageInfo(String fileName)
	{
		this.fileName = fileName;
	}

	public void setMagick(String magick)
	{
		this.magick = magick;
	}
}
