/*
 * Holds one activity's id, title and type together with its images. imageList starts empty and is
 * public, and getImageList returns that same list object, so callers can add photos through either
 * one.
 */
package m3soft.educasoft_bouhajla.models;

import java.util.ArrayList;
import java.util.List;

public class activ {
    private String id, title, type_actv;
    public List<images> imageList = new ArrayList<>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType_actv() {
        return type_actv;
    }

    public void setType_actv(String type_actv) {
        this.type_actv = type_actv;
    }

    public List<images> getImageList() {
        return imageList;
    }
}
