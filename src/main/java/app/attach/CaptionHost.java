package app.attach;

/**
 * Interface for views that contain a caption PageEditText.
 */
public interface CaptionHost {
    PageEditText getCaptionEditText();
    PageBlockRow getRow();
    /**
     * x and y are in the host's own coordinates.
     */
    boolean containsPoint(int x, int y);
    void refreshCaption();
}
