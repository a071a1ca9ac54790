/*
 * Turns a list of strings into list_item rows and colours one row as selected. The selected row is
 * the one whose position equals the first element of an int array shared with the caller. That row
 * uses the accent colour and every other row is white. Rows are recycled through a ViewHolder tag,
 * so the text view is looked up only when a row is first inflated.
 */
package com.mivalin.utopiaplayer.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivalin.utopiaplayer.R;

import java.util.ArrayList;
import java.util.List;

public class ListaAdapter extends ArrayAdapter<String>
        implements View.OnClickListener{
    /**
     * This is the same list given to the superclass, and getViewOptimize reads rows from it
     * directly by position.
     */
    public List<String> lst;
    /**
     * The array is held by reference and only index 0 is read, so the caller moves the highlight
     * by writing selectedposition[0] and redrawing. The array must have at least one element, or
     * every getView call throws.
     */
    private int[] selectedposition;



    public ListaAdapter(Context context, ArrayList<String> IPlist, int[] selectedposition) {
        super(context, R.layout.list_item, IPlist);

        this.selectedposition = selectedposition;
        this.lst = IPlist;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getViewOptimize(position,convertView,parent);
    }
    /**
     * The method reuses the tagged holder when a view is recycled, or inflates a new row and tags
     * it. It then sets the text, font and colour on every call, because a recycled row still
     * carries the colour of the row it showed before.
     */
    public View getViewOptimize(int position, View convertView, ViewGroup parent){
        ViewHolder viewHolder;
        if(convertView == null){
            LayoutInflater inflater = (LayoutInflater) getContext().
                    getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.list_item, null);
            viewHolder = new ViewHolder();
            viewHolder.name = (TextView)convertView.findViewById(R.id.txt_listamenu);

            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder)convertView.getTag();
        }


        // Get the data item for this position
        String val = lst.get(position);
        // The font is loaded from assets again on each bind.
        Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "fonts/Roboto-Regular.ttf");
        // Populate the data into the template view using the data object
        viewHolder.name.setTypeface(tf);
        viewHolder.name.setText(val);



        // For example, with selectedposition {2}, row 2 gets colorAccent and rows 0, 1 and 3 get
        // white.
        int posSelect =selectedposition[0];
        if(position ==posSelect){
            viewHolder.name.setTextColor(convertView.getResources().getColor(R.color.colorAccent));
        }else{
            viewHolder.name.setTextColor(Color.WHITE);
        }


        // Return the completed view to render on screen
        return convertView;
    }


    @Override
    public void onClick(View v) {
        Log.d("---", "----");
    }
    private class ViewHolder {
        public TextView name;
        public ImageView img;
    }
}
