package app.sdk.facade;

/**
 * One ad event for the game, posted on EventBus: the ad position's name, its kind, the event (count: 0 clicked,
 * 3 closed), the result (status: 0 success) and the request's details.
 */
public class ItemRecord {
    /**
     * count holds the event kind. SdkFacade.onAdEvent posts only these two values.
     */
    public static final int EVENT_CLICK = 0;
    public static final int EVENT_CLOSED = 3;

    private final String name;
    private final String kind;
    private final int count;
    private final int status;
    private final int itemId;
    private final String title;
    private final String path;
    private final String subtitle;
    private final String note;
    private final int visibility;

    public ItemRecord(String name, String kind, int count, int status, int itemId, String title, String path,
                      String subtitle, String note, int visibility) {
        this.name = name;
        this.kind = kind;
        this.count = count;
        this.status = status;
        this.itemId = itemId;
        this.title = title;
        this.path = path;
        this.subtitle = subtitle;
        this.note = note;
        this.visibility = visibility;
    }

    public String getName() {
        return name;
    }

    public String getKind() {
        return kind;
    }

    public int getCount() {
        return count;
    }

    public int getStatus() {
        return status;
    }

    public int getItemId() {
        return itemId;
    }

    public String getTitle() {
        return title;
    }

    public String getPath() {
        return path;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getNote() {
        return note;
    }

    public int getVisibility() {
        return visibility;
    }

    @Override
    public String toString() {
        return name + "," + kind + "," + count + "," + status + "," + itemId + "," + title + "," + path + ","
                + subtitle + "," + note + "," + visibility;
    }
}
