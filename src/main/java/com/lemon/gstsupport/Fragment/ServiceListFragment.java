/*
 * Sets up a pull-to-refresh list screen in the drawer and leaves the data source to subclasses.
 * onActivityCreated marks the subclass's drawer item through MainActivity's static navigationView,
 * sets the bar title, and prepares the RecyclerView and the refresh layout. It then calls load()
 * once, and again on every pull. Subclasses fill recyclerView and stop refreshLayout, so both
 * fields must be assigned before load() runs.
 */
package com.lemon.gstsupport.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lemon.gstsupport.Activity.MainActivity;
import com.lemon.gstsupport.R;
import com.lemon.gstsupport.Utils.AppConstant;
import com.lemon.gstsupport.Utils.DividerItemDecoration;

/**
 * A drawer screen that lists what the service answers in home_fragment's RecyclerView; a pull
 * loads it again. Subclasses load the rows and set the adapter.
 */
public abstract class ServiceListFragment extends Fragment {

    RecyclerView recyclerView;
    SwipeRefreshLayout refreshLayout;

    /** Position of this screen in the drawer menu. */
    abstract int menuIndex();

    /**
     * Shown in the action bar when the screen opens.
     */
    abstract String title();

    /** Starts loading the rows; when done, sets the adapter and stops refreshLayout. */
    abstract void load();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.home_fragment, null);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without a connection nothing is set up: recyclerView and refreshLayout stay null, load()
        // is never called, and only a toast appears.
        if (AppConstant.isNetworkAvailable(getActivity())) {
            MainActivity.navigationView.getMenu().getItem(menuIndex()).setChecked(true);
            ((MainActivity) getActivity()).setActionBarTitle(title());
            recyclerView = getView().findViewById(R.id.recycler_view);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), R.drawable.list_divider));
            refreshLayout = getView().findViewById(R.id.swiperefresh);
            // The spinner starts here, before the first load, and each subclass's task stops it
            // when it finishes.
            refreshLayout.setRefreshing(true);
            refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    load();
                }
            });
            load();
        } else {
            AppConstant.showNetworkError(getActivity());
        }
    }
}
