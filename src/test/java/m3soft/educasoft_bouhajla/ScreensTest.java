/*
 * Tests the remaining screens. Profile, contact, about and the stepper must show their content,
 * and the timetable and exams screens must ask the web service for the screen's student. Video
 * albums leave empty albums out and open their videos on YouTube, rebound adapter rows must undo
 * what the previous item set, and the photo slider must have one page per photo.
 */
package m3soft.educasoft_bouhajla;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import java.util.Arrays;

import m3soft.educasoft_bouhajla.adapters.actv_adapter;
import m3soft.educasoft_bouhajla.adapters.round_img_adapter;
import m3soft.educasoft_bouhajla.models.activ;
import m3soft.educasoft_bouhajla.models.images;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ScreensTest extends AppTest {

    private static RecyclerView rows(RecyclerView list, int items) {
        // The list is ready when the adapter has items entries and all of them are laid out as
        // children.
        until(() -> list.getAdapter().getItemCount() == items && list.getChildCount() == items);
        return list;
    }

    @Test
    public void profileContactAboutAndStepperShowTheirContent() throws Exception {
        loggedIn("1002", "youssef2026");
        profile profile = Robolectric.buildActivity(profile.class).setup().get();
        showsStudent(profile, R.id.name, "1002", "youssef2026");
        assertEquals("1002", text(profile, R.id.id_student));

        contact_us contact = Robolectric.buildActivity(contact_us.class).setup().get();
        assertEquals(Main_menu.school_name, text(contact, R.id.school_name));
        // The contact screen's address is the web service's base URL.
        assertEquals(school.url(), text(contact, R.id.address));
        assertEquals(Main_menu.school_name, contact.getSupportActionBar().getTitle());

        // Only the suffix is checked, so any label before the version name passes.
        assertTrue(text(Robolectric.buildActivity(about.class).setup().get(), R.id.version).endsWith(BuildConfig.VERSION_NAME));

        stepper steps = Robolectric.buildActivity(stepper.class).setup().get();
        String[] texts = app.getResources().getStringArray(R.array.stepper_steps);
        // Each step's text must be showing before next is pressed, and pressing next on the last
        // step finishes the stepper.
        for (String step : texts) {
            assertEquals(step, text(steps, R.id.step));
            steps.findViewById(R.id.next).performClick();
        }
        assertTrue(steps.isFinishing());
    }

    @Test
    public void timetableAndExamsAskForTheScreensStudent() throws Exception {
        loggedIn("1002", "youssef2026");
        Robolectric.buildActivity(emploie_activity.class).setup();
        // Without an extra, the timetable uses the stored student 1002. Given users 1003, the
        // exams screen must ask for 1003 instead, as Tools.student_id chooses.
        Robolectric.buildActivity(exams_activity.class, new Intent().putExtra("users", "1003")).setup();
        until(() -> school.requests().contains("/mobile/emploi?id_student=1002")
                && school.requests().contains("/mobile/exams?id_student=1003"));
    }

    @Test
    public void videoAlbumsLeaveEmptyOnesOutAndOpenTheirVideos() {
        video_album albums = Robolectric.buildActivity(video_album.class).setup().get();
        // Two albums remain once empty ones are left out, and the first of them shows two
        // thumbnails.
        RecyclerView list = rows(albums.findViewById(R.id.main_list), 2);
        rows(list.getChildAt(0).findViewById(R.id.main_list), 2);
        list.getChildAt(0).findViewById(R.id.container).performClick();
        Intent open = shadowOf(albums).getNextStartedActivity();
        assertEquals(video_activity.class.getName(), open.getComponent().getClassName());

        video_activity videos = Robolectric.buildActivity(video_activity.class, open).setup().get();
        RecyclerView items = rows(videos.findViewById(R.id.recyclerView), 2);
        // The videos screen's latest request must carry the album id passed in the id extra.
        assertEquals("/mobile/gallerie_video_type?id_type_activite=" + open.getStringExtra("id"),
                school.requests().get(school.requests().size() - 1));
        items.getChildAt(0).performClick();
        Intent watch = shadowOf(videos).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, watch.getAction());
        // Tapping a video opens a view intent on a YouTube watch URL.
        assertTrue(watch.getDataString().startsWith("https://www.youtube.com/watch?v="));
    }

    // a row or thumbnail bound again, as scrolling does, shows what its new item needs
    @Test
    public void reboundAlbumRowsShowTheirCardOneDividerAndTheirOwnBadge() {
        images video = new images(), photo = new images();
        video.setType("video");
        photo.setType("image");
        activ empty = new activ(), album = new activ();
        // album holds one video and empty holds none. Binding one holder to empty and then to
        // album checks that the album row does not keep what the empty row set.
        album.imageList.add(video);
        RecyclerView parent = new RecyclerView(app);
        parent.setLayoutManager(new LinearLayoutManager(app));

        actv_adapter albums = new actv_adapter(app, Arrays.asList(empty, album));
        actv_adapter.ViewHolder row = albums.onCreateViewHolder(parent, 0);
        albums.onBindViewHolder(row, 0);
        albums.onBindViewHolder(row, 1);
        // The container must be visible again for the non-empty album.
        assertTrue(shown(row.container));
        // Binding twice must not stack a second divider on the inner list.
        assertEquals(1, row.mList.getItemDecorationCount());

        round_img_adapter thumbs = new round_img_adapter(app, Arrays.asList(video, photo));
        round_img_adapter.ViewHolder thumb = thumbs.onCreateViewHolder(parent, 0);
        thumbs.onBindViewHolder(thumb, 0);
        thumbs.onBindViewHolder(thumb, 1);
        // The video badge shown for the first thumbnail must be hidden again for the photo.
        assertFalse(shown(thumb.video));
    }

    @Test
    public void photoAlbumHasAPagePerPhoto() {
        // The id extra picks the album whose photos fill the pager.
        image_slider slider = Robolectric.buildActivity(image_slider.class, new Intent().putExtra("id", "4")).setup().get();
        ViewPager pager = slider.findViewById(R.id.pager);
        until(() -> pager.getAdapter().getCount() == 2);
    }
}
