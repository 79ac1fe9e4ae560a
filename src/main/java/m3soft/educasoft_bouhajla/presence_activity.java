package m3soft.educasoft_bouhajla;

// les présences de l'élève : le même écran que activity_news, type 2
public class presence_activity extends activity_news {
    {
        id_type_actux = "2";
    }
}
