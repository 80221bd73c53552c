// Stand-in for the image-cropping library that MainActivity calls, which no registry serves: only
// the members that the app calls, under the names it calls them by.
package stand.image.lib.crop;

public class CropImageView {

    /** When the crop window shows its guidelines. */
    public enum c {
        OFF, ON_TOUCH, ON
    }
}
