/*
 * Plain data holder for one contact row: a display name, a phone string and an optional asset path
 * used as a thumbnail by ContactAdapter.
 */
package adapters;

public class ContactItem {
    public String name;
    public String thumbnailPath;
    public String phone;

    /**
     * Leaves all three fields null; filtering then fails on name, so callers must set name and
     * phone first.
     */
    public ContactItem() {
    }

    /**
     * Leaves thumbnailPath null; onBindViewHolder then shows the arrow drawable.
     */
    public ContactItem(String name, String phone) {
        this.name = name;
        this.phone = phone;
    }

    public ContactItem(String name, String thumbnailPath, String phone) {
        this.name = name;
        this.thumbnailPath = thumbnailPath;
        this.phone = phone;
    }
}
