/*
 * Stand-in for the image library's Java binding: its checked exception.
 */
package magick;

public class MagickException extends Exception
{
	public MagickException(String message)
	{
		super(message);
	}
}
