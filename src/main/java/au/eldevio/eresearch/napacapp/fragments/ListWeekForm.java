package au.eldevio.eresearch.napacapp.fragments;

import androidx.fragment.app.Fragment;

import au.eldevio.eresearch.napacapp.fragments.list_form_information.models.FormListItem;

/**
 * The weekly form list's fragment. It adds no view of its own; the rows are the RecyclerView's,
 * and a row's selection is reported through OnListFragmentInteractionListener.
 */
public class ListWeekForm extends Fragment {

    public ListWeekForm() {
        // Required empty public constructor
    }

    public interface OnListFragmentInteractionListener {
        void onListFragmentInteraction(FormListItem item);
    }
}
