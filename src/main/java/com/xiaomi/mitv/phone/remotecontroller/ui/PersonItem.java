package com.xiaomi.mitv.phone.remotecontroller.ui;

/**
 * One director or actor shown by PersonPairAdapter: a name and the URL of its portrait.
 */
class PersonItem {

    private final String name;
    private final String iconUrl;

    public PersonItem(String name, String iconUrl) {
        super();
        this.name = name;
        this.iconUrl = iconUrl;
    }

    public String getName() {
        return name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

}
