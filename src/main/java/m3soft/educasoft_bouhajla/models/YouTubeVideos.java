/*
 * Holds one video's link, title, description and thumbnail URL. All four are set once by the
 * constructor and have no setters, and video_adapter reads them to fill a row.
 */
package m3soft.educasoft_bouhajla.models;

public class YouTubeVideos {
    private String url, titre, description, image;

    public YouTubeVideos(String url, String titre, String description, String image) {
        this.url = url;
        this.titre = titre;
        this.description = description;
        this.image = image;
    }

    public String getUrl() {
        return url;
    }

    public String getTitre() {
        return titre;
    }

    public String getDescription() {
        return description;
    }

    public String getImage() {
        return image;
    }
}
