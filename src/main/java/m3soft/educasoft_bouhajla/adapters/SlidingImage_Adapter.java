/*
 * Shows a swipeable set of pages, one for each images entry, and each page holds a picture that
 * Glide loads from the entry's url, plus the entry's title and description. The pager calls
 * instantiateItem to build a page, which returns the inflated layout itself as the page key. So
 * isViewFromObject compares views directly, and destroyItem removes that same view from the
 * container.
 */
package m3soft.educasoft_bouhajla.adapters;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

import m3soft.educasoft_bouhajla.R;
import m3soft.educasoft_bouhajla.models.images;

public class SlidingImage_Adapter extends PagerAdapter {


    private List<images> urls;
    private LayoutInflater inflater;
    private Context context;


    public SlidingImage_Adapter(Context context, List<images> urls) {
        this.context = context;
        this.urls=urls;
        inflater = LayoutInflater.from(context);
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The key that instantiateItem handed back is the page view itself, so this cast holds.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return urls.size();
    }



    @Override
    public Object instantiateItem(ViewGroup view, int position) {
        View imageLayout = inflater.inflate(R.layout.slidingimages_layout, view, false);

        final ImageView imageView = (ImageView) imageLayout
                .findViewById(R.id.image);
        final TextView description = (TextView) imageLayout
                .findViewById(R.id.description);
        final TextView title = (TextView) imageLayout
                .findViewById(R.id.title);


         Glide.with(context).load(urls.get(position).url).into(imageView);
         description.setText(urls.get(position).description);
         title.setText(urls.get(position).title);

        // The page must be attached to the container before it is returned, or the pager has
        // nothing to show for this position.
        view.addView(imageLayout, 0);

        return imageLayout;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public Parcelable saveState() {
        // Returning null here and doing nothing in restoreState means no adapter state is saved or
        // restored, and pages are always rebuilt from urls.
        return null;
    }

}
