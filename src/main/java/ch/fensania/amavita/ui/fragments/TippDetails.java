/*
 * Displays a single Healthtip: its title, a teaser thumbnail loaded from the tip's image path, and
 * its HTML content with <br/> tags removed. The back button is always shown, and analytics report
 * the page as "healthtipdetails" with the tip title as the detail.
 */
package ch.fensania.amavita.ui.fragments;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import ch.fensania.amavita.R;
import ch.fensania.amavita.data.db.model.Healthtip;
import ch.fensania.amavita.ui.widget.HtmlTextView;
import ch.fensania.amavita.util.AppDelegate;
import ch.w4.tools.ImageTool;
import ch.w4.tools.ResTool;

public class TippDetails extends RootFragmentDetails<Healthtip>
{
    public static TippDetails newInstance(final Healthtip model)
    {
        // The parent starts null; gotoChildFragment later fills it with the fragment that opens
        // this one.
        return newInstance(model, null);
    }

    public static TippDetails newInstance(final Healthtip model,
            final RootFragment parent)
    {
        TippDetails ret = new TippDetails();

        ret.setModel(model);
        ret.setParent(parent);

        return ret;
    }

    @Override
    protected boolean hideBackButton()
    {
        // Overrides the dual-panel default, so the back button stays visible in landscape too.
        return false;
    }

    @Override
    protected ViewGroup createView(LayoutInflater inflater, final ViewGroup container)
    {
        // attachToRoot is false because the view is returned to the fragment framework, which
        // attaches it itself.
        return (ViewGroup) mInflater.inflate(R.layout.fragment_tipp_details, container, false);
    }

    @Override
    protected void refreshView(Healthtip item)
    {
        // Stores the rendered item so getFlurryLogPageDetails reports this tip's title.
        setModel(item);

        // views
        TextView tip_title_view = (TextView) mFrameLayout.findViewById(R.id.tip_title);
        HtmlTextView tip_description_view = (HtmlTextView) mFrameLayout.findViewById(R.id.tip_description);
        ImageView tip_teaser_view = (ImageView) mFrameLayout.findViewById(R.id.tip_teaser);

        final String imageUrl = AppDelegate.fixExternImageUrl(item.getImage_path());

        // values
        tip_title_view.setText(item.getTitle());

        // Passes twice the dimension and then the dimension itself, so a 100-pixel dimension gives
        // 200 and 100.
        int size = ResTool.dimenToInt(mContext, R.dimen.teaserdetail_thumbnail_size);
        ImageTool.setImageThumb(mContext, tip_teaser_view, imageUrl, size * 2, size);

        // get rid of standard-newlines (<br/> tags)
        tip_description_view.setHtmlFromString(item.getContent().replaceAll("<br\\s*/>","") ,
                                                false);
    }

    @Override
    public String getFlurryLogPage()
    {
        return "healthtipdetails";
    }

    @Override
    public String getFlurryLogPageDetails()
    {
        return getModel().getTitle();
    }
}
