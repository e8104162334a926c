/*
 * Declares an empty ProfileInfo class with no fields or methods.
 */
package magick;

public class ProfileInfo {
}
