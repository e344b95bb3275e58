/*
 * Detail page of one competition, made through newInstance, which stores the model. createView
 * inflates the layout without attaching it. refreshView fills in the title, the HTML content, the
 * competition's question and one row per answer, looking them up in the DAOs by competition id.
 * The model's title also serves as the page detail for analytics.
 */
package ch.fensania.amavita.ui.fragments;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import ch.fensania.amavita.R;
import ch.fensania.amavita.data.db.dao.CompetitionAnswerDAO;
import ch.fensania.amavita.data.db.dao.CompetitionQuestionDAO;
import ch.fensania.amavita.data.db.model.Competition;
import ch.fensania.amavita.data.db.model.CompetitionAnswer;
import ch.fensania.amavita.data.db.model.CompetitionQuestion;
import ch.fensania.amavita.ui.list.ItemSimpleString;
import ch.fensania.amavita.ui.widget.HtmlTextView;

/**
 * Shows one Competition: title, content, its question and its answers, with a back button.
 */
public class WettbewerbeDetails extends RootFragmentDetails<Competition>
{
    public static WettbewerbeDetails newInstance(final Competition model)
    {
        WettbewerbeDetails ret = new WettbewerbeDetails();
        ret.setModel(model);
        return ret;
    }

    @Override
    protected boolean hideBackButton()
    {
        return false;
    }

    @Override
    protected ViewGroup createView(LayoutInflater inflater, final ViewGroup container)
    {
        // Inflated with the base class's mInflater rather than the inflater argument.
        return (ViewGroup) mInflater.inflate(R.layout.fragment_wettbewerbe_details, container, false);
    }

    @Override
    protected void refreshView(Competition item)
    {
        // The item is stored as the model first, so getFlurryLogPageDetails reports the title of
        // what is shown.
        setModel(item);

        ((TextView) mFrameLayout.findViewById(R.id.competition_title)).setText(item.getTitle());
        ((HtmlTextView) mFrameLayout.findViewById(R.id.competition_content))
                .setHtmlFromString(item.getContent(), false);

        // If a competition has no question, the question text is left empty.
        CompetitionQuestion question = CompetitionQuestionDAO.findByCompetitionID(item.getId());
        ((HtmlTextView) mFrameLayout.findViewById(R.id.competition_question))
                .setHtmlFromString(null == question ? "" : question.getContent(), false);

        // rebuilt on every refresh
        ViewGroup answers_view = (ViewGroup) mFrameLayout.findViewById(R.id.competition_answers);
        answers_view.removeAllViews();
        for (CompetitionAnswer answer : CompetitionAnswerDAO.findByCompetitionID(item.getId()))
        {
            ItemSimpleString answer_item = new ItemSimpleString(answer.getContent());
            answers_view.addView(answer_item.createView(mContext));
            // updateView fills the view just added, which is found as the last child of
            // answers_view.
            answer_item.updateView(answers_view.getChildAt(answers_view.getChildCount() - 1));
        }
    }

    @Override
    public String getFlurryLogPage()
    {
        return "competitiondetails";
    }

    @Override
    public String getFlurryLogPageDetails()
    {
        return getModel().getTitle();
    }
}
