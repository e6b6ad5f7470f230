/*
 * A plain holder for three public strings: color, imageColor and image.
 */
package vopo.easyhomeofftake.items;

public class DBColorAndImage {
    public String color, imageColor, image;

    public  DBColorAndImage() {}
}
