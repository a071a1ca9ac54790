/*
 * Builds the drawer's list of four section titles and turns a row tap into a section switch in the
 * host activity. onCreateView inflates the ListView and gives ListaAdapter the one-element
 * mCurrentSelectedPosition array, so the adapter sees each new selection without being replaced.
 * The host calls setUp after the view exists. setUp records the drawer layout and takes the
 * activity as callback, enables the home button, and selects row 0. selectItem writes the shared
 * index, redraws the rows, closes the drawer and notifies the host, while the home button toggles
 * the drawer.
 */
package com.mivalin.utopiaplayer;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.mivalin.utopiaplayer.adapter.ListaAdapter;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Drawer listing the four sections. Picking a row highlights it, closes the drawer and tells the
 * host activity, which swaps the section into R.id.container.
 */
public class NavigationDrawerFragment extends Fragment {

    public interface NavigationDrawerCallbacks {
        void onNavigationDrawerItemSelected(int position);
    }

    /**
     * Null until setUp runs, and selectItem skips the callback while it is.
     */
    private NavigationDrawerCallbacks mCallbacks;
    private DrawerLayout mDrawerLayout;
    private ListView mDrawerListView;
    private View mFragmentContainerView;
    /**
     * Shared with ListaAdapter, which draws the row at [0] in the accent colour.
     */
    private final int[] mCurrentSelectedPosition = {0};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mDrawerListView = (ListView) inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
        mDrawerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectItem(position);
            }
        });
        ArrayList<String> sections = new ArrayList<String>(Arrays.asList(
                getString(R.string.title_section1), getString(R.string.title_section2),
                getString(R.string.title_section3), getString(R.string.title_section4)));
        // Passing the array rather than an int lets the adapter and this fragment share one
        // mutable cell, so the adapter always reads the current selection.
        mDrawerListView.setAdapter(new ListaAdapter(getActivity(), sections, mCurrentSelectedPosition));
        // Lets the action bar's home button reach onOptionsItemSelected below.
        setHasOptionsMenu(true);
        return mDrawerListView;
    }

    public boolean isDrawerOpen() {
        // False before setUp, when there is no layout to ask.
        return mDrawerLayout != null && mDrawerLayout.isDrawerOpen(mFragmentContainerView);
    }

    /**
     * Binds the drawer to its layout and shows the first section, as a tap on row 0 would.
     */
    public void setUp(int fragmentId, DrawerLayout drawerLayout) {
        mFragmentContainerView = getActivity().findViewById(fragmentId);
        mDrawerLayout = drawerLayout;
        // Throws ClassCastException if the host activity does not implement
        // NavigationDrawerCallbacks.
        mCallbacks = (NavigationDrawerCallbacks) getActivity();

        // The host must also be an ActionBarActivity with a support action bar for these calls to
        // work.
        ActionBar actionBar = ((ActionBarActivity) getActivity()).getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);

        // Needs onCreateView to have run, since selectItem reaches the adapter through
        // mDrawerListView.
        selectItem(mCurrentSelectedPosition[0]);
    }

    private void selectItem(int position) {
        // Written before notifyDataSetChanged so the redraw colours the new row.
        mCurrentSelectedPosition[0] = position;
        ((ListaAdapter) mDrawerListView.getAdapter()).notifyDataSetChanged();
        if (mDrawerLayout != null) {
            mDrawerLayout.closeDrawer(mFragmentContainerView);
        }
        if (mCallbacks != null) {
            mCallbacks.onNavigationDrawerItemSelected(position);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Expects setUp to have run, as both branches use mDrawerLayout.
        if (item.getItemId() == android.R.id.home) {
            if (isDrawerOpen()) {
                mDrawerLayout.closeDrawer(mFragmentContainerView);
            } else {
                mDrawerLayout.openDrawer(mFragmentContainerView);
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
