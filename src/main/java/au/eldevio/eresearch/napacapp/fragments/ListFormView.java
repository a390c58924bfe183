/*
 * Shows the user's weekly forms as a vertical RecyclerView list. newInstance packs the user and
 * quiz list into the arguments, and onActivityCreated reads the user back. onActivityCreated then
 * adds a ListWeekForm child fragment into the mList container and sets an adapter on that same
 * view. The adapter is built from FormListContent rows, a listener that only logs the selected
 * week, and the user. The hosting context must implement OnFragmentInteractionListener, which
 * onAttach enforces.
 */
package au.eldevio.eresearch.napacapp.fragments;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import au.eldevio.eresearch.napacapp.R;
import au.eldevio.eresearch.napacapp.fragments.list_form_information.models.FormListContent;
import au.eldevio.eresearch.napacapp.fragments.list_form_information.models.FormListItem;
import au.eldevio.eresearch.napacapp.models.Quiz;
import au.eldevio.eresearch.napacapp.models.User;

import java.util.ArrayList;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link ListFormView#newInstance} factory method to
 * create an instance of this fragment.
 */
public class ListFormView extends Fragment {

    //////////////////////////////////////////////////////////////////
    // TAG for debugging
    //////////////////////////////////////////////////////////////////

    private static final String TAG = "ListFormView";

    /**
     * Bundle keys written by newInstance; only ARG_USER is read back in this class.
     */
    private static final String ARG_QUIZES = "quizes";
    private static final String ARG_USER = "user";

    private List<Quiz> quizes;
    private User user;

    private OnFragmentInteractionListener mListener;

    public ListFormView() {
        // Required empty public constructor
    }

    /**
     * The cast requires the list passed in to be an ArrayList at runtime; any other List type
     * throws a ClassCastException.
     */
    public static ListFormView newInstance(User user, List<Quiz> quizes) {
        ListFormView fragment = new ListFormView();
        Bundle args = new Bundle();
        args.putParcelableArrayList(ARG_QUIZES, (ArrayList) quizes);
        args.putParcelable(ARG_USER, user);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The arguments are read without a null check, so the fragment must be created through
        // newInstance.
        user = getArguments().getParcelable(ARG_USER);

        ListWeekForm listForm = new ListWeekForm();
        // The child fragment is placed in the view with id mList, the same view that is configured
        // as the RecyclerView below. commit schedules the add rather than running it immediately.
        getChildFragmentManager().beginTransaction().add(R.id.mList, listForm).commit();
        RecyclerView recyclerView = getView().
                findViewById(R.id.mList);
        // A LinearLayoutManager stacks the rows vertically, one week per row.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Row selection only logs the week number; navigation is handled by each row's button
        // inside the adapter.
        ListWeekForm.OnListFragmentInteractionListener listFragmentInteractionListener =
                                                            new ListWeekForm.OnListFragmentInteractionListener() {
            @Override
            public void onListFragmentInteraction(FormListItem item) {
                Log.d("NAPACA", "You have selected week : " + item.week);
            }
        };
        // The rows shown come from FormListContent, built from the current context, together with
        // the user taken from the arguments.
        FormListContent formListContent = new FormListContent(getContext());
        Log.d(TAG, user.toString());
        recyclerView.setAdapter(new MyFormInformationRecyclerViewAdapter(
                        formListContent.getItems(),
                        listFragmentInteractionListener,
                        user));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_list_form_view, container, false);
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a host that does not implement the interface fails immediately with a
        // RuntimeException.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so onButtonPressed stops forwarding and no activity reference is kept after
        // detaching.
        mListener = null;
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

}
