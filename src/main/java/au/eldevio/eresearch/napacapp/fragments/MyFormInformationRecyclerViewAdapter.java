/*
 * Binds each FormListItem, a week number with a Status, to a row made of a week badge, a status
 * label and a button. Unsubmitted weeks get a palette colour and a plain background, while
 * submitted weeks get white text on a done background. A None row's button creates a new Quiz for
 * that week and dates it to the week's last day. Any other status opens the stored quiz for that
 * week, looked up through QuizSQLHelper. Both buttons launch the Form activity with FORM_STATUS,
 * USER and QUIZ extras. Tapping the row itself only hands the item to the list listener.
 */
package au.eldevio.eresearch.napacapp.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import au.eldevio.eresearch.napacapp.R;
import au.eldevio.eresearch.napacapp.enums.FormStatus;
import au.eldevio.eresearch.napacapp.enums.Status;
import au.eldevio.eresearch.napacapp.fragments.list_form_information.models.FormListItem;
import au.eldevio.eresearch.napacapp.helpers.database.QuizSQLHelper;
import au.eldevio.eresearch.napacapp.helpers.utils.CustomDateTimeFormat;
import au.eldevio.eresearch.napacapp.models.Quiz;
import au.eldevio.eresearch.napacapp.models.User;
import au.eldevio.eresearch.napacapp.views.Form;

import java.util.Calendar;
import java.util.List;

/**
 * {@link RecyclerView.Adapter} that can display a {@link FormListItem} and makes a call to the
 * specified {@link ListWeekForm.OnListFragmentInteractionListener}.
 */
public class MyFormInformationRecyclerViewAdapter extends RecyclerView.Adapter<MyFormInformationRecyclerViewAdapter.ViewHolder> {

    /**
     * Row data in display order; getItemCount reports its size, and onBindViewHolder reads it by
     * position.
     */
    private final List<FormListItem> mValues;
    private final ListWeekForm.OnListFragmentInteractionListener mListener;
    private final User user;
    /**
     * Eight badge colours, cycled by week number for rows that are not yet submitted.
     */
    private final String[] weekColorValues = {"#FFE250", "#10AAB0", "#E3774D", "#5C60AA", "#B95A8F",
            "#C9BC79", "#2A95D1", "#B987BA"};

    public MyFormInformationRecyclerViewAdapter(List<FormListItem> items, ListWeekForm.OnListFragmentInteractionListener listener, User user) {
        mValues = items;
        mListener = listener;
        this.user = user;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_forminformation, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Held in final locals so the click listeners created below capture this row's week and
        // status.
        final int week = mValues.get(position).week;
        final Status status = mValues.get(position).status;
        holder.mItem = mValues.get(position);
        // The badge reads "W" followed by the week number, for example W3 for week 3.
        holder.mWeekNumberView.setText("W" + week);
        holder.mStatusView.setText(status.toString());
        holder.mStatusView.setTypeface(null, Typeface.BOLD);

        if (status != Status.Submitted) {
            // Colour for the icon
            holder.mWeekNumberView.setTextColor(Color.parseColor(weekColorValues[(week - 1) % weekColorValues.length]));
            holder.mFormWeekIconLayout.setBackgroundResource(R.drawable.round_rect_null);
        } else {
            holder.mWeekNumberView.setTextColor(Color.parseColor("#FFFFFF"));
            holder.mFormWeekIconLayout.setBackgroundResource(R.drawable.round_rect_done);
        }


        // Listeners are set again on every bind because recycled holders still carry the previous
        // row's listeners.
        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != mListener) {
                    // Notify the active callbacks interface (the activity, if the
                    // fragment is attached to one) that an item has been selected.
                    mListener.onListFragmentInteraction(holder.mItem);
                }
            }
        });

        // Only None offers Create; every other status, which here can only be Submitted, falls to
        // the View branch.
        if (status == Status.None) {
            holder.mButton.setText("Create");
            holder.mButton.setTextColor(Color.WHITE);
            holder.mButton.setBackgroundColor(Color.RED);
            holder.mButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent formActivity = new Intent(holder.mView.getContext(), Form.class);
                    formActivity.putExtra("FORM_STATUS", FormStatus.CREATE.toString());

                    Quiz quiz = new Quiz();
                    quiz.week = week;

                    // Last day of the given week, counted from the first login date
                    Calendar c= Calendar.getInstance();
                    c.setTime(user.firstLoginDate);
                    // The week's last day is 7 * week - 1 days after the first login. Week 1 gives
                    // 6 days later, the seventh day, and week 2 gives 13 days later.
                    c.add(Calendar.DATE, 7 * week - 1);
                    quiz.submittedDate = c.getTime();
                    Log.d("NAPACA", "Submitted date : " + CustomDateTimeFormat.dateToString(quiz.submittedDate));
                    formActivity.putExtra("USER", user);
                    formActivity.putExtra("QUIZ", quiz);

                    holder.mView.getContext().startActivity(formActivity);
                }
            });

        } else {
            holder.mButton.setText("View");
            holder.mButton.setTextColor(Color.WHITE);
            holder.mButton.setBackgroundColor(Color.BLUE);
            holder.mButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent formActivity = new Intent(holder.mView.getContext(), Form.class);
                    QuizSQLHelper quizSQLHelper = new QuizSQLHelper(holder.mView.getContext());
                    // The quiz is loaded fresh at click time by week, and the helper is closed
                    // before the activity starts.
                    Quiz quiz = quizSQLHelper.findUniqueBasedOnWeek(week);
                    quizSQLHelper.close();
                    formActivity.putExtra("FORM_STATUS", FormStatus.VIEW.toString());
                    formActivity.putExtra("USER", user);
                    formActivity.putExtra("QUIZ", quiz);
                    holder.mView.getContext().startActivity(formActivity);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    /**
     * Caches the row's child views so binding does not search the layout again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView mWeekNumberView;
        public final TextView mStatusView;
        public final RelativeLayout mFormWeekIconLayout;
        public final Button mButton;
        /**
         * Reassigned on every bind; the row click listener reads it when clicked, so it always
         * reflects the current row.
         */
        public FormListItem mItem;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            mFormWeekIconLayout = view.findViewById(R.id.mFormWeekIconContainer);
            mWeekNumberView = view.findViewById(R.id.mWeekNumber);
            mStatusView = view.findViewById(R.id.mStatus);
            mButton = view.findViewById(R.id.mProgressButton);
        }

        @Override
        public String toString() {
            // Adds the status text to the default description, for logging and debugging.
            return super.toString() + " '" + mStatusView.getText() + "'";
        }
    }


}
