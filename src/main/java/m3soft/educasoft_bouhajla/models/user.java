/*
 * Holds one stored account as shown in the account list. local_id selects its preferences slot
 * ("user" plus local_id), id is the student id shown on the row, and dialog is the list dialog
 * that user_Adapter dismisses after a switch. Every field stays null until its setter is called.
 */
package m3soft.educasoft_bouhajla.models;

import android.app.Dialog;

public class user {
    private String local_id, id, name, image, niveau;
    private Dialog dialog;

    public String getLocal_id() {
        return local_id;
    }

    public void setLocal_id(String local_id) {
        this.local_id = local_id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getNiveau() {
        return niveau;
    }

    public void setNiveau(String niveau) {
        this.niveau = niveau;
    }

    public Dialog getDialog() {
        return dialog;
    }

    public void setDialog(Dialog dialog) {
        this.dialog = dialog;
    }
}
