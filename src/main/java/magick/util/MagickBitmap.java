/*
 * Converts between Android Bitmaps and MagickImage objects. ToBitmap has the image write its
 * pixels as raw BGRA bytes, then packs each 4-byte group into an ARGB int for Bitmap.createBitmap.
 * fromBitmap goes the other way through an in-memory JPEG blob that MagickImage decodes.
 */
package magick.util;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

import magick.ImageInfo;
import magick.MagickException;
import magick.MagickImage;

public class MagickBitmap
{
    public static Bitmap ToBitmap (MagickImage img) throws MagickException
    {
        Bitmap bitmap = null;
        int width = img.getWidth();
        int height = img.getHeight();
        // Four bytes per pixel, matching the four letters of the "BGRA" map passed to
        // dispatchImage.
        byte[] pixels = new byte[width*height*4];
        boolean status = img.dispatchImage(0, 0, width, height, "BGRA", pixels);
        int[] color = bytesToInts(pixels);
        // If dispatchImage reports failure, no Bitmap is built and the method returns null.
        if (status) {
            bitmap = Bitmap.createBitmap(color, width, height, Bitmap.Config.ARGB_8888);
        }
        return bitmap;
    }

    public static MagickImage fromBitmap(Bitmap bitmap) throws MagickException
    {
        ByteArrayOutputStream blob = new ByteArrayOutputStream();
        // JPEG at quality 80 is lossy and has no alpha channel, so detail and transparency do not
        // survive the round trip.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, blob);
        ImageInfo info = new ImageInfo();
        // Tags the blob as JPEG so the MagickImage constructor decodes the bytes in that format.
        info.setMagick("jpeg");
        return new MagickImage(info,blob.toByteArray());
    }

    // Each 4 bytes B,G,R,A become one ARGB int.
    public static int[] bytesToInts(byte[] color)
    {
        int[] ints = new int[color.length / 4];
        for (int i = 0; i < ints.length; i++) {
            // The & 0xff stops signed bytes from sign-extending into the higher bits. Example:
            // bytes 0x10,0x20,0x30,0xFF give 0xFF302010.
            ints[i] = (color[i * 4 + 3] & 0xff) << 24 | (color[i * 4 + 2] & 0xff) << 16
                | (color[i * 4 + 1] & 0xff) << 8 | (color[i * 4] & 0xff);
        }
        return ints;
    }
}
