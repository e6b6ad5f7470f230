package vopo.easyhomeofftake.items;

/**
 * A row of the navigation drawer: its title and the drawable id of its icon.
 */
public class ItemDrawer {

    private final String title;
    private final int imageId;

    public ItemDrawer(String title, int imageId) {
        this.title = title;
        this.imageId = imageId;
    }

    public String getTitle() {
        return title;
    }

    public int getImageId() {
        return imageId;
    }
}
