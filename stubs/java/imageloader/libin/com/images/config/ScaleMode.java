// Stand-in for the libin ImageLoader's imageloader.libin.com.images.config.ScaleMode: the values ConfigBuilder.scale() takes.
package imageloader.libin.com.images.config;

public interface ScaleMode {
    /** Crops the image to fill the view. */
    int CENTER_CROP = 1;
    /** Fits the whole image in the view. */
    int FIT_CENTER = 2;
}
