package m3soft.educasoft_bouhajla;

// le calendrier des examens de l'élève : le même écran que emploie_activity
public class exams_activity extends emploie_activity {
    {
        service_name = "exams";
    }
}
