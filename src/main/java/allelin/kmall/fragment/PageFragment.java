/*
 * Displays a single page number. create() stores the number in the argument bundle, onCreate reads
 * it back into mPageNumber, and onCreateView shows it in the layout's number text view.
 */
package allelin.kmall.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import allelin.kmall.R;

public class PageFragment extends Fragment {

    private int mPageNumber;

    public static PageFragment create(int pageNumber){
        PageFragment fragment = new PageFragment();
        Bundle args = new Bundle();

        // The number travels in the arguments bundle, which the framework restores when it
        // recreates the fragment through its no-argument constructor.
        args.putInt("page",pageNumber);
        fragment.setArguments(args);

        System.out.println("create "+pageNumber);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mPageNumber = getArguments().getInt("page");
        System.out.println("mPageNumber "+mPageNumber);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_page,container,false);
        ((TextView)rootView.findViewById(R.id.number)).setText(""+mPageNumber);
        return rootView;
    }
}
