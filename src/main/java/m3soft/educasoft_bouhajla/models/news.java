/*
 * Holds one notification from mobile/notification, keeping every field, including date, read and
 * type, as the String the JSON gave. activity_news fills it through the setters, and its filter
 * calls getObject().toLowerCase() on each item, so object has to be set before a search runs.
 */
package m3soft.educasoft_bouhajla.models;

public class news {
    private String id_message, object, message, date, image, read, type;

    public String getId_message() {
        return id_message;
    }

    public void setId_message(String id_message) {
        this.id_message = id_message;
    }

    public String getObject() {
        return object;
    }

    public void setObject(String object) {
        this.object = object;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getRead() {
        return read;
    }

    public void setRead(String read) {
        this.read = read;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
