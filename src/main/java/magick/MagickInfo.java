/*
 * Exposes native init and getDescription; finalize frees native state by calling
 * destroyMagickInfo.
 */
package magick;

public class MagickInfo extends Magick
{
    public MagickInfo()
    {
	super();
    }

    @Override
    public void finalize()
    {
	destroyMagickInfo();
    }

    public native void init(String key) 
	throws MagickException;

    public native String getDescription()
	throws MagickException;

    private native void destroyMagickInfo();
}
