/*
 * Binds VideoFile items to video_list_item rows showing a title, a duration and a thumbnail. A
 * recycled row carries a VideoFileHolder tag, so its three views are found only when the row is
 * first inflated. Directory items show a bitmap stored on the item, and other items hand their
 * thumb2 value to SmartImageView as a URL. The selected position is kept with a setter that asks
 * the list to redraw, but getView does not read it.
 */
package com.mivalin.utopiaplayer.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.mivalin.utopiaplayer.R;
import com.mivalin.utopiaplayer.object.VideoFile;
import com.mivalin.utopiaplayer.object.VideoFileHolder;
import com.mivalin.utopiaplayer.utils.SmartImageView;

import java.util.List;

public class VideoAdapter extends ArrayAdapter<VideoFile> implements View.OnClickListener {
    private List<VideoFile> listavideo;
    /**
     * Holds the item bound by the most recent getView call and is overwritten on each call.
     */
    private VideoFile video;
    private Context mcontext;
    /**
     * A value of -1 means no row is selected.
     */
    private int selectedPos = -1;	// init value for not-selected
    private LayoutInflater inflater;

    public VideoAdapter(Context context, List<VideoFile> listaVideo) {
        super(context, R.layout.video_list_item, R.id.videoitem_title, listaVideo);
        inflater = LayoutInflater.from(context);
        mcontext = context;
        listavideo = listaVideo;
    }

    /**
     * Storing the position and calling notifyDataSetChanged makes every visible row rebind.
     */
    public void setSelectedPosition(int pos){
        selectedPos = pos;
        // inform the view of this change
        notifyDataSetChanged();
    }

    public int getSelectedPosition(){
        return selectedPos;
    }

    public View getView(int position, View convertView,ViewGroup parent) {
        TextView tv_nome;
        TextView tv_data;
        SmartImageView iw_img;
        Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "fonts/Roboto-Regular.ttf");

        video = getItem(position);

        // On a fresh row, the three views are looked up once and stored in a new VideoFileHolder
        // tag. A recycled row gets them back from that tag.
        if(convertView == null ) {
            convertView = inflater.inflate(R.layout.video_list_item, null);
            tv_nome = (TextView)convertView.findViewById(R.id.videoitem_title);
            tv_data =(TextView)convertView.findViewById(R.id.videoitem_data);
            iw_img = (SmartImageView)convertView.findViewById(R.id.videoitem_thumb);
            convertView.setTag(new VideoFileHolder(tv_nome,iw_img, tv_data));
        } else {
            VideoFileHolder videoHolder =  (VideoFileHolder)convertView.getTag();
            tv_nome = videoHolder.getTvNome();
            tv_data = videoHolder.getTvDate();
            iw_img = videoHolder.getIwImg();
        }

        // Directory entries use an in-memory bitmap, and files load their thumbnail from a URL.
        if(video.getIsDir()){
            iw_img.setImageBitmap(video.getBmp_sd());
        }else{
            // The concatenation turns the thumb2 value into text, and a null value would become
            // the text "null".
            String url="";
            url = url+ video.getThumb2();
            iw_img.setImageUrl(url);

        }

        // Names longer than 30 characters are cut to the first 30. For example, a 45-character
        // name shows characters 0 to 29, and a name of exactly 30 characters is shown whole.
        if(video.getNome().length()>30)
            tv_nome.setText(video.getNome().substring(0, 30));
        else
            tv_nome.setText(video.getNome());
        // The font is set on both text views on every bind, because recycled rows are re-themed
        // each time.
        tv_data.setTypeface(tf);
        tv_data.setText(video.getDuration());
        tv_nome.setTypeface(tf);
        return convertView;

    }
    @Override
    public void onClick(View v) {

    }

}
