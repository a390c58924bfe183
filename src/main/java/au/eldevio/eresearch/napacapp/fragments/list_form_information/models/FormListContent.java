package au.eldevio.eresearch.napacapp.fragments.list_form_information.models;

import android.content.Context;

import au.eldevio.eresearch.napacapp.enums.Status;
import au.eldevio.eresearch.napacapp.helpers.database.QuizSQLHelper;
import au.eldevio.eresearch.napacapp.models.Quiz;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds one list item per week, filled from the stored quiz of that week if there is one.
 */
public class FormListContent {

    /**
     * The items, one per week.
     */
    private List<FormListItem> ITEMS = new ArrayList<>();

    /**
     * The items, by ID.
     */
    private Map<Long, FormListItem> ITEM_MAP = new HashMap<>();

    private final int COUNT = 52;

    //initialize size 52 with status none.
    //if it found quiz form, then we can update it to existing status.
    private final Context context;

    /**
     * Fills exactly COUNT items in week order, weeks 1 to 52, so list index 0 is week 1. It runs
     * one database lookup per week.
     */
    public FormListContent(Context c) {

        context = c;

        //get sql quiz helper
        QuizSQLHelper quizSQLHelper = new QuizSQLHelper(context);

        for (int i = 1; i <= COUNT; i++) {
            //check if the user has existing data based on the week.
            Quiz quiz = quizSQLHelper.findUniqueBasedOnWeek(i);
            if(quiz != null){
                // A stored quiz brings its own id, status and submitted date. Its week equals i
                // because the lookup matches on week.
                addItem( new FormListItem(quiz.id, quiz.week, quiz.submittedDate, quiz.status) );
            }
            else{
                // Weeks with no stored quiz get id -1, the current time and Status.None as a
                // placeholder.
                addItem( new FormListItem(-1l, i, new Date(), Status.None) );
            }
        }
    }

    public List<FormListItem> getItems() {
        return ITEMS;
    }

    private void addItem(FormListItem item) {
        ITEMS.add(item);
        // Every placeholder shares the key -1, so the map keeps only the last of them. The list
        // keeps all of them.
        ITEM_MAP.put(item.id, item);
    }
}
