package m3soft.educasoft_bouhajla;

// les résultats de l'élève : le même écran que activity_news, type 4
public class resultat_activity extends activity_news {
    {
        id_type_actux = "4";
    }
}
