package app.dialog3;

/**
 * One row of the mobile address info list: a label (such as "Home") and the address shown under it.
 */
public class AddressInfo {

    private final String title;
    private final String address;

    public AddressInfo(String title, String address) {
        this.title = title;
        this.address = address;
    }

    public String getTitle() {
        return title;
    }

    public String getAddress() {
        return address;
    }
}
