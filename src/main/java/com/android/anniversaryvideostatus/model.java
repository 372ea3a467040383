/*
 * Plain bean with no checks: fields start as null and false. Gson uses the field names as JSON
 * keys when it writes the cached list, so renaming a field changes the cached form.
 * VideoListActivityTest looks for literal "title" keys in that cache.
 */
package com.android.anniversaryvideostatus;

/**
 * One video of the list: its title, its URL and its thumbnail's URL. iscurrentclick marks the
 * entry that the player screen is playing. Gson keeps a list of these in SharedPref under ARRAY.
 */
public class model {
    private String title;
    private String url;
    private String image;
    private boolean iscurrentclick;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public boolean isIscurrentclick() {
        return iscurrentclick;
    }

    public void setIscurrentclick(boolean iscurrentclick) {
        this.iscurrentclick = iscurrentclick;
    }
}
