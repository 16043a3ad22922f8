package allelin.kmall.view;

/**
 * One spinner row: a text and the drawable shown beside it (0 for none).
 */
public class SpinnerImageTextItemData {

    String text;
    int itemId;

    /**
     * itemId goes to setImageResource as it is, so it must be a drawable id or 0.
     */
    public SpinnerImageTextItemData(String text, int itemId) {
        this.text = text;
        this.itemId = itemId;
    }

    public String getText() {
        return text;
    }

    /**
     * The drawable resource id, 0 when the row has no image.
     */
    public int getItemId() {
        return itemId;
    }
}
