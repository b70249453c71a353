/*
 * Serializable holder pairing a list of ScreenShotShowCommentData with an int total; nothing ties
 * total to the list's size, and getDocs returns null until setDocs runs.
 */
package com.xiaomi.mitv.phone.tvassistant.screenshot;

import java.io.Serializable;
import java.util.ArrayList;

public class Comment implements Serializable {
    ArrayList<ScreenShotShowCommentData> docs;

    public ArrayList<ScreenShotShowCommentData> getDocs() {
        return docs;
    }

    public int getTotal() {
        return total;
    }

    int total;

    public void setDocs(ArrayList<ScreenShotShowCommentData> docs) {
        this.docs = docs;
    }

    public void setTotal(int total) {
        this.total = total;
    }

}
