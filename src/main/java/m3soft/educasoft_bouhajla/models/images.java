/*
 * Describes one photo. url, title and description are public fields that image_slider fills
 * directly, while type is reached only through its setter and getter.
 */
package m3soft.educasoft_bouhajla.models;

public class images {
    public String url, description, title;
    private String type;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
