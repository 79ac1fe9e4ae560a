package m3soft.educasoft_bouhajla;

// les devoirs de l'élève : le même écran que activity_news, type 3
public class homework_activity extends activity_news {
    {
        id_type_actux = "3";
    }
}
