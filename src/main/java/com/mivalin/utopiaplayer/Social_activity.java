/*
 * Shows a list of share options (SMS, email, Facebook) and starts the matching app or screen when
 * a row is tapped. populateViewForOrientation inflates the layout, consumes the back key, sets the
 * click handler, empties mMenu and runs caricaOpzioni. That task adds the three options on a
 * worker thread, then builds MenuArrayAdapter over the same list on the UI thread. The adapter
 * draws each row with a name-based icon and the Roboto font, and reuses row views through
 * menuViewHolder. mMenu is the shared state: the adapter shows it, and the click handler reads it
 * by position.
 */
package com.mivalin.utopiaplayer;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mivalin.utopiaplayer.utils.classeOpzioni;

import java.util.ArrayList;
import java.util.List;

public class Social_activity extends Fragment {
    ListView listaOpzioni;
    // variabili di classe
    private MenuArrayAdapter mAdapter;
    private static final int DIALOG_DOWNLOAD = 1;
    public ProgressDialog pDialog;
    private WebView vw_content;
    /**
     * The adapter wraps this same list, so the position of a clicked row is also its index here.
     */
    ArrayList<classeOpzioni> mMenu = new ArrayList<classeOpzioni>();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    public void onBackPressed() {
        Log.d("BACK", "BACK");

    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        FrameLayout frameLayout = new FrameLayout(getActivity());

        /**
         * We can use the same inflated view for both configurations, since we
         * don't set the LayoutParams manually.
         */
        populateViewForOrientation(inflater, frameLayout);
        return frameLayout;
    }

    private void populateViewForOrientation(LayoutInflater inflater, ViewGroup viewGroup) {


        // With a non-null root, inflate returns the FrameLayout itself, and findViewById searches
        // the inflated children.
        View subview = inflater.inflate(R.layout.share_activity, viewGroup);
        // Focus lets the key listener below receive key events.
        subview.setFocusableInTouchMode(true);
        subview.requestFocus();
        subview.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() != KeyEvent.ACTION_DOWN) {
                    return false;
                } else {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_BACK:
                            // swallow the back key
                            return true;
                    }
                }
                return false;
            }
        });
        // trova la ListView scelta dal layout
        listaOpzioni = (ListView) subview.findViewById(R.id.listaMenu);


        // The option is matched by name against string resources, checking SMS first, then
        // Facebook. Anything else, including the email option, goes to the email branch.
        listaOpzioni.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapter, View view,
                                    int position, long id) {


                // The same message body is used for both SMS and email.
                String messaggio = getString(R.string.Social_messaggioSmsEmail);
                classeOpzioni opt = mMenu.get(position);

                if (opt.getNome().equals(getString(R.string.Social_sms_nome))) {

                    Intent invioSms = new Intent(Intent.ACTION_VIEW);
                    // An "sms:" URI with no number opens a messaging app with the body prefilled
                    // from the sms_body extra.
                    invioSms.setData(Uri.parse("sms:"));
                    invioSms.putExtra("sms_body", messaggio);
                    startActivity(invioSms);


                } else if (opt.getNome().equals(getString(R.string.Social_facebook_nome))) {
                    Intent it = new Intent();

                    // An explicit intent opens the app's own FacebookActivity.
                    it.setClass(getActivity(), FacebookActivity.class);
                    startActivity(it);
                } else {


                    Intent email = new Intent(Intent.ACTION_SEND);
                    // A one-element array whose only entry is null, so no recipient is filled in.
                    email.putExtra(Intent.EXTRA_EMAIL, new String[1]);
                    email.putExtra(Intent.EXTRA_SUBJECT,
                            getResources().getString(
                                    R.string.riepilogo_Richiestaprenotazione));
                    email.putExtra(Intent.EXTRA_TEXT, messaggio);
                    // The message/rfc822 type limits the chooser to apps that handle email
                    // messages, and the chooser is titled with riepilogo_ScegliEmail.
                    email.setType("message/rfc822");
                    startActivity(Intent.createChooser(email, getResources()
                            .getString(R.string.riepilogo_ScegliEmail)));


                }
            }

        });

        mMenu.clear();
        new caricaOpzioni().execute("");


    }


    /**
     * Every message sets pDialog's text to the waiting string; the message content does not change
     * what is shown.
     */
    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            msg.getData();
            pDialog.setMessage(getString(R.string.dashboard_attenderePrego));
        }

    }


    @Override
    public void onDestroyView() {
        System.gc();
        Runtime.getRuntime().gc();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        System.gc();
        Runtime.getRuntime().gc();
        super.onDestroy();
    }

    public class caricaOpzioni extends AsyncTask<String, String, String> {
        MyHandler handler;
        String res;

        /**
         * The text is stored in the Bundle under a key equal to the text itself.
         */
        private void notifyMessage(String text) {
            Message msg = handler.obtainMessage();
            Bundle b = new Bundle();
            b.putString(text, text);
            msg.setData(b);
            handler.sendMessage(msg);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... args) {

            // mMenu is filled here, on a worker thread; each new view empties it before the task
            // runs, so the options are listed once.
            classeOpzioni opt = new classeOpzioni(
                    getString(R.string.Social_sms_nome),
                    getString(R.string.Social_sms_nome));
            mMenu.add(opt);

            classeOpzioni opt1 = new classeOpzioni(
                    getString(R.string.Social_email_nome),
                    getString(R.string.Social_email_nome));
            mMenu.add(opt1);

            classeOpzioni opt2 = new classeOpzioni(
                    getString(R.string.Social_facebook_nome),
                    getString(R.string.Social_facebook_nome));
            mMenu.add(opt2);


            // onPostExecute does not read this result.
            return "1";
        }

        @Override
        protected void onPostExecute(String result) {

            // Runs on the UI thread after the worker has filled mMenu, so the adapter sees all
            // three options.
            mAdapter = new MenuArrayAdapter(getContext(), mMenu);
            listaOpzioni.setAdapter(mAdapter);

        }
    }

    /**
     * A static nested class: it holds no reference to the fragment and gets its context through
     * the constructor.
     */
    public static class MenuArrayAdapter extends ArrayAdapter<classeOpzioni> {
        classeOpzioni menuS;
        private LayoutInflater inflater;

        /**
         * -1 means no row is selected; setSelectedPosition stores the position and redraws the
         * list.
         */
        private int selectedPos = -1;

        private Context context;
        private String type = "menucarta";

        public MenuArrayAdapter(
                Context context,
                List<classeOpzioni> listaMenu) {
            // The layout and text view ids are passed on, but getView below inflates and binds
            // rows itself.
            super(context, R.layout.activity_opzioni, R.id.nomeOpzione,
                    listaMenu);
            inflater = LayoutInflater.from(context);

        }

        public void setSelectedPosition(int pos) {
            selectedPos = pos;
            // inform the view of this change
            notifyDataSetChanged();
        }

        public int getSelectedPosition() {
            return selectedPos;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            TextView tv;
            ImageView img;
            // A typeface is created from assets on each getView call.
            final Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "fonts/Roboto-Regular.ttf");
            // Holds the item bound most recently, which onRetainNonConfigurationInstance returns.
            menuS = getItem(position);

            // A new row is inflated without a parent, and its views go into a holder stored as the
            // tag. A recycled row reuses that holder, so findViewById runs once per row view.
            if (convertView == null) {

                convertView = inflater.inflate(R.layout.activity_opzioni, null);

                tv = (TextView) convertView.findViewById(R.id.nomeOpzione);
                img = (ImageView) convertView.findViewById(R.id.social_immagine);


                convertView.setTag(new menuViewHolder(img, tv));
            } else {
                final menuViewHolder viewHolder = (menuViewHolder) convertView.getTag();

                tv = viewHolder.getTv();
                img = viewHolder.getImg();

            }

            // The row shows the description, and the icon is chosen by exact match of the name
            // against "Sms", "Email" or "Facebook". A name matching none leaves whatever icon the
            // recycled view already had.
            String tipoSocial = menuS.getDescrizione();
            if (menuS.getNome().equals("Sms")) {
                tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_sms, 0, 0, 0);
            } else if (menuS.getNome().equals("Email")) {
                tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_email, 0, 0, 0);
            } else if (menuS.getNome().equals("Facebook")) {
                tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_fb, 0, 0, 0);
            } else if (menuS.getNome().equals("Tweetter")) {

            }
            tv.setText(tipoSocial);
            tv.setTypeface(tf);


            return convertView;
        }

        /**
         * Returns the item bound most recently by getView, or null before any row has been drawn.
         */
        public Object onRetainNonConfigurationInstance() {
            return menuS;
        }
    }

    /**
     * Caches a row's icon and text views in the row's tag, so recycled rows skip the lookups.
     */
    private static class menuViewHolder {

        private ImageView img;
        private TextView tv;

        public menuViewHolder() {
            super();
        }

        public menuViewHolder(
                ImageView img,
                TextView tv) {
            this.img = img;
            this.tv = tv;
        }

        public TextView getTv() {
            return tv;
        }

        public void setTv(TextView tv) {
            this.tv = tv;
        }

        public ImageView getImg() {
            return img;
        }

        public void setImg(ImageView img) {
            this.img = img;
        }

    }
}
